/*
 * Drives the SDK's purchase flows end to end under Robolectric: KengSdk.pay and the web page's
 * kengsdk.pay, the monthly purchase limits, the pending-order list in PayOrderIDExchangeActivity,
 * gift codes, and an unreachable order server. Results reach the tests through the shared heard
 * list. That list is filled by the PayCallback that listen() registers, or by a test's own
 * JsonCallback, and asynchronous steps are waited out with await or later.
 * StandInPay.answerPaidForTest decides whether the next pay answer says paid, and reset() turns it
 * back off after every test so no test inherits a paid answer. postOrder and verify call OrderApi
 * directly and block until the backend's code is known.
 */
package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;

import rentebex.activitys.PayOrderIDExchangeActivity;
import rentebex.activitys.WebViewActivity;
import rentebex.activitys.web.WebJsBridge;
import rentebex.ad.KengPayConfig;
import rentebex.ads.DebugPanel;
import rentebex.ads.OrderApi;
import rentebex.ads.OrderStore;
import rentebex.ads.PayManager;
import rentebex.baseframe.kengsdk.R;
import rentebex.callback.ErrorCallback;
import rentebex.callback.JsonCallback;
import rentebex.callback.PayCallback;
import rentebex.context.AdManager;
import rentebex.context.KengSdk;
import rentebex.sdk.SdkUtils;
import rentebex.sdk.ShareDataWithRemove;
import standin.BackendServer;
import standin.StandInPay;

/** Purchase, pending orders (also after a restart) and gift codes, through KengSdk and its screens. */
public class PayTest extends SdkTestBase {
    /**
     * Each callback appends one line, such as "true 2" (paid flag and pay id) or "error 1 msg".
     * Tests assert on its order and size, so the list is per instance and starts empty for every
     * test.
     */
    private final List<String> heard = new ArrayList<>();

    @After
    public void reset() {
        StandInPay.answerPaidForTest(false);
    }

    /** Job 9: an unpaid answer reaches the game as false with the order posted; a paid one is delivered and counted. */
    @Test
    public void purchaseUnpaidThenPaid() {
        startGame();
        listen();
        // Counted before any purchase so the final assertion can show that paying created no extra
        // dispatchers.
        long dispatchers = dispatchers();
        assertEquals(6, KengSdk.getInstance().getPayAmount(1));

        KengSdk.getInstance().pay(1);
        // The order is recorded before the pay answer arrives, so it can be found as unpaid right
        // after pay returns.
        String unpaid = OrderStore.findUnpaidOrder(1).orderId;
        await(() -> heard.size() == 1);
        assertEquals("false 1", heard.get(0));
        // the backend stored the signed order: once paid there, it verifies as paid
        BackendServer.markPaid(unpaid);
        assertEquals(200, verify(unpaid));

        // From here on the pay channel answers paid.
        StandInPay.answerPaidForTest(true);
        KengSdk.getInstance().pay(2);
        // Still found as unpaid straight after pay; only the paid answer, handled later, moves it
        // to state 1.
        String paid = OrderStore.findUnpaidOrder(2).orderId;
        await(() -> heard.size() == 2);
        assertEquals("true 2", heard.get(1));
        assertEquals(1, OrderStore.findOrderByOrderId(paid).state);
        // Only the delivered purchase is added to the stored monthly spend; the unpaid one of
        // product 1 is not.
        assertEquals("30", ShareDataWithRemove.getString("keng_authentication_buymoney"));
        assertTrue("one request queue serves every call", dispatchers() <= dispatchers);
    }

    /** Job 27: the page's kengsdk.pay buys as the game does; the page and the game's listener both hear the result. */
    @Test
    public void webPagePurchaseAnswersThePage() throws Exception {
        startGame();
        listen();
        StandInPay.answerPaidForTest(true);
        SdkUtils.openUrl("about:blank");
        // next builds the activity the SDK started, so this WebView belongs to the page just
        // opened.
        WebView web = next(WebViewActivity.class).findViewById(R.id.v_a_e_web);
        // Robolectric keeps the object passed to addJavascriptInterface under its name, so the
        // test can call it as the page's script would.
        WebJsBridge bridge = (WebJsBridge) shadowOf(web).getJavascriptInterface("kengsdk");
        // Called off the main thread, as a WebView calls its JavaScript interface methods.
        onJsThread(() -> bridge.pay(2, "onPaid"));
        await(() -> heard.size() == 1);
        assertEquals("true 2", heard.get(0));
        // The result goes back to the page as a javascript: URL that calls the named function with
        // the paid flag and the pay id.
        assertEquals("javascript:onPaid(true,2)", shadowOf(web).getLastLoadedUrl());
    }

