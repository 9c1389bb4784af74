// Stand-in for Capacitor 2's Android runtime (com.getcapacitor), which can't be had here:
// the base of a native plugin; the Bridge that creates it hands itself on in `bridge`.
package com.getcapacitor;

public class Plugin {

    protected Bridge bridge;
}
