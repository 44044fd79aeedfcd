/*
 * Login outcome callback that carries no data on either success or error.
 */
package rentebex.callback;

public interface LoginCallback {
    void onLogin();

    void onError();
}
