/*
 * Decides who handles an exit request, in order. Each ExitAd from PayLoader is asked first, then
 * PluginLoader.handleExit. Only if neither takes it does a confirm dialog appear, whose OK button
 * closes the app through SdkUtils.close.
 */
package rentebex.ads;

import java.util.ArrayList;

import rentebex.activitys.BaseDialog;
import rentebex.ad2.ExitAd;
import rentebex.callback.SureCallback;
import rentebex.loader.PayLoader;
import rentebex.loader.PluginLoader;
import rentebex.sdk.SdkUtils;

public class ExitHelper {
    public void exit() {
        boolean isExitExecuted = false;
        ArrayList<ExitAd> exitAds = PayLoader.getExitAds();
        if (exitAds.size() != 0) {
            for (ExitAd exitAd: exitAds) {
                // The first ad whose onExit returns true ends the search, so ads after it are
                // never asked.
                if (exitAd.onExit()) {
                    isExitExecuted = true;
                    break;
                }
            }
        }

        if (isExitExecuted) {
            return;
        }

        if (PluginLoader.handleExit()) {
            return;
        }

        // 回调，显示是否退出
        AuthManager.getInstance().showDefaultConfirmDialog("退出游戏", "是否退出游戏？", "确定", "取消", new SureCallback() {
            @Override
            public void onChannel() {
            }

            @Override
            public void onSure(BaseDialog dialog) {
                SdkUtils.close();
            }
        });
    }
}
