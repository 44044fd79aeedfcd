/*
 * Debug panel dialog whose buttons show SDK state, trigger ads, login, curfew and payment flows,
 * and switch the floating debug button and panel. bindButtons attaches one shared listener to
 * every button, and that listener dispatches on the clicked view's id. Ad buttons ask for an ad
 * key in a confirm dialog and pass the mapped id to showAdPopup. Payment buttons parse the typed
 * pay id with inputPayId. The static testPay flag, flipped here, is exposed through isTestPay,
 * while floatPage records which floating view this dialog last showed.
 */
package rentebex.activitys;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import org.json.JSONObject;

import rentebex.baseframe.kengsdk.R;
import rentebex.ad2.AdBase;
import rentebex.ad2.AdComponent;
import rentebex.ad2.InterstitialAd;
import rentebex.ads.AdController;
import rentebex.ads.AuthManager;
import rentebex.ads.DebugPanel;
import rentebex.callback.JsonCallback;
import rentebex.callback.JsonResultCallback;
import rentebex.callback.SureCallback;
import rentebex.loader.AdLoader;
import rentebex.nativead.NativeAdManager;
import rentebex.context.AdManager;
import rentebex.context.KengSdk;
import rentebex.sdk.Logger;
import rentebex.sdk.SdkUtils;

public class DebugDialog extends BaseDialog {

    public DebugDialog(Context context) {
        super(context);
    }

    /**
     * 1 means the floating button is showing and 2 the floating panel; the change_float branch
     * flips between them.
     */
    private int floatPage = 1;

    /**
     * Static, so the choice holds across dialog instances for the life of the process until
     * toggled again.
     */
    private static Boolean testPay = false;

