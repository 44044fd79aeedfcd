/*
 * Decides whether the legacy notch helper applies to this device.
 */
package rentebex.sdk;

import android.os.Build;

import rentebex.notch.LegacyNotchHelper;

public class DeviceInfo {
    /**
     * True on Xiaomi devices before Android 9 that report a notch through ro.miui.notch, which is
     * what LegacyNotchHelper reads.
     */
    public static boolean supportsLegacyNotch() {
        // && short-circuits, so LegacyNotchHelper is only created when the first two checks pass.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.P
                && "xiaomi".equalsIgnoreCase(Build.MANUFACTURER)
                && new LegacyNotchHelper().isNotch();
    }
}
