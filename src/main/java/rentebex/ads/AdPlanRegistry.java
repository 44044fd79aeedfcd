/*
 * Holds the ad slots, weighted platform plans and key-value parameter groups described by a server
 * reply. The constructor sends the request and returns at once. All three maps stay empty, and
 * platformKeys stays null, until onSuccess parses the reply, so lookups made earlier return null.
 * Plans are parsed first because each slot is resolved against a parsed plan and dropped if its
 * plan is missing. When parsing finishes it calls AdController.initLibs so the collected platforms
 * get initialised.
 */
package rentebex.ads;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ad.AdScheme;
import rentebex.ad.AdSlot;
import rentebex.ad.AdTag;
import rentebex.callback.JsonResultCallback;
import rentebex.context.KengSdk;
import rentebex.sdk.Logger;
import rentebex.sdk.MapKeys;

public class AdPlanRegistry {
   /**
    * Slots keyed by their name in the reply, each holding its plan already narrowed to the slot's
    * type.
    */
   private Map<String, AdSlot> points;
    private Map<String, AdScheme> plans;
    private Map<String, AdTag> params;
    /**
     * Distinct platform keys across all plans, in first-seen order; AdController reads them to
     * load and initialise platforms.
     */
    public String[] platformKeys;
    public AdPlanRegistry(){
    	points = new HashMap();
        plans = new HashMap();
        params = new HashMap();
        ApiClient.post("kengsdk/api/getAdPointAndPlanList", new HashMap(),
                new JsonResultCallback() {

                    // A failed request is ignored, so the registry simply stays empty.
                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onSuccess(JSONObject jsonObj) {
                        Logger.logInfo("广告位数据:" + jsonObj.toString());
                        //然后得到 这个对象下的子对象：data
                        try {
                            // Any code other than 0 leaves every map untouched and skips initLibs.
                            if (jsonObj.getInt("code") == 0) {
                                // Platform keys are gathered into a comma-separated string with a
                                // comma after each key; the indexOf test on "key," keeps a key
                                // from being added twice.
                                String needLibs = "";//只保存下需要初始化的广告平台

                                //  获取plans数据

                                final JSONObject plansJSON = jsonObj.getJSONObject("data").optJSONObject("plans");
                                if (plansJSON != null) {
                                    // 从大的json数据中，取出所有的key值
                                    Iterator<String> planIter = plansJSON.keys();
                                    while (planIter.hasNext()) {
                                        String planKey = planIter.next();
                                        AdScheme plan = new AdScheme();

                                        JSONArray planArray = plansJSON.getJSONArray(planKey);
                                        for (int i = 0; i < planArray.length(); i++) {
                                            final JSONObject item = planArray.getJSONObject(i);
                                            // Each entry adds a platform and its weight to the
                                            // plan for this plan key.
                                            plan.put(item.getString("platformKey"),
                                                    item.getInt("weight"));

                                            if (needLibs.indexOf(item.getString("platformKey") + ",") == -1) {
                                                needLibs += item.getString("platformKey") + ",";
                                            }
                                        }
                                        plan.name = planKey;
                                        // When the USE_LOCAL_AD setting holds anything other than
                                        // "false", that value is added as a platform with weight
                                        // 100 to every plan and to the platform list.
                                        if (!KengSdk.getInstance().getStringOrDefault("USE_LOCAL_AD", "false").equals("false")) {
                                            plan.put(KengSdk.getInstance().getStringOrDefault("USE_LOCAL_AD", "false"), 100);
                                            if (needLibs.indexOf(KengSdk.getInstance().getStringOrDefault("USE_LOCAL_AD", "false") + ",") == -1) {
                                                needLibs = needLibs + KengSdk.getInstance().getStringOrDefault("USE_LOCAL_AD", "false") + ",";
                                            }
                                        }
                                        plans.put(planKey, plan);
                                    }
                                }
                                // Drops the trailing comma so that split gives no empty last
                                // element; for example "a,b," becomes "a,b" and platformKeys
                                // becomes ["a","b"]. If no platform was collected the string stays
                                // empty, and split then returns a single empty string.
                                if (needLibs.length() > 0 && needLibs.lastIndexOf(",") == needLibs.length() - 1) {
                                    needLibs = needLibs.substring(0, needLibs.length() - 1);
                                }
                                // 需要加载的广告平台组件
                                platformKeys = needLibs.split(",");

                                final JSONObject pointsJSON = jsonObj.getJSONObject("data").optJSONObject("points");
                                if (pointsJSON != null) {
                                    // 从大的json数据中，取出所有的key值
                                    Iterator<String> pointIter = pointsJSON.keys();
                                    while (pointIter.hasNext()) {
                                        String pointKey = pointIter.next();
                                        AdSlot point = new AdSlot();
                                        final JSONObject pointJSON = pointsJSON.getJSONObject(pointKey);
                                        point.schemeName = pointJSON.getString("planKey");
                                        point.slotId = pointJSON.getString("pointKey");
                                        point.type = pointJSON.getInt("type");
                                        // A point whose plan is not in the plans section is left out.
                                        if (!plans.containsKey(point.schemeName)) {
                                            continue;
                                        }
                                        // Stores the plan as narrowed by filterByType to this
                                        // slot's type, so the slot only picks platforms of its own
                                        // kind.
                                        point.scheme = plans.get(point.schemeName).filterByType(point.getType());
                                        points.put(pointKey, point);
                                    }
                                }

                                final JSONObject paramsJSON = jsonObj.getJSONObject("data").optJSONObject("params");
                                if (paramsJSON != null) {
                                    // 从大的json数据中，取出所有的key值
                                    Iterator<String> paramIter = paramsJSON.keys();
                                    while (paramIter.hasNext()) {
                                        String paramKey = paramIter.next();
                                        // Each parameter group collects its key/value pairs under
                                        // the group name.
                                        AdTag param = new AdTag();
                                        param.name = paramKey;
                                        JSONArray paramArray = paramsJSON.getJSONArray(paramKey);
                                        for (int i = 0; i < paramArray.length(); i++) {
                                            final JSONObject item = paramArray.getJSONObject(i);
                                            param.put(item.getString("key"),
                                                    item.getString("value"));

                                        }
                                        params.put(paramKey, param);
                                    }
                                }

                                // Runs only after a successful parse, so platformKeys is already
                                // set when initLibs reads it; it relies on
                                // AdController.getInstance being non-null by then.
                                AdController.getInstance().initLibs();
                            }
                        } catch (JSONException e) {
                            // A malformed field anywhere stops the rest of the parsing, which
                            // leaves the maps partly filled and initLibs uncalled.
                            e.printStackTrace();
                        }
                    }

                });

    }
   public ArrayList<String> getPointKeys() {
        return MapKeys.keysOf(points);
    }

    public ArrayList<String> getParamKeys() {
        return MapKeys.keysOf(params);
    }
    /**
     * Returns null for unknown positions, which includes every position before the reply has
     * arrived.
     */
    public AdSlot getPoint(String position) {
        if (!points.containsKey(position)) {
            return null;
        }
        return points.get(position);
    }
    /**
     * Null when the slot is unknown; otherwise the slot's type-filtered plan rather than the raw
     * plan.
     */
    public AdScheme getPlanOfPoint(String pos) {
        AdSlot point = getPoint(pos);
        return point != null ? point.scheme : null;
    }

    public AdScheme getPlan(String key) {
        return plans.containsKey(key) ? plans.get(key) : null;
    }

    public AdTag getParams(String key) {
        return params.containsKey(key) ? params.get(key) : null;
    }
}
