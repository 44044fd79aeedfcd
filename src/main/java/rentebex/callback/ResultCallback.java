/*
 * Generic success-or-failure callback, where a failure carries an int code and a message.
 */
package rentebex.callback;

public interface ResultCallback {
    public void onSuccess();

    public void onError(int code, String msg);
}
