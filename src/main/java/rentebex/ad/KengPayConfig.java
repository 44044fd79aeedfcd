/*
 * Loads pay codes from the "kengpay.config" asset, keyed by pay name and then by product id. If
 * plain JSON parsing fails, the text is decrypted first. It also requests the product list from
 * the server and fills products asynchronously. getPayCode and getPayInfo read only the local
 * config. getProduct and getProductKeys read products, which stays empty until the request
 * succeeds with code 0; after that, OrderStore.init runs. A missing pay entry is reported through
 * DebugLog.errorPay with code 2001, and the method returns null.
 */
package rentebex.ad;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ads.ApiClient;
import rentebex.ads.OrderStore;
import rentebex.bean.JsonBean;
import rentebex.bean.Product;
import rentebex.callback.JsonResultCallback;
import rentebex.sdk.DebugLog;
import rentebex.sdk.Logger;
import rentebex.sdk.MapKeys;
import rentebex.sdk.SdkUtils;

public class KengPayConfig {
    private JSONObject config;
    private Map<String, Product> products = new HashMap<String, Product>();

    public KengPayConfig() {
        try {
            // An IO failure is only logged. config then stays null, so getPayCode and getPayInfo
            // return null, and products stays empty.
            init();
        } catch (IOException e) {
            Logger.logError("支付代码配置文件读取失败");
        }
    }

    private void init() throws IOException {

        InputStream is = SdkUtils.getContext().getResources().getAssets()
                .open("kengpay.config");
        int size = is.available();
        byte[] buffer = new byte[size];
        is.read(buffer);
        is.close();
        // Decoded as UTF-8. If decryption or the second parse fails too, the error is logged and
        // config stays null.
        String text = new String(buffer, "utf-8");
        try {
            config = new JSONObject(text);
        } catch (JSONException e) {
            try {
                text = SdkUtils.decrypt(text);
                config = new JSONObject(text);
            } catch (Exception e1) {
                Logger.logError("支付代码配置文件无效");
            }
        }

        // Products are replaced before the request, so getProduct returns null for every id until
        // the callback fills the map.
        products = new HashMap<String, Product>();

        HashMap<String,String> params = new HashMap<String,String>();
        ApiClient.post("kengsdk/api/getAppProductList", params, new JsonResultCallback() {
            @Override
            public void onSuccess(JSONObject res) {
                Logger.logInfo("计费点信息："+res.toString());
                try {
                    int code = res.getInt("code");
                    if (code == 0) {
                        // A JSONException partway through keeps the products added so far but
                        // skips OrderStore.init.
                        JSONArray productArray = res.getJSONArray("data");
                        JSONObject productJson;
                        for (int i = 0; i < productArray.length(); i++) {
                            productJson = productArray.getJSONObject(i);
                            // Keyed by the "productKey" string, and a repeated key replaces the
                            // earlier product. getProduct looks up the decimal form of its id, so
                            // id 12 finds key "12".
                            products.put(productJson.getString("productKey"),new Product(productJson));
                        }
                        // The stored orders need their products, so they are restored now.
                        OrderStore.init();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                Logger.logError("计费点信息获取错误:"+msg);
            }
        });
    }

    /**
     * Returns null for an unknown id, and also before the server list arrives.
     */
    public Product getProduct(int id) {
        String key = String.valueOf(id);
        if (products.containsKey(key)) {
            return products.get(key);
        }
        return null;
    }

    /**
     * Reads config[payName][String.valueOf(id)] as a string; getPayCode("x", 3) reads the value at
     * x."3". A missing pay name is logged directly. A missing id, or a value that is not an object
     * or string, throws JSONException and is logged the same way.
     */
    public String getPayCode(String payName, int id) {
        if (config == null) {
            return null;
        }
        try {
            if (config.has(payName)) {
                return config.getJSONObject(payName).getString(
                        String.valueOf(id));
            } else {
                DebugLog.errorPay(
                        2001,
                        payName
                                + "_"
                                + id
                                + "_"
                                + "支付代码无法获取",
                        "1、请在打包工具中包体维护的计费代码中配置"
                                + payName + "计费集");
            }
        } catch (JSONException e) {
            DebugLog.errorPay(
                    2001,
                    payName
                            + "_"
                            + id
                            + "_"
                            + "支付代码无法获取",
                    "1、请在打包工具中包体维护的计费代码中配置" + payName
                            + "计费集");
        }
        return null;
    }

    /**
     * Same lookup as getPayCode, but it wraps the JSON object under the id in a JsonBean. A value
     * that is not an object is reported like a missing one.
     */
    public JsonBean getPayInfo(String payName, int id) {
        if (config == null) {
            return null;
        }
        try {
            if (config.has(payName)) {
                return new JsonBean(config.getJSONObject(payName).getJSONObject(String
                        .valueOf(id)));
            } else {
                DebugLog.errorPay(
                        2001,
                        payName
                                + "_"
                                + id
                                + "_"
                                + "支付代码无法获取",
                        "1、请在打包工具中包体维护的计费代码中配置"
                                + payName + "计费集");
            }
        } catch (JSONException e) {
            DebugLog.errorPay(
                    2001,
                    payName
                            + "_"
                            + id
                            + "_"
                            + "支付代码无法获取",
                    "1、请在打包工具中包体维护的计费代码中配置" + payName
                            + "计费集");
        }
        return null;
    }

    /**
     * Lists the keys of the server products, so it is empty until the request succeeds.
     */
    public ArrayList<String> getProductKeys() {
        return MapKeys.keysOf(products);
    }
}
