/*
 * Keeps the current user session in a static field and tells a single static login callback each
 * time that field is replaced.
 */
package rentebex.bean;

import rentebex.callback.LoginCallback;

public class UserSession {
    
    public static UserSession instance;
    public static LoginCallback loginListener;
    public String userId;
    public String token;
    public String account;
    public String platform;

    /**
     * A non-null session fires onLogin and null fires onError. Nothing fires while loginListener
     * is null, but the instance is still stored.
     */
    public static void setInstance(UserSession userSession) {
        instance = userSession;

        if (loginListener == null) {
            return;
        }

        if (instance != null) {
            loginListener.onLogin();
        } else {
            loginListener.onError();
        }

    }

}
