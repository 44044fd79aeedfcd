/*
 * Wraps the ad SDK's three placements ("b" banner, "i" interstitial, "v" rewarded video) and the
 * analytics agents behind static methods. cacheAds stores the activity and banner container and
 * posts one load message per placement to a main-looper handler, which loads only placements that
 * are not yet loaded. AdEventListener re-posts those messages after a close or a failed load and
 * forwards load and reward events to the registered listeners. clearAds drops the activity, so
 * queued loads then do nothing. EventTracker reports level progress and may show an ad based on
 * remote config counters.
 */
package com.df.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.droidfun.sdk.Sdk;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdManager {
  private static final int MSG_LOAD_BANNER = 101;
  private static final int MSG_LOAD_INTERSTITIAL = 100;
  private static final int MSG_LOAD_REWARD_VIDEO = 102;
  /**
   * Wait before reloading after a failed load or a banner close; a closed interstitial or video is
   * reloaded with no delay instead.
   */
  private static final long RETRY_DELAY_MS = 30000;
  private static final long SHORT_RETRY_DELAY_MS = 10000;
  private static String TAG = "DfSdk";
  /**
   * Held weakly so this static field does not keep a finished activity alive; every load checks
   * get() for null first.
   */
  private static WeakReference<Activity> activityRef;
  private static AdEventListener callback;
  private static ViewGroup bannerContainer;
  private static Context mContext;
  /**
   * Bound to the main looper, so every load call runs on the UI thread whichever thread posted the
   * message.
   */
  private static Handler mHandler =
      new Handler(
          Looper.getMainLooper(),
          new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
              // Created lazily here, so after clearAds nulls it the next message builds a fresh
              // listener.
              if (callback == null) {
                callback = new AdEventListener();
              }
              if (msg.what == MSG_LOAD_INTERSTITIAL) {
                // Already-loaded ads are skipped, so duplicate or retried messages never reload a
                // ready ad. Nothing loads until cacheAds has stored an activity, nor once it is gone.
                if (!Sdk.get().isLoaded("i") && activityRef != null && activityRef.get() != null) {
                  Sdk.get().loadInterstitial(activityRef.get(), "i", callback);
                }
                return true;
              }
              if (msg.what == MSG_LOAD_BANNER) {
                // The banner additionally needs the container from cacheAds and fills it in both
                // directions.
                if (!Sdk.get().isLoaded("b") && activityRef != null && activityRef.get() != null
                    && bannerContainer != null) {
                  Sdk.get()
                      .loadBanner(
                          activityRef.get(),
                          "b",
                          callback,
                          AdManager.bannerContainer,
                          ViewGroup.LayoutParams.MATCH_PARENT,
                          ViewGroup.LayoutParams.MATCH_PARENT);
                }
                return true;
              }
              if (msg.what == MSG_LOAD_REWARD_VIDEO) {
                if (!Sdk.get().isLoaded("v") && activityRef != null && activityRef.get() != null) {
                  Sdk.get().loadRewardedVideo(activityRef.get(), "v", callback);
                }
                return true;
              }
              // Unknown message codes return false so Handler falls back to its own handleMessage.
              return false;
            }
          });
  /**
   * Counts consecutive failures of lastLevel; since lastLevel starts empty, the first failure of a
   * real level resets it to 1.
   */
  private static int levelFailStreak = 0;
  /**
   * Counts finishes across all levels and is never reset, not even by failures.
   */
  private static int levelFinishCount = 0;
  private static String lastLevel = "";
  /**
   * addListener and removeListener skip duplicates. Callbacks iterate a snapshot, so a listener may
   * remove itself from inside its callback.
   */
  static List<DfSdk.Listener> listeners = new CopyOnWriteArrayList<>();

  /**
   * Null listeners are ignored.
   */
  public static void addListener(DfSdk.Listener listener) {
    if (listener == null) {
      return;
    }
    if (!listeners.contains(listener)) {
      listeners.add(listener);
    }
  }

  /**
   * Replaces any earlier activity and container; the three messages are handled in posting order:
   * banner, interstitial, video.
   */
  public static void cacheAds(Activity activity, ViewGroup bannerContainer) {
    activityRef = new WeakReference<>(activity);
    AdManager.bannerContainer = bannerContainer;
    mHandler.sendEmptyMessage(MSG_LOAD_BANNER);
    mHandler.sendEmptyMessage(MSG_LOAD_INTERSTITIAL);
    mHandler.sendEmptyMessage(MSG_LOAD_REWARD_VIDEO);
  }

  /**
   * Delayed retry messages still arrive later, but find activityRef null and load nothing.
   */
  public static void clearAds() {
    callback = null;
    activityRef = null;
    bannerContainer = null;
  }

  /**
   * Like every show or hide method here, silently does nothing if the placement is not loaded yet.
   */
  public static void hideBanner() {
    if (Sdk.get().isLoaded("b")) {
      Sdk.get().hideBanner("b");
    }
  }

  /**
   * Must run before EventTracker.trackEvent, which passes the context stored here.
   */
  public static void init(Context context) {
    mContext = context;
    UMConfigure.init(mContext, "YOUR_UMENG_APP_KEY", "uc", 1, "");
    UMConfigure.setEncryptEnabled(true);
    UMConfigure.setLogEnabled(false);
    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    UMConfigure.setProcessEvent(true);
    UMGameAgent.init(mContext);
  }

  public static boolean isBannerReady() {
    return Sdk.get().isLoaded("b");
  }

  public static boolean isInterstitialReady() {
    return Sdk.get().isLoaded("i");
  }

  public static boolean isRewardVideoReady() {
    return Sdk.get().isLoaded("v");
  }

  public static void removeListener(DfSdk.Listener listener) {
    if (listener == null) {
      return;
    }
    if (listeners.contains(listener)) {
      listeners.remove(listener);
    }
  }

  public static void showBanner() {
    if (Sdk.get().isLoaded("b")) {
      Sdk.get().showBanner("b", ViewGroup.LayoutParams.MATCH_PARENT);
    }
  }

  public static void showInterstitial() {
    if (Sdk.get().isLoaded("i")) {
      Sdk.get().showInterstitial("i");
    }
  }

  public static void showRewardVideo() {
    if (Sdk.get().isLoaded("v")) {
      Sdk.get().showRewardedVideo("v", null);
    }
  }

  public static class EventTracker {
    public static void trackEvent(String event, Map<String, String> attributes, int duration) {
      MobclickAgent.onEventValue(mContext, event, attributes, duration);
    }

    // Shows an interstitial every "ff" consecutive failures of the same level (remote config).
    public static void failLevel(String level) {
      UMGameAgent.failLevel(level);
      if (lastLevel.equals(level)) {
        levelFailStreak++;
      } else {
        lastLevel = level;
        levelFailStreak = 1;
      }
      int ff = 0;
      if (Sdk.get().getConfig() != null) {
        ff = Sdk.get().getConfig().optInt("ff", 0);
      }
      if (ff > 0 && levelFailStreak % ff == 0 && Sdk.get().isLoaded("i")) {
        Sdk.get().showInterstitial("i");
      }
    }

    // Shows a rewarded video every "vf" finished levels (remote config).
    public static void finishLevel(String level) {
      UMGameAgent.finishLevel(level);
      levelFinishCount++;
      int vf = 0;
      if (Sdk.get().getConfig() != null) {
        vf = Sdk.get().getConfig().optInt("vf", 0);
      }
      if (vf > 0 && levelFinishCount % vf == 0 && Sdk.get().isLoaded("v")) {
        Sdk.get().showRewardedVideo("v", null);
      }
    }

    public static void startLevel(String level) {
      UMGameAgent.startLevel(level);
    }
  }

  /**
   * Keeps each placement reloading: a close or failure re-posts its load message, and a successful
   * load or a reward is fanned out to every listener.
   */
  private static class AdEventListener extends com.droidfun.sdk.a {
    @Override
    public void onBannerClosed(String placementId) {
      // The handler skips the reload if the banner still reports loaded when the message fires.
      mHandler.sendEmptyMessageDelayed(MSG_LOAD_BANNER, RETRY_DELAY_MS);
    }

    @Override
    public void onBannerLoadFailed(String placementId, String msg) {
      mHandler.sendEmptyMessageDelayed(MSG_LOAD_BANNER, RETRY_DELAY_MS);
    }

    @Override
    public void onBannerLoaded(String placementId) {
      for (DfSdk.Listener listener : listeners) {
        listener.onBannerReady();
      }
    }

    @Override
    public void onInterstitialClosed(String placementId) {
      // The reload is queued before listeners are told, but runs only later on the main looper, so
      // isInterstitialReady is still false inside onInterstitialClosed.
      mHandler.sendEmptyMessageDelayed(MSG_LOAD_INTERSTITIAL, 0);
      for (DfSdk.Listener listener : listeners) {
        listener.onInterstitialClosed();
      }
    }

    @Override
    public void onInterstitialLoadFailed(String placementId, String msg) {
      mHandler.sendEmptyMessageDelayed(MSG_LOAD_INTERSTITIAL, RETRY_DELAY_MS);
    }

    @Override
    public void onInterstitialLoaded(String placementId) {
      for (DfSdk.Listener listener : listeners) {
        listener.onInterstitialReady();
      }
    }

    @Override
    public void onVideoAdClosed(String placementId) {
      // Unlike the interstitial, listeners get no close event for the video; they only see
      // onRewardVideoReward.
      mHandler.sendEmptyMessageDelayed(MSG_LOAD_REWARD_VIDEO, 0);
    }

    @Override
    public void onVideoAdFailed(String placementId, String msg) {
      mHandler.sendEmptyMessageDelayed(MSG_LOAD_REWARD_VIDEO, RETRY_DELAY_MS);
    }

    @Override
    public void onVideoAdLoaded(String placementId) {
      for (DfSdk.Listener listener : listeners) {
        listener.onRewardVideoReady();
      }
    }

    @Override
    public void onVideoAdReward(String placementId) {
      for (DfSdk.Listener listener : listeners) {
        listener.onRewardVideoReward();
      }
    }

    /**
     * Splash events are received but ignored.
     */
    @Override
    public void onSplashLoadFailed(String msg) {}

    @Override
    public void onSplashLoaded() {}

    @Override
    public void onSplashShow() {}

    @Override
    public void onSplashSkip() {}

    @Override
    public void onSplashClicked() {}

    @Override
    public void onSplashTimeOver() {}
  }
}
