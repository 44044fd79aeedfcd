/*
 * Keeps one static daemon Timer that runs check() every minute for the rest of the process once
 * any caller starts it. check resets the stored day and month counters on rollover and posts the
 * curfew notice to the UI thread, since the scheduled ticks run on the timer's own thread.
 */
package rentebex.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import rentebex.activitys.ActivityFlags;
import rentebex.context.KengSdk;

/**
 * 未成年人防沉迷监控：宵禁（22:00-08:00）提示，以及每日时长、每月消费的跨日/跨月清零。
 * The play-time limit itself is KengSdk.startAuthTimer's.
 */
public class AntiAddiction {
    /**
     * Null until the first startMonitor; nothing here cancels or clears it.
     */
    private static Timer timer;

    /**
     * Runs check() at once, then every minute on a daemon timer. Only the first call starts it.
     */
    public static synchronized void startMonitor() {
        if (timer != null) {
            return;
        }
        check();
        // A daemon timer doesn't keep the process's JVM alive on its own.
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                check();
            }
        }, 60 * 1000, 60 * 1000);
    }

    /**
     * One tick. On a new day (keng_daydata, yyyyMMdd) the day's play time keng_authentication_time
     * goes back to "0", on a new month (keng_monthdata, yyyyMM) the month's spend
     * keng_authentication_buymoney does, and the new day and month are stored. During the curfew,
     * unless its notice is already up, KengSdk.showCurfewNotice is posted to the UI thread.
     */
    public static void check() {
        String day = KengSdk.getInstance().getDateCompact();
        // A missing stored day counts as a new day, so the reset also runs the first time.
        if (!day.equals(ShareDataWithRemove.getString("keng_daydata"))) {
            ShareDataWithRemove.putString("keng_daydata", day);
            ShareDataWithRemove.putString("keng_authentication_time", "0");
            // A running startAuthTimer counts from this field, so it starts the new day at 0 too.
            KengSdk.authTime = 0;
        }
        String month = KengSdk.getInstance().getYearMonth();
        if (!month.equals(ShareDataWithRemove.getString("keng_monthdata"))) {
            ShareDataWithRemove.putString("keng_monthdata", month);
            ShareDataWithRemove.putString("keng_authentication_buymoney", "0");
        }
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Hours 22, 23 and 0 through 7 are curfew; at 8 it ends. The notice is posted on every
        // tick while curfewDialogShowing stays false.
        if ((hour >= 22 || hour < 8) && !ActivityFlags.curfewDialogShowing) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    KengSdk.getInstance().showCurfewNotice();
                }
            });
        }
    }
}
