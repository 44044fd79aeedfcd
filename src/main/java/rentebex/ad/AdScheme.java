/*
 * Holds a named set of ad names with integer weights and chooses one of them at random, in
 * proportion to weight. Each ad name is resolved through AdController's AdConfig to a class name
 * for an ad type, and AdLoader.findAd returns the component for that class. pickAd keeps only the
 * ads that can be shown now; while the app is in review, it also requires isIgnoredInReview.
 * filterByType builds a sub-scheme of the ads that have a value for a type. pickAvailableAd
 * chooses by weight without any load check.
 */
package rentebex.ad;

import java.util.HashMap;
import java.util.Map;

import rentebex.context.KengSdk;
import rentebex.ad2.AdBase;
import rentebex.ad2.AdComponent;
import rentebex.ads.AdController;
import rentebex.loader.AdLoader;
import rentebex.sdk.Logger;
import rentebex.sdk.SdkUtils;

public class AdScheme {
    public String name;
    /**
     * Sum of every value passed to put; toString divides by it.
     */
    public int totalWeight = 0;
    private Map<String, Integer> weights = new HashMap<String, Integer>();

    /**
     * True when AdConfig has an entry for the ad in that section. Types that are not listed,
     * including "ignoreAdReview", give false.
     */
    private boolean isTypeAvailable(String ad, String type) {
        switch (type) {
            case "ad":
                return AdController.getInstance().adConfig.getAdId(ad) != null;
            case "video":
                return AdController.getInstance().adConfig.getVideoId(ad) != null;
            case "banner":
                return AdController.getInstance().adConfig.getBannerId(ad) != null;
            case "start":
                return AdController.getInstance().adConfig.getStartId(ad) != null;
            case "init":
                return AdController.getInstance().adConfig.getInitValue(ad) != null;
            default:
                break;
        }
        return false;
    }

    /**
     * Copies only the ads configured for type. Copying goes through put, so the copy's totalWeight
     * is the sum of the kept weights only.
     */
    public AdScheme filterByType(String type) {
        AdScheme scheme = new AdScheme();

        for (String ad : weights.keySet()) {
            if (isTypeAvailable(ad, type)) {
                scheme.put(ad, weights.get(ad));
            }
        }
        scheme.name = name;
        return scheme;
    }

    // True if any ad of this scheme has a loaded instance for the given type
    public Boolean isReady(String type) {
        for (String ad : weights.keySet()) {
            String className = AdController.getInstance().adConfig
                    .getAdIdByType(ad, type);
            if (className == null)
                continue;
            AdComponent component = AdLoader.findAd(className);
            if (component instanceof AdBase && ((AdBase) component).isLoaded()) {
                // In review, the first loaded ad found settles the result through
                // isIgnoredInReview, so later ads are not checked.
                if (KengSdk.getInstance().isInReview()) {
                    return AdController.getInstance().adConfig
                            .isIgnoredInReview(ad);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a wait list of usable ads, then picks one by weight. An AdBase that is not loaded
     * gets onLoad() and is skipped, so this call can start loading for later picks. Returns null
     * when the scheme is empty or no ad qualifies.
     */
    public String pickAd(String type) {
        if (weights.size() == 0) {
            Logger.logInfo("广告方案[" + name + "]权重为0！");
            return null;
        }
        int sum = 0;

        Map<String, Integer> adWaitList = new HashMap<String, Integer>();
        for (String ad : weights.keySet()) {
            String className = AdController.getInstance().adConfig
                    .getAdIdByType(ad, type);
            if (className == null)
                continue;
            AdComponent component = AdLoader.findAd(className);
            if (component instanceof AdBase) {
                AdBase adBase = (AdBase) component;
                if (!adBase.isLoaded()) {
                    adBase.onLoad();
                    continue;
                }
                if (KengSdk.getInstance().isInReview())
                    if (!AdController.getInstance().adConfig
                            .isIgnoredInReview(ad)) {
                        continue;
                    }
            } else if (component != null) {
                if (KengSdk.getInstance().isInReview())
                    if (!AdController.getInstance().adConfig
                            .isIgnoredInReview(ad)) {
                        continue;
                    }
            } else {
                // With no component found, only a start ad whose class SdkUtils.isClassAvailable
                // reports can qualify; other types are skipped.
                if ("start".equals(type)) {
                    if (SdkUtils.isClassAvailable(className)) {
                        if (KengSdk.getInstance().isInReview())
                            if (!AdController.getInstance().adConfig
                                    .isIgnoredInReview(ad)) {
                                continue;
                            }
                        Logger.logWarn("进入展示开屏广告类方法");
                    } else {
                        continue;
                    }
                } else {
                    continue;
                }
            }
            sum += weights.get(ad);
            adWaitList.put(ad, weights.get(ad));
        }

        // select lies in [0, sum). With weights A=3 and B=5 visited in that order, sum is 8:
        // select 0..2 returns A and 3..7 returns B. HashMap order decides the ranges. With no
        // qualifying ads the loop is empty and null is returned.
        int select = (int) (Math.random() * sum);
        int count = 0;
        for (String ad : adWaitList.keySet()) {
            count += weights.get(ad);
            if (select < count) {
                return ad;
            }
        }
        return null;
    }

    public void put(String key, int value) {
        totalWeight += value;
        weights.put(key, value);
    }

    @Override
    public String toString() {
        String weightList = "";
        for (String ad : weights.keySet()) {
            weightList += ad + "(" + (weights.get(ad) * 100 / totalWeight)
                    + "%)";
        }
        return "最大权重:" + totalWeight + " " + weightList;
    }

    /**
     * Always null in review. When the selected range belongs to an ad that fails hasAdName, the
     * loop goes on, and every later ad also satisfies select < count. Example: A=3 then B=5 with
     * select 1 and A unknown to AdConfig returns B.
     */
    public String pickAvailableAd() {
        if (KengSdk.getInstance().isInReview()) {
            return null;
        }
        if (weights.size() == 0) {
            Logger.logInfo("广告方案[" + name + "]权重为0！");
            return null;
        }
        int sum = 0;
        Map<String, Integer> adWaitList = new HashMap<String, Integer>();
        for (String ad : weights.keySet()) {
            sum += weights.get(ad);
            adWaitList.put(ad, weights.get(ad));
        }
        // With every weight 0, select would be 0 and fall in no range, so the method returns
        // early.
        if (sum == 0) {
            Logger.logInfo("广告方案[" + name + "]可用广告权重为0！");
            return null;
        }
        int select = (int) (Math.random() * sum);
        int count = 0;
        for (String adName : adWaitList.keySet()) {
            count += weights.get(adName);
            if (select < count) {
                if (AdController.getInstance().adConfig.hasAdName(adName))
                    return adName;
            }
        }
        return null;
    }

    /**
     * Joins the keys with commas and splits them again. An empty scheme gives an array holding one
     * empty string, and a name that contains a comma comes back split in two.
     */
    public String[] getAdNames() {
        String result = "";
        for (String key : weights.keySet()) {
            result += key + ",";
        }
        if (result.length() > 0 && result.lastIndexOf(",") == result.length() - 1)
            result = result.substring(0, result.length() - 1);
        return result.split(",");
    }
}
