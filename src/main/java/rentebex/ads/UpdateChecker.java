/*
 * Asks the server for the latest version and offers an upgrade when it is newer than the installed
 * one. A successful reply gives the version code, package name and download URL. A higher code
 * opens a confirm dialog whose confirm button passes the package name and URL to the app store
 * checker's download. Failures and non-zero codes only log a warning.
 */
package rentebex.ads;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rentebex.activitys.BaseDialog;
import rentebex.callback.JsonResultCallback;
import rentebex.callback.SureCallback;
import rentebex.context.KengSdk;
import rentebex.sdk.Logger;
import rentebex.sdk.SdkUtils;

/**
 * 应用更新检测
 */
public class UpdateChecker {

    public UpdateChecker() {
    }

    
    /**
     * 检测更新
     */
    public void checkUpdate() {
        ApiClient.post("kengsdk/api/getLastVersionInfo", new HashMap(),
                new JsonResultCallback() {

                    @Override
                    public void onError(String msg) {
                        Logger.logWarn("检测更新失败："+msg);
                    }

                    @Override
                    public void onSuccess(JSONObject jsonObj) {
                        try {
                            if (jsonObj.getInt("code") == 0) {
                                int currentVersionCode = SdkUtils.getVersionCode();
                                // All three fields are read before the comparison, so a reply
                                // missing any of them ends in the JSONException handler even when
                                // no update is due.
                                int newVersionCode = jsonObj.getJSONObject("data").getInt("versionCode");
                                final String channelPackageName = jsonObj.getJSONObject("data").getString("channelPackageName");
                                final String url = jsonObj.getJSONObject("data").getString("url");
                                // Only a strictly higher remote version prompts the user; for
                                // example, installed 12 and remote 13 shows the dialog, while
                                // equal codes log that no update is needed.
                                if(currentVersionCode < newVersionCode) {
                                    // 需要更新
                                    AuthManager.getInstance().showDefaultConfirmDialog("新内容更新", "最新版本为"+newVersionCode+"，是否将当前版本进行升级？", "升级", "取消", new SureCallback() {
                                        @Override
                                        public void onSure(BaseDialog dialog) {
                                            KengSdk.getInstance().getAppStoreChecker().downloadApp(channelPackageName,url);
                                        }

                                        @Override
                                        public void onChannel() {
                                        }
                                    });
                                } else {
                                    Logger.logWarn("检查更新成功：当前最新版本为"+currentVersionCode+"，无需更新。");
                                }
                            } else {
                                Logger.logWarn("检测更新失败："+jsonObj.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }
}
