/*
 * Stand-in for a channel's billing SDK (pay config name "standin"). pay() records the order with
 * the order server and answers unpaid; exit and readiness checks answer false.
 */
package standin;

import rentebex.ad2.ExitAd;
import rentebex.ads.OrderApi;
import rentebex.ads.OrderStore;
import rentebex.ads.PayManager;
import rentebex.callback.ErrorCallback;
import rentebex.callback.PayCallback;
import rentebex.sdk.Logger;

public class StandInPay extends ExitAd {

    /**
     * Only tests set this, through answerPaidForTest(true): pay() then marks the order paid on
     * BackendServer and answers paid. Nothing else can make a purchase succeed.
     */
    private static boolean answerPaid = false;
    private PayCallback payCallback;

    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    @Override
    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public void pay(final int id) {
        final String orderId = OrderStore.generateOrderId();
        OrderApi.createOrder(orderId, id, 0, true, new ErrorCallback() {
            // postOrder hands every server reply to onFail, so this is the path once the order is stored.
            @Override
            public void onFail(int code, String msg) {
                Logger.logInfo("StandIn支付代码：" + PayManager.getInstance().commodityTable.getPayCode("standin", id));
                if (answerPaid) {
                    BackendServer.markPaid(orderId);
                }
                payCallback.onPostPay(answerPaid, id);
            }

            @Override
            public void onError(int code, String msg) {
                payCallback.onPostError(code, msg);
            }
        });
    }

    @Override
    public Boolean onExit() {
        return false;
    }

    @Override
    public Boolean isVideoReady() {
        return false;
    }

    @Override
    public Boolean isBannerReady() {
        return false;
    }
}
