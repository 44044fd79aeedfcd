/*
 * Exercises the SDK's real-name and login screens under Robolectric. The ActivityFlags start
 * screen chooses between the real-name dialog, the intro pages and the game, and the tests cover
 * that choice along with the ID and name checks and the age and purchase rules they set. Tourist
 * mode, test-account login, the generic dialogs, the text editor with its keyboard observer and
 * the permission helper are covered too. Callbacks append to the shared heard list, and started()
 * pops the next activity the SDK launched, so each call both reads it and consumes it. State lives
 * in ShareDataWithRemove, so tests put the screen into a given state by writing keys such as
 * keng_authentication directly. id18 builds valid ID numbers for any birth year, so ages stay
 * right whatever the current year.
 */
package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import rentebex.activitys.ActivityFlags;
import rentebex.activitys.BaseDialog;
import rentebex.activitys.EditActivity;
import rentebex.activitys.IntroductoryPagesActivity;
import rentebex.ads.AuthManager;
import rentebex.ads.KeyboardHeightObserver;
import rentebex.ads.OrderStore;
import rentebex.ads.PermissionHelper;
import rentebex.baseframe.kengsdk.R;
import rentebex.bean.UserSession;
import rentebex.callback.JsonCallback;
import rentebex.callback.LoadCallback;
import rentebex.callback.SureCallback;
import rentebex.context.KengSdk;
import rentebex.sdk.ShareDataWithRemove;
import standin.GameActivity;

/** The real-name screen and check (job 12), test login (13), the dialogs (17, 18) and the permission callback. */
public class RealNameTest extends SdkTestBase {

    /**
     * Callback results in order, such as "sure:<input>", "cancel", "ok", "error <code>", typed
     * text or "closed", depending on the test.
     */
    private final List<String> heard = new ArrayList<>();


    /** Class name of the activity the SDK started next, or null. */
    private static String started() {
        // getNextStartedActivity removes the intent it returns, so a second call sees only a later
        // start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static ActivityFlags flags() {
        // setup runs create, start and resume, which is when the screen decides what to show or
        // start.
        return Robolectric.buildActivity(ActivityFlags.class).setup().get();
    }

    /** Opens the real-name screen and submits name and id through its dialog. */
    private static void realName(String name, String id) {
        // While no authentication is stored, a fresh ActivityFlags shows the real-name dialog.
        flags();
        Dialog d = dialog();
        assertEquals("实名认证", text(d, R.id.rentebex_base_dialog_title));
        type(d, R.id.rentebex_base_dialog_field1, name);
        type(d, R.id.rentebex_base_dialog_field2, id);
        click(d, R.id.rentebex_base_dialog_positive);
        // Advances the clock 2.6 s so the steps that submitting schedules have run before the
        // caller asserts.
        later(2600);
    }

    private SureCallback sure() {
        return new SureCallback() {
            @Override
            public void onSure(BaseDialog sender) {
                // getInputText is empty for a dialog without an input box, which gives "sure:" in
                // confirmDialogCountsDown.
                heard.add("sure:" + sender.getInputText());
            }

            @Override
            public void onChannel() {
                heard.add("cancel");
            }
        };
    }

    @Test
    public void screenDecidesBetweenDialogGuideAndGame() {
        // Only the backend is awaited, with no startGame, so the screen starts with no stored
        // authentication.
        awaitBackend();
        ActivityFlags screen = flags();
        assertEquals("实名认证", text(dialog(), R.id.rentebex_base_dialog_title));
        assertFalse(screen.isFinishing());
        // Nothing is started while the dialog waits.
        assertNull(started());

        ShareDataWithRemove.putString("keng_authentication", "true");
        // Authenticated and aged 14, the screen finishes, opens the intro pages and starts the
        // minor's play-time timer.
        ShareDataWithRemove.putString("keng_authenticationage", "14");
        assertTrue(flags().isFinishing());
        assertEquals(IntroductoryPagesActivity.class.getName(), started());
        assertTrue("minor's play-time timer starts", ActivityFlags.authTimerRunning && KengSdk.timer != null);

        ShareDataWithRemove.putString("keng_authenticationage", "30");
        // An adult whose intro pages were already shown goes straight to the game.
        ShareDataWithRemove.putString("k_show_introductorypages", "showed");
        assertTrue(flags().isFinishing());
        assertEquals(GameActivity.class.getName(), started());
    }