    /** Job 9 rules: tourists get the real-name dialog, minors over their limit a toast; neither pays. */
    @Test
    public void purchaseLimits() {
        startGame();
        // Each row holds an age, the money spent this month and the expected toast. Each spend is
        // one step past its age band's limit, and under 8 even 0 is refused.
        String[][] cases = {{"7", "0", "未满8周岁用户无法进行道具购买"},
                {"15", "201", "未满16周岁用户本月累计购买道具金额不得超过200元"},
                {"17", "401", "未满18周岁用户本月累计购买道具金额不得超过400元"}};
        for (String[] c : cases) {
            ShareDataWithRemove.putString("keng_authenticationage", c[0]);
            ShareDataWithRemove.putString("keng_authentication_buymoney", c[1]);
            KengSdk.getInstance().pay(1);
            // The refusal toast is posted rather than shown at once, so the clock is advanced
            // before reading it.
            later(10);
            assertEquals(c[2], toast());
        }
        ShareDataWithRemove.putString("keng_authenticationage", "30");
        // An adult still in tourist mode is sent to real-name verification instead of paying.
        ShareDataWithRemove.putString("keng_touristmode", "start");
        KengSdk.getInstance().pay(1);
        assertEquals("实名认证", text(dialog(), R.id.rentebex_base_dialog_title));
        assertTrue(dialog().isShowing());
        // None of the refused attempts recorded an order.
        assertTrue(OrderStore.getOrderList().isEmpty());
    }

    /** Job 10: pay() with an unpaid order opens the list; 兑换 marks unpaid orders invalid and delivers paid ones. */
    @Test
    public void pendingOrdersRedeemed() {
        startGame();
        listen();
        // orders posted as the pay channel posts them, whose pay answer never came (e.g. the game was killed)
        String unpaid = postOrder(1);
        String paid = postOrder(2);
        BackendServer.markPaid(paid);

        // With unpaid orders stored, pay opens the order list instead of buying, so no third order
        // is recorded.
        KengSdk.getInstance().pay(1);
        assertEquals(2, OrderStore.getOrderList().size());
        ListView list = rows(next(PayOrderIDExchangeActivity.class), 2);
        // newest first
        assertEquals(paid, rowText(list, 0, R.id.payorder_listview_orderidmsg));
        assertEquals(unpaid, rowText(list, 1, R.id.payorder_listview_orderidmsg));

        // Row 1 is the older, unpaid order; redeeming it is refused by the backend.
        list.getChildAt(1).findViewById(R.id.payorder_listview_button).performClick();
        // The refused order is removed from the store once the refusal is handled.
        await(() -> OrderStore.findOrderByOrderId(unpaid) == null);
        assertEquals("订单无效！", toast());
        // pay_order_id_manager keeps the stored order ids, so removal also drops the id from
        // there.
        assertFalse(ShareDataWithRemove.getString("pay_order_id_manager").contains(unpaid));

        // Row 0 is the order the backend marked paid; redeeming it delivers it to the game's
        // listener and sets state 1.
        list.getChildAt(0).findViewById(R.id.payorder_listview_button).performClick();
        await(() -> heard.size() == 1);
        assertEquals("true 2", heard.get(0));
        assertEquals(1, OrderStore.findOrderByOrderId(paid).state);
        assertEquals("已兑换", rowText(list, 0, R.id.payorder_listview_button));
        assertEquals("订单无效", rowText(list, 1, R.id.payorder_listview_button));
        // bound again into a recycled row, a row shows its order's stored state
        Button again = list.getAdapter().getView(0, list.getChildAt(1), list).findViewById(R.id.payorder_listview_button);
        assertEquals("已兑换", again.getText().toString());
        assertFalse(again.isEnabled());
    }

    /** An unpaid order stored before a restart is listed once the product list has arrived. */
    @Test
    public void storedPendingOrderListedAfterRestart() {
        startGame();
        // An order for product 1 recorded locally and never paid, as a killed game would leave it.
        String id = OrderStore.generateOrderId();
        OrderStore.recordOrder(id, 1, 0);

        // restart as RentebexApplication does it: the products are requested, the orders restored before they arrive
        KengPayConfig products = new KengPayConfig();
        PayManager.getInstance().commodityTable = products;
        OrderStore.init();
        // Nothing is pending yet, because the order's product is unknown until the product list
        // arrives.
        assertTrue(OrderStore.getPendingOrders().isEmpty());
        await(() -> products.getProduct(1) != null);

        assertEquals(1, OrderStore.getPendingOrders().size());
        KengSdk.getInstance().showOrderList();
        ListView list = rows(next(PayOrderIDExchangeActivity.class), 1);
        assertEquals(id, rowText(list, 0, R.id.payorder_listview_orderidmsg));
        // The goods name comes from the product list that arrived after init.
        assertEquals("小堆金币", rowText(list, 0, R.id.payorder_listview_goodsmsg));
        assertTrue(ShareDataWithRemove.getString("pay_order_id_manager").contains(id));

        // the order turned invalid meanwhile; in child mode a tap on its row does nothing
        OrderStore.markInvalid(id);
        // The debug panel's pay_btntest button switches child mode on, as RulesTest.utilities
        // shows.
        DebugPanel.showDebugDialog();
        click(dialog(), R.id.pay_btntest);
        list.getChildAt(0).findViewById(R.id.payorder_listview_button).performClick();
        // The last toast is still the one the debug button raised, so the tap on the invalid
        // order's row raised none.
        assertEquals("当前为测试支付：购买金额修改为测试金额0.01", toast());
    }

