/*
 * Drives the SDK's own screens under Robolectric and checks what a player would see. Each test
 * opens a screen through a public SDK call and builds the activity the SDK started with next(). It
 * then moves the main looper's clock with later() and checks view visibility, ShareDataWithRemove
 * flags, dialogs, toasts and the activity started after it. The waiting is done by SdkTestBase's
 * helpers. The marker file is created only by the debug test and removed after every test, so the
 * other tests run with debug mode off.
 */
package rentebex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import rentebex.activitys.ActivityFlags;
import rentebex.activitys.IntroductoryPagesActivity;
import rentebex.activitys.VideoStartActivity;
import rentebex.activitys.WebViewActivity;
import rentebex.activitys.web.WebJsBridge;
import rentebex.ads.StartVideoPlayer;
import rentebex.autolooppictrue.AutoSwitchView;
import rentebex.autolooppictrue.ImagePagerAdapter;
import rentebex.autolooppictrue.SwitchItem;
import rentebex.baseframe.kengsdk.R;
import rentebex.bean.ActionItem;
import rentebex.context.KengSdk;
import rentebex.sdk.Logger;
import rentebex.sdk.SdkUtils;
import rentebex.sdk.ShareDataWithRemove;
import standin.GameActivity;

/** The SDK's own screens: start video, guide pages, web page, debug panel, carousel. */
public class ScreensTest extends SdkTestBase {
    /**
     * Only the debug test creates this file, before KengSdk.initModules, and then expects debug
     * mode to be on; it sits in the external storage folder Robolectric provides.
     */
    private final File marker = new File(Environment.getExternalStorageDirectory(), "android.rentebex.debug.test");

    @After
    public void reset() throws Exception {
        // JUnit 4 runs this before SdkTestBase's own @After, because a subclass's @After methods
        // run first. delete just returns false when the file was never made. Removing it keeps
        // createNewFile in the debug test returning true on a later run.
        marker.delete();
    }

    @Test
    public void startVideoSkipsToTheGame() {
        startGame();
        // The SDK only records the start of VideoStartActivity; next() checks that intent and
        // builds the activity from it.
        KengSdk.getInstance().openVideoStart();
        VideoStartActivity video = next(VideoStartActivity.class);
        View skip = video.findViewById(R.id.keng_videoskip);
        // The skip button starts hidden and is expected to appear once 3000 ms of looper time have
        // passed, not before.
        assertNotEquals(View.VISIBLE, skip.getVisibility());
        later(3000);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        // The click is expected to store the flag at once, before any delay passes.
        assertEquals("showed", ShareDataWithRemove.getString("k_show_startvideo"));
        // Finishing the video screen and starting the game take another 500 ms of looper time.
        later(500);
        assertTrue(video.isFinishing());
        assertStarted(GameActivity.class);
    }

    @Test
    public void startVideoInPlaceThenTheGame() {
        GameActivity game = startGame();
        // Plays the video inside the game activity rather than on a screen of its own; idle() runs
        // what the call posted so the VideoView is in the layout.
        StartVideoPlayer.playStartVideo();
        shadowOf(Looper.getMainLooper()).idle();
        VideoView video = game.findViewById(R.id.keng_startvideo);
        assertNotNull(video);
        // Robolectric does not play media, so the test fires the completion listener by hand with
        // a null player.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals("showed", ShareDataWithRemove.getString("k_show_startvideo"));
        // Completion is expected to store the flag and remove the view at once; starting
        // GameActivity again waits 500 ms.
        assertNull(game.findViewById(R.id.keng_startvideo));
        later(500);
        assertStarted(GameActivity.class);
    }

