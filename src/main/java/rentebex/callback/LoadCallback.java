/*
 * Load outcome: success with no data, or an error code and message.
 */
package rentebex.callback;

public interface LoadCallback {
    public void onSuccess();

    public void onError(int error, String errorMsg);
}
