/*
 * Dialog callback, where a confirmation passes in the BaseDialog that raised it.
 */
package rentebex.callback;

import rentebex.activitys.BaseDialog;

public interface SureCallback {
    public void onSure(BaseDialog sender);

    // 点击了通道提示
    public void onChannel();
}