    /** Job 11: an empty code fails locally, a seed code is accepted once, then refused with a toast. */
    @Test
    public void giftCode() {
        startGame();
        // Turns an answer into "code productKey", a cancel into "cancel" and a failure into "error
        // msg", in arrival order.
        JsonCallback callback = new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                heard.add(json.optInt("code") + " " + json.optJSONObject("data").optString("productKey"));
            }

            @Override
            public void onChannel() {
                heard.add("cancel");
            }

            @Override
            public void onError(int error, String msg) {
                heard.add(error + " " + msg);
            }
        };
        // Adding a JsonCallback listener opens the gift-code dialog, which dialog() then returns.
        KengSdk.getInstance().addListener(callback);
        Dialog first = dialog();
        // Submitted with the input still empty.
        click(first, R.id.rentebex_base_dialog_positive);
        // answered locally: a request for "" would have brought a code-1 answer before the next one
        assertEquals(List.of("404 请检查网络或兑换码，无法进行兑换"), heard);

        type(first, R.id.rentebex_base_dialog_input, "GIFT2024");
        click(first, R.id.rentebex_base_dialog_positive);
        await(() -> heard.size() == 2);
        assertEquals("0 1", heard.get(1));
        // An accepted code closes its dialog.
        assertFalse(first.isShowing());

        // Registering the listener again opens a second dialog, in which the same code is now
        // refused.
        KengSdk.getInstance().addListener(callback);
        Dialog second = dialog();
        type(second, R.id.rentebex_base_dialog_input, "GIFT2024");
        click(second, R.id.rentebex_base_dialog_positive);
        await(() -> heard.size() == 3);
        assertEquals("1 兑换码无效或已使用", heard.get(2));
        assertEquals("兑换码无效或已使用", toast());
        // A refused code leaves the dialog open for another try.
        assertTrue(second.isShowing());
    }

    /** Job 9 error path and job 22: an order the order server can't take reaches the game as a pay error, and the error log is posted. */
    @Test
    public void orderServerDownIsAPayError() {
        startGame();
        listen();
        // Nothing listens on port 1 of the loopback address, so creating the order fails at the
        // network level.
        OrderApi.apiBaseUrl = "http://127.0.0.1:1/";
        KengSdk.getInstance().pay(1);
        // Waits until the backend has received the error-log report; the listener's pay error is
        // read only after that.
        await(() -> !HostApp.backend.received("statistics/api/reportErrorLog").isEmpty());
        assertTrue(heard.get(0).startsWith("error "));
        // The report's position field names the failing step.
        assertEquals("支付错误", HostApp.backend.received("statistics/api/reportErrorLog").get(0).optString("position"));
    }

    /**
     * Registers the game's pay listener. Query answers are dropped because no test here asserts on
     * them.
     */
    private void listen() {
        AdManager.setPayListener(new PayCallback() {
            @Override
            public void onPostPay(Boolean isPayed, int payType) {
                heard.add(isPayed + " " + payType);
            }

            @Override
            public void onPostQuery(Boolean isPayed, int payType) {
            }

            @Override
            public void onPostError(int payType, String msg) {
                heard.add("error " + payType + " " + msg);
            }
        });
    }

    /** Records and posts an unpaid order; returns its id once the backend has answered. */
    private static String postOrder(int payId) {
        // The id is generated locally, then the order is created on the backend; the wait ends on
        // any backend answer.
        String id = OrderStore.generateOrderId();
        int[] code = new int[1];
        OrderApi.createOrder(id, payId, 0, true, callback(code));
        await(() -> code[0] != 0);
        return id;
    }

    /** The order server's verify code for an order. */
    private static int verify(String orderId) {
        int[] code = new int[1];
        OrderApi.verifyOrder(orderId, callback(code));
        await(() -> code[0] != 0);
        return code[0];
    }

    private static ErrorCallback callback(int[] code) {
        return new ErrorCallback() {
            @Override
            public void onFail(int c, String msg) {
                // A backend code of 0 is stored as -1, because 0 in code[0] means still waiting
                // and would keep await spinning.
                code[0] = c == 0 ? -1 : c;
            }

            @Override
            public void onError(int c, String msg) {
                throw new AssertionError("network error " + msg);
            }
        };
    }

    private static ListView rows(PayOrderIDExchangeActivity activity, int count) {
        ListView list = activity.findViewById(R.id.payorder_listview);
        // Lets the list lay out its rows before its children are counted.
        later(100);
        assertEquals(count, list.getChildCount());
        return list;
    }

    private static String rowText(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }
}
