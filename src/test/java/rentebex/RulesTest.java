/*
 * Checks the SDK's standalone rules: ID validation, request signing, the minors' play-time and
 * tourist timers, AntiAddiction's curfew and day and month roll-over, KengSdk's date, name,
 * account and file helpers, and the banner interval gate. Several of these read static state.
 * ActivityFlags.playTimeRule decides whether a day allows the longer play time, and the default
 * TimeZone sets the local hour AntiAddiction sees. Tests replace both, and reset() restores the
 * values captured when the instance was made. Running timers are held in KengSdk.timer and a
 * private static field of AntiAddiction, so tests cancel them before starting another.
 */
package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import rentebex.activitys.ActivityFlags;
import rentebex.ad2.AdIntervalGate;
import rentebex.ads.DebugPanel;
import rentebex.ads.NotchUtil;
import rentebex.baseframe.kengsdk.R;
import rentebex.context.KengSdk;
import rentebex.notch.DisplayCutoutNotch;
import rentebex.sdk.AntiAddiction;
import rentebex.sdk.IdCardValidator;
import rentebex.sdk.ShareDataWithRemove;
import rentebex.sdk.SignUtil;
import standin.GameActivity;

/** The rules of rentebex.sdk the jobs rest on, and jobs 14 (anti-addiction), 24 (utilities), 31 (banner gate). */
public class RulesTest extends SdkTestBase {
    private static final int MSG = R.id.rentebex_base_dialog_message;
    /**
     * Captured before any test changes the default zone, so reset can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /**
     * The real rule, kept for reset and also asked directly for its calendar answers.
     */
    private final ActivityFlags.PlayTimeRule rule = ActivityFlags.playTimeRule;

    @After
    public void reset() throws Exception {
        TimeZone.setDefault(zone);
        ActivityFlags.playTimeRule = rule;
    }

    @Test
    public void sdkRules() throws Exception {
        assertTrue(IdCardValidator.isValidIdCard("110105199001011232"));
        assertTrue(IdCardValidator.isValidIdCard("11010519900101103x"));
        assertFalse(IdCardValidator.isValidIdCard("110105199001011233")); // wrong check character
        // The 15-digit form is accepted too.
        assertTrue(IdCardValidator.isValidIdCard("110105900101123"));
        assertFalse(IdCardValidator.isValidIdCard("110105209901011234")); // born 2099
        assertFalse(IdCardValidator.isValidIdCard("110105199002301231")); // 30 February
        assertFalse(IdCardValidator.isValidIdCard(""));
        assertFalse(IdCardValidator.isValidIdCard(null));

        Map<String, String> api = new HashMap<>();
        api.put("timestamp", "100");
        api.put("appId", "demo");
        api.put("channel", "kp");
        // The API signature is the MD5 of the parameters sorted by key and joined as key=value
        // with &, followed by & and the secret.
        assertEquals(md5("appId=demo&channel=kp&timestamp=100&secret"), SignUtil.sign(api, "secret"));
        Map<String, Object> order = new HashMap<>();
        order.put("b", 2);
        order.put("a", "1");
        order.put("sign", "x");
        order.put("c", "");
        order.put("ab", " ");
        // The order signature leaves out the sign key and values that are empty or blank, sorts
        // the rest by key, and appends SignUtil.apiDomain.
        assertEquals(md5("a=1&b=2&" + SignUtil.apiDomain), SignUtil.sign(order));

        assertNull(ShareDataWithRemove.getString("never.stored"));
    }

