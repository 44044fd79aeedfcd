/*
 * Limits how often banner ads show: shouldShow returns true at most once per configured interval
 * and records that time.
 */
package rentebex.ad2;

import rentebex.ad.KeyValueStore;
import rentebex.context.KengSdk;

public class AdIntervalGate {

    public int intervalSeconds = 120; //秒

    public long lastShowTime = 0; //秒

    public Boolean shouldShow()
    {
        KeyValueStore store = KengSdk.getInstance().getLocalConfig("BANNER_AD");
        if(store!=null)
        {
            intervalSeconds = Integer.parseInt(store.getValueOr("ad_interval", "120"));
        }

        long now = System.currentTimeMillis()/1000;
        // Example: with an interval of 120 and the last show at 1000, a call at 1100 gives a gap
        // of 100 and fails, while a call at 1120 passes and stores 1120.
        Boolean shouldShow = now - lastShowTime >= intervalSeconds;
        if(shouldShow)
        {
            lastShowTime = now;
            return true;
        }

        return  false;
    }
}
