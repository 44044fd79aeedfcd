/*
 * Chooses one notch provider at init: the display-cutout one on Android P and later, the legacy
 * helper on older devices that DeviceInfo reports as supporting it, and none otherwise. Every
 * getter returns 0 or false while no provider is set, including before init is called.
 */
package rentebex.ads;

import android.content.Context;
import android.os.Build;

import rentebex.notch.DisplayCutoutNotch;
import rentebex.notch.LegacyNotchHelper;
import rentebex.notch.NotchHelper;
import rentebex.sdk.DeviceInfo;
import rentebex.sdk.Logger;

public class NotchUtil {
    private static NotchHelper provider;

    /**
     * The width is reported as the provider's left notch offset, and getNotchHeight below likewise
     * returns the top offset.
     */
    public static int getNotchWidth() {
        return provider != null ? provider.getNotchLeft() : 0;
    }

    public static int getNotchHeight() {
        return provider != null ? provider.getNotchTop() : 0;
    }

    public static int getNotchTop() {
        return provider != null ? provider.getNotchTop() : 0;
    }

    public static int getNotchLeft() {
        return provider != null ? provider.getNotchLeft() : 0;
    }

    public static void init(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            provider = new DisplayCutoutNotch();
        }
        else if (DeviceInfo.supportsLegacyNotch()) {
            provider = new LegacyNotchHelper();
        }
        else {
            provider = null;
        }

        Logger.logWarn("Notch Client is " + provider + " ,SDK version is " + Build.VERSION.SDK_INT);

        // Only a chosen provider is initialised with the context. When none is chosen, the log
        // line above prints null.
        if (provider != null) {
            provider.init(context);
        }
    }

    public static boolean isNotch() {
        return provider != null ? provider.isNotch() : false;
    }
}
