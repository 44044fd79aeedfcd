/*
 * Abstract interstitial layer; NativeAdManager creates concrete subclasses of it by reflection.
 */
package rentebex.ad2;

import rentebex.callback.AdListener;

public abstract class InterstitialAdImpl extends InterstitialAd {

    @Override
    public abstract void onInit(AdListener listener);

}
