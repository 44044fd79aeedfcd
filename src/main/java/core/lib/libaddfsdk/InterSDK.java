/*
 * Adapts DfSdk's interstitial to the InterstitialAdBase contract. onInit stores the AdListener and
 * registers a DfSdk.Listener. onShow checks DfSdk readiness, then either shows the ad and reports
 * onShow or reports an error. Closing reaches the listener only through DfSdk's
 * interstitial-closed callback, not through a method of this class. onInit must run before onShow
 * or any close callback, and onDestroy unregisters the DfSdk listener.
 */
package core.lib.libaddfsdk;

import android.content.Intent;

import com.df.sdk.DfSdk;

import rentebex.callback.AdListener;
import rentebex.ad2.InterstitialAdBase;
import rentebex.lifecycle.LifecycleListener;
import rentebex.sdk.Logger;

/**
 * 内置插屏广告SDK
 */
public class InterSDK extends InterstitialAdBase implements LifecycleListener {

    /**
     * Gets onDataResuest, onShow and onError from onShow, and onClose from the interstitial-closed
     * callback.
     */
    private AdListener listener;
    /**
     * Kept so that onDestroy removes the exact instance that onInit registered.
     */
    private DfSdk.Listener iDfSdkListener;

    @Override
    public void onInit(AdListener listener) {
        Logger.logInfo("Df插屏广告开始初始化");
        this.listener = listener;
        // The interstitial-ready callback only logs, so callers have to poll isLoaded; a close is
        // passed on to the listener.
        iDfSdkListener = new DfSdk.Listener() {
            @Override
            public void onBannerReady() {

            }

            @Override
            public void onInterstitialReady() {
                Logger.logInfo("Df插屏广告--加载完成");
            }

            @Override
            public void onInterstitialClosed() {
                // Reads onInit's parameter, which is effectively final and is the same object
                // stored in the field.
                listener.onClose();
            }

            @Override
            public void onRewardVideoReady() {

            }

            @Override
            public void onRewardVideoReward() {

            }
        };
        DfSdk.addListener(iDfSdkListener);
    }

    @Override
    public Boolean isLoaded() {
        // Asks DfSdk each time, so the result can change between calls without any call into this
        // class.
        return DfSdk.isInterstitialReady();
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onShow() {
        Logger.logInfo("Df插屏广告展示");
        // Reported before readiness is checked, so every onShow call produces it.
        listener.onDataResuest();
        if (isLoaded()) {
            DfSdk.showInterstitial();
            listener.onShow();
        } else {
            Logger.logError("Df插屏广告展示失败，插屏广告未加载成功，当前不可展示");
            // When the ad is not ready, onError is reported instead of onShow, and no load is
            // attempted here.
            listener.onError(404, "插屏广告未加载成功");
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
