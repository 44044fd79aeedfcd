/*
 * Stand-in for the Umeng game analytics agent (no registry serves it): each call is logged and
 * recorded in MobclickAgent.events.
 */
package com.umeng.analytics.game;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMGameAgent {
    public static void init(Context context) {
        MobclickAgent.record("init");
    }

    public static void startLevel(String level) {
        MobclickAgent.record("startLevel " + level);
    }

    public static void failLevel(String level) {
        MobclickAgent.record("failLevel " + level);
    }

    public static void finishLevel(String level) {
        MobclickAgent.record("finishLevel " + level);
    }
}
