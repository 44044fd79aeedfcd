/*
 * Holds the verbose-log switch copied from KengSdk and formats pay-configuration errors.
 */
package rentebex.sdk;

import rentebex.context.KengSdk;

/**
 * 详细日志开关与配置错误输出。
 */
public class DebugLog {
    /**
     * Verbose start-up logs; set by init from KengSdk's debug mode.
     */
    public static boolean debugEnabled = false;

    /**
     * Must run after KengSdk.initModules, since it reads KengSdk.getInstance().
     */
    public static void init() {
        debugEnabled = KengSdk.getInstance().isDebugMode();
    }

    /**
     * 支付配置错误：code 为错误码，problem 为问题，hint 为解决办法。
     */
    public static void errorPay(int code, String problem, String hint) {
        // Logged as two lines: for code 3 the first reads 支付配置错误[3] followed directly by problem,
        // the second is hint.
        Logger.logError("支付配置错误[" + code + "]" + problem, hint);
    }
}
