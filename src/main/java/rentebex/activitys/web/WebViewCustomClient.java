/*
 * Handles navigation and load errors for the activity's WebView: http and https links stay in the
 * view, other schemes go to SdkUtils, any load error closes the activity, and SSL errors show a
 * dialog.
 */
package rentebex.activitys.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import rentebex.sdk.Logger;
import rentebex.sdk.SdkUtils;

/**
 * 专门用于展示网页的的Client
 */
public class WebViewCustomClient extends WebViewClient{
    private Activity activity;//当前的上下文

    public WebViewCustomClient(Activity activity){
        this.activity = activity;
    }


    @Override
    public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
        Logger.logWarn("网页加载失败:"+failingUrl+","+description+","+errorCode);

        // Finishing leaves the page on the first reported error instead of showing an error page.
        this.activity.finish();
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setMessage("错误ssl证书无效");
        // Both buttons call handler.cancel(), so the load never proceeds from this dialog.
        builder.setPositiveButton("continue", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });
        builder.setNegativeButton("cancel",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });

        builder.create().show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.logInfo("跳转处理："+url);

        if(url.indexOf("http")==0){
            view.loadUrl(url);
        }
        else {
            if (SdkUtils.canHandleUri(url)) {
                SdkUtils.openBrowser(url);
            } else {
                SdkUtils.showBottomToast("该应用暂不支持下载");
            }
        }

        // Always true, so the WebView never loads the URL itself; the load or hand-off above does
        // it.
        return true;
    }
}
