/*
 * Picks and shows ads for named slots, backed by an AdPlanRegistry that fills itself from a server
 * request and an AdConfig that maps ad keys to loader class names. initSdk must run first, because
 * getInstance only returns the controller that initSdk creates. The registry's success callback
 * then calls initLibs, and init loads the video, interstitial and banner components for every
 * platform key. Video, interstitial and banner requests all pass through showAdInternal, which
 * checks the slot, call interval and type before calling onShow on the chosen component. Only one
 * banner is tracked at a time, in bannerAd, and closeBannerAd releases it.
 */
package rentebex.ads;

import java.util.Map;

import rentebex.ad.AdConfig;
import rentebex.ad.AdScheme;
import rentebex.ad.AdSlot;
import rentebex.ad.KeyValueStore;
import rentebex.ad2.AdBase;
import rentebex.ad2.AdComponent;
import rentebex.ad2.AdView;
import rentebex.ad2.AdViewProvider;
import rentebex.ad2.InterstitialAd;
import rentebex.context.KengSdk;
import rentebex.loader.AdLoader;
import rentebex.loader.SdkLoader;
import rentebex.sdk.Logger;

public class AdController {
	/**
	 * Set only by initSdk, so it is null before that and every static caller depends on initSdk
	 * having run.
	 */
	private static AdController controller;
	public AdConfig adConfig;
	public AdPlanRegistry planRegistry;
	/**
	 * Holds the banner currently shown; showBannerAd refuses a new one while this is set, and
	 * closeBannerAd clears it.
	 */
	public InterstitialAd bannerAd;
	public AdController(){
		 adConfig = new AdConfig("kengadv2.config");
		 planRegistry = new AdPlanRegistry();
	}
	public static AdController getInstance(){
		return controller;
	}
	private void showAdInternal(String pos, String type) {
		Logger.logInfo("Show ad adPos is " + pos);
        AdSlot point = planRegistry.getPoint(pos);
        
        // Interval starts at "1". A slot with local config takes its ad_interval, or "3" when that
        // key is missing, and video and banner types always use "1". For example, an interstitial
        // slot whose config lacks ad_interval passes 3 to isNthCall.
        KeyValueStore positionInfo = KengSdk.getInstance().getLocalConfig(pos);
        String interval ="1";
        if(positionInfo != null) {
        	interval = positionInfo.getValueOr("ad_interval", "3");
        }
        if("video".equals(type) || "banner".equals(type)) {
        	interval = "1";
        }
        Logger.logInfo("输出当前测试log");
        Logger.logInfo("输出当前间隔次数："+interval+"，输出当前广告位："+pos);
        // Stops when the slot is unknown or when the slot's isNthCall check on the parsed interval
        // returns false, logging either the slot's call count or that it is not configured.
        if (point == null  || !point.isNthCall(Integer.parseInt(interval))) {
        	Logger.logInfo(point != null 
        			? new String[]{"广告位[" + pos + "]还正在尝试" + point.getCount() + "次调用，每"
                    +interval+"次会成功调用1次"}
        			: new String[]{"广告位[" + pos + "]未配置！"});
            return;
        }

        // The requested type must equal the slot's configured type, so an interstitial request on
        // a banner slot is refused.
        if (!type.equals(point.getType())) {
        	Logger.logInfo("广告位["
                    + pos + "]类型不是[" + type + "]类型，请调整");
            return;
        }
        // pickAd on the slot's plan chooses a platform key; null means no platform is available
        // and nothing is shown.
        final String key = point.scheme.pickAd(type);

        if (key != null) { // 存在有效投放
        	final String classname = adConfig.getAdIdByType(key, type);
        	AdComponent ad = AdLoader.findAd(classname);
            Logger.logInfo("showZAd:"+key+","+ad+","+classname);
            // Only a banner request records the component, so that closeBannerAd can later close
            // it.
            if (ad instanceof InterstitialAd && "banner".equals(type)) {
                bannerAd = (InterstitialAd) ad;
            }
            if (ad instanceof AdBase) {
                ((AdBase) ad).onShow();
            }
        }

    
	}
	public static void initSdk(){
		 AdLoader.init();
	    	// Creating the controller only once keeps repeated initSdk calls from replacing the
	    	// registry, although AdLoader.init runs on every call.
	    	if(getInstance() == null){
	        	controller = new AdController();
	        }
		
		
	}
	public void initLibs(){
        Logger.logInfo("初始化needLibs");
        // platformKeys is set only by the registry's success callback, which is also what calls
        // this method.
        AdLoader.initAds(planRegistry.platformKeys, "init");
        for (String platformKey : planRegistry.platformKeys) {
            String clsName = adConfig.getInitValue(platformKey);
            if(clsName != null){
                 SdkLoader.initSdk(clsName);
            }
        }
    }
	public AdView getMessageAd() {
        // 获取信息流广告
        AdScheme plan = this.getInstance().planRegistry.getPlan("CommentAd");
        String commentAd = null;
        if(plan != null){
            Logger.logInfo("已配置COMMENT_AD广告方案，输出广告方案："+plan);
            commentAd = plan.pickAvailableAd();
            if(commentAd == null){
                Logger.logError("信息流广告方案配置为空，请核实后台是否添加对应配置");
                return null;
            }
        }else{
            Logger.logError("未配置信息流广告方案，请核实后台是否添加对应配置");
        }
        Logger.logInfo("信息流广告标识:"+commentAd);
        // The plan picks an ad key, the config turns it into a banner id, and the first feed
        // provider registered under that id supplies the view; with no match the method returns
        // null.
        String bannerId = AdController.getInstance().adConfig.getBannerId(commentAd);
        // 拿到返回的AdView
        for (Map.Entry<String, AdViewProvider> entry : AdLoader.getFeedAds().entrySet()) {
        	if(entry.getKey().equals(bannerId)){
        		Logger.logInfo("返回信息流广告");
        		return entry.getValue().getAdView();
        	}
        }

        return null;
    }

    /**
     * 关闭Banner广告
     */
    public void closeBannerAd() {
        // Returns early when there is nothing to close, so repeated calls do nothing.
        if(bannerAd == null) return;
        bannerAd.onClose();
        bannerAd = null;
    }
    public Boolean isAdAvailable(String pos) {
        AdSlot slot = planRegistry.getPoint(pos);
        // A slot missing from the registry counts as not available; otherwise its plan is asked
        // whether an ad is ready for the slot's type.
        return slot != null ? slot.scheme.isReady(slot.getType())
                : false;
    }
    public void showInterstitialAd(String pos) {
        showAdInternal(pos, "ad");
    }

	public void init() {
		AdLoader.initAds(planRegistry.platformKeys, "video");
		AdLoader.initAds(planRegistry.platformKeys, "ad");
        AdLoader.initAds(planRegistry.platformKeys, "banner");
		
	}
	public void showBannerAd(String pos) {
	    if(bannerAd == null) {
	        showAdInternal(pos, "banner");
	    }
    }
    public void showVideoAd(String pos) {
        showAdInternal(pos, "video");
    }
    
    
    
    

}