    @Test
    public void playTimeIsLimited() throws Exception {
        startGame();
        assertFalse(rule.isExtendedDay("2024-06-04")); // Tuesday
        assertTrue(rule.isExtendedDay("2024-06-01")); // Saturday
        assertTrue(rule.isExtendedDay("2024-10-02")); // National Day, a Wednesday

        // Replaced by a rule with the same answer for every date, so the limit does not depend on
        // today's calendar.
        ActivityFlags.playTimeRule = extended(false);
        ShareDataWithRemove.putString("keng_authentication_time", "90");
        // 90 minutes played reaches the 1.5-hour limit of an ordinary day, so the dialog shows at
        // once.
        KengSdk.getInstance().startAuthTimer();
        assertTrue(text(dialog(), MSG).contains("不得超过1.5小时"));

        ActivityFlags.playTimeRule = extended(true);
        // Clears the dialogs shown so far, so dialog() sees only new ones.
        ShadowDialog.reset();
        KengSdk.getInstance().startAuthTimer(); // 90 < 180: counts, first tick at once
        // The first tick adds 5 to the stored minutes, taking 90 to 95.
        await(() -> "95".equals(ShareDataWithRemove.getString("keng_authentication_time")));
        assertNull(dialog());
        // Cancelled so the next start does not run alongside this timer.
        KengSdk.timer.cancel();
        ShareDataWithRemove.putString("keng_authentication_time", "180");
        KengSdk.getInstance().startAuthTimer();
        assertTrue(text(dialog(), MSG).contains("不得超过3小时"));

        ShadowDialog.reset();
        ShareDataWithRemove.putString("keng_touristmode", "start");
        // Tourist time counts the same way, 5 per tick, and 60 reaches the one-hour limit.
        ShareDataWithRemove.putString("keng_touristmode_time", "30");
        KengSdk.getInstance().startTouristTimer();
        await(() -> "35".equals(ShareDataWithRemove.getString("keng_touristmode_time")));
        assertNull(dialog());
        KengSdk.timer.cancel();
        ShareDataWithRemove.putString("keng_touristmode_time", "60");
        KengSdk.getInstance().startTouristTimer();
        assertTrue(text(dialog(), MSG).contains("游客模式下体验游戏已达1小时"));
    }

    /** AntiAddiction reads the hour from Calendar, so the default time zone moves the clock. */
    @Test
    public void curfewAndRollOver() throws Exception {
        startGame();
        // Noon is outside the curfew, so only the roll-over can act.
        localHour(12);
        // Stored day and month long past, so check treats today as a new day and a new month.
        ShareDataWithRemove.putString("keng_daydata", "20000101");
        ShareDataWithRemove.putString("keng_monthdata", "200001");
        ShareDataWithRemove.putString("keng_authentication_time", "80");
        ShareDataWithRemove.putString("keng_authentication_buymoney", "50");
        ShadowDialog.reset();
        AntiAddiction.check();
        later(100);
        assertNull(dialog());
        // A new day resets play time and a new month resets monthly spending, and both stored
        // dates move to today.
        assertEquals("0", ShareDataWithRemove.getString("keng_authentication_time"));
        assertEquals("0", ShareDataWithRemove.getString("keng_authentication_buymoney"));
        assertEquals(KengSdk.getInstance().getDateCompact(), ShareDataWithRemove.getString("keng_daydata"));
        assertEquals(KengSdk.getInstance().getYearMonth(), ShareDataWithRemove.getString("keng_monthdata"));
        ShareDataWithRemove.putString("keng_authentication_time", "40"); // same day: kept
        AntiAddiction.check();
        assertEquals("40", ShareDataWithRemove.getString("keng_authentication_time"));

        // 23:00 falls inside the curfew that runs from 22:00 to 08:00.
        localHour(23);
        // startMonitor does not restart, or check again, while its timer exists.
        stopMonitor();
        AntiAddiction.startMonitor();
        later(100);
        assertTrue(ActivityFlags.curfewDialogShowing);
        assertTrue(text(dialog(), MSG).contains("每日22时到次日8时"));
    }

