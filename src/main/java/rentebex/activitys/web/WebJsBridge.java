package rentebex.activitys.web;

import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import rentebex.activitys.WebViewActivity;
import rentebex.baseframe.kengsdk.R;

public class WebJsBridge{
    private WebView webView;
    private String callbackName;
    private WebViewActivity activity;
    private Boolean backButtonHidden;

    public WebJsBridge(WebViewActivity activity){
        this.activity = activity;
        this.backButtonHidden = false;
    }

    public void callJs(Boolean result,int index){
        Log.i("KengSDK", "JAVA Call JS "+ result+" "+index);
        webView.loadUrl("javascript:"+callbackName+"("+result+","+index+")");
    }

    @JavascriptInterface
    public void closeWindow(){
        activity.finish();
    }

    @JavascriptInterface
    public void hideBackButton(){
        backButtonHidden = true;
        View backView = activity.findViewById(R.id.v_a_e_backImgBtn);
        backView.setVisibility(View.GONE);
    }

    @JavascriptInterface
    public void pay(int index,String callbackName){
        this.callbackName = callbackName;
    }

    @JavascriptInterface
    public void showBackButton(){
        backButtonHidden = false;
        View backView = activity.findViewById(R.id.v_a_e_backImgBtn);
        backView.setVisibility(View.VISIBLE);
    }

    public Boolean isBackButtonHidden() {
        return backButtonHidden;
    }
}
