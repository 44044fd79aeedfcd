/*
 * Keeps the SDK's order list in memory and mirrors it to the pay_order_id_manager shared-data
 * entry as a JSON array. init must run first: it creates the list and replays the stored array
 * through addOrder, which needs the product from PayManager's commodity table and drops any order
 * whose product is missing. Each add, delivery or invalidation rewrites the whole stored array
 * through saveOrders. Lookups scan the list; state 0 is treated as unpaid, 1 is set on delivery,
 * and invalidated orders are removed. The verification methods pass a found order id on to
 * OrderApi.verifyOrder.
 */
package rentebex.ads;

import android.util.Log;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ad.ReturnCodes;
import rentebex.bean.OrderInfo;
import rentebex.bean.Product;
import rentebex.callback.ErrorCallback;
import rentebex.sdk.Logger;
import rentebex.sdk.ShareDataWithRemove;

//订单处理
public class OrderStore {
    /**
     * Null until init runs; insertion order is kept, so later indexes hold newer orders, which the
     * backward scans rely on.
     */
    private static ArrayList<OrderInfo> orderList;

    private static final SecureRandom orderIdRandom = new SecureRandom();

    /**
     * Returns the live list itself, so changes made by callers are not saved unless saveOrders
     * runs later.
     */
    public static ArrayList<OrderInfo> getOrderList() {
        return orderList;
    }

