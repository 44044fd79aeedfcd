/*
 * Sends SDK requests as JSON POSTs through one shared Volley queue. post adds the common app,
 * channel, device and version fields and then a signature over the whole map, while postSigned
 * only signs what the caller passed. Both hand off to sendRequest, which builds the URL, logs an
 * equivalent curl command and routes the reply or error to the callback. The caller's map is
 * modified in place.
 */
package rentebex.ads;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

import org.json.JSONObject;

import rentebex.callback.JsonResultCallback;
import rentebex.sdk.Logger;
import rentebex.sdk.SdkUtils;
import rentebex.sdk.SignUtil;

/**
 * SDK接口调用工具类
 */
public class ApiClient {
    public static String domainPrefix = "demo";    // 域名前缀
    public static String domainSuffix = "sdk";  // 域名后缀
    /**
     * The URL is concatenated once when the class loads, so assigning domainPrefix or domainSuffix
     * afterwards does not change baseUrl.
     */
    public static String baseUrl = "https://api." + domainPrefix + domainSuffix + ".example/";
    public static int apiVersion = 1000;
    private static RequestQueue requestQueue;

    /**
     * post方式访问接口，添加公共参数和签名
     *
     * @param api 访问的api地址，接口url中除去baseUrl部分，如 kengsdk/api/pay
     * @param params 参数列表
     * @param callback 回调接口
     */
    public static void post(String api, Map<String, String> params, JsonResultCallback callback) {
        if (params !=  null) {
            params.put("appId", SdkUtils.getAppId());
            params.put("channel", SdkUtils.getChannel());
            params.put("deviceId", SdkUtils.getDeviceId());
            params.put("version", String.valueOf(SdkUtils.getVersionCode()));
            params.put("apiVersion", String.valueOf(apiVersion));
            // The signature is computed last, after the common fields are in the map, so it covers
            // them. It is then stored into the same map that gets sent.
            params.put("signature", SignUtil.sign(params, "YOUR_SIGN_KEY"));
        }
        // A null params map gets no common fields or signature and is sent with a null request
        // body.
        sendRequest(api, params, callback);
    }

    /**
     * post方式访问接口，仅添加签名，不添加公共参数
     *
     * @param api 同 post 方法
     * @param params 同 post 方法
     * @param callback 同 post 方法
     */
    public static void postSigned(String api, Map<String, String> params, JsonResultCallback callback) {
        if (params !=  null) {
            params.put("signature", SignUtil.sign(params, "YOUR_SIGN_KEY"));
        }
        sendRequest(api, params, callback);
    }

    private static void sendRequest(String api, Map<String, String> params, JsonResultCallback callback) {
        JSONObject jsonRequest = null;
        if (params != null) {
            jsonRequest = new JSONObject(params);
        }

        // Any api string containing "http" anywhere is used as the full URL. Otherwise it is
        // appended to baseUrl; for example, "kengsdk/api/pay" becomes baseUrl followed by that
        // path.
        String reqUrl = api.indexOf("http") == -1 ? (baseUrl + api) : api;

        Logger.logInfo("curl -X POST '" + reqUrl + "' -H 'accept: */*' -H 'Content-Type: application/json' -d '" + ((jsonRequest == null) ? "{}" : jsonRequest.toString()) + "'");
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, reqUrl, jsonRequest, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    // When the server answered with an error status, the callback gets the
                    // response object's toString. Without a response, as on a timeout or no
                    // connection, it gets the error's localized message instead.
                    if (error.networkResponse != null) {
                        callback.onError(error.networkResponse.toString());
                    } else {
                        callback.onError("VolleyError post " + error.getLocalizedMessage());
                    }
                }
            }
        });

        requestQueue().add(request);
    }

    /**
     * The one request queue of the SDK, created on first use; its dispatcher threads serve every
     * call.
     */
    public static RequestQueue requestQueue() {
        if (requestQueue == null) {
            // The queue is created on the first request, so SdkUtils.getContext must already
            // return a context by then.
            requestQueue = Volley.newRequestQueue(SdkUtils.getContext());
        }
        return requestQueue;
    }
}