    /**
     * One listener for every button wired in bindButtons; an id with no branch does nothing.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Shows the value of SdkUtils.getChannel in a message dialog.
            if (id == R.id.initad) {

                AuthManager.getInstance().showDefaultMessageDialog("当前渠道",
                        SdkUtils.getChannel());
            } else if (id == R.id.showinter) {
                // The key typed in the confirm dialog is mapped through the ad config to a full ad
                // id; a null result means no mapping and is reported by showAdPopup.
                AuthManager.getInstance().showConfirmDialog("展示插屏", "输入广告标示", "展示", "取消", new SureCallback(){
                    @Override
                    public void onSure(BaseDialog dialog) {
                        String adFull = AdController.getInstance().adConfig.getAdId(dialog.getInputText());
                        showAdPopup(adFull,dialog.getInputText(),"插屏");
                    }

                    @Override
                    public void onChannel() {
                    }
                });
            } else if (id == R.id.shoevideo) {
                AuthManager.getInstance().showConfirmDialog("展示视频", "输入广告标示", "展示", "取消", new SureCallback(){
                    @Override
                    public void onSure(BaseDialog dialog) {
                        String adFull = AdController.getInstance().adConfig.getVideoId(dialog.getInputText());
                        showAdPopup(adFull,dialog.getInputText(),"视频");
                    }

                    @Override
                    public void onChannel() {
                    }
                });
            } else if (id == R.id.shoebanner) {
                AuthManager.getInstance().showConfirmDialog("展示横幅", "输入广告标示", "展示", "取消", new SureCallback(){
                    @Override
                    public void onSure(BaseDialog dialog) {

                        String adFull = AdController.getInstance().adConfig.getBannerId(dialog.getInputText());
                        showAdPopup(adFull,dialog.getInputText(),"横幅");

                    }

                    @Override
                    public void onChannel() {
                    }
                });
            } else if (id == R.id.closebanner) {
                KengSdk.getInstance().closeBannerAd2();
            } else if (id == R.id.shownative) {
                NativeAdManager.showBigBannerAd();
            } else if (id == R.id.closenative) {
                NativeAdManager.closeBigBannerAd();
            } else if (id == R.id.shenhe) {
                // The message reflects KengSdk.isInReview at the moment of the click.
                AuthManager.getInstance().showDefaultMessageDialog("审核状态",
                        KengSdk.getInstance().isInReview() ? "审核中" : "非审核");
            } else if (id == R.id.servertime) {
                SdkUtils.fetchServerTime(new JsonResultCallback() {
                    @Override
                    public void onError(String msg) {
                        AuthManager.getInstance().showDefaultMessageDialog("服务器时间", "发生错误：" + msg);
                    }

                    @Override
                    public void onSuccess(JSONObject json) {
                        AuthManager.getInstance().showDefaultMessageDialog("服务器时间", json.toString());
                    }
                });
            } else if (id == R.id.showexchangecode) {
                // Only registers a callback that toasts the exchange outcome: error code and text,
                // cancel, or the result JSON. Nothing is opened from this branch.
                KengSdk.getInstance().addListener(new JsonCallback() {
                    @Override
                    public void onError(int code, String errorStr) {
                        SdkUtils.showBottomToast("兑换错误：" + code + "," + errorStr);
                    }

                    @Override
                    public void onChannel() {
                        SdkUtils.showBottomToast("兑换取消");
                    }

                    @Override
                    public void onSuccess(JSONObject json) {
                        SdkUtils.showBottomToast("兑换成功：" + json.toString());
                    }
                });
            } else if (id == R.id.cheakLiuHai) {
                AuthManager.getInstance().showDefaultMessageDialog("是否为刘海屏",
                        KengSdk.getInstance().hasNotch() ? "属于刘海屏" : "不属于刘海屏\n（注意：Android9.0以上可精准获取，以下版本需要根据平台实际情况处理。）");

            } else if (id == R.id.cheakPhoneDebug) {
                AuthManager.getInstance().showDefaultMessageDialog("是否为测试机器",
                        (KengSdk.getInstance().isDebugMode() ? "属于测试机器" : "非测试机器") + "\n（当为测试机器时，会有一个测试悬浮球，用于测试SDK相关功能使用；添加android.rentebex.debug.test文件到SD卡可使设备成为测试设备。）");

            } else if (id == R.id.get_appid) {
                // Without the KENG_APPID meta-data entry the click does nothing.
                if (SdkUtils.getMetaData("KENG_APPID") == null)
                    return;

                AuthManager.getInstance().showDefaultMessageDialog("游戏appid",
                        SdkUtils.getMetaData("KENG_APPID"));

            } else if (id == R.id.comment_log) {
                // Shows the collected info log entries in a blocking list dialog.
                AuthManager.getInstance().showDefaultBlockingListDialog("AiLog", Logger.infoLogs);
            } else if (id == R.id.show_auth) {

                // The SDK context is cast to Activity, so a non-Activity context throws
                // ClassCastException here.
                KengSdk.getInstance().showLoginDialog((Activity) SdkUtils.getContext());
                dismiss();
            } else if (id == R.id.show_healthytime1) {

                KengSdk.getInstance().showCurfewNotice();
                dismiss();
            } else if (id == R.id.show_healthytime2) {

                // This entry only closes the panel.
                dismiss();
            } else if (id == R.id.pay_btn) {
                AuthManager.getInstance().showConfirmDialog("真实支付", "输入计费点", "支付", "取消", new SureCallback(){
                    @Override
                    public void onSure(BaseDialog dialog) {
                        // inputPayId has already shown a toast when it returns null, so the click
                        // just ends.
                        Integer payId = inputPayId(dialog);
                        if (payId == null) {
                            return;
                        }
                        Logger.logWarn("支付ID："+dialog.getInputText()+" int="+payId);

                        KengSdk.getInstance().pay(payId);
                    }

                    @Override
                    public void onChannel() {
                    }
                });
            } else if (id == R.id.pay_moni) {

                AuthManager.getInstance().showConfirmDialog("模拟支付", "输入计费点", "到账", "取消", new SureCallback(){
                    @Override
                    public void onSure(BaseDialog dialog) {
                        Integer payId = inputPayId(dialog);
                        if (payId != null) {
                            // Reports a successful payment for the id straight to the pay
                            // callback, without going through the purchase flow.
                            AdManager.getPayCallback().onPostPay(true,payId);
                        }
                    }

                    @Override
                    public void onChannel() {
                    }
                });
            } else if (id == R.id.pay_btntest) {
                // Flips the static flag read by isTestPay; the toast states that purchases switch
                // to the 0.01 test amount or back to the real amount.
                if (!testPay) {
                    testPay = true;
                    SdkUtils.showBottomToast("当前为测试支付：购买金额修改为测试金额0.01");
                } else {
                    testPay = false;
                    SdkUtils.showBottomToast("当前为真实支付：购买金额为计费点中真实金额");
                }
            } else if (id == R.id.change_float) {
                // floatPage starts at 1, so the first click hides the button and shows the panel,
                // and the next click reverses it.
                if (floatPage <= 1) {
                    floatPage = 2;
                    // The floating button and panel are static fields on KengSdk and must already
                    // exist, or these calls throw NullPointerException.
                    KengSdk.floatButton.setVisibility(View.GONE);
                    KengSdk.floatPanel.setVisibility(View.VISIBLE);
                } else {
                    floatPage = 1;
                    KengSdk.floatButton.setVisibility(View.VISIBLE);
                    KengSdk.floatPanel.setVisibility(View.GONE);
                }
            } else if (id == R.id.dialogclose) {

                dismiss();
            } else if (id == R.id.dialogclosebtu) {
                // Hides whichever floating view is showing and closes the dialog. When the panel
                // is not visible, the method stops after the button check.
                if (KengSdk.floatButton.getVisibility() == View.VISIBLE) {
                    KengSdk.floatButton.setVisibility(View.GONE);
                    dismiss();
                }

                if (KengSdk.floatPanel.getVisibility() != View.VISIBLE) {
                    return;
                }
                KengSdk.floatPanel.setVisibility(View.GONE);
                dismiss();
            } else if (id == R.id.adParam) {

                // These four branches hand off to DebugPanel views of ad parameters, the SDK list,
                // pay points and ad positions.
                DebugPanel.showAdParams();
            } else if (id == R.id.sdklist) {
                DebugPanel.showSdkList();
            } else if (id == R.id.paycodes) {
                DebugPanel.showPayPoints();
            } else if (id == R.id.cheakAdPos) {
                DebugPanel.showAdPositions();
            } else if (id == R.id.sdkVersion) {
                AuthManager.getInstance().showDefaultMessageDialog("KengSDK版本",KengSdk.getVersion());
            }
        }
    };

    /**
     * Logs the flag on every call and returns the static value shared by all instances.
     */
    public static Boolean isTestPay() {
        Logger.logInfo("测试面板输出当前是否为测试支付（测试支付会修改支付金额为0.01）：" + testPay);
        return testPay;
    }

