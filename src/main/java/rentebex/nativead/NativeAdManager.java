/*
 * Holds one optional native ad, built by reflection from a class name read from the
 * NATIVEAD_CLASSID metadata key, and offers show, close and loaded checks on it. init has to run
 * first, because until it succeeds nativeAd stays null, so show and close do nothing and the
 * loaded check returns false. While the SDK reports review mode, these three calls act the same
 * way even when an ad exists.
 */
package rentebex.nativead;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import rentebex.ad2.InterstitialAdImpl;
import rentebex.callback.AdListener;
import rentebex.context.KengSdk;
import rentebex.sdk.Logger;
import rentebex.sdk.SdkUtils;

/**
 * AD的管理类
 */
public class NativeAdManager {
    /**
     * Static and shared by all callers, it is assigned only after the ad has been created and
     * onInit has been called.
     */
    public static InterstitialAdImpl nativeAd;


    public static void showBigBannerAd() {
        if (!KengSdk.getInstance().isInReview() && nativeAd != null)
            nativeAd.onShow();
    }

    public static void closeBigBannerAd() {
        if (!KengSdk.getInstance().isInReview() && nativeAd != null)
            nativeAd.onClose();
    }

    public static Boolean isNativeAdLoaded(){
        if(!KengSdk.getInstance().isInReview()) {
            if(nativeAd!=null)
                return nativeAd.isLoaded();
            else
                return false;
         }else{
            return false;
        }
    }

    public static void init() {
        String nativeAdClassId = SdkUtils.getMetaData("NATIVEAD_CLASSID");
        InterstitialAdImpl createdAd = null;
        if (nativeAdClassId != null && !nativeAdClassId.isEmpty()) {
            try {
                // The first entry returned by getConstructors is invoked with no arguments; if
                // that constructor needs arguments, the IllegalArgumentException is caught and
                // printed.
                Constructor<?>[] ctors = Class.forName(nativeAdClassId).getConstructors();
                try {
                    createdAd = (InterstitialAdImpl) ctors[0].newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } catch (ClassNotFoundException e) {
                // A missing class is logged at info level and createdAd stays null, so nativeAd
                // keeps its previous value.
                Logger.logInfo("广告类不存在：" + nativeAdClassId);
            }
        }else{
            Logger.logError("当前渠道无原生广告");
        }

        if (createdAd != null) {
            // The listener ignores every event; onInit runs before the ad is published, so
            // nativeAd is never visible before it has been initialized.
            createdAd.onInit(new AdListener() {
                @Override
                public void onDataResuest() {

                }

                @Override
                public void onShow() {

                }

                @Override
                public void onClick() {

                }

                @Override
                public void onClose() {

                }

                @Override
                public void onError(int error, String msg) {

                }
            });
            nativeAd = createdAd;
        }
    }
}
