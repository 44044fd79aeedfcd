/*
 * Loadable ad base that is initialized with an AdListener to receive its events.
 */
package rentebex.ad2;

import rentebex.callback.AdListener;

public abstract class InterstitialAdBase extends AdBase {

    public abstract void onInit(AdListener listener);
}
