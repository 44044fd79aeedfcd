/*
 * Builds a fixed set of internal callbacks that the SDK passes to its ad, banner, init, channel,
 * payment and common operations. Each callback logs the event and forwards it to whatever game
 * listener is registered at that moment. init must run before the getters, which return null until
 * then. Payment results are first checked against local orders through OrderStore. Only then are
 * the game listener and any web page that started the payment told the outcome.
 */
package rentebex.context;

import rentebex.ads.OrderStore;
import rentebex.ads.StatisticsReporter;
import rentebex.activitys.ActivityFlags;
import rentebex.activitys.web.WebJsBridge;
import rentebex.callback.AdEventListener;
import rentebex.callback.AdListener;
import rentebex.callback.ErrorCallback;
import rentebex.callback.LoadCallback;
import rentebex.callback.PayCallback;
import rentebex.callback.ResultCallback;
import rentebex.sdk.Logger;
import rentebex.sdk.ShareDataWithRemove;

/**
 * 功能：广告回调管理类
 */

public class AdManager {

    /**
     * Each area has two fields. The Callback is built in init and handed to the SDK. The Listener
     * is set by the game, and the Callback reads it each time an event fires, so a listener can be
     * replaced at any time.
     */
    private static ResultCallback initCallback;
    private static ResultCallback initListener;
    public static void setInitListener(ResultCallback initListener) {
        AdManager.initListener = initListener;
    }

    private static AdListener adCallback;
    private static AdListener adListener;
    public static void setAdListener(AdListener adListener) {
        AdManager.adListener = adListener;
    }

    private static LoadCallback commonCallback;
    private static LoadCallback commonListener;
    public static void setCommonListener(LoadCallback commonListener) {
        AdManager.commonListener = commonListener;
    }

    private static PayCallback payCallback;
    private static PayCallback payListener;
    public static void setPayListener(PayCallback payListener) {
        AdManager.payListener = payListener;
    }

    // 网页（WebJsBridge.pay）发起的支付：结果经 callJs 告知该网页一次
    private static WebJsBridge webPayListener;
    public static void setWebPayListener(WebJsBridge webPayListener) {
        AdManager.webPayListener = webPayListener;
    }

    /**
     * Clears the bridge after its first use. Later results reach no page until setWebPayListener
     * is called again.
     */
    private static void postWebPay(boolean isSuccess, int payID) {
        if (webPayListener != null) {
            webPayListener.callJs(isSuccess, payID);
            webPayListener = null;
        }
    }

    private static AdEventListener channelCallback;
    private static AdEventListener channelListener;
    public static void setChannelListener(AdEventListener channelListener){
        AdManager.channelListener = channelListener;
    }

    private static AdListener bannerCallback;
    private static AdListener bannerListener;
    public static void setBannerListener(AdListener bannerListener) {
        AdManager.bannerListener = bannerListener;
    }

