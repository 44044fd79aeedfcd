/*
 * Attaches this layout as a small floating window pinned to the screen's top-right corner; its one
 * button opens the debug dialog. The constructor inflates the layout, looks up the button, and
 * calls showFloat when KengSdk has no float button or no float panel. showFloat sets the click
 * handler, builds the window parameters and adds the view through the activity's WindowManager,
 * keeping both in fields.
 */
package rentebex.activitys;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import rentebex.ads.DebugPanel;
import rentebex.baseframe.kengsdk.R;
import rentebex.context.KengSdk;

public class FloatView extends RelativeLayout {

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Null when the inflated layout lacks the icon id; showFloat then returns without attaching
     * anything.
     */
    private final Button floatIcon;

    @SuppressWarnings("deprecation")
    public FloatView(final Activity context, int x, int y) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.rentebex_floatview, this);
        floatIcon = (Button) findViewById(R.id.rentebex_float_icon);
        // Both checks can pass on one construction. The second showFloat call then finds the view
        // already attached and does nothing, so the window is added at most once.
        if (KengSdk.floatButton == null) {
            showFloat(context, x,y);
        }
        if (KengSdk.floatPanel == null) {
            showFloat(context, x,y);
        }

    }

    public void showFloat(final Activity context, int x, int y) {
        if (null == floatIcon) {
            return;
        }
        // A view added to a window has a parent, so this guard stops a second addView of the same
        // view.
        if (getParent() != null) {
            return;
        }
        floatIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugPanel.showDebugDialog();
            }
        });
        //获取WindowManager服务
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        //设置LayoutParams(全局变量）相关参数
        layoutParams = new WindowManager.LayoutParams();

        layoutParams.format = PixelFormat.RGBA_8888;
        // With right gravity, x is the offset in pixels from the right edge and y the offset from
        // the top, so x = 0, y = 0 sits in the corner.
        layoutParams.gravity = Gravity.TOP | Gravity.RIGHT;// 以屏幕右上角为重心

        //设置窗口不获取焦点
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //设置浮动窗口长宽
        layoutParams.width = 220;
        // Fixed size in pixels, not dp, so the window looks smaller on denser screens.
        layoutParams.height = 120;
        layoutParams.y = y;

        layoutParams.x = x;

        //添加浮动窗口
        windowManager.addView(this, layoutParams);
    }

}
