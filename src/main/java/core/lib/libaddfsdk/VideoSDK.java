/*
 * Wraps DfSdk's rewarded video behind the SplashAd contract, using an AdEventListener that, unlike
 * the other adapters, also receives onReward. onInit stores the listener and registers a
 * DfSdk.Listener that logs readiness and forwards the reward callback. onShow checks DfSdk
 * readiness, then starts the video and reports onShow, or reports an error. onDestroy unregisters
 * the DfSdk listener.
 */
package core.lib.libaddfsdk;

import android.content.Intent;

import com.df.sdk.DfSdk;

import rentebex.callback.AdEventListener;
import rentebex.ad2.SplashAd;
import rentebex.lifecycle.LifecycleListener;
import rentebex.sdk.Logger;

/**
 * 内置视频广告SDK
 */
public class VideoSDK extends SplashAd implements LifecycleListener {

    /**
     * Receives the data-request, show, error and reward events; it must be set by onInit first.
     */
    private AdEventListener videoAdListener;
    private DfSdk.Listener iDfSdkListener;

    @Override
    public void onInit(AdEventListener videoAdListener) {
        Logger.logInfo("Df视频广告开始初始化");
        this.videoAdListener = videoAdListener;
        iDfSdkListener = new DfSdk.Listener() {
            @Override
            public void onBannerReady() {

            }

            @Override
            public void onInterstitialReady() {

            }

            @Override
            public void onInterstitialClosed() {

            }

            @Override
            public void onRewardVideoReady() {
                Logger.logInfo("Df视频广告--加载完成");
            }

            @Override
            public void onRewardVideoReward() {
                Logger.logInfo("Df视频广告--播放完成，发放奖励");
                // Goes through the field by way of VideoSDK.this; once onInit has assigned it, the
                // field is the same object as the parameter. The reward comes from DfSdk's
                // callback, not from onShow.
                VideoSDK.this.videoAdListener.onReward();
            }
        };
        DfSdk.addListener(iDfSdkListener);
    }

    @Override
    public Boolean isLoaded() {
        // Checks reward-video readiness, not banner or interstitial readiness.
        return DfSdk.isRewardVideoReady();
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onShow() {
        Logger.logInfo("Df视频广告开始展示");
        videoAdListener.onDataResuest();
        if (isLoaded()) {
            DfSdk.showRewardVideo();
            // Reported right after playback is requested, before any reward callback can arrive.
            videoAdListener.onShow();
        } else {
            Logger.logError("Df视频广告展示失败，视频广告未加载成功，当前不可展示");
            videoAdListener.onError(404, "视频广告未加载成功");
        }
    }

    @Override
    public void onDestroy() {
        DfSdk.removeListener(iDfSdkListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }
}
