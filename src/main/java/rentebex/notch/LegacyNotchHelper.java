/*
 * Notch support without the cutout API: sizes come from the system dimension resources notch_width
 * and notch_height, and detection reads an integer system property by reflection on
 * android.os.SystemProperties. init must supply the Context before any getter runs, because the
 * getters dereference it. Right and bottom insets are always reported as 0.
 */
package rentebex.notch;

import android.content.Context;

import java.lang.reflect.Method;

public class LegacyNotchHelper implements NotchHelper {

    private Context context;

    @Override
    public int getNotchLeft() {
        ///android刘海屏高度、麻烦适配
        int resourceId = context.getResources().getIdentifier("notch_width", "dimen", "android");
        // getIdentifier returns 0 when the resource does not exist, so the getter then reports 0
        // pixels.
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    @Override
    public int getNotchRight() {
        return 0;
    }

    @Override
    public int getNotchTop() {
        //android刘海屏高度、麻烦适配/
        int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    @Override
    public int getNotchBottom() {
        return 0;
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public boolean isNotch() {
        int result = 0;
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method get = systemPropertiesClass.getMethod("getInt", String.class, int.class);
            result = (int) get.invoke(systemPropertiesClass, "ro.miui.notch", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any reflection failure leaves result at 0, which means no notch, and only a property
        // value of 1 counts as a notch.
        return result == 1;
    }
}
