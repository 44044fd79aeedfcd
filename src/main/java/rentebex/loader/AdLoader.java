/*
 * Builds ad objects by reflection from class names found in the ad configuration and keeps them in
 * static maps keyed by class name. initAds resolves each config entry to a class name through
 * getAdId and creates an instance with the create method for its type. It then registers the
 * instance with an AdDispatcher and adds it to the lifecycle dispatcher when it is a
 * LifecycleListener. Any registered ad that also implements AdViewProvider is copied into feedAds.
 * init must run first, because every map stays null until it does and any lookup or registration
 * before then throws a NullPointerException.
 */
package rentebex.loader;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rentebex.ad2.AdBase;
import rentebex.ad2.AdComponent;
import rentebex.ad2.AdViewProvider;
import rentebex.ad2.BannerAdBase;
import rentebex.ad2.InterstitialAd;
import rentebex.ad2.InterstitialAdBase;
import rentebex.ad2.SplashAd;
import rentebex.ads.AdController;
import rentebex.ads.LifecycleDispatcher;
import rentebex.callback.AdDispatcher;
import rentebex.context.AdManager;
import rentebex.lifecycle.LifecycleListener;
import rentebex.sdk.Logger;
import rentebex.sdk.MapKeys;

public class AdLoader {

    /*
    *插屏广告
    * */
    private static Map<String, InterstitialAdBase> interstitials;

    /**
     * Banner ads from createBanner, keyed by class name, with InterstitialAd as the value type.
     */
    private static Map<String, InterstitialAd> banners;
    /**
     * Ads of type "video", created by createVideo as SplashAd instances.
     */
    private static Map<String, SplashAd> videos;
    /**
     * Secondary index over ads of all three kinds that implement AdViewProvider; the same instance
     * also sits in its own type map under the same class-name key.
     */
    private static Map<String, AdViewProvider> feedAds;

    /**
     * Called at the end of each type-specific registration; a null ad or one that does not
     * implement AdViewProvider is skipped.
     */
    private static void registerFeed(String className, AdComponent ad) {

        if (ad != null && ad instanceof AdViewProvider) {

            feedAds.put ( className, (AdViewProvider) ad );
            Logger.logInfo("初始化信息流广告");
        }

    }

    //插屏广告 注册
    private static void registerInterstitial(String className, AdComponent ad, String adId) {
        // The AdDispatcher gets the config entry name in adId, while the map key is the class name.
        if (ad != null) {
            // The map entry is made before onInit, so findAd already sees this ad while its
            // dispatcher is being set up.
            interstitials.put ( className, (InterstitialAdBase) ad );
            ((InterstitialAdBase) ad).onInit ( new AdDispatcher ( adId, "插屏广告", AdManager.getAdCallback (), null ) );
            Logger.logInfo("初始化信息流广告ad");
            registerFeed ( className,  ad);
        }
    }
    //banner广告 注册
    private static void registerBanner(String className, AdComponent ad, String adId) {
        if (ad != null) {
            // Banner and interstitial dispatchers take their callback in the third argument, while
            // registerVideo passes null there and the channel callback in the fourth.
            banners.put ( className, (InterstitialAd) ad );
            ((InterstitialAd) ad).onInit ( new AdDispatcher ( adId, "横幅广告", AdManager.getBannerCallback (), null ) );
            Logger.logInfo("初始化信息流广告ba");
            registerFeed ( className,  ad);
        }

    }


    //视频广告 注册
    private static void registerVideo(String className, AdComponent ad, String adId) {
        if (ad != null) {
            // Same order as the other kinds: stored first, then onInit, then registerFeed.
            videos.put ( className, (SplashAd) ad );
            ((SplashAd) ad).onInit ( new AdDispatcher ( adId, "视频广告", null, AdManager.getChannelCallback () ) );
            Logger.logInfo("初始化信息流广告sp");
            registerFeed ( className,  ad);
        }
    }

    //初始化广告

    public static void initAds(String[] config, String type) {
        if (config ==null){
            return;
        }
        for (int i = 0; i < config.length; i++) {
            String adId = config[i];
            // adId is a config entry name that getAdId turns into the implementation class name; a
            // null result skips the entry.
            String className = getAdId ( adId, type );

            // findAd checks the interstitial, banner and video maps, so a class already loaded
            // under any type is not created again; for example, entries "a" and "b" that both map
            // to com.x.Ad yield one instance.
            if (className !=null && findAd ( className ) == null) {
                AdBase ad = null;

                // Only "banner", "ad" and "video" create anything; with "init" or "start", getAdId
                // can still return a class name, but ad stays null and nothing is registered.
                switch (type) {
                    case "banner":
                        ad = createBanner ( className );
                        registerBanner ( className, ad, adId );
                        break;

                    case "ad":
                        ad = createInterstitial ( className );
                        registerInterstitial ( className, ad, adId );
                        break;

                    case "video":
                        ad = createVideo ( className );
                        registerVideo ( className, ad, adId );
                        break;
                }

                // Runs after registration, so a listener has already received onInit from its
                // dispatcher.
                if (ad != null && ad instanceof LifecycleListener) {
                    LifecycleDispatcher.getInstance ().addListener ( (LifecycleListener) ad );
                }
            }
        }
    }

