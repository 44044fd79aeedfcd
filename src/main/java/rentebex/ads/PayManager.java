/*
 * Holds the single payment manager and gates each purchase before handing it to the main pay
 * channel from PayLoader. getInstance returns null until initSdk has run. The constructor builds
 * the commodity table and initialises each SDK class named in the configuration's init entries,
 * while init separately loads the pay channels named by its pay keys. pay shows a closed-channel
 * dialog when no main channel exists, sends tourist-mode users without a session to the login
 * dialog, and applies age and monthly spending limits before paying.
 */
package rentebex.ads;

import android.app.Activity;

import rentebex.ad.KengPayConfig;
import rentebex.ad.PayChannelConfig;
import rentebex.activitys.ActivityFlags;
import rentebex.context.KengSdk;
import rentebex.bean.UserSession;
import rentebex.loader.PayLoader;
import rentebex.loader.SdkLoader;
import rentebex.sdk.Logger;
import rentebex.sdk.SdkUtils;
import rentebex.sdk.ShareDataWithRemove;

//支付模块：管理订单、支付流程
public class PayManager {

    /**
     * Set only by initSdk and never replaced after that.
     */
    private static PayManager instance;

    //是否为游客模式
    public static boolean touristMode = false;

    //配置文件文件名称
    public PayChannelConfig configStore = new PayChannelConfig("kengpaysdkv2.config");

    /**
     * Product lookup table that OrderApi and OrderStore reach through getInstance; it is created
     * in the constructor before the mapping is loaded.
     */
    public KengPayConfig commodityTable;

    public PayManager() {
        commodityTable = new KengPayConfig();

        //支付通道配置表读取
        loadPaymentMapping();
    }

    public static PayManager getInstance() {
        return instance;
    }

    private void loadPaymentMapping() {
        //支付通道配置表读取
        String[] initSdkNames = configStore.getInitKeys();

        if (initSdkNames == null) {
            Logger.logWarn("读取支付映射配置表失败，配置表为空");
            return;
        }

        //支付配置表读取
        for (String key : initSdkNames) {
            String className = configStore.getInitValue(key);

            if (className != null) {
                // Keys whose value is null are skipped; initialisation follows the order returned
                // by getInitKeys.
                SdkLoader.initSdk(className);
            }
        }
    }

    public static void initSdk() {
        PayLoader.init();

        // Repeated calls rerun PayLoader.init but keep the first instance.
        if (instance == null) {
            instance = new PayManager();
        }
    }

    public void init() {
        /*载入其它SDK*/
        PayLoader.initPays(configStore.getPayKeys());
    }

    public void pay(int productId) {
        if (PayLoader.getMainPay() != null) {
            String touristModeState = ShareDataWithRemove.getString("keng_touristmode");
            // Tourist mode is entered only when the stored flag is exactly start and no
            // UserSession exists; in that case this call shows the login dialog and does not pay.
            if (touristModeState != null && touristModeState.equals("start") && UserSession.instance == null) {
                touristMode = true;
                //进入游客模式
                KengSdk.getInstance().showLoginDialog((Activity) SdkUtils.getContext());

            } else {

                //SDK实名 防沉迷逻辑
                if (ActivityFlags.antiAddictionEnabled) {
                    int auth_age = KengSdk.getInstance().getAuthAge();
                    // The stored monthly total must be a valid integer string, or parseInt throws
                    // before any limit is checked.
                    int monthPayMoney=Integer.parseInt(ShareDataWithRemove.getString("keng_authentication_buymoney"));
                    Logger.logInfo("输出当前未成年人年龄："+auth_age);
                    Logger.logInfo("输出当前支付总金额："+monthPayMoney);
                    if(auth_age<8){ //未合规用户直接显示提示，不再请求后台
                        SdkUtils.showBottomToast("未满8周岁用户无法进行道具购买");
                        return;
                    }
                    // The limits use strict greater-than: at age 12 a total of 200 still passes
                    // while 201 is blocked; ages 18 and over skip both branches.
                    if(auth_age >= 8 && auth_age < 16){ //8-16周岁未成年人，本月累计购买道具金额不得超过200
                        if (monthPayMoney>200){
                            SdkUtils.showBottomToast("未满16周岁用户本月累计购买道具金额不得超过200元");
                            return;
                        }

                    }else if(auth_age >= 16 && auth_age < 18){//16-18周岁未成年人，本月累计购买道具金额不得超过400
                        if (monthPayMoney>400){
                            SdkUtils.showBottomToast("未满18周岁用户本月累计购买道具金额不得超过400元");
                            return;
                        }
                    }
                }

                //正常支付
                PayLoader.getMainPay().pay(productId);

            }
        } else {
            AuthManager.getInstance().showDefaultMessageDialog("温馨提醒", "该游戏的支付通道已关闭或不可用。");
        }
    }

}
