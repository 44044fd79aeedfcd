/*
 * Banner ad base whose only contract is initialization with an AdListener.
 */
package rentebex.ad2;

import rentebex.callback.AdListener;

public abstract class BannerAdBase extends AdComponent{

    // 初始化广告
    public abstract void onInit(AdListener listener);
}