    @Test
    public void guidePagesFollowIndicatorsAndStartTheGame() {
        awaitBackend();
        // Stores the same adult as startGame, minus the buy amount key, so ActivityFlags is
        // expected to open the guide pages next.
        ShareDataWithRemove.putString("keng_authentication", "true");
        ShareDataWithRemove.putString("keng_authenticationage", "30");
        ShareDataWithRemove.putString("keng_touristmode", "end");
        Robolectric.buildActivity(ActivityFlags.class).setup();
        IntroductoryPagesActivity guide = next(IntroductoryPagesActivity.class);
        ViewPager pager = guide.findViewById(R.id.keng_viewpager_v);
        LinearLayout dots = guide.findViewById(R.id.ll);
        View start = guide.findViewById(R.id.iv_start);
        assertEquals(3, pager.getAdapter().getCount());
        // The dot of the current page is disabled and the others are enabled: page 0 gives false,
        // true, true and page 2 gives true, true, false.
        assertEquals(Arrays.asList(false, true, true), enabled(dots));
        // The start button stays gone until the last of the three pages is shown.
        assertEquals(View.GONE, start.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(Arrays.asList(true, true, false), enabled(dots));
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        assertEquals("showed", ShareDataWithRemove.getString("k_show_introductorypages"));
        assertTrue(guide.isFinishing());
        assertStarted(GameActivity.class);
    }

    @Test
    public void webPageLoadsWithBridgeAndBackButton() throws Exception {
        SdkUtils.openWebViewWithColor("about:blank", Color.WHITE);
        WebViewActivity page = next(WebViewActivity.class);
        WebView web = page.findViewById(R.id.v_a_e_web);
        // The shadow records the loaded URL rather than fetching anything.
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        // The bridge is the object the activity registered under the JavaScript name kengsdk.
        WebJsBridge bridge = (WebJsBridge) shadowOf(web).getJavascriptInterface("kengsdk");
        View back = page.findViewById(R.id.v_a_e_backImgBtn);
        // WebView calls the bridge on its own thread
        onJsThread(bridge::hideBackButton);
        assertEquals(View.GONE, back.getVisibility());
        onJsThread(bridge::showBackButton);
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(page.isFinishing());

        // a certificate that fails: even "continue" does not load the page
        List<String> answers = new ArrayList<>();
        // Calls the WebViewClient directly with a handler that records which answer it got and a
        // null SslError, so the client's handling has to cope with a null error for this to pass.
        shadowOf(web).getWebViewClient().onReceivedSslError(web, new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        }, null);
        // Presses the positive button of the dialog the client opened; later(10) lets any posted
        // work run before the answers are read.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        later(10);
        // Exactly one answer, cancel, is expected; any proceed, in either order, fails the
        // comparison.
        assertEquals(List.of("cancel"), answers);

        // openUrl also opens WebViewActivity, and closeWindow on its bridge, called here on the
        // test thread, is expected to finish it.
        SdkUtils.openUrl("about:blank");
        WebViewActivity second = next(WebViewActivity.class);
        ((WebJsBridge) shadowOf((WebView) second.findViewById(R.id.v_a_e_web)).getJavascriptInterface("kengsdk")).closeWindow();
        assertTrue(second.isFinishing());
    }

    @Test
    public void debugPanelBehindMarkerFile() throws Exception {
        awaitBackend();
        // Before the marker exists, the SDK's start-up run left debug mode off.
        assertFalse(KengSdk.getInstance().isDebugMode());
        // The storage folder may not exist yet. createNewFile returns false if the file is already
        // there, which reset() prevents.
        marker.getParentFile().mkdirs();
        assertTrue(marker.createNewFile());
        // Initialises the modules again so the marker is checked after it was made; after the game
        // start the test expects the floating button to exist.
        KengSdk.initModules();
        startGame();
        assertTrue(KengSdk.getInstance().isDebugMode());
        assertNotNull(KengSdk.floatButton);
        KengSdk.floatButton.findViewById(R.id.rentebex_float_icon).performClick();
        Dialog panel = dialog();
        assertEquals("调试面板", text(panel, R.id.rentebex_base_dialog_title));
        // getTouchables walks the whole body, so this counts every visible Button in the panel;
        // adding or removing a panel button changes the 28.
        assertEquals(28, panel.findViewById(R.id.rentebex_base_dialog_body).getTouchables().stream()
                .filter(v -> v instanceof Button).count());

        // Each click() checks that the button is visible, presses it and runs the looper, so
        // dialog() then returns the dialog that click opened.
        click(panel, R.id.sdkVersion);
        assertEquals(KengSdk.getVersion(), text(dialog(), R.id.rentebex_base_dialog_message));
        click(panel, R.id.shenhe);
        assertEquals("审核状态", text(dialog(), R.id.rentebex_base_dialog_title));
        assertEquals("非审核", text(dialog(), R.id.rentebex_base_dialog_message));
        click(panel, R.id.paycodes);
        // Compared as sets, so the order in which the panel lists the entries does not matter.
        assertEquals(set("1", "2", "3"), new HashSet<>(items(dialog())));
        click(panel, R.id.cheakAdPos);
        assertEquals(set("BANNER_AD", "INTER_AD", "START_AD", "VIDEO_AD"), new HashSet<>(items(dialog())));
        // The test-pay button toggles: the first press turns isChildMode on and shows the
        // test-amount toast, and the second press turns it off.
        click(panel, R.id.pay_btntest);
        assertTrue(KengSdk.getInstance().isChildMode());
        assertEquals("当前为测试支付：购买金额修改为测试金额0.01", toast());
        click(panel, R.id.pay_btntest);
        assertFalse(KengSdk.getInstance().isChildMode());
        // Both pay buttons ask for a code in an input dialog; an empty entry is expected to be
        // refused with the same toast.
        for (int button : new int[] {R.id.pay_btn, R.id.pay_moni}) {
            click(panel, button);
            type(dialog(), R.id.rentebex_base_dialog_input, "");
            click(dialog(), R.id.rentebex_base_dialog_positive);
            assertEquals("计费点须为数字", toast());
        }
        click(panel, R.id.comment_log);
        assertEquals("AiLog", text(dialog(), R.id.rentebex_base_dialog_title));
        // The log dialog is expected to show one row per entry of Logger.infoLogs, whatever the
        // log holds at that moment.
        assertEquals(Logger.infoLogs.size(), items(dialog()).size());
    }

