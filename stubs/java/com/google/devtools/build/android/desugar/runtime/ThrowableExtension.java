// Stand-in for the desugar runtime's ThrowableExtension, which no registry serves:
// the app only uses it to print stack traces.
package com.google.devtools.build.android.desugar.runtime;

/** Prints stack traces for the app. */
public class ThrowableExtension {

    /** Prints the stack trace of the given throwable. */
    public static void printStackTrace(Throwable t) {
        t.printStackTrace();
    }
}
