package rentebex.callback;

/**
 * This is a different type from rentebex.ads.AdController, which AdDispatcher imports to reach
 * planRegistry.
 */
public interface AdController
{
    public void show();
    public void close();
    public void onLoadFailed();
    public void onLoaded();
    public void onPrepared();
}
