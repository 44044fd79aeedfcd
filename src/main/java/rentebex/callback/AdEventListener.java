/*
 * Global ad events that AdDispatcher forwards, including channel and reward notices.
 */
package rentebex.callback;

public interface AdEventListener {

    public void onShow();
    public void onDataResuest();
    public void onChannel();
    public void onError(int error, String msg);
    public void onReward();
}
