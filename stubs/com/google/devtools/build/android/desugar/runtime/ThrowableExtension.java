// Stand-in for the desugar tool's runtime helper (com.google.devtools.build.android.desugar.runtime),
// which has no Maven artifact: on a current Java runtime it just prints the stack trace.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
