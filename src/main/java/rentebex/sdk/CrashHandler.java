/*
 * Installs one shared handler as the default for all threads, logs each uncaught exception's
 * thread name and stack trace, and passes the exception on to whatever handler was installed
 * before it.
 */
package rentebex.sdk;

import android.content.Context;
import android.util.Log;

/**
 * 崩溃记录：logs an uncaught exception, then hands it to the handler installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // A second call must not chain the handler to itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Logger.logError("程序崩溃[" + thread.getName() + "]", Log.getStackTraceString(ex));
        // With no earlier handler nothing follows the log entry.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
