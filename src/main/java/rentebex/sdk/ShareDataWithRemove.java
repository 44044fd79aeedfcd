/*
 * Keeps the SDK's strings in one private SharedPreferences file named "kengsdk", which is opened
 * on first use when init was not called.
 */
package rentebex.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的持久化字符串存储（SharedPreferences "kengsdk"）。Before init, SdkUtils.getContext() is used.
 */
public class ShareDataWithRemove {
    private static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = context.getSharedPreferences("kengsdk", Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        // The first read or write before init opens the file through SdkUtils.getContext(), so
        // that context must already exist by then.
        if (prefs == null) {
            init(SdkUtils.getContext());
        }
        return prefs;
    }

    /**
     * null when the key was never stored.
     */
    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    /**
     * Written asynchronously with apply(), so timer threads may call it.
     */
    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
