/*
 * Runnable base whose final run calls doRun and catches any Throwable, printing its stack trace so
 * nothing propagates out of run.
 */
package com.kwai.opensdk.gamelive.log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public abstract class SafeRunnable implements Runnable {
    @Override
    public final void run() {
        try {
            doRun();
        } catch (Throwable tr) {
            ThrowableExtension.printStackTrace(tr);
        }
    }

    protected abstract void doRun();
}
