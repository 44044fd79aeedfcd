/*
 * Stand-in for the Umeng SDK set-up (no registry serves it): each call is logged and recorded in
 * MobclickAgent.events.
 */
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMConfigure {
    /**
     * The real init starts Umeng's SDK; here it is only recorded.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        MobclickAgent.record("UMConfigure.init " + appKey + " " + channel);
    }

    public static void setEncryptEnabled(boolean enabled) {
        MobclickAgent.record("setEncryptEnabled " + enabled);
    }

    public static void setLogEnabled(boolean enabled) {
        MobclickAgent.record("setLogEnabled " + enabled);
    }

    public static void setProcessEvent(boolean enabled) {
        MobclickAgent.record("setProcessEvent " + enabled);
    }
}