    @Test
    public void carouselSwitchesByItselfAndTapRunsTheAction() throws Exception {
        GameActivity game = startGame();
        // Builds two items with action type 2, a URL ending in the item's name and a channel
        // package that is not installed; the tap below is expected to open that URL.
        List<SwitchItem> items = new ArrayList<>();
        for (String name : new String[] {"A", "B"}) {
            items.add(new SwitchItem(new ActionItem(new JSONObject().put("name", name).put("note", "n")
                    .put("image", HostApp.backend.url() + "x.png").put("actionType", 2)
                    .put("url", "about:blank#" + name)
                    .put("channelPackageName", "com.example.notinstalled"))));
        }
        // Counts Volley's network threads before the carousel exists, so the check below can tell
        // whether loading its images started another request queue.
        long dispatchers = dispatchers();
        AutoSwitchView carousel = new AutoSwitchView(game);
        game.addContentView(carousel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        // later(100) lets the pager's first layout and start-up posts run.
        carousel.setAdapter(new ImagePagerAdapter(game, items));
        later(100);
        ViewPager pager = (ViewPager) carousel.getChildAt(0);
        int shown = pager.getCurrentItem();
        // The pager starts in the middle of the adapter's range, at count / 2, which the message
        // calls item 0.
        assertEquals("item 0 first", pager.getAdapter().getCount() / 2, shown);
        // Timed from setAdapter, the page does not switch by 2900 ms, switches once by 3100 ms and
        // switches again by 6100 ms, which fits a switch every 3000 ms.
        later(2800);
        assertEquals(shown, pager.getCurrentItem());
        later(200);
        assertEquals(shown + 1, pager.getCurrentItem());
        later(3000);
        assertEquals(shown + 2, pager.getCurrentItem());
        // Finding no more threads than before shows that no new queue was made for the images.
        assertTrue("the images share the SDK's request queue", dispatchers() <= dispatchers);

        // The ViewPager's first child need not be the current page, so the title is read from the
        // same page that is tapped.
        View page = pager.getChildAt(0);
        String name = ((TextView) page.findViewById(R.id.web_swtich_title)).getText().toString();
        page.findViewById(R.id.web_swtich_image).performClick();
        // The tap is expected to start WebViewActivity with that page's URL in the url extra.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("about:blank#" + name, intent.getStringExtra("url"));
    }

    /**
     * getNextStartedActivity takes the oldest unread start off Robolectric's list. Each call
     * therefore checks the next start in order, and an earlier start that nothing read fails the
     * check.
     */
    private static void assertStarted(Class<?> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    /**
     * Reads exactly the first three dots; with fewer children getChildAt gives null and the call
     * throws.
     */
    private static List<Boolean> enabled(LinearLayout dots) {
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            out.add(dots.getChildAt(i).isEnabled());
        }
        return out;
    }

    /**
     * Reads the rows as text through String.valueOf, so a null item appears as "null".
     */
    private static List<String> items(Dialog dialog) {
        ListAdapter adapter = ((ListView) dialog.findViewById(R.id.rentebex_base_dialog_list)).getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.add(String.valueOf(adapter.getItem(i)));
        }
        return out;
    }

    private static Set<String> set(String... names) {
        return new HashSet<>(Arrays.asList(names));
    }
}
