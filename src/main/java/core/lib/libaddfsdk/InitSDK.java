/*
 * Plugs the ad library into the SDK's adapter and lifecycle hooks. onInit starts AdManager with
 * the application context and reports success at once, bindActivity later hands it a bottom
 * container in the game's activity, and onDestroy clears its ads; every other lifecycle callback
 * is left empty.
 */
package core.lib.libaddfsdk;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.df.sdk.AdManager;

import rentebex.ad2.AdAdapter;
import rentebex.callback.LoadCallback;
import rentebex.lifecycle.LifecycleListener;
import rentebex.sdk.Logger;
import rentebex.sdk.SdkUtils;

/**
 * 内置广告SDK初始化：启动Df广告，并在游戏界面底部放置横幅容器
 */
public class InitSDK extends AdAdapter implements LifecycleListener {

    @Override
    public void onInit(LoadCallback callback) {
        Logger.logInfo("Df广告SDK开始初始化");
        // The application context, not an activity, is handed over here; an activity only reaches
        // AdManager later, through bindActivity.
        AdManager.init(SdkUtils.getContext().getApplicationContext());
        // Both callbacks fire right after init returns, without waiting for any ad to load: the
        // adapter's callback first, then the global init callback.
        callback.onSuccess();
        rentebex.context.AdManager.getInitCallback().onSuccess();
    }

    /**
     * The banner container is laid over the activity's content at the bottom; the three ad loads
     * start from cacheAds.
     */
    @Override
    public void bindActivity(Activity activity) {
        FrameLayout bannerContainer = new FrameLayout(activity);
        activity.addContentView(bannerContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        AdManager.cacheAds(activity, bannerContainer);
    }

    @Override
    public void onDestroy() {
        AdManager.clearAds();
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
