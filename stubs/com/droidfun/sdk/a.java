/*
 * Stand-in for the listener base of the DroidFun ad SDK (no registry serves it). Only the
 * callbacks com.df.sdk.AdManager overrides; each does nothing unless overridden.
 */
package com.droidfun.sdk;

public abstract class a {
    public void onBannerClosed(String placementId) {}

    public void onBannerLoadFailed(String placementId, String msg) {}

    public void onBannerLoaded(String placementId) {}

    public void onInterstitialClosed(String placementId) {}

    public void onInterstitialLoadFailed(String placementId, String msg) {}

    public void onInterstitialLoaded(String placementId) {}

    public void onVideoAdClosed(String placementId) {}

    public void onVideoAdFailed(String placementId, String msg) {}

    public void onVideoAdLoaded(String placementId) {}

    public void onVideoAdReward(String placementId) {}

    public void onSplashLoadFailed(String msg) {}

    public void onSplashLoaded() {}

    public void onSplashShow() {}

    public void onSplashSkip() {}

    public void onSplashClicked() {}

    public void onSplashTimeOver() {}
}
