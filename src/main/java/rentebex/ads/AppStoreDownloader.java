package rentebex.ads;

import android.graphics.Color;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rentebex.sdk.SdkUtils;

public class AppStoreDownloader {
    private JSONArray appStoreList = new JSONArray();

    /**
     * Reads the whole asset in one read. Text without "{" is treated as encoded and passed through
     * SdkUtils.decrypt first. On any failure appStoreList stays empty, so downloadApp finds no
     * store for the channel.
     */
    public AppStoreDownloader(String cfgName) {
        InputStream inputStream = null;
        try {
            inputStream = SdkUtils.getContext().getResources().getAssets().open(cfgName);
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            // The asset bytes are decoded as GB2312.
            String text = new String(buffer, "GB2312");
            if (text.indexOf("{") == -1) {
                text = SdkUtils.decrypt(text);
            }

            JSONObject json = new JSONObject(text);
            appStoreList = json.getJSONArray("appstore");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过当前渠道对应的应用商店下载应用
     */
    public void downloadApp(String appPackageName, String fallbackUrl) {
        String pkgname = null;
        String channel = SdkUtils.getChannel();
        // The first entry whose channel matches the current channel wins. Malformed entries are
        // skipped.
        for (int listId = 0, max = appStoreList.length(); listId < max; listId++) {
            JSONObject obj = null;
            try {
                obj = appStoreList.getJSONObject(listId);
                if (channel.equals(obj.getString("channel"))) {
                    pkgname = obj.getString("pkgname");
                    break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // If there is no entry for this channel or the store app is not installed, show fallbackUrl
        // in a white web view, or a default dialog when there is no URL.
        if (pkgname == null || !SdkUtils.isPackageInstalled(pkgname)) {
            if (fallbackUrl != null) {
                SdkUtils.openWebViewWithColor(fallbackUrl, Color.WHITE);
            } else {
                AuthManager.getInstance().showDefaultMessageDialog("下载失败", "该应该未在应用商店中上线或者已下架，暂无法下载。");
            }

            return;
        }

        // A false result means the store could not open this package.
        if (!SdkUtils.openMarket(appPackageName, pkgname)) {
            AuthManager.getInstance().showDefaultMessageDialog("下载失败", "目前应用商店版本暂不支持下载。");
        }
    }
}
