/*
 * Adapts the DfSdk banner to the InterstitialAd contract. onInit stores the AdListener and
 * registers a DfSdk.Listener whose only active callback logs that the banner is ready. isLoaded
 * asks DfSdk directly, and onShow and onClose show or hide the banner and report to the stored
 * listener. onInit must run before onShow or onClose, since both call that listener, and onDestroy
 * unregisters the DfSdk listener.
 */
package core.lib.libaddfsdk;

import android.content.Intent;

import com.df.sdk.DfSdk;

import rentebex.callback.AdListener;
import rentebex.ad2.InterstitialAd;
import rentebex.lifecycle.LifecycleListener;
import rentebex.sdk.Logger;

/**
 * 内置横幅广告SDK
 */
public class BannerSDK extends InterstitialAd implements LifecycleListener {

    /**
     * Set by onInit; onShow and onClose report their events to it.
     */
    private AdListener listener;
    /**
     * Kept so onDestroy can pass removeListener the same instance that onInit added.
     */
    private DfSdk.Listener iDfSdkListener;

    @Override
    public void onInit(AdListener listener) {
        Logger.logInfo("Df横幅广告开始初始化");
        this.listener = listener;
        iDfSdkListener = new DfSdk.Listener() {
            @Override
            public void onBannerReady() {
                Logger.logInfo("Df横幅广告--加载完成");
            }

            @Override
            public void onInterstitialReady() {

            }

            @Override
            public void onInterstitialClosed() {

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
        return DfSdk.isBannerReady();
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onShow() {
        Logger.logInfo("Df横幅广告展示");
        // onDataResuest fires before the readiness check, so both the shown and the failed path
        // report it.
        listener.onDataResuest();
        if (isLoaded()) {
            DfSdk.showBanner();
            listener.onShow();
        } else {
            Logger.logError("Df横幅广告展示失败，横幅广告未加载成功，当前不可展示");
            listener.onError(404, "横幅广告未加载成功");
        }
    }

    @Override
    public void onClose() {
        Logger.logInfo("Df横幅广告关闭");
        // Hides and reports close whether or not a banner was shown.
        DfSdk.hideBanner();
        listener.onClose();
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
