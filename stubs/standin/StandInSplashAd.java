/*
 * Stand-in for a channel's splash ad (point START_AD): a plain full-screen view on the current
 * activity for 2 s, reported as shown and then closed.
 */
package standin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import rentebex.ad2.BannerAdBase;
import rentebex.callback.AdListener;
import rentebex.sdk.SdkUtils;

public class StandInSplashAd extends BannerAdBase {

    @Override
    public void onInit(final AdListener listener) {
        final Activity activity = (Activity) SdkUtils.getContext();
        final TextView view = plainView(activity, "开屏广告", Color.rgb(40, 110, 200));
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onShow();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            ((ViewGroup) view.getParent()).removeView(view);
            listener.onClose();
        }, 2000);
    }

    /** The plain view every stand-in shows: centred white text on one colour. */
    static TextView plainView(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(24);
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 40, 0, 40);
        view.setBackgroundColor(color);
        return view;
    }
}
