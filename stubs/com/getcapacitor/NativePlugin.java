// Stand-in for Capacitor 2's Android runtime (com.getcapacitor), which can't be had here:
// marks a class as a native plugin that the web app can call.
package com.getcapacitor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface NativePlugin {
}
