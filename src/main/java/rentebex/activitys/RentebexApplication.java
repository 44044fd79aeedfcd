/*
 * Starts the SDK when the app's main process is created and logs basic app facts for diagnosis.
 * onCreate compares the current process name with the package name and runs init only on a match,
 * so other processes of the same app start without the SDK. init installs MultiDex and hands the
 * application to the utility and storage classes. It then starts the SDK modules one after another
 * and ends with logAppInfo.
 */
package rentebex.activitys;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.support.multidex.MultiDex;

import rentebex.ads.AdController;
import rentebex.ads.AuthManager;
import rentebex.ads.OrderStore;
import rentebex.ads.PayManager;
import rentebex.ads.PluginConfigLoader;
import rentebex.ads.RedeemManager;
import rentebex.context.KengSdk;
import rentebex.loader.SdkLoader;
import rentebex.sdk.CrashHandler;
import rentebex.sdk.DebugLog;
import rentebex.sdk.Logger;
import rentebex.sdk.SdkUtils;
import rentebex.sdk.ShareDataWithRemove;

public class RentebexApplication extends StubApplication {

    /**
     * MultiDex goes first, since code in secondary dex files cannot load before it is installed.
     */
    private void init() {
        //初始化多Dex
        MultiDex.install(this);
        //获得context对象
        SdkUtils.init(this);
        //加载SDK模块
        SdkLoader.init();
        //初始化崩溃记录模块
        CrashHandler.getInstance().init(this);
        //加载SDK附加模块
        KengSdk.initModules();
        //sdk的基础配置
        ShareDataWithRemove.init(this);

        com.download.library.c.km().am(this);
        PayManager.initSdk();


        PluginConfigLoader.initSdk();

        AdController.initSdk();
        AuthManager.createInstance();


        RedeemManager.init();


        OrderStore.init();


        //输出sdk基础信息
        logAppInfo();
    }

    private void logAppInfo() {
        // DebugLog is set up before debugEnabled is read below.
        DebugLog.init();
        Logger.logInfo("应用启动[" + android.os.Process.myPid() + "]");
        PackageInfo packageInfo = null;
        try {
            // On NameNotFoundException packageInfo stays null and the name falls back to "未知应用".
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String appName = "未知应用";
        if (packageInfo != null) {
            appName = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString();
        }

        Logger.logInfo("应用名称[" + appName + "]");
        Logger.logInfo("APPID[" + SdkUtils.getMetaData("KENG_APPID") + "]");
        Logger.logInfo("渠道[" + SdkUtils.getMetaData("KENG_CHANNEL") + "]");

        Logger.logInfo("TARGETSDK[" + getApplicationInfo().targetSdkVersion + "]");
        Logger.logInfo("VERSIONCODE[" + SdkUtils.getVersionCode() + "]");
        Logger.logInfo("PKG[" + getPackageName() + "]");
        Logger.logInfo("APPSHA1[" + SdkUtils.getSha1Signature() + "]");
        Logger.logInfo("APPSHA256[" + SdkUtils.getSha256Signature() + "]");
        Logger.logInfo("KengSDK版本[" + KengSdk.getVersion() + "(v2)]");
        Logger.logInfo("网络状态[" + SdkUtils.getNetworkType() + "]");
        //详细模式
        if (DebugLog.debugEnabled) {
            // Any failure in the provider scan is printed and ignored, so this logging never stops
            // startup.
            try {
                ProviderInfo[] providers = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
                if (providers != null) {
                    for (ProviderInfo provider : providers) {
                        String authority = provider.authority;
                        Logger.logInfo("PROVIDERS[" + authority + "|" + provider.name + "]");
                        // Example: for package com.example.game, authority
                        // com.example.game.fileprovider passes, while an authority without the
                        // package name is logged as an error.
                        if (authority.indexOf(getPackageName()) == -1) {
                            Logger.logError("发现providers的规则没有包含你的包名，请定位：" + authority,"每个providers只能有一个authority名，如果有多个相同的，会导致其中一个包体无法安装，请联系技术定位！");
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The process-name check matters because each process of an app creates its own Application
     * and calls onCreate.
     */
    @Override

    public void onCreate() {
        super.onCreate();
        String processName = SdkUtils.getProcessName(this, android.os.Process.myPid());
        Logger.logInfo("ZAppliction onCreate from " + processName);
        //判断当前进程名
        if (processName.equals(getPackageName())) {
            init();
        }
    }

}
