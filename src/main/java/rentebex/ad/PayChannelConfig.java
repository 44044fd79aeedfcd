/*
 * Reads a pay configuration asset and builds init and pay maps from its "Pay" array. It decrypts
 * the text when it has no "{". payMap is static and doubles as a load guard: only the first
 * instance reads the asset, and later instances return early. Those later instances keep a null
 * initMap, so their init lookups and getInitKeys return null. getPayValue is static and reads the
 * shared map.
 */
package rentebex.ad;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rentebex.sdk.SdkUtils;

public class PayChannelConfig {
    /**
     * Shared by all instances and set before any loading, so it stays non-null once the first
     * constructor starts, even if loading fails.
     */
    private static Map<String, String> payMap;
    private Map<String, String> initMap;
    private static JSONArray payArray;

    public PayChannelConfig(String cfgName) {
        // An earlier construction already set payMap, so nothing is reloaded and this instance's
        // initMap stays null.
        if (PayChannelConfig.payMap != null)
            return;
        payMap = new HashMap<String, String>();
        this.initMap = new HashMap<String, String>();
        try {
            InputStream is = SdkUtils.getContext().getResources().getAssets()
                    .open(cfgName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String text = new String(buffer, "GB2312");
            if (text.indexOf("{") == -1) {
                text = SdkUtils.decrypt(text);
            }
            JSONObject root = new JSONObject(text);
            // If "Pay" is missing, the exception is printed, payMap stays empty and initMap stays
            // the empty map created above.
            payArray = root.getJSONArray("Pay");
            initMap = parseMap("init");
            payMap = parseMap("pay");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each item's "name" to its value under which, skipping items without that key. An item
     * that fails is printed and skipped, and for duplicate names the later item wins.
     */
    private static HashMap<String, String> parseMap(String which) {
        HashMap<String, String> info = new HashMap<String, String>();
        if (payArray != null) {
            for (int i = 0; i < payArray.length(); i++) {
                JSONObject item;
                try {
                    item = payArray.getJSONObject(i);

                    if (item.has(which)) {
                        info.put(item.getString("name"), item.getString(which));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return info;
    }

    /**
     * Returns null before any instance has been constructed.
     */
    public static String getPayValue(String key) {
        if (payMap == null)
            return null;
        return payMap.get(key);
    }

    /**
     * Only "init" and "pay" are recognised; any other type gives null, and a null type throws
     * NullPointerException.
     */
    public String getValueByType(String key, String type) {
        String value = null;
        switch (type) {
            case "init":
                value = getInitValue(key);
                break;
            case "pay":
                value = getPayValue(key);
                break;
        }
        return value;
    }

    public String getInitValue(String key) {
        if (initMap == null)
            return null;
        return initMap.get(key);
    }

    /**
     * Joins the keys with commas, drops the last comma and splits, so {a=1, b=2} gives a and b in
     * HashMap order. An empty map gives an array with one empty string.
     */
    public String[] getPayKeys() {
        if (payMap == null)
            return null;
        String result = "";
        for (String key : payMap.keySet()) {
            result += key + ",";
        }
        if (result.length() != 0)
            result = result.substring(0, result.length() - 1);
        return result.split(",");
    }

    public String[] getInitKeys() {
        if (initMap == null)
            return null;
        String result = "";
        for (String key : initMap.keySet()) {
            result += key + ",";
        }
        if (result.length() != 0)
            result = result.substring(0, result.length() - 1);
        return result.split(",");
    }
}
