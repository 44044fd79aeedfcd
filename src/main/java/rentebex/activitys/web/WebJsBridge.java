/*
 * Exposes methods to page JavaScript for closing the activity, showing or hiding its back button
 * and paying, and passes the payment result back into the page. pay saves the page's callback name
 * and registers this bridge with AdManager before starting the payment, so callJs has a function
 * name when the result comes back.
 */
package rentebex.activitys.web;

import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import rentebex.activitys.WebViewActivity;
import rentebex.baseframe.kengsdk.R;
import rentebex.context.AdManager;
import rentebex.context.KengSdk;

public class WebJsBridge{
    private WebView webView;
    private String callbackName;
    private WebViewActivity activity;
    /**
     * Set on the JavaScript thread before the view change is posted, so isBackButtonHidden reports
     * the requested state at once.
     */
    private Boolean backButtonHidden;

    public WebJsBridge(WebViewActivity activity){
        this.activity = activity;
        this.webView = (WebView) activity.findViewById(R.id.v_a_e_web);
        this.backButtonHidden = false;
    }

    public void callJs(Boolean result,int index){
        Log.i("KengSDK", "JAVA Call JS "+ result+" "+index);
        // E.g. result true and index 2 load javascript:cb(true,2) for callback cb; before any pay
        // call the name is null, so the page is sent null(true,2).
        webView.loadUrl("javascript:"+callbackName+"("+result+","+index+")");
    }

    @JavascriptInterface
    public void closeWindow(){
        activity.finish();
    }

    @JavascriptInterface
    public void hideBackButton(){
        backButtonHidden = true;
        // Interface methods run off the UI thread, so the view change is posted to it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View backView = activity.findViewById(R.id.v_a_e_backImgBtn);
                backView.setVisibility(View.GONE);
            }
        });
    }

    @JavascriptInterface
    public void pay(final int index,String callbackName){
        this.callbackName = callbackName;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 支付结果经 callJs 回传网页
                AdManager.setWebPayListener(WebJsBridge.this);
                KengSdk.getInstance().pay(index);
            }
        });
    }

    @JavascriptInterface
    public void showBackButton(){
        backButtonHidden = false;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View backView = activity.findViewById(R.id.v_a_e_backImgBtn);
                backView.setVisibility(View.VISIBLE);
            }
        });
    }

    public Boolean isBackButtonHidden() {
        return backButtonHidden;
    }
}
