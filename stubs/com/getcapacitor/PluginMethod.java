// Stand-in for Capacitor 2's Android runtime (com.getcapacitor), which can't be had here:
// marks a plugin method that the web app can call; the Bridge calls no other.
package com.getcapacitor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PluginMethod {
}
