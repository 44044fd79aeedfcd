/*
 * Holds fixed build, channel and game settings for the SDK as compile-time constants, plus one
 * shared map for extra settings.
 */
package rentebex.baseframe.kengsdk;

import java.util.HashMap;
import java.util.Map;

public final class KengSdkConfig {
    public static final boolean enableLog = true;
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.df.game.sxkhdqs.uc";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "uc";
    public static final int VERSION_CODE = 108;
    public static final String VERSION_NAME = "1.0.8";
    public static final String channelCode = "sxkhdqs";
    public static final String appKey = "YOUR_APP_KEY";
    public static final String gameTitle = "史小坑漂流记";
    /**
     * The reference is final, but the HashMap itself can still be changed and is unsynchronized,
     * so any code can add or remove entries at run time.
     */
    public static final Map<String,Object> extras = new HashMap<>();

}
