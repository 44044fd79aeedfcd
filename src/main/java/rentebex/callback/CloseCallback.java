/*
 * Single-method callback fired when the watched item is closed.
 */
package rentebex.callback;

public interface CloseCallback {
    void onClose();
}
