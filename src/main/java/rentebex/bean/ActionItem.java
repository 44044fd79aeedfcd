/*
 * Wraps one JSON-described action and carries it out. run launches the app named by
 * channelPackageName when it is installed. Otherwise it uses the actionType field to download,
 * open, deep-link or report on the URL.
 */
package rentebex.bean;

import android.graphics.Color;

import org.json.JSONObject;

import rentebex.ads.AuthManager;
import rentebex.context.KengSdk;
import rentebex.sdk.SdkUtils;

public class ActionItem extends JsonBean {
    public ActionItem(JSONObject json) {
        super(json);
    }

    public String getName() {
        return getValue("name");
    }
    
    public String getUrl() {
        return getValue("url");
    }

    /**
     * The installed check comes first, so an installed package always wins over actionType. A
     * missing or unconvertible actionType reads as 0 through getInt, which matches no case, so
     * nothing happens.
     */
    public void run(){
        if (SdkUtils.isPackageInstalled(getChannelPackageName())){
            SdkUtils.launchApp(getChannelPackageName());
        } else {
            switch (getActionType()){
                case 1:
                    SdkUtils.downloadApk(getUrl());
                    break;
                case 2:
                    SdkUtils.openUrl(getUrl());
                    break;
                case 3:
                    SdkUtils.openWebViewWithColor(getUrl(),Color.WHITE);
                    break;
                // Opens the URL only when some installed app can handle it. Otherwise it shows a
                // failure dialog that quotes the URL.
                case 4: {
                    if (SdkUtils.canHandleUri(getUrl())){
                        SdkUtils.openBrowser(getUrl());
                    } else {
                        AuthManager.getInstance().showDefaultMessageDialog("启动失败", "失败原因：未安装对应的应用，无法启动；失效Deeplink：" + getUrl());
                    }
                } break;
                case 5:
                    AuthManager.getInstance().showDefaultMessageDialog("打开失败","功能未支持！");
                    break;
                // Passes both the package name and the URL to the app store checker held by
                // KengSdk.
                case 6:
                    KengSdk.getInstance().getAppStoreChecker().downloadApp(getChannelPackageName(), getUrl());
                    break;
            }
        }
    }

    public String getNote() {
        return getValue("note");
    }

    public String getChannelPackageName(){
        return getValue("channelPackageName");
    }

    public String getVersionCode(){
        return getValue("versionCode");
    }

    public String getImage() {
        return getValue("image");
    }

    /**
     * Gives 0 when the key is absent or not convertible to an int, because JsonBean.getInt catches
     * the JSONException.
     */
    public int getActionType(){
        return getInt("actionType");
    }
}
