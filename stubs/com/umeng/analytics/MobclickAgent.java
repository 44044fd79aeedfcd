/*
 * Stand-in for the Umeng analytics agent (no registry serves it): each call is logged and recorded
 * in events, which the other Umeng stand-ins share, so tests can see that an event arrived.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public static final List<String> events = new ArrayList<>();

    public enum PageMode { AUTO, MANUAL }

    public static void setPageCollectionMode(PageMode mode) {
        record("setPageCollectionMode " + mode);
    }

    /**
     * The real agent sends this upstream; here it is only logged and recorded.
     */
    public static void onEventValue(Context context, String event, Map<String, String> attributes, int value) {
        record("onEventValue " + event + " " + attributes + " " + value);
    }

    public static void record(String event) {
        Log.i("Umeng", event);
        events.add(event);
    }
}
