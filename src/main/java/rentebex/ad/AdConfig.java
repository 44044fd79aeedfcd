/*
 * Loads an ad configuration from an app asset and builds one name-to-value map per section: start,
 * init, ad, banner, video, ignoreAdReview and name. Text that contains no "{" is decrypted through
 * SdkUtils before it is parsed. The constructor fills the static adArray before each parseMap
 * call, because parseMap reads that shared array rather than taking it as a parameter. Each getter
 * looks up an ad name in its map and returns null when the map or the entry is absent. A read or
 * parse failure is printed, and any map not yet assigned stays null.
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

public class AdConfig {
    private JSONObject root;
    private Map<String, String> startMap;
    private Map<String, String> initMap;
    private Map<String, String> adMap;
    private Map<String, String> bannerMap;
    private Map<String, String> videoMap;
    private Map<String, String> reviewIgnoreMap;
    private Map<String, String> nameMap;
    /**
     * Static so that parseMap can read it; each construction replaces it for every instance.
     */
    private static JSONArray adArray;

    public AdConfig(String cfgName) {
        if (this.root != null)
            return;
        try {
            InputStream is = SdkUtils.getContext().getResources().getAssets()
                    .open(cfgName);
            // The buffer is sized by available() and filled in one read, then decoded as GB2312.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String text = new String(buffer, "GB2312");
            // Text without any "{" is taken as encrypted and passed through SdkUtils.decrypt
            // before JSON parsing.
            if (text.indexOf("{") == -1) {
                text = SdkUtils.decrypt(text);
            }
            this.root = new JSONObject(text);
            // If "Ad" is missing, getJSONArray throws and the catch below prints it; the maps are
            // then never assigned, so every getter returns null.
            adArray = this.root.getJSONArray("Ad");
            this.startMap = parseMap("start");
            this.initMap = parseMap("init");
            this.adMap = parseMap("ad");
            this.bannerMap = parseMap("banner");
            this.videoMap = parseMap("video");
            this.reviewIgnoreMap = parseMap("ignoreAdReview");
            this.nameMap = parseMap("name");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each item's "name" to its value under which, skipping items without that key. With
     * duplicate names the later item wins. An item that fails, for example one with no "name", is
     * printed and skipped. Example: items {name:"A",ad:"x"} and {name:"B",video:"y"} give
     * parseMap("ad") = {A=x}.
     */
    private static HashMap<String, String> parseMap(String which) {
        HashMap<String, String> info = new HashMap<String, String>();
        if (adArray != null) {
            for (int i = 0; i < adArray.length(); i++) {
                JSONObject item;
                try {
                    item = adArray.getJSONObject(i);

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
     * An unrecognised type yields null. type must not be null, because a switch on a null String
     * throws NullPointerException.
     */
    public String getAdIdByType(String key, String type) {
        String value = null;
        switch (type) {
            case "init":
                value = getInitValue(key);
                break;
            case "start":
                value = getStartId(key);
                break;
            case "ad":
                value = getAdId(key);
                break;
            case "banner":
                value = getBannerId(key);
                break;
            case "video":
                value = getVideoId(key);
                break;
            case "ignoreAdReview":
                value = getInitValue(key);
                break;
        }
        return value;
    }

    public String getInitValue(String adName) {
        if (this.initMap == null)
            return null;
        return this.initMap.get(adName);
    }

    public String getStartId(String adName) {
        if (this.startMap == null)
            return null;
        return this.startMap.get(adName);
    }

    public String getAdId(String adName) {
        if (this.adMap == null)
            return null;
        return this.adMap.get(adName);
    }

    public String getBannerId(String adName) {
        if (this.bannerMap == null)
            return null;
        return this.bannerMap.get(adName);
    }

    public String getVideoId(String adName) {
        if (this.videoMap == null)
            return null;
        return this.videoMap.get(adName);
    }

    /**
     * True when the current channel occurs anywhere inside the ad's ignoreAdReview value, matched
     * as a substring. Example: value "a,b" with channel "b" gives true. The result is false when
     * there is no channel or no entry for the ad.
     */
    public Boolean isIgnoredInReview(String adName) {
        Boolean result = false;
        if (this.reviewIgnoreMap != null) {
            String channel = SdkUtils.getChannel();
            String ignoredChannels = this.reviewIgnoreMap.get(adName);
            if (channel != null && ignoredChannels != null) {
                if (ignoredChannels.indexOf(channel) != -1)
                    result = true;
            }
        }
        return result;
    }

    /**
     * parseMap("name") maps each named item to its own name, so this is true for any ad listed
     * with a "name" in the loaded array.
     */
    public Boolean hasAdName(String adName) {
        return nameMap != null && nameMap.get(adName) != null;
    }
}
