/*
 * Public facade that forwards every call to AdManager and its EventTracker, so game code needs
 * only this class and its Listener interface.
 */
package com.df.sdk;

import java.util.Map;

public class DfSdk {
  private static String TAG = "DfSdk";

  /**
   * Each ready method fires after a successful load of its placement; onInterstitialClosed fires
   * after an interstitial closes, once its reload has been queued.
   */
  public interface Listener {
    void onBannerReady();

    void onInterstitialReady();

    void onInterstitialClosed();

    void onRewardVideoReady();

    void onRewardVideoReward();
  }

  public static void addListener(Listener listener) {
    AdManager.addListener(listener);
  }

  public static void hideBanner() {
    AdManager.hideBanner();
  }

  public static boolean isBannerReady() {
    return AdManager.isBannerReady();
  }

  public static boolean isInterstitialReady() {
    return AdManager.isInterstitialReady();
  }

  public static boolean isRewardVideoReady() {
    return AdManager.isRewardVideoReady();
  }

  public static void removeListener(Listener listener) {
    AdManager.removeListener(listener);
  }

  public static void showBanner() {
    AdManager.showBanner();
  }

  public static void showInterstitial() {
    AdManager.showInterstitial();
  }

  public static void showRewardVideo() {
    AdManager.showRewardVideo();
  }

  /**
   * failLevel and finishLevel may also show an ad as a side effect, depending on remote config
   * counters.
   */
  public static class Analytics {
    public static void trackEvent(String event, Map<String, String> attributes, int duration) {
      AdManager.EventTracker.trackEvent(event, attributes, duration);
    }

    public static void failLevel(String level) {
      AdManager.EventTracker.failLevel(level);
    }

    public static void finishLevel(String level) {
      AdManager.EventTracker.finishLevel(level);
    }

    public static void startLevel(String level) {
      AdManager.EventTracker.startLevel(level);
    }
  }
}
