/*
 * Sends order records to the payment server and checks orders with it, using Volley requests added
 * to ApiClient's queue. createOrder looks the product up in the PayManager commodity table and
 * picks createPricedOrder or createOrderRecord. Both of those first store the order locally
 * through OrderStore.recordOrder, then build a parameter map and hand it to postOrder, which signs
 * it and posts it as JSON. verifyOrder signs only the order id and sends it inside a GET path.
 * Results arrive asynchronously through the ErrorCallback, which may be null.
 */
package rentebex.ads;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rentebex.bean.Product;
import rentebex.callback.ErrorCallback;
import rentebex.sdk.Logger;
import rentebex.sdk.SdkUtils;
import rentebex.sdk.SignUtil;

public class OrderApi {
    public static String vendorPrefix = "kd";
    public static String vendorSuffix = "yx";
    /**
     * Built once when the class is initialised, so assigning vendorPrefix or vendorSuffix later
     * does not change this base URL; it must end with a slash because request paths are appended
     * to it directly.
     */
    public static String apiBaseUrl = "https://api.paysdk." + vendorPrefix + vendorSuffix + ".example/";

    //创造订单
    public static void createOrder(String orderId, int payId, int state, Boolean withPrice, final ErrorCallback callback) {
        // The product must exist for payId and withPrice must be non-null, or the call throws
        // before anything is recorded; withPrice true also sends the product price and the
        // channel.
        Product product = PayManager.getInstance().commodityTable.getProduct(payId);

        if (withPrice) {
            createPricedOrder(orderId, payId, product.getName(), product.getPrice(), state, callback);
        } else {
            createOrderRecord(orderId, payId, product.getName(), state, callback);
        }
    }

    /**
     * Records the order locally before the network call, so the local entry exists whatever the
     * server answers; unlike createOrderRecord it also sends money and channelId.
     */
    public static void createPricedOrder(String orderId, int payId, String productName, float price, int state, final ErrorCallback callback) {
        /*记录订单*/
        OrderStore.recordOrder(orderId, payId, state);

        Map<String, Object> params = new HashMap<>();
        params.put("appKey", SdkUtils.getMetaData("KENG_APPKEY"));
        params.put("appVersion", SdkUtils.getVersionCode());
        params.put("commodityId", payId);
        params.put("commodityName", productName);
        params.put("deliveryState", state);
        params.put("money", price);
        params.put("networkingWay", SdkUtils.getNetworkType());
        // orderCreateTime is epoch milliseconds at send time, separate from the formatted local
        // time string that OrderStore keeps.
        params.put("orderCreateTime", new Date().getTime());
        params.put("orderId", orderId);
        params.put("userPhoneId", SdkUtils.getDeviceId());
        params.put("channelId", SdkUtils.getMetaData("KENG_CHANNEL"));


        postOrder(params, callback);
    }

    /**
     * Same flow as createPricedOrder, but the posted map carries no money or channelId fields.
     */
    public static void createOrderRecord(String orderId, int payId, String productName, int state, final ErrorCallback callback) {
        Logger.logInfo("输出当前orderId:"+orderId+"--"+payId+"--"+state);

        //记录订单
        OrderStore.recordOrder(orderId, payId, state);

        Map<String, Object> params = new HashMap<>();
        params.put("appKey", SdkUtils.getMetaData("KENG_APPKEY"));
        params.put("appVersion", SdkUtils.getVersionCode());
        params.put("commodityId", payId);
        params.put("commodityName", productName);
        params.put("deliveryState", state);
        params.put("networkingWay", SdkUtils.getNetworkType());
        params.put("orderCreateTime", new Date().getTime());
        params.put("orderId", orderId);
        params.put("userPhoneId", SdkUtils.getDeviceId());

        postOrder(params, callback);
    }

    //兑换订单
    public static void verifyOrder(final String orderId, final ErrorCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("orderId", orderId);

        // Only the orderId entry is signed; the id and the signature become path segments of the
        // GET URL, so no request body is sent.
        final String sign = SignUtil.sign(params);
        Logger.logInfo("订单系统兑换中，输出orderId："+orderId+"，输出params："+params+"，输出sign："+sign);
        Logger.logInfo("订单系统兑换中，输出api地址："+apiBaseUrl + "api/order/verify/"+ orderId+"/"+sign);

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, apiBaseUrl + "api/order/verify/"+ orderId+"/"+sign, (JSONObject) null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                Logger.logInfo("订单系统兑换中，输出jsonobj："+response);

                if (callback != null) {
                    try {
                        // For any parsed response, the server's code field goes to onFail; if that
                        // field is missing, the JSONException is only printed and the callback is
                        // never called.
                        callback.onFail(response.getInt("code"), response.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The code passed on is the error object's hash code, not an HTTP status, so it
                // differs from one failure to the next.
                if (callback != null) callback.onError(volleyError.hashCode(), volleyError.getMessage());
            }
        });

        ApiClient.requestQueue().add(request);
    }

    public static void postOrder(Map<String, Object> params, final ErrorCallback callback) {
        // The signature covers the parameters without any sign entry, because buildSignedJson adds
        // sign only afterwards, and it is sent upper-cased.
        String sign = SignUtil.sign(params);
        JSONObject body = buildSignedJson(params, sign.toUpperCase());

        Logger.logInfo("client.json="+body.toString());

        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, apiBaseUrl + "api/order/client", body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Logger.logInfo("支付请求完成："+response.toString());
                
                if (callback != null) {
                    // Any parsed reply reaches onFail, with the reply object's hash code as the
                    // code and the full reply text as the message.
                    callback.onFail(response.hashCode(), response.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null) callback.onError(volleyError.hashCode(), "无法产生订单：" + volleyError.getMessage());
            }
        });

        ApiClient.requestQueue().add(request);
    }

    //转换为jsonobject
    public static JSONObject buildSignedJson(Map<String, Object> data, String sign) {
        // Copies every map entry into a new JSONObject and writes sign last, so a sign key already
        // present in data is replaced; returns null if a put throws JSONException.
        JSONObject obj = null;

        try {
            obj = new JSONObject();
            for (String key : data.keySet()) {
                obj.put(key, data.get(key));
            }

            obj.put("sign", sign);
        } catch (JSONException e) {
            e.printStackTrace();
            obj = null;
        }

        return obj;
    }

    public static void reportOrder(String orderId) {
    }
}