    @Test
    public void utilities() throws Exception {
        KengSdk sdk = KengSdk.getInstance();
        assertEquals("1.1.6", KengSdk.getVersion());
        assertEquals(108, sdk.getAppVersion());
        assertFalse(sdk.isDebugMode());
        GameActivity game = startGame();
        // The emulated device has no cutout, so every inset reads 0.
        assertFalse(sdk.hasNotch());
        // no cutout on this device: every inset is 0
        DisplayCutoutNotch notch = new DisplayCutoutNotch();
        notch.init(game);
        assertEquals(Arrays.asList(0, 0, 0, 0, 0, 0), Arrays.asList(notch.getNotchLeft(), notch.getNotchRight(),
                notch.getNotchTop(), notch.getNotchBottom(), NotchUtil.getNotchHeight(), NotchUtil.getNotchLeft()));
        assertTrue(sdk.hasCurrentActivity());

        assertFalse(sdk.isChildMode());
        DebugPanel.showDebugDialog();
        Dialog debug = dialog();
        // The button toggles child mode on each click.
        debug.findViewById(R.id.pay_btntest).performClick();
        assertTrue(sdk.isChildMode());
        debug.findViewById(R.id.pay_btntest).performClick();
        assertFalse(sdk.isChildMode());

        // The same day and the next day both count as 1; otherwise the result is the difference,
        // and reversed or unparsable dates give 0.
        assertEquals(1, sdk.daysBetween("2024-01-05", "2024-01-05"));
        assertEquals(1, sdk.daysBetween("2024-01-05", "2024-01-06"));
        assertEquals(9, sdk.daysBetween("2024-01-01", "2024-01-10"));
        assertEquals(0, sdk.daysBetween("2024-01-10", "2024-01-01"));
        assertEquals(0, sdk.daysBetween("yesterday", "2024-01-01"));
        assertTrue(sdk.getDate().matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals(sdk.getDate().replace("-", ""), sdk.getDateCompact());
        assertEquals(sdk.getDateCompact().substring(0, 6), sdk.getYearMonth());

        assertTrue(sdk.isChineseName("张三"));
        assertTrue(sdk.isChineseName("阿依·木拉提"));
        // A middle dot is allowed between parts of a name, not at its start.
        assertFalse(sdk.isChineseName("·张三"));
        assertFalse(sdk.isChineseName("Zhang San"));
        assertTrue(sdk.isIpeakAccount("ipeak1") && sdk.isIpeakAccount("ipeak16"));
        assertFalse(sdk.isIpeakAccount("ipeak17") || sdk.isIpeakAccount("IPEAK1"));
        assertTrue(sdk.isTestPassword("123456"));
        assertFalse(sdk.isTestPassword("1234567"));

        String name = "rulestest.txt";
        new File(KengSdk.storageDir + name).delete();
        // Since writeFile writes only to an existing file, nothing is created here.
        sdk.writeFile("x", name); // writes only to an existing file
        assertFalse(sdk.fileExists(name));
        // Reading a missing file gives an empty string.
        assertEquals("", sdk.readFile(name));
        sdk.createFileIfAbsent(name);
        sdk.writeFile("2024-01-01\nend", name);
        // Reading drops the line breaks.
        assertEquals("2024-01-01end", sdk.readFile(name));
        sdk.writeFile("c", name);
        // Each write replaces the whole content.
        assertEquals("c", sdk.readFile(name));
        assertTrue(new File(KengSdk.storageDir + name).delete());
    }

    @Test
    public void bannerGateWaitsTheInterval() {
        awaitBackend();
        AdIntervalGate gate = new AdIntervalGate();
        // The first call shows and starts the interval, and a call right after is refused.
        assertTrue(gate.shouldShow());
        assertFalse(gate.shouldShow());
        // 20 s after the last show is still within the interval, while 30 s is past it.
        gate.lastShowTime = System.currentTimeMillis() / 1000 - 20;
        assertFalse(gate.shouldShow());
        gate.lastShowTime -= 10;
        assertTrue(gate.shouldShow());
    }

    /**
     * A rule that calls every date extended, or none, whatever the calendar says.
     */
    private static ActivityFlags.PlayTimeRule extended(boolean value) {
        return new ActivityFlags.PlayTimeRule() {
            @Override
            public boolean isExtendedDay(String date) {
                return value;
            }
        };
    }

    /** Sets the default time zone so that the local hour is now h. */
    private static void localHour(int h) {
        // Hours since the epoch modulo 24 give the current UTC hour, and the offset moves it to h.
        int offset = h - (int) (System.currentTimeMillis() / 3600000 % 24);
        // Wrapped into the range GMT offsets take, −12 to +14. Example: h 23 at UTC hour 3 gives
        // 20, which wraps to −4, and 3 − 4 is 23 on the previous day.
        offset = offset < -12 ? offset + 24 : offset > 14 ? offset - 24 : offset;
        TimeZone.setDefault(TimeZone.getTimeZone("GMT" + (offset < 0 ? "-" : "+") + Math.abs(offset)));
    }

    /** Stops the monitor so that startMonitor starts (and checks) again. */
    private static void stopMonitor() throws Exception {
        // Reads AntiAddiction's private static timer by reflection.
        Field field = AntiAddiction.class.getDeclaredField("timer");
        field.setAccessible(true);
        if (field.get(null) != null) {
            ((Timer) field.get(null)).cancel();
        }
        field.set(null, null);
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        // BigInteger drops leading zeros, and %032x pads the result back to 32 lowercase hex
        // digits.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
