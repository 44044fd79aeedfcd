/*
 * Reads a plugin configuration asset and builds per-instance init and plugin maps from its
 * "Plugin" array. It decrypts the text when it has no "{". The static pluginArray is filled before
 * parseMap runs, because parseMap reads that array. Getters return null for unknown keys, and the
 * key methods return the map keys as a string array.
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

public class PluginConfig {
    private Map<String, String> pluginMap;
    private Map<String, String> initMap;
    /**
     * Static so that parseMap can read it; each construction replaces it for every instance.
     */
    private static JSONArray pluginArray;

    public PluginConfig(String cfgName) {
        if (this.pluginMap != null)
            return;
        // Both maps exist before reading, so after a failed load each lookup returns null and each
        // key method returns one empty string instead of null.
        this.pluginMap = new HashMap<String, String>();
        this.initMap = new HashMap<String, String>();
        try {
            InputStream is = SdkUtils.getContext().getResources().getAssets()
                    .open(cfgName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Decoded as GB2312. Text with no "{" is passed through SdkUtils.decrypt before
            // parsing.
            String text = new String(buffer, "GB2312");
            if (text.indexOf("{") == -1) {
                text = SdkUtils.decrypt(text);
            }
            JSONObject root = new JSONObject(text);
            pluginArray = root.getJSONArray("Plugin");

            initMap = parseMap("init");
            this.pluginMap = parseMap("plugin");

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each item's "name" to its value under which, skipping items without that key. A failing
     * item is printed and skipped, and for duplicate names the later item wins.
     */
    private static HashMap<String, String> parseMap(String which) {
        HashMap<String, String> info = new HashMap<String, String>();
        if (pluginArray != null) {
            for (int i = 0; i < pluginArray.length(); i++) {
                JSONObject item;
                try {
                    item = pluginArray.getJSONObject(i);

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
     * Only "init" and "plugin" are recognised; other types give null, and a null type throws
     * NullPointerException.
     */
    public String getValueByType(String key, String type) {
        String value = null;
        switch (type) {
            case "init":
                value = getInitValue(key);
                break;
            case "plugin":
                value = getPluginValue(key);
                break;
        }
        return value;
    }

    public String getInitValue(String key) {
        if (this.initMap == null)
            return null;
        return this.initMap.get(key);
    }

    public String getPluginValue(String key) {
        if (this.pluginMap == null)
            return null;
        return this.pluginMap.get(key);
    }

    /**
     * Joins the keys with commas, drops the final comma and splits again, so {a=1, b=2} gives a
     * and b in HashMap order. A key that contains a comma comes back as two entries.
     */
    public String[] getPluginKeys() {
        if (this.pluginMap == null)
            return null;
        String result = "";
        for (String key : this.pluginMap.keySet()) {
            result += key + ",";
        }
        if (result.length() != 0)
            result = result.substring(0, result.length() - 1);
        return result.split(",");
    }

    public String[] getInitKeys() {
        if (this.initMap == null)
            return null;
        String result = "";
        for (String key : this.initMap.keySet()) {
            result += key + ",";
        }
        if (result.length() != 0)
            result = result.substring(0, result.length() - 1);
        return result.split(",");
    }
}
