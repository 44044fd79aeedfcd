/*
 * Common contract for notch detection and per-edge inset sizes; the implementations here expect
 * init to be called before the other methods.
 */
package rentebex.notch;

import android.content.Context;

/**
 * 刘海屏适配接口。
 */
public interface NotchHelper {

    int getNotchLeft();

    int getNotchRight();

    int getNotchTop();

    int getNotchBottom();

    void init(Context context);

    // 是否是刘海屏
    boolean isNotch();
}
