/*
 * Sends error reports and ad-action reports to the statistics endpoints as string maps, with no
 * result callback.
 */
package rentebex.ads;

import java.util.HashMap;
import java.util.Map;

public class StatisticsReporter {
    public static void reportError(String position, String errLog, String errData, String type , int level) {
        Map<String,String> params = new HashMap<>();
        params.put("position",position);
        params.put("errLog",errLog);
        params.put("errData",errData);
        params.put("type",type);
        // The level is sent as its decimal string, so 2 becomes "2".
        params.put("level",String.valueOf(level));
        ApiClient.post("statistics/api/reportErrorLog",params,null);
    }
    public static void reportAdAction(String action, String adKey,String adType){
        Map<String, String> params = new HashMap<>();
        params.put("action",action);
        params.put("adKey",adKey);
        params.put("adType",adType);
        ApiClient.post("statistics/api/reportAdAction",params,null);
    }

}
