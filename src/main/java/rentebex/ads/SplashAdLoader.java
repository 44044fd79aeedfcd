/*
 * Loads a splash ad for the START_AD slot and reports back through a LoadCallback. The slot's plan
 * picks a start-type ad key, AdConfig maps that key to a class name, and when that class exists
 * AdLoader creates the splash and initialises it with a listener. AdController.initSdk must have
 * run first.
 */
package rentebex.ads;

import rentebex.ad.AdScheme;
import rentebex.callback.AdListener;
import rentebex.callback.LoadCallback;
import rentebex.loader.AdLoader;
import rentebex.sdk.Logger;
import rentebex.sdk.SdkUtils;

public class SplashAdLoader {
    private static SplashAdLoader splashAdLoader;

    public static SplashAdLoader getInstance() {
        if (splashAdLoader == null) {
            splashAdLoader = new SplashAdLoader();
        }
        return splashAdLoader;
    }
    public  void loadSplash(final LoadCallback callback){
        AdScheme plan = AdController.getInstance().planRegistry.getPlanOfPoint("START_AD");
        String startAdKey = null;
        if(plan != null){
            Logger.logInfo("已配置START_AD广告位，正在查询广告方案可用性");
            startAdKey = plan.pickAd("start");
        }
        // Covers both an unconfigured slot and a plan with no start ad; every failure path reports
        // code 404.
        if (startAdKey == null) {
            callback.onError(404, "开屏类不存在");
            return;
        }
        Logger.logInfo("开屏:" + startAdKey);
        final String classname = AdController.getInstance().adConfig.getStartId(startAdKey);
        if(classname != null){
            if (SdkUtils.isClassAvailable(classname)) {
                AdLoader.createSplash(classname).onInit(new AdListener(){
         
                    @Override
                    public void onClick() {}

                    @Override
                    public void onClose() {
                    	 callback.onSuccess();
                    }

                    @Override
                    public void onError(int error, String msg) {
                    	 callback.onError(error, msg);
                    }

                    @Override
                    public void onDataResuest() {}

                    @Override
                    public void onShow() {}
                });
            } else {
                callback.onError(404, "开屏类型不存在:" + classname);
            }
            return;
        }else{
            callback.onError(404, "开屏类名不存在");
        }
    }
}
