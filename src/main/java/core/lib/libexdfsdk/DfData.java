/*
 * Routes exit handling and level and event analytics to the Df SDKs. onExit shows Recharge's exit
 * confirmation on the current Activity and finishes that Activity when Recharge calls onExitGame.
 * The level and custom-event methods forward to DfSdk.Analytics. onInit is empty, so the
 * LoadCallback is never stored or called.
 */
package core.lib.libexdfsdk;

import android.app.Activity;

import com.df.recharge.ExitGameListener;
import com.df.recharge.Recharge;
import com.df.sdk.DfSdk;

import java.util.HashMap;
import java.util.Map;

import rentebex.ad2.ExitAdBase;
import rentebex.callback.LoadCallback;
import rentebex.sdk.SdkUtils;

/**
 * 内部广告SDK，退出，事件
 */
public class DfData extends ExitAdBase {

    @Override
    public void onInit(LoadCallback loadCallback) {

    }

    @Override
    public Boolean onExit() {
        // SdkUtils.getContext() is cast to Activity here and in the callback, so it must hold an
        // Activity then, or the cast throws ClassCastException.
        Recharge.get().exitConfirm(((Activity) SdkUtils.getContext()), new ExitGameListener() {
            @Override
            public void onExitGame() {
                ((Activity) SdkUtils.getContext()).finish();
            }
        });
        // Returns true as soon as the dialog is requested, before the player answers; finishing
        // happens later in the callback.
        return true;
    }

    public void levelstart(String levelId) {
        DfSdk.Analytics.startLevel(levelId);
    }

    public void levelfailed(String levelId, String failedMsg) {
        DfSdk.Analytics.failLevel(levelId);
    }

    public void levelwin(String levelId) {
        DfSdk.Analytics.finishLevel(levelId);
    }

    public void customevent(String name, String msg) {
        Map<String, String> map = new HashMap<>();
        // The message travels under the single key "msg" in a fresh map for each call.
        map.put("msg", msg);
        DfSdk.Analytics.trackEvent(name, map, 1);
    }
}