    /**
     * The pay id typed into the dialog, or null after a toast when the text is not a number.
     */
    private static Integer inputPayId(BaseDialog dialog) {
        // Parses the text as a decimal int: "12" gives 12, while "abc", "", "1.5" or null text
        // raise NumberFormatException and yield null.
        try {
            return Integer.valueOf(dialog.getInputText());
        } catch (NumberFormatException e) {
            SdkUtils.showBottomToast("计费点须为数字");
            return null;
        }
    }

    /**
     * Shows the ad registered under adFull, or reports why it cannot: no mapping when adFull is
     * null, no instance when AdLoader finds none, or not loaded, in which case a reload starts
     * first. Always returns null.
     */
    private AdComponent showAdPopup(String adFull,String adid,String adtype){
        if(adFull == null){
            AuthManager.getInstance().showDefaultMessageDialog("弹出"+adtype+"失败","原因："+adid+"没有"+adtype+"映射配置信息。");
            return null;
        }
        AdBase adbase = (AdBase) AdLoader.findAd(adFull);
        if(adbase != null && adbase.isLoaded()){

            // An interstitial shown through the banner button is recorded as AdController's
            // bannerAd, and a second one is refused while that slot is filled.
            if(adbase instanceof InterstitialAd && "横幅".equals(adtype)){
                if(AdController.getInstance().bannerAd != null){
                    AuthManager.getInstance().showDefaultMessageDialog("弹出横幅失败","原因：已有横幅在展示状态中，需要关闭横幅后才能展示第二次。");
                    return null;
                }
                AdController.getInstance().bannerAd = (InterstitialAd) adbase;
            }
            // Reached only for an ad that reports isLoaded.
            adbase.onShow();
        }else if(adbase == null){
            AuthManager.getInstance().showDefaultMessageDialog("弹出"+adtype+"失败","原因："+adid+"没有初始化成功"+adtype+"实例("+adFull+")。");
        }else{
            // Starts loading so that a later tap can succeed; the dialog tells the tester a reload
            // was started.
            adbase.onLoad();
            AuthManager.getInstance().showDefaultMessageDialog("弹出"+adtype+"失败","原因："+adid+"没有成功加载"+adtype+"广告，已重新进行加载操作。");
        }

        return null;
    }