    /**
     * Creates all six callbacks anew on every call. Registered listeners are kept because they
     * live in separate fields. Callback objects handed out earlier still forward, since they read
     * the same static listener fields.
     */
    public static void init() {
        // Banner events go only to bannerListener, kept apart from adListener so the two kinds of
        // ad can be handled separately.
        bannerCallback = new AdListener() {
            @Override
            public void onClick() {
                Logger.logInfo("横幅广告点击成果");
                if (bannerListener != null) {
                    bannerListener.onClick();
                }
            }

            @Override
            public void onClose() {
                Logger.logInfo("横幅广告关闭成功");
                if (bannerListener != null) {
                    bannerListener.onClose();
                }
            }

            // onDataResuest is spelled as the AdListener interface spells it. Renaming it here
            // alone would fail to compile because of @Override.
            @Override
            public void onDataResuest() {
                Logger.logInfo("横幅广告请求成功");
                if (bannerListener != null) {
                    bannerListener.onDataResuest();
                }
            }

            @Override
            public void onError(int code, String msg) {
                Logger.logInfo("横幅广告错误码:" + code + "(" + msg + ")");
                if (bannerListener != null) {
                    bannerListener.onError(code, msg);
                }
            }

            @Override
            public void onShow() {
                Logger.logInfo("横幅广告展示成功");
                if (bannerListener != null) {
                    bannerListener.onShow();
                }
            }

        };
        // Uses the same log-and-forward pattern as the banner callback, but forwards to
        // adListener.
        adCallback = new AdListener() {
            @Override
            public void onClick() {
                Logger.logInfo("广告点击成果");
                if (adListener != null) {
                    adListener.onClick();
                }
            }

            @Override
            public void onClose() {
                Logger.logInfo("广告关闭成功");
                if (adListener != null) {
                    adListener.onClose();
                }
            }

            @Override
            public void onDataResuest() {
                Logger.logInfo("广告请求成功");
                if (adListener != null) {
                    adListener.onDataResuest();
                }
            }

            @Override
            public void onError(int code, String msg) {
                Logger.logInfo("错误码:" + code + "(" + msg + ")");
                if (adListener != null) {
                    adListener.onError(code, msg);
                }
            }

            @Override
            public void onShow() {
                Logger.logInfo("广告展示成功");
                if (adListener != null) {
                    adListener.onShow();
                }
            }
        };
        
        // Only logs and forwards the init result. Nothing here retries a failed init.
        initCallback = new ResultCallback() {
            @Override
            public void onError(int code, String msg) {
                Logger.logInfo("广告初始化失败：" + code + "(" + msg + ")");
                if (initListener != null) {
                    initListener.onError(code, msg);
                }
            }

            @Override
            public void onSuccess() {
                Logger.logInfo("广告初始化完成");
                if (initListener != null) {
                    initListener.onSuccess();
                }
            }
        };
        channelCallback = new AdEventListener() {
            @Override
            public void onChannel() {
                if (channelListener != null){
                    channelListener.onChannel();
                }
            }

            // Left empty, so this event never reaches channelListener, unlike onChannel, onError,
            // onReward and onShow.
            @Override
            public void onDataResuest() {

            }

            @Override
            public void onError(int code, String msg) {
                if (channelListener != null){
                    channelListener.onError(code,msg);
                }
            }

            @Override
            public void onReward() {
                if (channelListener != null){
                    channelListener.onReward();
                }
            }

            @Override
            public void onShow() {
                if (channelListener != null) {
                    channelListener.onShow();
                }
            }
        };
        // The channel's isSuccess is not passed on directly. The payID first goes through
        // OrderStore.verifyLocalOrder, and the listeners get a result chosen from the verification
        // code.
        payCallback = new PayCallback() {
            @Override
            public void onPostPay(final Boolean isSuccess, final int payID) {
                // onFail carries every result code, including 200 for success. onError is the
                // other path and always reports failure.
                OrderStore.verifyLocalOrder(payID, new ErrorCallback() {
                    @Override
                    public void onFail(int code, String msg) {
                        Logger.logInfo("verifyPayID.onCallBack code="+code + " msg=" + msg + " isSuccess=" + isSuccess);
                        // For 600, the channel's own isSuccess reaches both listeners unchanged
                        // and no local order is marked.
                        if (code == AdCode.CODE_VERIFY_FAILED){
                            if (payListener != null) {
                                payListener.onPostPay(isSuccess, payID);
                            }
                            postWebPay(isSuccess, payID);
                        } else {
                            if (code == AdCode.CODE_SUCCESS) {//支付与二次验证均为成功
                                if (payListener != null) {
                                    payListener.onPostPay(true, payID);
                                }
                                // Both listeners are told before OrderStore.markDelivered runs,
                                // the reverse of the 402 branch below.
                                postWebPay(true, payID);
                                //标记本地订单为"已支付"
                                OrderStore.markDelivered(OrderStore.findUnpaidOrder(payID).orderId);
                            } else if (code == AdCode.CODE_ALREADY_PAID){//已支付过的订单
                                //标记本地订单为"已失效"
                                OrderStore.markInvalid(OrderStore.findUnpaidOrder(payID).orderId);
                                // For 402, the local order is marked invalid first, and then both
                                // listeners are told the payment failed.
                                if (payListener != null) {
                                    payListener.onPostPay(false, payID);
                                }
                                postWebPay(false, payID);
                            } else {
                                // Any other code, such as 400 or 401, reports failure whatever the
                                // channel said.
                                if (payListener != null) {
                                    payListener.onPostPay(false, payID);
                                }
                                postWebPay(false, payID);
                            }
                        }
                        // Runs after every onFail branch and depends on the channel's isSuccess,
                        // not on the verification code. The stored total is read as a decimal
                        // string with Integer.parseInt, increased by KengSdk's amount for this
                        // payID, and written back as a string.
                        if (isSuccess && ActivityFlags.authenticationEnabled) {
                            // 保存支付金额
                            ShareDataWithRemove.putString("keng_authentication_buymoney", String.valueOf(Integer.parseInt(ShareDataWithRemove.getString("keng_authentication_buymoney")) + KengSdk.getInstance().getPayAmount(payID)));
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A verification error always reports failure, even when the channel said
                        // the payment succeeded, and leaves the stored total untouched.
                        Logger.logInfo("verifyPayID.onError code="+code + " msg=" + msg + " isSuccess=" + isSuccess);
                        if (payListener != null) {
                            payListener.onPostPay(false, payID);
                        }
                        postWebPay(false, payID);
                    }
                });
            }

            @Override
            public void onPostError(int code, String msg) {
                // Every payment error is sent to statistics, with the code appended to the
                // message, before the listener hears of it. For example, msg "timeout" with code 5
                // is reported as "timeout(5)".
                StatisticsReporter.reportError("支付错误", msg + "(" + code + ")", "无", "普通支付", 3);
                if (payListener != null) {
                    payListener.onPostError(code, msg);
                }
            }

            @Override
            public void onPostQuery(Boolean needPay, int payID) {
                // Query results pass straight through, with no verification and no web page
                // notified.
                if (payListener != null) {
                    payListener.onPostQuery(needPay, payID);
                }
            }
        };
        // Logs success or failure and forwards it to commonListener when one is set.
        commonCallback = new LoadCallback() {
            @Override
            public void onError(int code, String msg) {
                Logger.logInfo("通用回调：失败：" + code + "(" + msg + ")");
                if (commonListener != null) {
                    commonListener.onError(code, msg);
                }
            }

            @Override
            public void onSuccess() {
                Logger.logInfo("通用回调：成功");
                if (commonListener != null) {
                    commonListener.onSuccess();
                }
            }
        };
    }

    /**
     * Returns null until init has run.
     */
    public static AdEventListener getChannelCallback(){
        return channelCallback;
    }

    public static ResultCallback getInitCallback(){
        return initCallback;
    }

    public static AdListener getAdCallback(){
        return adCallback;
    }

    public static AdListener getBannerCallback(){
        return bannerCallback;
    }

    public static PayCallback getPayCallback(){
        return payCallback;
    }

    public static LoadCallback getCommonCallback(){
        return commonCallback;
    }
}
