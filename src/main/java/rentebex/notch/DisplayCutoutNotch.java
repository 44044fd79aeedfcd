/*
 * Reads notch insets from the Android DisplayCutout API through the activity's decor view. init
 * must receive an Activity, and below API level P it returns early, leaving decorView null, so
 * every getter returns 0 and isNotch returns false. On P and above, init also sets the window to
 * lay out into short-edge cutouts. Each getter reads the root window insets again on every call
 * instead of caching them.
 */
package rentebex.notch;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import java.util.List;

@TargetApi(Build.VERSION_CODES.M)
public class DisplayCutoutNotch implements NotchHelper {

    private Context context;

    /**
     * Set only by init on P and above; every null check below depends on it.
     */
    private View decorView;

    @Override
    public int getNotchLeft() {
        // A null decorView means init was skipped or never called; a null cutout means no notch.
        if (decorView == null || decorView.getRootWindowInsets().getDisplayCutout() == null) {
            return 0;
        }
        // The safe inset is the distance in pixels that content must keep from the cutout on that
        // edge.
        return decorView.getRootWindowInsets().getDisplayCutout().getSafeInsetLeft();
    }

    @Override
    public int getNotchRight() {
        if (decorView == null || decorView.getRootWindowInsets().getDisplayCutout() == null) {
            return 0;
        }
        return decorView.getRootWindowInsets().getDisplayCutout().getSafeInsetRight();
    }

    @Override
    public int getNotchTop() {
        if (decorView == null || decorView.getRootWindowInsets().getDisplayCutout() == null) {
            return 0;
        }
        return decorView.getRootWindowInsets().getDisplayCutout().getSafeInsetTop();
    }

    @Override
    public int getNotchBottom() {
        if (decorView == null || decorView.getRootWindowInsets().getDisplayCutout() == null) {
            return 0;
        }
        return decorView.getRootWindowInsets().getDisplayCutout().getSafeInsetBottom();
    }

    @Override
    public void init(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        this.context = context;
        // The cast requires an Activity, and any other Context type throws ClassCastException.
        Activity activity = (Activity) context;
        decorView = activity.getWindow().getDecorView();
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        // SHORT_EDGES lets the window extend into the cutout area, which is why the insets
        // reported by the getters matter for layout.
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(layoutParams);
    }

    @Override
    public boolean isNotch() {
        // 9.0机型不一定是刘海屏，所以额外判空
        if (decorView != null && decorView.getRootWindowInsets().getDisplayCutout() != null) {
            List<Rect> boundingRects = decorView.getRootWindowInsets().getDisplayCutout().getBoundingRects();
            // A cutout with no bounding rectangles still counts as no notch.
            return !(boundingRects == null || boundingRects.size() == 0);

        } else {
            return false;
        }
    }

}