    @Override
    public BaseDialog bindButtons(int id) {

        // The base binding runs first. Each lookup below then expects its id in rootView, because
        // a null from findViewById would make setOnClickListener throw.
        super.bindButtons(id);

        rootView.findViewById(R.id.comment_log)
                .setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.get_appid)
                .setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.show_auth)
                .setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.show_healthytime1)
                .setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.show_healthytime2)
                .setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.pay_btn)
                .setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.pay_btntest)
                .setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.change_float)
                .setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.initad)
                .setOnClickListener(buttonClickListener);

        rootView.findViewById(R.id.showinter)
                .setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.shoevideo)
                .setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.shoebanner)
                .setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.closebanner)
                .setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.shownative)
                .setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.closenative)
                .setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.shenhe)
                .setOnClickListener(buttonClickListener);

        rootView.findViewById(R.id.servertime)
                .setOnClickListener(buttonClickListener);

        rootView.findViewById(R.id.showexchangecode)
                .setOnClickListener(buttonClickListener);

        rootView.findViewById(R.id.cheakAdPos)
                .setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.cheakLiuHai)
                .setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.cheakPhoneDebug)
                .setOnClickListener(buttonClickListener);

        rootView.findViewById(R.id.paycodes)
                .setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.sdklist)
                .setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.adParam)
                .setOnClickListener(buttonClickListener);

        rootView.findViewById(R.id.sdkVersion)
                .setOnClickListener(buttonClickListener);

        rootView.findViewById(R.id.pay_moni)
                .setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.dialogclose)
                .setOnClickListener(buttonClickListener);
        rootView.findViewById(R.id.dialogclosebtu)
                .setOnClickListener(buttonClickListener);

        return this;
    }


    /*
     * 设置滚动布局的高度
     */
    public BaseDialog setScrollHeight(int height) {
        // The height goes straight into the ScrollView's layout params, so it is in pixels or a
        // LayoutParams constant such as MATCH_PARENT. Setting the params again makes the view lay
        // itself out with the new height.
        ScrollView content = (ScrollView) rootView.findViewById(R.id.scrollView);
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        lp.height = height;

        content.setLayoutParams(lp);
        return this;
    }

    /**
     * Returns the layout-param height, which may be a negative constant such as WRAP_CONTENT
     * rather than a measured size.
     */
    public int getScrollHeight() {
        ScrollView content = (ScrollView) rootView.findViewById(R.id.scrollView);
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        return lp.height;
    }
}
