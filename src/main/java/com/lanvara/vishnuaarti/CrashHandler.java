package com.lanvara.vishnuaarti;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception and hands it on to the handler that was in place before the app
 * installed its own, so the process still ends the way Android ends it.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private final Thread.UncaughtExceptionHandler previousHandler;
    private final String packageName;

    /**
     * Reads the current default but does not install itself; whoever constructs it must set it as
     * the default handler.
     */
    public CrashHandler(Context context) {
        packageName = context.getPackageName();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Each screen installs a new one; keep the original so they never chain.
        previousHandler = (current instanceof CrashHandler)
                ? ((CrashHandler) current).previousHandler : current;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "Uncaught exception in " + packageName + ", thread " + thread.getName(), throwable);
        // With no earlier handler the exception is only logged.
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }
}
