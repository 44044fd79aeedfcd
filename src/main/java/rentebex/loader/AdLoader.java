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
import rentebex.sdk.MapValues;

/**
 * Creates ad adapters by class name and sorts them into maps by ad kind; init() must run before
 * any other method, since every map starts null.
 */
public class AdLoader {

    /*
    *插屏广告
    * */
    private static Map<String, InterstitialAdBase> interstitials;

    /**
     * Banners are stored as InterstitialAd and videos as SplashAd; registerBanner and
     * registerVideo cast to these types.
     */
    private static Map<String, InterstitialAd> banners;
    private static Map<String, SplashAd> videos;
    /**
     * Any registered ad that also implements AdViewProvider, under the same class-name key.
     */
    private static Map<String, AdViewProvider> feedAds;

    /**
     * Called by every register method, so one instance can sit in two maps.
     */
    private static void registerFeed(String adperson, AdComponent adPerson) {

        if (adPerson != null && adPerson instanceof AdViewProvider) {

            feedAds.put ( adperson, (AdViewProvider) adPerson );
            Logger.logInfo("初始化信息流广告");
        }

    }

    //插屏广告 注册
    private static void registerInterstitial(String adperson, AdComponent adPerson, String ad) {
        // The AdDispatcher gets the config entry name in ad, while the map key is the class name.
        if (adPerson != null) {
            interstitials.put ( adperson, (InterstitialAdBase) adPerson );
            ((InterstitialAdBase) adPerson).onInit ( new AdDispatcher ( ad, "插屏广告", AdManager.getAdCallback (), null ) );
            Logger.logInfo("初始化信息流广告ad");
            registerFeed ( adperson,  adPerson);
        }
    }
    //banner广告 注册
    private static void registerBanner(String adperson, AdComponent adPerson, String ad) {
        if (adPerson != null) {
            banners.put ( adperson, (InterstitialAd) adPerson );
            ((InterstitialAd) adPerson).onInit ( new AdDispatcher ( ad, "横幅广告", AdManager.getBannerCallback (), null ) );
            Logger.logInfo("初始化信息流广告ba");
            registerFeed ( adperson,  adPerson);
        }

    }


    //视频广告 注册
    private static void registerVideo(String adperson, AdComponent adPerson, String ad) {
        // Videos pass null for the ad callback and give the channel callback last, unlike banners
        // and interstitials.
        if (adPerson != null) {
            videos.put ( adperson, (SplashAd) adPerson );
            ((SplashAd) adPerson).onInit ( new AdDispatcher ( ad, "视频广告", null, AdManager.getChannelCallback () ) );
            Logger.logInfo("初始化信息流广告sp");
            registerFeed ( adperson,  adPerson);
        }
    }

    //初始化广告

    public static void initAds(String[] config, String type) {
        if (config ==null){
            return;
        }
        for (int i = 0; i < config.length; i++) {
            String adp = config[i];
            String j_adp = getAdId ( adp, type );

            // findAd checks all three maps by class name, so a class already loaded under any type
            // or config entry is not created again.
            if (j_adp !=null && findAd ( j_adp ) == null) {
                AdBase ad = null;

                // Only "banner", "ad" and "video" create anything; for other types ad stays null
                // and nothing is stored.
                switch (type) {
                    case "banner":
                        ad = createBanner ( j_adp );
                        registerBanner ( j_adp, ad, adp );
                        break;

                    case "ad":
                        ad = createInterstitial ( j_adp );
                        registerInterstitial ( j_adp, ad, adp );
                        break;

                    case "video":
                        ad = createVideo ( j_adp );
                        registerVideo ( j_adp, ad, adp );
                        break;
                }

                // Lifecycle registration comes after onInit and only for a successful create.
                if (ad != null && ad instanceof LifecycleListener) {
                    LifecycleDispatcher.getInstance ().addListener ( (LifecycleListener) ad );
                }
            }
        }
    }

    /**
     * Returns the class name configured for adp under type, or null for an unknown type.
     */
    private static String getAdId(String adp, String type) {

        switch (type) {
            case "init":
                return AdController.getInstance ().adConfig.getInitValue ( adp );
            case "start":
                return AdController.getInstance ().adConfig.getStartId ( adp );
            case "banner":
                return AdController.getInstance ().adConfig.getBannerId ( adp );
            case "ad":
                return AdController.getInstance ().adConfig.getAdId ( adp );
            case "video":
                return AdController.getInstance ().adConfig.getVideoId ( adp );
        }
        return null;
    }

    //通过类名创建广告
    public static InterstitialAd createBanner(String gName) {

        try {
            // Each create method calls the first public constructor with no arguments; a missing
            // class is only logged, other reflection failures print a stack trace, and both return
            // null.
            Constructor<?>[] constructors = Class.forName ( gName ).getConstructors ();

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

            Logger.logInfo ( "广告类不存在："+ gName);
        }

        return null;
    }

    public static SplashAd createVideo(String gName) {


        try {
            Constructor<?>[] constructors = Class.forName ( gName ).getConstructors ();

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

            Logger.logInfo ( "广告类不存在："+ gName);
        }

        return null;
    }


    //通过类名创建广告
    public static InterstitialAdBase createInterstitial(String iPersonPath) {


        try {
            Constructor<?>[] constructors = Class.forName ( iPersonPath ).getConstructors ();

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

            Logger.logInfo ( "广告类不存在："+ iPersonPath);
        }

        return null;
    }

    /**
     * Does not look in feedAds; interstitials are checked first, then banners, then videos.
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

    public static BannerAdBase createFeed(String iPersonPath) {

        try {
            Constructor<?>[] constructors = Class.forName ( iPersonPath ).getConstructors ();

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

            Logger.logInfo ( "广告类不存在："+ iPersonPath);
        }

        return null;
    }

    public static void init() {
        interstitials = new HashMap<> ();
        banners = new HashMap<> ();
        videos = new HashMap<> ();
        feedAds = new HashMap<> ();
    }

    public static ArrayList<String> getAdNames() {
        // Names from interstitials come first, then banners, then videos.
        ArrayList<String> list = MapValues.valuesOf ( interstitials );
        ArrayList<String> ss = MapValues.valuesOf ( banners );
        ArrayList<String> xx3 = MapValues.valuesOf ( videos );
        list.addAll ( ss );
        list.addAll ( xx3 );

        return list;
    }




    public static Map<String, AdViewProvider> getFeedAds() {
        return feedAds;
    }
}
