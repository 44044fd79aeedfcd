/*
 * Gates the way from the splash screen to the game. onCreate seeds default preferences, then
 * either shows the login dialog and stops while the player isn't verified, or starts the minors'
 * monitor and timer and moves on to the intro pages or the game activity before finishing. The
 * public static switches and the play-time rule live here so other SDK classes can read and set
 * them across activity instances.
 */
package rentebex.activitys;

import android.content.Intent;
import android.os.Bundle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import rentebex.baseframe.kengsdk.R;
import rentebex.context.KengSdk;
import rentebex.sdk.AntiAddiction;
import rentebex.sdk.SdkUtils;
import rentebex.sdk.ShareDataWithRemove;

/**
 * 实名认证界面（启动页之后打开），同时保存SDK的各项开关
 */
public class ActivityFlags extends BaseActivity {

    // 登录弹窗、实名认证、防沉迷开关
    public static boolean loginDialogEnabled = true;
    public static boolean authenticationEnabled = true;
    public static boolean antiAddictionEnabled = true;
    // 游戏时长计时已启动
    public static boolean authTimerRunning = false;
    public static boolean touristDayChecked = false;
    // 宵禁提示正在显示
    public static boolean curfewDialogShowing = false;
    public static PlayTimeRule playTimeRule = new PlayTimeRule();

    /**
     * 游戏时长规则：周末与法定节假日为长时长（3小时）日
     */
    public static class PlayTimeRule {
        /**
         * Month-day strings compared with the yyyy-MM-dd date minus its first five characters, so
         * the same list serves every year.
         */
        private static final List<String> HOLIDAYS = Arrays.asList("01-01", "05-01",
                "10-01", "10-02", "10-03", "10-04", "10-05", "10-06", "10-07");

        /**
         * @param date yyyy-MM-dd
         */
        public boolean isExtendedDay(String date) throws ParseException {
            Calendar calendar = Calendar.getInstance();
            // SimpleDateFormat is lenient by default and throws ParseException only on text it
            // can't read; the weekday is taken in the device's default time zone.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            return day == Calendar.SATURDAY || day == Calendar.SUNDAY || HOLIDAYS.contains(date.substring(5));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rentebex_start_vertical);
        SdkUtils.init(this);

        // Defaults are written only when the key is missing, so stored values survive later
        // launches.
        if (ShareDataWithRemove.getString("keng_touristmode") == null) {
            ShareDataWithRemove.putString("keng_touristmode", "default");
        }
        if (ShareDataWithRemove.getString("keng_authentication_buymoney") == null) {
            ShareDataWithRemove.putString("keng_authentication_buymoney", "0");
        }

        // Only the exact string "true" counts; a missing key also leads to the dialog.
        if (!"true".equals(ShareDataWithRemove.getString("keng_authentication"))) {
            // 未实名：弹出实名认证，认证成功后由 AuthManager 进入游戏
            KengSdk.getInstance().showLoginDialog(this);
            // The activity isn't finished on this path, so it stays under the dialog.
            return;
        }

        if (KengSdk.getInstance().getAuthAge() < 18) {
            AntiAddiction.startMonitor();
            // The static flag keeps a reopened activity from starting a second timer in the same
            // process.
            if (!authTimerRunning) {
                authTimerRunning = true;
                KengSdk.getInstance().startAuthTimer();
            }
        }
        // Any value but "showed", a missing one included, opens the intro pages.
        if (!"showed".equals(ShareDataWithRemove.getString("k_show_introductorypages"))) {
            startActivity(new Intent(this, IntroductoryPagesActivity.class));
        } else {
            IntroductoryPagesActivity.startActivityByName(SdkUtils.getMetaData("KENG_ACTIVITY"));
        }
        finish();
    }
}
