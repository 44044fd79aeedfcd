/*
 * Stand-in for the DF billing SDK (no registry serves it), used by core.lib.libexdfsdk.DfData:
 * only its exit confirmation, a plain dialog.
 */
package com.df.recharge;

import android.app.Activity;
import android.app.AlertDialog;

public class Recharge {
    private static final Recharge instance = new Recharge();

    public static Recharge get() {
        return instance;
    }

    /** Confirm calls listener.onExitGame(); cancel just closes the dialog. */
    public void exitConfirm(Activity activity, final ExitGameListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏？")
                .setPositiveButton("确定", (dialog, which) -> listener.onExitGame())
                .setNegativeButton("取消", null)
                .show();
    }
}