    @Test
    public void realNameCheckStoresAgeAndAppliesPurchaseRule() {
        awaitBackend();
        // Ages are relative to the current year: born on 1 January of year − 14 always gives age
        // 14.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String minor = id18(year - 14);
        // The first 17 characters are kept and the check character is swapped for another digit,
        // so only the checksum fails.
        realName("张三", minor.substring(0, 17) + (minor.endsWith("0") ? "1" : "0"));
        assertEquals("身份证号码信息有误，请重新输入", toast());
        // A valid ID with a non-Chinese name fails the name check.
        realName("Tom", minor);
        assertEquals("姓名信息有误，请重新输入", toast());
        // Neither refusal stored anything or started the game.
        assertNull(ShareDataWithRemove.getString("keng_authentication"));
        assertNull(ShareDataWithRemove.getString("keng_authenticationage"));
        assertNull(started());

        realName("张三", minor);
        assertEquals("true", ShareDataWithRemove.getString("keng_authentication"));
        assertEquals("14", ShareDataWithRemove.getString("keng_authenticationage"));
        assertNotNull("minor's play-time timer starts", KengSdk.timer);
        // next consumes the GameActivity start, so started() finding nothing proves there was no
        // second start.
        next(GameActivity.class);
        assertNull("the game is started once", started());
        // 201 spent this month puts a 14-year-old past the 200 limit for under-16s.
        ShareDataWithRemove.putString("keng_authentication_buymoney", "201");
        KengSdk.getInstance().pay(1);
        later(100);
        assertEquals("未满16周岁用户本月累计购买道具金额不得超过200元", toast());
        assertNull(OrderStore.findUnpaidOrder(1));

        ShareDataWithRemove.putString("keng_authentication", "false");
        // A 15-digit ID carries a two-digit year; the asserted age shows 90 is read as 1990.
        realName("李四", "110105900101123");
        assertEquals(String.valueOf(year - 1990), ShareDataWithRemove.getString("keng_authenticationage"));
        assertEquals(GameActivity.class.getName(), started());
        KengSdk.getInstance().pay(1);
        later(100);
        // The last toast is no spending-limit refusal, since those all mention 元.
        assertFalse(toast().contains("元"));
        assertNotNull("adult's order goes to the pay channel", OrderStore.findUnpaidOrder(1));
    }

    @Test
    public void touristModeStartsTheGame() {
        awaitBackend();
        flags();
        // The negative button picks tourist mode and first shows a notice.
        click(dialog(), R.id.rentebex_base_dialog_negative);
        Dialog notice = dialog();
        assertTrue(text(notice, R.id.rentebex_base_dialog_message).contains("游客模式"));
        click(notice, R.id.rentebex_base_dialog_positive);
        assertEquals("start", ShareDataWithRemove.getString("keng_touristmode"));
        assertEquals(GameActivity.class.getName(), started());
        // Tourist mode leaves authentication unset.
        assertNull(ShareDataWithRemove.getString("keng_authentication"));
    }

    @Test
    public void testAccountLogin() {
        GameActivity game = startGame();
        LoadCallback callback = new LoadCallback() {
            @Override
            public void onSuccess() {
                heard.add("ok");
            }

            @Override
            public void onError(int error, String errorMsg) {
                heard.add("error " + error);
            }
        };
        // login shows a dialog for a test account, and the callback hears only the final outcome.
        KengSdk.getInstance().login(game, callback);
        Dialog d = dialog();
        assertEquals("登录", text(d, R.id.rentebex_base_dialog_title));
        // ipeak17 is outside the accepted names ipeak1 to ipeak16 checked in RulesTest.utilities.
        type(d, R.id.rentebex_base_dialog_field1, "ipeak17");
        type(d, R.id.rentebex_base_dialog_field2, "123456");
        click(d, R.id.rentebex_base_dialog_positive);
        assertEquals("输入的账号有误", toast());
        // A valid account with a password other than 123456.
        type(d, R.id.rentebex_base_dialog_field1, "ipeak16");
        type(d, R.id.rentebex_base_dialog_field2, "654321");
        click(d, R.id.rentebex_base_dialog_positive);
        assertEquals("输入的密码有误", toast());
        assertEquals("a refused login is not reported as success", Arrays.asList(), heard);
        // Even after the delay, a refused login leaves no session.
        later(2600);
        assertNull(UserSession.instance);

        type(d, R.id.rentebex_base_dialog_field2, "123456");
        click(d, R.id.rentebex_base_dialog_positive);
        later(2600);
        assertEquals("ipeak16", UserSession.instance.userId);
        assertEquals("true", ShareDataWithRemove.getString("keng_userdata"));
        assertEquals(Arrays.asList("ok"), heard);
        assertFalse(d.isShowing());

        KengSdk.getInstance().login(game, callback);
        // Cancelling the login dialog reports error 404.
        click(dialog(), R.id.rentebex_base_dialog_negative);
        assertEquals(Arrays.asList("ok", "error 404"), heard);
    }

