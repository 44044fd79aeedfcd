/*
 * Reports a daily-active event to the statistics endpoint, uploading only when the stored
 * "old_day" differs from today's date. It posts the stored action, "new" on a first run. Only a
 * response code of 0 stores "active" and today's date, so a failed or rejected upload is retried
 * on the next call.
 */
package rentebex.ads;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rentebex.callback.JsonResultCallback;
import rentebex.sdk.Logger;
import rentebex.sdk.ShareDataWithRemove;

public class ActionReporter {

    /**
     * 日活数据上报
     */
    public static void reportDailyActive() {
        String action = ShareDataWithRemove.getString("sdk_new");
        if (action == null) {
            action = "new";
        }

        // Dates are formatted as yyyy-MM-dd in the device's default time zone. For example, calls
        // at 23:59 and at 00:01 fall on different days and both upload.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        final String today = dateFormat.format(new Date(System.currentTimeMillis()));
        String oldDay = ShareDataWithRemove.getString("old_day");
        Logger.logInfo("[report]" + today + "," + oldDay);
        if (!today.equals(oldDay)) {
            Logger.logInfo("[report upload]" + action);
            HashMap<String, String> params = new HashMap<>();
            params.put("action", action);
            params.put("count", "1");
            ApiClient.post("statistics/api/reportClientAction", params, new JsonResultCallback() {
                @Override
                public void onError(String msg) {
                    Logger.logInfo("[report error]" + msg);
                }

                @Override
                public void onSuccess(JSONObject json) {
                    try {
                        Logger.logInfo("[report uploaded]" + json.getInt("code"));
                        if (json.getInt("code") == 0) {
                            ShareDataWithRemove.putString("sdk_new", "active");
                            // today was captured before the request, so the callback records the
                            // date on which the upload started, even if the reply arrives after
                            // midnight.
                            ShareDataWithRemove.putString("old_day", today);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Logger.logInfo("[reported]");
        }
    }
}