    private static void saveOrders() {
        Logger.logInfo("输出当前订单："+orderList);
        JSONArray array = new JSONArray();

        // Only id, pay id, state and time are stored; name, description and price are rebuilt from
        // the product table when addOrder replays the entry, so these key names must match
        // restoreOrders.
        for (OrderInfo item : orderList) {
            try {
                JSONObject obj = new JSONObject();
                obj.put("orderId", item.orderId);
                obj.put("payid", item.payId);
                obj.put("state", item.state);
                obj.put("time", item.time);

                array.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ShareDataWithRemove.putString("pay_order_id_manager", array.toString());
    }

    public static ArrayList<OrderInfo> getPendingOrders() {
        ArrayList<OrderInfo> infoList = new ArrayList<>();

        // Scans backwards so the result lists state-0 orders newest first; state 2 is not included
        // here, although hasPendingOrder counts it.
        for (int i = orderList.size() - 1; i >= 0; i--) {
            OrderInfo info = orderList.get(i);

            if (info.state == 0) {
                infoList.add(info);
            }
        }

        return infoList;
    }

    //判断是否有未完成的订单（状态0或2）
    public static Boolean hasPendingOrder() {
        Logger.logInfo("订单数据:"+orderList);
        for (OrderInfo item : orderList) {
            if (item.state == 0
                    || item.state == 2) return true;
        }
        return false;
    }

    //随机订单id
    public static String generateOrderId() {
        return generateOrderIdOfLength(36);
    }

    public static OrderInfo findOrderByPayId(int payId, int state) {
        // The backward scan returns the most recently added order with this pay id and state; for
        // example, with two unpaid orders for pay id 5, the second one is returned.
        for (int i = orderList.size() - 1; i >= 0; i--) {
            OrderInfo info = orderList.get(i);

            if (payId == info.payId && info.state == state) {
                return info;
            }
        }

        return null;
    }

    //校验本地订单
    public static void verifyLocalOrder(int payId, final ErrorCallback callback) {
        OrderInfo info = findUnpaidOrder(payId);
        if (info != null) {
            OrderApi.verifyOrder(info.orderId, callback);
        } else {
            // callback must be non-null here; code 600 reports that no unpaid local order exists
            // for payId.
            callback.onFail(600, "local is null order data.");
        }
    }

    //记录当前订单
    public static void recordOrder(String orderId, int payId, int state) {
        // Formatted with the device's default time zone; restored orders keep their stored string
        // instead.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        addOrder(orderId, payId, state, time);
    }

    //增加订单
    public static void addOrder(String orderId, int payId, int state, String recordTime) {
        // Needs the product list: KengPayConfig restores the stored orders again once it arrives.
        Product product = PayManager.getInstance().commodityTable.getProduct(payId);

        if (product != null) {
            try {
                OrderInfo info = new OrderInfo(orderId, payId, product.getName(), product.getDesc(), product.getPrice(), state, recordTime);
                orderList.add(info);
                saveOrders();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logInfo("订单存储存在异常，抛出异常："+e.getMessage());
            }
        } else {
            Logger.logError("计费点信息获取失败，无法获取订单信息!");
        }
    }

    //按订单号校验订单
    public static void verifyOrderByOrderId(String orderId, final ErrorCallback callback) {
        OrderInfo info = findOrderByOrderId(orderId);

        if (info != null) {
            OrderApi.verifyOrder(info.orderId, callback);
        } else {
            callback.onFail(600, "local is null order data.");
        }
    }

    //加载本地订单
    private static void restoreOrders(JSONArray orders) {
        for (int i = 0; i < orders.length(); i++) {
            try {
                JSONObject obj = orders.getJSONObject(i);
                // Each entry goes through addOrder, so the stored array is rewritten once per
                // restored order, and an entry with a malformed field is skipped on its own.
                addOrder(obj.getString("orderId"), obj.getInt("payid"), obj.getInt("state"), obj.getString("time"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //标记已发货
    public static void markDelivered(String orderId) {
        OrderInfo info = findOrderByOrderId(orderId);

        if (info != null) {
            info.state = 1;
            saveOrders();
        }

        // Logged whether or not the id was found.
        Log.i("KengSDK", orderId + "已成功发货！");
    }

    //标记无效订单
    public static void markInvalid(String orderId) {
        OrderInfo info = findOrderByOrderId(orderId);

        if (info != null) {
            // The new state is seen only by code still holding this object, because the order is
            // removed from the list before saving.
            info.state = ReturnCodes.ERROR;
            orderList.remove(info);
            saveOrders();
        }

        Log.i("KengSDK", orderId + "无效订单！");
    }


    public static OrderInfo findOrderByOrderId(String orderId) {
        for (OrderInfo item : orderList) {
            // orderId must be non-null; if ids are duplicated, the earliest added order is
            // returned.
            if (orderId.equals(item.orderId)) return item;
        }

        return null;
    }

    public static OrderInfo findUnpaidOrder(int payId) {
        return findOrderByPayId(payId, 0);
    }

    //订单号生成
    public static String generateOrderIdOfLength(int length) {
        // The random part and the timestamp each get min((length - 4) / 2, number of timestamp
        // digits) characters after the four-letter prefix. For length 36 with a 13-digit
        // millisecond timestamp: randomLength is 16, newRLen becomes 16 + (13 - 16) = 13, the
        // timestamp is kept whole, and the id has 4 + 13 + 13 = 30 characters. For length 20,
        // newRLen is 8, only the last 8 timestamp digits are kept, and the id has exactly 20
        // characters.
        int randomLength = (length - 4) / 2;
        String timestamp = new Date().getTime() + "";

        int newRLen = timestamp.length() > randomLength ? randomLength : randomLength + (timestamp.length() - randomLength);

        if (timestamp.length() > newRLen) {
            timestamp = timestamp.substring(timestamp.length() - newRLen);
        }

        String randomString = "";
        // Holds each of the 26 lowercase letters once, so every letter is equally likely to be
        // picked.
        final String chars = "qwertyuioplkjhgfdsazxcvbnm";

        for (int i = 0; i < newRLen; i++) {
            randomString += chars.charAt(orderIdRandom.nextInt(chars.length()));
        }

        return "kd" + "yx" + randomString + timestamp;
    }

    public static void init() {
        // Any list loaded earlier is discarded, so calling init again reloads everything from
        // storage.
        orderList = new ArrayList<>();

        String storedOrders = ShareDataWithRemove.getString("pay_order_id_manager");

        Logger.logInfo("初始化时，请求订单数据，输出订单数据："+storedOrders);

        if (storedOrders != null) {
            try {
                restoreOrders(new JSONArray(storedOrders));
            } catch (JSONException e) {
                // When the stored data cannot be parsed, the list stays empty, and the bad stored
                // value remains until the next save overwrites it.
                Log.e("KengSDK", "Error:Pay order ArrData data is error, ArrData value is '" + storedOrders + "'");
                e.printStackTrace();
            }
        }
    }
}
