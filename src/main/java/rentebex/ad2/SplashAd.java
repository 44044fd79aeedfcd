/*
 * Splash ad that is initialized with an AdEventListener rather than an AdListener.
 */
package rentebex.ad2;

import rentebex.callback.AdEventListener;

public abstract class SplashAd extends AdBase{

    public abstract void onInit(AdEventListener listener);

}
