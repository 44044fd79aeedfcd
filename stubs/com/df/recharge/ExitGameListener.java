/*
 * Stand-in for the exit listener of the DF billing SDK (no registry serves it).
 */
package com.df.recharge;

public interface ExitGameListener {
    void onExitGame();
}
