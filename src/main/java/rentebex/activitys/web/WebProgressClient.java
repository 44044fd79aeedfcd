/*
 * Mirrors a WebView's load progress in the activity's progress bar and hides the bar when loading
 * reaches 100.
 */
package rentebex.activitys.web;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import rentebex.baseframe.kengsdk.R;
import rentebex.sdk.Logger;

//专门用于显示网页加载进度的Client
public class WebProgressClient extends WebChromeClient {

    private Activity activity;
    private ProgressBar progressBar;

    public WebProgressClient(Activity activity) {
        this.activity = activity;
        progressBar  = (ProgressBar) this.activity.findViewById(R.id.v_a_e_progressBar);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        super.onProgressChanged(view, newProgress);

        progressBar.setProgress(newProgress);

        // Any value below 100 shows the bar again, so a new navigation after a finished load, such
        // as progress 10, makes it reappear.
        if(newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        }
        else
        {
            progressBar.setVisibility(View.VISIBLE);
        }

        Logger.logInfo("WebView onProgress "+newProgress);
    }
}
