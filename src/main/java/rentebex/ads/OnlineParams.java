/*
 * Loads online control parameters from the server once, at construction. Each returned item is
 * sorted by its numeric type into one of four maps: plain strings (0), per-ad-point KeyValueStores
 * (1), secondary strings (2) or booleans (3). The getters read these maps, so before the
 * asynchronous reply arrives, or after a failed one, they return null, or false for booleans.
 */
package rentebex.ads;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ad.KeyValueStore;
import rentebex.callback.JsonResultCallback;
import rentebex.context.KengSdk;
import rentebex.sdk.Logger;

/**
 * 在线参数，从服务器加载各类控制参数
 */
public class OnlineParams {
    /**
     * Holds the whole response, set only when its code is 0.
     */
    private JSONObject paramsJson;
    private Map<String, String> stringParams = new HashMap<>();
    private Map<String, KeyValueStore> adPointParams = new HashMap<>();
    private Map<String, String> secondaryParams = new HashMap<>();
    private Map<String, Boolean> boolParams = new HashMap<>();

    public OnlineParams() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "-1");
        ApiClient.post("kengsdk/api/getParamsOnlineList", params, new JsonResultCallback() {
            @Override
            public void onError(String msg) {
                Logger.logInfo("在线参数加载出错：" + msg);
            }

            @Override
            public void onSuccess(JSONObject json) {
                try {
                    if (json.getInt("code") == 0) {
                        paramsJson = json;
                        JSONArray arr = paramsJson.getJSONArray("data");
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject item = arr.getJSONObject(i);
                            // Items of any other type are skipped without a log. A later item with
                            // the same key overwrites an earlier one in whichever map it goes to.
                            if (item.getInt("type") == 0) {
                                // 普通参数
                                stringParams.put(item.getString("paramKey"), item.getString("paramValue"));
                                Logger.logInfo("在线参数[" + item.getString("paramKey") + "','" + item.getString("paramValue") + "]");
                            } else if (item.getInt("type") == 1) {
                                // 广告点位下的详细参数
                                KeyValueStore store = getAdPointParam(item.getString("adPointKey"));
                                if (store == null) {
                                    store = new KeyValueStore(item.getString("adPointKey"));
                                    adPointParams.put(item.getString("adPointKey"), store);
                                }
                                store.put(item.getString("paramKey"), item.getString("paramValue"));
                            } else if (item.getInt("type") == 2) {
                                secondaryParams.put(item.getString("paramKey"), item.getString("paramValue"));
                            } else if (item.getInt("type") == 3) {
                                // 布尔值
                                boolParams.put(item.getString("paramKey"), "1".equals(item.getString("paramValue")));
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Logger.logInfo("在线参数：" + json.toString());
                Logger.logInfo("审核状态[" + (KengSdk.getInstance().isInReview() ? "开" : "关") + "]");
            }
        });
    }

    public String getParam(String key) {
        if (stringParams.containsKey(key)) {
            return stringParams.get(key);
        }

        return null;
    }

    public KeyValueStore getAdPointParam(String adPoint) {
        if (adPointParams.containsKey(adPoint)) {
            return adPointParams.get(adPoint);
        }

        return null;
    }

    public String getSecondaryParam(String key) {
        if (secondaryParams.containsKey(key)) {
            return secondaryParams.get(key);
        }

        return null;
    }

    /**
     * Unlike the other getters, this returns false rather than null for an unknown key.
     */
    public Boolean getBoolParam(String key) {
        if (boolParams.containsKey(key)) {
            return boolParams.get(key);
        }

        return false;
    }
}
