/*
 * Stand-in for a channel's feed ad (plan CommentAd): each AdView is a plain text view, handed
 * over at once.
 */
package standin;

import android.graphics.Color;
import android.view.View;

import rentebex.ad2.AdView;
import rentebex.ad2.AdViewProvider;
import rentebex.ad2.InterstitialAd;
import rentebex.callback.AdListener;
import rentebex.callback.ViewCallback;
import rentebex.sdk.SdkUtils;

public class StandInFeedAd extends InterstitialAd implements AdViewProvider {
    private AdListener listener;
    private boolean loaded = false;

    @Override
    public void onInit(AdListener listener) {
        this.listener = listener;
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
        listener.onShow();
    }

    @Override
    public void onClose() {
        listener.onClose();
    }

    @Override
    public AdView getAdView() {
        return new AdView() {
            private View view = StandInSplashAd.plainView(SdkUtils.getContext(), "信息流广告", Color.rgb(60, 160, 90));

            @Override
            public void setViewCallback(ViewCallback viewCallback) {
                viewCallback.onView(getView());
            }

            @Override
            public void destory() {
                view = null;
            }

            @Override
            public View getView() {
                return view;
            }
        };
    }
}
