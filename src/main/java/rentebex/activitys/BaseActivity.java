/*
 * Shared base for the SDK's activities; nothing here runs by itself, subclasses call setupWindow
 * and override onViewsReady on their own.
 */
package rentebex.activitys;

import android.app.ActionBar;
import android.app.Activity;
import android.view.WindowManager;

/**
 * SDK 各界面的基类
 */
public class BaseActivity extends Activity {

    /**
     * 全屏、无标题栏、屏幕常亮（在 setContentView 之后调用）
     */
    protected void setupWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ActionBar actionBar = getActionBar();
        // getActionBar() is null when the theme has no action bar.
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    /**
     * 界面控件准备完毕后调用，子类按需覆盖
     */
    protected void onViewsReady() {
    }
}
