/*
 * Stand-in for the DroidFun ad SDK (no registry serves it), used by com.df.sdk.AdManager. A load
 * marks the placement loaded at once and reports it; a show clears the mark (a banner's clears when
 * it is hidden). An interstitial shows nothing and closes on the next pass of the main loop, a banner is a
 * plain coloured text, a video rewards and closes on the next pass.
 */
package com.droidfun.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Sdk {
    private static final Sdk instance = new Sdk();
    private final Set<String> loaded = new HashSet<>();
    /** A shown interstitial or video ends on a later pass of the main loop. */
    private final Handler main = new Handler(Looper.getMainLooper());
    /** The listener and banner container given at load, per placement. */
    private final Map<String, a> listeners = new HashMap<>();
    private final Map<String, ViewGroup> containers = new HashMap<>();
    private final Map<String, View> banners = new HashMap<>();

    public static Sdk get() {
        return instance;
    }

    public boolean isLoaded(String id) {
        return loaded.contains(id);
    }

    public void loadInterstitial(Activity activity, String id, a listener) {
        markLoaded(id, listener);
        listener.onInterstitialLoaded(id);
    }

    public void loadBanner(Activity activity, String id, a listener, ViewGroup container, int w, int h) {
        containers.put(id, container);
        markLoaded(id, listener);
        listener.onBannerLoaded(id);
    }

    public void loadRewardedVideo(Activity activity, String id, a listener) {
        markLoaded(id, listener);
        listener.onVideoAdLoaded(id);
    }

    public void showInterstitial(final String id) {
        loaded.remove(id);
        final a listener = listeners.get(id);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialClosed(id);
            }
        });
    }

    public void showBanner(String id, int w) {
        ViewGroup container = containers.get(id);
        TextView banner = new TextView(container.getContext());
        banner.setText("横幅广告");
        banner.setTextColor(Color.WHITE);
        banner.setGravity(Gravity.CENTER);
        banner.setPadding(0, 30, 0, 30);
        banner.setBackgroundColor(Color.rgb(230, 120, 30));
        container.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        banners.put(id, banner);
    }

    public void hideBanner(String id) {
        loaded.remove(id);
        View banner = banners.remove(id);
        if (banner != null) {
            containers.get(id).removeView(banner);
        }
        listeners.get(id).onBannerClosed(id);
    }

    public void showRewardedVideo(final String id, Object extra) {
        loaded.remove(id);
        final a listener = listeners.get(id);
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoAdReward(id);
                listener.onVideoAdClosed(id);
            }
        });
    }

    /** Remote config: "ff" failures per interstitial, "vf" finished levels per video. */
    public JSONObject getConfig() {
        try {
            return new JSONObject("{\"ff\":3,\"vf\":2}");
        } catch (JSONException e) {
            return null;
        }
    }

    private void markLoaded(String id, a listener) {
        listeners.put(id, listener);
        loaded.add(id);
    }
}
