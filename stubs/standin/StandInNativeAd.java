/*
 * Stand-in for a channel's native big banner (meta-data NATIVEAD_CLASSID): loaded at init, shown
 * as a plain view on the current activity until closed.
 */
package standin;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import rentebex.ad2.InterstitialAdImpl;
import rentebex.callback.AdListener;
import rentebex.sdk.SdkUtils;

public class StandInNativeAd extends InterstitialAdImpl {
    private AdListener listener;
    private boolean loaded = false;
    private View view;

    @Override
    public void onInit(AdListener listener) {
        this.listener = listener;
        onLoad();
    }

    @Override
    public void onLoad() {
        loaded = true;
    }

    @Override
    public Boolean isLoaded() {
        return loaded;
    }

    @Override
    public void onShow() {
        Activity activity = (Activity) SdkUtils.getContext();
        view = StandInSplashAd.plainView(activity, "原生大图广告", Color.rgb(150, 70, 180));
        activity.addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400, Gravity.CENTER));
        listener.onShow();
    }

    @Override
    public void onClose() {
        if (view != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            view = null;
        }
        listener.onClose();
    }
}
