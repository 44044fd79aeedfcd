/*
 * Web page screen that loads the URL passed in the "url" extra, with JavaScript on and a
 * WebJsBridge exposed to page scripts as "kengsdk". Page progress goes to WebProgressClient and
 * navigation to WebViewCustomClient. Any download whose URL contains ".apk" goes to
 * SdkUtils.downloadApk, and then the page closes. The back key and the back image button both
 * finish the activity rather than stepping back through web history.
 */
package rentebex.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

import rentebex.activitys.web.WebProgressClient;
import rentebex.activitys.web.WebJsBridge;
import rentebex.activitys.web.WebViewCustomClient;
import rentebex.baseframe.kengsdk.R;
import rentebex.sdk.Logger;
import rentebex.sdk.SdkUtils;

public class WebViewActivity extends BaseActivity {

	private WebView						webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.rentebex_web_view);
		
		webView = (WebView) this.findViewById(R.id.v_a_e_web);
		
		webView.addJavascriptInterface(new WebJsBridge(this), "kengsdk");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// A wide viewport together with overview mode scales the page to fit the screen width.
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new WebProgressClient(this));
		webView.setWebViewClient(new WebViewCustomClient(this));

		// Scripts loaded from file URLs may not reach content from file URLs or from other
		// origins.
		webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		webView.getSettings().setAllowFileAccessFromFileURLs(false);
		
		// 监听下载事件，做自定义的下载
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition,
									String mimetype, long contentLength) {
				Logger.logInfo("下载事件："+url);

				// Matches ".apk" anywhere in the URL, not only at its end, so ".../a.apk?x=1"
				// counts. Other downloads are only logged, and the page stays open.
				if (url.indexOf(".apk")!= -1){
					SdkUtils.showBottomToast("正在下载...");

					SdkUtils.downloadApk(url);

					WebViewActivity.this.finish();
				}
			}
		});

		Intent callIntent = getIntent();
		
		// With no "color" extra the background stays transparent.
		webView.setBackgroundColor(callIntent.hasExtra("color") ? callIntent.getIntExtra("color", Color.TRANSPARENT) : Color.TRANSPARENT);
		
		webView.loadUrl(callIntent.getStringExtra("url"));

		findViewById(R.id.v_a_e_backImgBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebViewActivity.this.finish();
			}
		});
	}

	@Override
	public boolean  onKeyDown(int keyCode, KeyEvent event) {
		// Back always closes the page, even when the WebView has history to go back to; other keys
		// get the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) { //表示按返回键
			//执行结束事件
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