    @Test
    public void dialogsReturnWhatWasTyped() {
        startGame();
        // The fourth argument is shown as the message and the input box appears; onSure receives
        // the typed text.
        AuthManager.getInstance().showConfirmDialog("备注", "请输入备注", "确定", "取消", sure());
        Dialog d = dialog();
        EditText input = (EditText) d.findViewById(R.id.rentebex_base_dialog_input);
        assertEquals("请输入备注", text(d, R.id.rentebex_base_dialog_message));
        assertEquals(View.VISIBLE, input.getVisibility());
        input.setText("你好");
        click(d, R.id.rentebex_base_dialog_positive);
        assertEquals(Arrays.asList("sure:你好"), heard);

        // Adding a JsonCallback opens the gift-code dialog; its negative button reports onChannel.
        KengSdk.getInstance().addListener(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                heard.add("gift ok");
            }

            @Override
            public void onChannel() {
                heard.add("gift cancel");
            }

            @Override
            public void onError(int error, String msg) {
                heard.add("gift error");
            }
        });
        click(dialog(), R.id.rentebex_base_dialog_negative);
        // Index 1 because the confirm dialog's result is entry 0.
        assertEquals("gift cancel", heard.get(1));

        // The list dialog's adapter shows the given items in the given order.
        AuthManager.getInstance().showDefaultListDialog("日志", new ArrayList<>(Arrays.asList("一", "二")));
        ListView list = (ListView) dialog().findViewById(R.id.rentebex_base_dialog_list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("二", list.getAdapter().getItem(1));
    }

    @Test
    public void confirmDialogCountsDown() {
        startGame();
        // 3 is the countdown in seconds before the positive button is enabled.
        KengSdk.getInstance().showDialog("提示", "确定要退出吗", 3, sure());
        Dialog d = dialog();
        // the message is plain text: no input box, no form
        assertEquals("确定要退出吗", text(d, R.id.rentebex_base_dialog_message));
        assertEquals(View.VISIBLE, d.findViewById(R.id.rentebex_base_dialog_message).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.rentebex_base_dialog_input).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.rentebex_base_dialog_form).getVisibility());
        Button positive = (Button) d.findViewById(R.id.rentebex_base_dialog_positive);
        // While counting, the button is disabled and its label shows the seconds left.
        assertFalse(positive.isEnabled());
        assertTrue(positive.getText().toString().contains("(3)"));
        // 3.1 s lets all three one-second ticks run.
        later(3100);
        assertTrue(positive.isEnabled());
        click(d, R.id.rentebex_base_dialog_positive);
        assertEquals(Arrays.asList("sure:"), heard);

        KengSdk.getInstance().showDialog("提示", "确定要退出吗", 3, sure());
        click(dialog(), R.id.rentebex_base_dialog_negative);
        assertEquals(Arrays.asList("sure:", "cancel"), heard);
    }

    @Test
    public void editorReportsTextAndClose() {
        startGame();
        // Initial text "abc", maximum length 5, a close callback, and a text callback (heard::add)
        // that hears each change.
        KengSdk.getInstance().openEditor("abc", 5, () -> heard.add("closed"), heard::add);
        EditActivity editor = next(EditActivity.class);
        // The initial text is reported as soon as the editor opens.
        assertEquals(Arrays.asList("abc"), heard);
        EditText field = (EditText) editor.findViewById(R.id.rentebex_editview);
        field.setText("abcdefgh");
        // Input past the maximum is cut to 5 characters, and the cut text is what the callback
        // hears.
        assertEquals("abcde", field.getText().toString());
        assertEquals("abcde", heard.get(heard.size() - 1));
        // A tap on the editor's outer view runs the close callback and finishes the editor.
        editor.findViewById(R.id.rentebex_editactivityview).performClick();
        assertEquals("closed", heard.get(heard.size() - 1));
        assertTrue(editor.isFinishing());

        // on a device with a 120 px status bar, the keyboard comes up, then goes down
        Rect frame = new Rect(0, 120, 320, 270);
        // The override makes the observer see the chosen frame instead of the real window's.
        View window = new View(editor) {
            @Override
            public void getWindowVisibleDisplayFrame(Rect outRect) {
                outRect.set(frame);
            }
        };
        editor.addContentView(window, new ViewGroup.LayoutParams(1, 1));
        KeyboardHeightObserver keyboard = new KeyboardHeightObserver(window);
        keyboard.onGlobalLayout();
        assertEquals(470, window.getRootView().getHeight());
        assertTrue(keyboard.isKeyboardShowing());
        // The asserted height equals the root height 470 minus the visible bottom 270.
        assertEquals(200, keyboard.getKeyboardHeight());
        // With the visible frame reaching the root's bottom, no keyboard is showing.
        frame.bottom = 470;
        keyboard.onGlobalLayout();
        assertFalse(keyboard.isKeyboardShowing());
    }

    @Test
    public void permissionCallbackRunsOnceGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionHelper helper = new PermissionHelper(activity);
        helper.setCallback(() -> heard.add("granted"));
        assertFalse(helper.isBasicPermissionGranted());
        helper.requestBasicPermissions();
        // Robolectric records the request instead of asking anyone.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        assertTrue(heard.isEmpty());

        // The grant is applied to the application first so isBasicPermissionGranted then reads
        // true. The result is then delivered as the system would deliver it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        helper.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        assertTrue(helper.isBasicPermissionGranted());
        assertEquals(Arrays.asList("granted"), heard);
    }

    /** An 18-digit ID of someone born on 1 January of birthYear, with its check character. */
    private static String id18(int birthYear) {
        // 17 characters: 110105, the four-digit year, 0101 for 1 January and 123.
        String id = "110105" + birthYear + "0101123";
        // Each of the first 17 digits is multiplied by its weight, and the sum modulo 11 picks the
        // check character.
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        // For 1990 the sum is 142 and 142 % 11 = 10, which picks "2", giving the ID that RulesTest
        // accepts.
        return id + "10X98765432".charAt(sum % 11);
    }
}
