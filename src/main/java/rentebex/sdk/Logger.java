/*
 * Writes to Logcat under one tag, joining varargs with newlines; info lines also go into infoLogs,
 * while warnings and errors reach Logcat only.
 */
package rentebex.sdk;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

/**
 * SDK日志输出，tag为KengSDK。Static only, so it works before anything is initialised and from any
 * thread. Several strings are written as one entry, one per line.
 */
public class Logger {
    public static final String TAG = "KengSDK";

    /**
     * Every info line, listed by the debug panel's "AiLog" button. Added to under the class lock.
     */
    public static ArrayList<String> infoLogs = new ArrayList<String>();

    public static void logInfo(String... msgs) {
        // With one argument the result is that argument unchanged; no arguments give an empty
        // string.
        String msg = TextUtils.join("\n", msgs);
        synchronized (Logger.class) {
            // The lock covers only the add; the Logcat write after it needs none.
            infoLogs.add(msg);
        }
        Log.i(TAG, msg);
    }

    public static void logWarn(String... msgs) {
        Log.w(TAG, TextUtils.join("\n", msgs));
    }

    /**
     * Callers pass the problem and, optionally, a hint on how to fix it.
     */
    public static void logError(String... msgs) {
        Log.e(TAG, TextUtils.join("\n", msgs));
    }
}