    /**
     * Returns the class name configured for adId under type, or null for an unknown type.
     */
    private static String getAdId(String adId, String type) {

        // Each type reads a different lookup on the shared adConfig of the AdController singleton.
        switch (type) {
            case "init":
                return AdController.getInstance ().adConfig.getInitValue ( adId );
            case "start":
                return AdController.getInstance ().adConfig.getStartId ( adId );
            case "banner":
                return AdController.getInstance ().adConfig.getBannerId ( adId );
            case "ad":
                return AdController.getInstance ().adConfig.getAdId ( adId );
            case "video":
                return AdController.getInstance ().adConfig.getVideoId ( adId );
        }
        return null;
    }

    //通过类名创建广告
    public static InterstitialAd createBanner(String className) {

        try {
            // Class.forName loads by fully qualified name; only the first entry of
            // getConstructors() is used, and it is called with no arguments, so a class whose
            // first public constructor takes parameters ends in IllegalArgumentException and null.
            Constructor<?>[] constructors = Class.forName ( className ).getConstructors ();

            // Each reflection exception is printed and falls through to return null, so the caller
            // sees the same null as for a missing class.
            try {
                return  (InterstitialAd) constructors[0].newInstance ();
            } catch (InstantiationException e) {
                e.printStackTrace ();
            } catch (IllegalAccessException e) {
                e.printStackTrace ();
            } catch (IllegalArgumentException e) {
                e.printStackTrace ();
            } catch (InvocationTargetException e) {
                e.printStackTrace ();
            }
        } catch (ClassNotFoundException e) {

            // A missing class is only logged, with no stack trace.
            Logger.logInfo ( "广告类不存在："+ className);
        }

        return null;
    }

    /**
     * Same reflective steps as createBanner, with the result cast to SplashAd for the video type.
     */
    public static SplashAd createVideo(String className) {


        try {
            Constructor<?>[] constructors = Class.forName ( className ).getConstructors ();

            try {
                return  (SplashAd) constructors[0].newInstance ();
            } catch (InstantiationException e) {
                e.printStackTrace ();
            } catch (IllegalAccessException e) {
                e.printStackTrace ();
            } catch (IllegalArgumentException e) {
                e.printStackTrace ();
            } catch (InvocationTargetException e) {
                e.printStackTrace ();
            }
        } catch (ClassNotFoundException e) {

            Logger.logInfo ( "广告类不存在："+ className);
        }

        return null;
    }


    //通过类名创建广告
    public static InterstitialAdBase createInterstitial(String className) {


        // Used for the "ad" type; the created class must be an InterstitialAdBase.
        try {
            Constructor<?>[] constructors = Class.forName ( className ).getConstructors ();

            try {
                return (InterstitialAdBase) constructors[0].newInstance ();
            } catch (InstantiationException e) {
                e.printStackTrace ();
            } catch (IllegalAccessException e) {
                e.printStackTrace ();
            } catch (IllegalArgumentException e) {
                e.printStackTrace ();
            } catch (InvocationTargetException e) {
                e.printStackTrace ();
            }
        } catch (ClassNotFoundException e) {

            Logger.logInfo ( "广告类不存在："+ className);
        }

        return null;
    }

    /**
     * Scans the keys of each map in turn (interstitials, then banners, then videos), and the first
     * key equal to ad wins; null comes back when none matches. feedAds is not searched, since each
     * of its entries also lives in one of these three maps.
     */
    public static AdComponent findAd(String ad) {
        for (String n : interstitials.keySet ()) {
            if (n.equals ( ad )) {
                return interstitials.get ( n );
            }
        }

        for (String n : banners.keySet ()) {
            if (n.equals ( ad )) {
                return banners.get ( n );
            }
        }

        for (String n : videos.keySet ()) {
            if (n.equals ( ad )) {
                return videos.get ( n );
            }
        }
        
        return null;
    }

    /**
     * Builds a BannerAdBase by the same reflective steps and returns it without storing it in any
     * map.
     */
    public static BannerAdBase createSplash(String className) {

        try {
            Constructor<?>[] constructors = Class.forName ( className ).getConstructors ();

            try {
                return (BannerAdBase) constructors[0].newInstance ();
            } catch (InstantiationException e) {
                e.printStackTrace ();
            } catch (IllegalAccessException e) {
                e.printStackTrace ();
            } catch (IllegalArgumentException e) {
                e.printStackTrace ();
            } catch (InvocationTargetException e) {
                e.printStackTrace ();
            }
        } catch (ClassNotFoundException e) {

            Logger.logInfo ( "广告类不存在："+ className);
        }

        return null;
    }

    /**
     * Replacing the maps drops every earlier registration; the lifecycle listeners added by
     * initAds are not removed here.
     */
    public static void init() {
        interstitials = new HashMap<> ();
        banners = new HashMap<> ();
        videos = new HashMap<> ();
        feedAds = new HashMap<> ();
    }

    /**
     * Names come back grouped as interstitials, then banners, then videos, and order within each
     * group follows HashMap iteration. A class name appears at most once, because findAd blocks
     * the same class under a second type.
     */
    public static ArrayList<String> getAdNames() {
        ArrayList<String> list = MapKeys.keysOf ( interstitials );
        ArrayList<String> bannerNames = MapKeys.keysOf ( banners );
        ArrayList<String> videoNames = MapKeys.keysOf ( videos );
        list.addAll ( bannerNames );
        list.addAll ( videoNames );

        return list;
    }




    /**
     * Returns the live map itself, so callers see later registrations.
     */
    public static Map<String, AdViewProvider> getFeedAds() {
        return feedAds;
    }
}
