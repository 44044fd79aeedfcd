/*
 * Debug helpers that gather names from the SDK's registries and show them in list dialogs. They
 * cover pay points from PayManager, integrated ad, pay, SDK and plugin modules from the loaders,
 * and ad positions and ad parameters from AdController's plan registry. showDebugDialog opens the
 * debug panel itself, with its scroll area sized by screen orientation.
 */
package rentebex.ads;

import android.view.View;

import java.util.ArrayList;

import rentebex.activitys.DebugDialog;
import rentebex.baseframe.kengsdk.R;
import rentebex.loader.AdLoader;
import rentebex.loader.PayLoader;
import rentebex.loader.PluginLoader;
import rentebex.loader.SdkLoader;
import rentebex.sdk.SdkUtils;

/**
 * SDK调试工具
 */
public class DebugPanel {
    /**
     * 展示计费点列表
     */
    public static void showPayPoints() {
        ArrayList<String> list = PayManager.getInstance().commodityTable.getProductKeys();
        AuthManager.getInstance().showDefaultListDialog("计费点列表", list);
    }

    /**
     * 列举SDK内集成的资源列表
     */
    public static void showSdkList() {
        ArrayList<String> adList = AdLoader.getAdNames();
        ArrayList<String> payList = PayLoader.getPayNames();
        ArrayList<String> sdkList = SdkLoader.getSdkNames();
        ArrayList<String> pluginList = PluginLoader.getPluginNames();
        // The other three lists are appended onto the list returned by AdLoader. The dialog
        // therefore shows ad names first, then pay, SDK and plugin names.
        adList.addAll(payList);
        adList.addAll(sdkList);
        adList.addAll(pluginList);
        AuthManager.getInstance().showDefaultListDialog("SDK列表", adList);
    }

    /**
     * 展示SDK内集成的广告位列表
     */
    public static void showAdPositions() {
        AdController ads = AdController.getInstance();
        ArrayList<String> list = ads.planRegistry.getPointKeys();

        AuthManager.getInstance().showDefaultListDialog("广告位列表", list);
    }

    /**
     * 展示广告参数列表
     */
    public static void showAdParams() {
        AdController ads = AdController.getInstance();
        ArrayList<String> list = ads.planRegistry.getParamKeys();
        AuthManager.getInstance().showDefaultListDialog("广告参数列表", list);
    }

    /**
     * 显示调试面板
     */
    public static void showDebugDialog() {
        final DebugDialog debugDialog = new DebugDialog(SdkUtils.getContext());
        debugDialog.bindButtons(R.layout.rentebex_alertdialog_debug)
                   .setTitleText("调试面板")
                   .setPositiveButton("关闭", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    debugDialog.dismiss();
                }
        });
        // In portrait the scroll height doubles, e.g. 300 becomes 600. In landscape it shrinks to
        // 80%, e.g. 300 becomes 240, with the int cast truncating any fraction.
        int scrollHeight;
        if (!SdkUtils.isLandscape()) {
            // 竖屏时滚动区域高度加倍
            scrollHeight = debugDialog.getScrollHeight() * 2;
        } else {
            scrollHeight = (int)(0.8 * debugDialog.getScrollHeight());
        }
        debugDialog.setScrollHeight(scrollHeight);
        debugDialog.show();
    }
}
