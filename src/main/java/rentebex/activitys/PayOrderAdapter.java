/*
 * Lists payment orders and lets the player redeem an undelivered one from its row. getView copies
 * the row's OrderInfo fields into text views and sets the button from the order's state through
 * updateButtonState. A tap looks the order up again in OrderStore by id and asks OrderStore to
 * verify it. The result code then maps to a store update, a toast, a pay callback on success and a
 * refreshed button.
 */
package rentebex.activitys;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import rentebex.ads.OrderStore;
import rentebex.baseframe.kengsdk.R;
import rentebex.callback.ErrorCallback;
import rentebex.ad.ReturnCodes;
import rentebex.context.AdManager;
import rentebex.context.KengSdk;
import rentebex.bean.OrderInfo;
import rentebex.sdk.Logger;
import rentebex.sdk.SdkUtils;

/**
 * Each row map holds an OrderInfo under "orderdata"; each row's button shows its own order's state.
 */
public class PayOrderAdapter extends SimpleAdapter {
    /**
     * Same list the base adapter binds from; each map's "orderdata" must hold an OrderInfo.
     */
    private List<Map<String, Object>> items;
    /**
     * Cast to Activity to post button updates with runOnUiThread, so it must be an Activity.
     */
    private Context context;

    public PayOrderAdapter(Context context, List<Map<String, Object>> data,
                           int resource, String[] from, int[] to) {

        super(context, data, resource, from, to);

        this.items = data;
        this.context = context;
    }

    /**
     * 0 means redeemable, 1 means redeemed and 2 means invalid. Any other value leaves the button
     * as it is.
     */
    public void updateButtonState(Button exchangeButton, int orderState) {
        switch (orderState) {
            case 0:
                exchangeButton.setText("兑换");
                exchangeButton.setBackgroundResource(R.drawable.rentebex_alert_dialog_right_selector_green);
                exchangeButton.setEnabled(true);
                break;

            case 1:
                exchangeButton.setText("已兑换");
                exchangeButton.setBackgroundResource(R.drawable.rentebex_alert_dialog_right_selector_bule);
                exchangeButton.setEnabled(false);
                break;

            case 2:
                exchangeButton.setText("订单无效");
                exchangeButton.setBackgroundResource(R.drawable.rentebex_alert_dialog_right_selector_red);
                exchangeButton.setEnabled(false);
                break;
        }


    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = super.getView(position, convertView, parent);

        String productName = ((OrderInfo) items.get(position).get(
                "orderdata")).productName;

        String desc = ((OrderInfo) items.get(position).get(
                "orderdata")).desc;

        // Float.toString always shows at least one decimal, e.g. 6f shows as "6.0".
        String amount = Float.toString(((OrderInfo) items.get(position)
                .get("orderdata")).amount);

        String productTime = ((OrderInfo) items.get(position).get(
                "orderdata")).time;

        final String orderId = ((OrderInfo) items.get(position).get(
                "orderdata")).orderId;

        TextView productNameTextView = (TextView) v
                .findViewById(R.id.payorder_listview_goodsmsg);
        TextView detailTextView = (TextView) v
                .findViewById(R.id.payorder_listview_msgmsg);

        TextView amountTextView = (TextView) v
                .findViewById(R.id.payorder_listview_mountmsg);
        TextView timeTextView = (TextView) v
                .findViewById(R.id.payorder_listview_timetmsg);
        TextView orderIdTextView = (TextView) v
                .findViewById(R.id.payorder_listview_orderidmsg);

        productNameTextView.setText(productName);

        detailTextView.setText(desc);

        amountTextView.setText(amount);
        timeTextView.setText(productTime);

        orderIdTextView.setText(orderId);

        final int orderState = ((OrderInfo) items.get(position).get(
                "orderdata")).state;

        final Button exchangeButton = (Button) v
                .findViewById(R.id.payorder_listview_button);
        exchangeButton.setTag(position);

        // Set on every bind, since a recycled row may still show another order's label and enabled
        // state.
        updateButtonState(exchangeButton, orderState);

        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The order is fetched from OrderStore by id rather than taken from the row's map,
                // and the rest of the handler works on that object.
                final OrderInfo order = OrderStore.findOrderByOrderId(orderId);
                if (order == null) {
                    // A missing order stops here; outside child mode it shows a toast first.
                    if (!KengSdk.getInstance().isChildMode()) {

                        SdkUtils.showBottomToast("订单数据异常！");
                    }
                    return;
                }
                Logger.logWarn("订单正在处理中。。。");
                OrderStore.verifyOrderByOrderId(order.orderId, new ErrorCallback() {
                    // Network failure path: only a toast and a log; the order and the button are
                    // left as they are.
                    @Override
                    public void onError(int errorCode, String errorMsg) {

                        SdkUtils.showBottomToast("网络异常，无法兑换订单");
                        Logger.logError("订单兑换失败，错误代码：" + errorCode + "，错误原因：" + errorMsg);
                    }

                    // onFail carries the server's result code. CODE_OK is the success case here,
                    // and every other code is a refusal.
                    @Override
                    public void onFail(int errorCode, String errorMsg) {

                        if (errorCode == ReturnCodes.CODE_OK) {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The order is marked first, so the pay callback finds no unpaid
                                    // order to verify again and hands the game this success; then
                                    // the button is updated from order.state.
                                    OrderStore.markDelivered(order.orderId);
                                    AdManager.getPayCallback().onPostPay(true, order.payId);
                                    updateButtonState(exchangeButton, order.state);
                                }
                            });
                            SdkUtils.showBottomToast("订单已发货成功，请进入游戏查看道具发放情况！");
                        } else {
                            // Example: CODE_PAYMENT_REQUIRED marks the order invalid,
                            // CODE_UNAUTHORIZED marks it delivered as already redeemed, and
                            // CODE_BAD_REQUEST only shows a signature toast. Any other code shows
                            // nothing. In every case the button is then redrawn from order.state.
                            if (errorCode == ReturnCodes.CODE_PAYMENT_REQUIRED) {
                                OrderStore.markInvalid(order.orderId);
                                SdkUtils.showBottomToast("订单无效！");
                            } else if (errorCode == ReturnCodes.CODE_UNAUTHORIZED) {
                                OrderStore.markDelivered(order.orderId);
                                SdkUtils.showBottomToast("订单已经完成兑换，无法二次发货！");
                            } else if (errorCode == ReturnCodes.CODE_BAD_REQUEST) {
                                SdkUtils.showBottomToast("订单签名异常！");
                            }

                            ((Activity) context).runOnUiThread(new Runnable() {
                                // View changes go through runOnUiThread because Android views may
                                // only be touched on the UI thread; if already on it, the runnable
                                // runs at once.
                                @Override
                                public void run() {
                                    updateButtonState(exchangeButton, order.state);

                                }
                            });
                        }
                    }
                });


            }
        });

        return v;
    }

}
