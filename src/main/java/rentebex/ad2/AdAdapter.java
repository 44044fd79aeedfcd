/*
 * Placeholder adapter: binding an activity and initializing both do nothing, and the given
 * callback is never invoked.
 */
package rentebex.ad2;

import android.app.Activity;

import rentebex.callback.LoadCallback;

/**
 * 广告适配器
 */
public class AdAdapter extends AbstractInitializer {

    public void bindActivity(Activity activity)
    {
    }

    @Override
    public void onInit(LoadCallback callback) {

    }

}
