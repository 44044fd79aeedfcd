/*
 * Exit flow built on the payment adapter, adding video and banner readiness checks.
 */
package rentebex.ad2;

/**
 * 退出广告模块
 */
public abstract class ExitAd extends PayAdapter {

    public abstract Boolean isVideoReady();
    public abstract Boolean isBannerReady();


    public abstract Boolean onExit();
}
