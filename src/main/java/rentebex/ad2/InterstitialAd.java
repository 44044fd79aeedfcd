/*
 * Interstitial ad that adds closing and AdListener-based initialization to the loadable ad base.
 */
package rentebex.ad2;

import rentebex.callback.AdListener;

/**
 * 插屏广告适配
 */
public abstract class InterstitialAd extends AdBase {

    public abstract void onClose();

    public abstract void onInit(AdListener listener);

}
