/*
 * Two failure callbacks, each carrying an int code and message text.
 */
package rentebex.callback;

public interface ErrorCallback {
    public void onFail(int error, String msg);

    public void onError(int error, String msg);
}
