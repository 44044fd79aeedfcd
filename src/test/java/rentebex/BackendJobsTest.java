package rentebex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import rentebex.activitys.CommentViewActivity;
import rentebex.activitys.NoticeAcyivity;
import rentebex.activitys.NoticeAdapter;
import rentebex.activitys.WebViewActivity;
import rentebex.ads.AdController;
import rentebex.ads.AppStoreDownloader;
import rentebex.ads.AuthManager;
import rentebex.ads.OrderStore;
import rentebex.ads.PayManager;
import rentebex.ads.PluginConfigLoader;
import rentebex.ads.RedeemManager;
import rentebex.baseframe.kengsdk.R;
import rentebex.callback.ResultCallback;
import rentebex.context.AdManager;
import rentebex.context.KengSdk;
import rentebex.sdk.ShareDataWithRemove;

/** The jobs that rest on the backend: start-up, online params, announcements, comments, update. */
public class BackendJobsTest extends SdkTestBase {

    @Test
    public void startUpCreatesModulesAndLoadsConfigsAndBackendData() {
        // A one-element array lets the anonymous callback set a flag that the test reads after it.
        boolean[] adsStarted = new boolean[1];
        AdManager.setInitListener(new ResultCallback() {
            @Override
            public void onSuccess() {
                adsStarted[0] = true;
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        awaitBackend();
        assertTrue("the game's init listener hears the ad SDK start", adsStarted[0]);
        assertNotNull(KengSdk.getInstance());
        assertNotNull(PluginConfigLoader.getInstance());
        assertNotNull(AuthManager.getInstance());
        assertNotNull(RedeemManager.getInstance());
        assertNotNull(OrderStore.getOrderList());
        assertEquals("core.lib.libaddfsdk.VideoSDK", AdController.getInstance().adConfig.getVideoId("df"));
        assertEquals("SI001", PayManager.getInstance().commodityTable.getPayCode("standin", 1));
        assertEquals("一箱金币", PayManager.getInstance().commodityTable.getProduct(3).getName());
        assertEquals("DfPlan", AdController.getInstance().planRegistry.getPoint("VIDEO_AD").schemeName);
        assertNull("its plan is not among the plans", AdController.getInstance().planRegistry.getPoint("OLD_AD"));
        // The third announcement, at index 2, is the plain-text game notice that the announcement
        // test uses again.
        assertEquals("游戏公告", KengSdk.getInstance().getChannelConfig().getAnnouncements().get(2).getTitle());
    }

    @Test
    public void onlineParamsAndReviewState() {
        KengSdk.initModules(); // a fresh params request, answered only when the main looper runs
        KengSdk sdk = KengSdk.getInstance();
        assertTrue("absent IN_REVIEW means in review", sdk.isInReview());
        // Before the answer arrives, getStringOrDefault returns the default even for a key the
        // backend will supply.
        assertEquals("x", sdk.getStringOrDefault("GAME_NOTICE", "x"));
        awaitBackend();
        assertFalse(sdk.isInReview());
        assertEquals("欢迎", sdk.getStringOrDefault("GAME_NOTICE", "x"));
        // After the answer, a key the backend never sent still falls back to the default.
        assertEquals("x", sdk.getStringOrDefault("NO_SUCH_KEY", "x"));
        // Local config is per ad point: BANNER_AD carries ad_interval "30", while "0" would mean
        // the entry is missing.
        assertEquals("30", sdk.getLocalConfig("BANNER_AD").getValueOr("ad_interval", "0"));
    }

    @Test
    public void announcementsListedAndTapShowsTextOrHtml() {
        startGame();
        ShareDataWithRemove.putString("k_click_Notice", "unclick"); // set by the launcher
        KengSdk.getInstance().openAnnouncement();
        NoticeAcyivity notice = next(NoticeAcyivity.class);
        ListView list = notice.findViewById(R.id.notice_listview);
        // Three announcements are listed, and on open the first one's title is shown with the web
        // view left blank.
        assertEquals(3, list.getAdapter().getCount());
        TextView title = notice.findViewById(R.id.notice_textview);
        TextView content = notice.findViewById(R.id.notice_textcontent);
        WebView web = notice.findViewById(R.id.webview);
        assertEquals("活动公告", title.getText().toString());
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());

        // Tapping row 2's title view selects it; a text announcement shows the text view, hides
        // the web view and sets the notice flag to "click".
        list.getAdapter().getView(2, null, list).findViewById(R.id.notice_listview_title).performClick();
        assertEquals("游戏公告", title.getText().toString());
        assertEquals("每日登录即可领取金币奖励。", content.getText().toString());
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        assertEquals("click", ShareDataWithRemove.getString("k_click_Notice"));

        // Row 1 holds html, so the views swap: the web view shows and the text view hides.
        list.getAdapter().getView(1, null, list).findViewById(R.id.notice_listview_title).performClick();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, content.getVisibility());
        // no image ("null"): the html alone, no <img>
        assertEquals("<p>新关卡已上线，快来挑战吧！</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        // With a real image name, buildImageHtml does include an img tag whose src is that name.
        assertTrue(((NoticeAdapter) list.getAdapter()).buildImageHtml("a.png", "null").contains("src='a.png'"));
    }

    @Test
    public void commentsListedLikedAndReadOnlyWithoutToken() {
        startGame();
        KengSdk.getInstance().openCommentView("1", "main", "token1");
        CommentViewActivity view = next(CommentViewActivity.class);
        ListView list = view.findViewById(R.id.comment_listview);
        // The adapter is set only after the comment list arrives from the backend.
        await(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("3", ((TextView) view.findViewById(R.id.comment_title_pagenum)).getText().toString());
        View oldest = list.getAdapter().getView(2, null, list); // newest first: c1 (3 likes) is last
        assertEquals("小明", ((TextView) oldest.findViewById(R.id.comment_item_username)).getText().toString());
        assertEquals(View.GONE, oldest.findViewById(R.id.comment_item_bannerad).getVisibility());
        oldest.findViewById(R.id.comment_item_zan).performClick();
        // A like updates the row at once, from 3 likes to 4, before the backend confirms with a
        // toast.
        assertEquals("4", ((TextView) oldest.findViewById(R.id.comment_item_zannum)).getText().toString());
        await(() -> "点赞成功".equals(toast()));
        // A freshly built view of the same row has its like button disabled, so a comment can be
        // liked only once.
        assertFalse("liked once", list.getAdapter().getView(2, null, list).findViewById(R.id.comment_item_zan).isClickable());

        send(view, "太短了");
        // The comment is refused before it is sent because it is shorter than the 15 characters
        // the message asks for.
        assertEquals("评论失败，请发表满15字的评论！", toast());

        KengSdk.getInstance().openCommentViewDefault("1", "main");
        CommentViewActivity readOnly = next(CommentViewActivity.class);
        // Opened without a token, the screen hides the send button and is read-only.
        assertEquals(View.GONE, readOnly.findViewById(R.id.comment_sendcomment).getVisibility());
    }

    @Test
    public void commentSentAppearsWithFeedAd() {
        startGame();
        KengSdk.getInstance().openCommentView("2", "main", "token1");
        CommentViewActivity view = next(CommentViewActivity.class);
        // The visible tips view shows that the empty comment page has loaded before the comment is
        // sent.
        await(() -> view.findViewById(R.id.comment_tips).getVisibility() == View.VISIBLE);
        String text = "这一关的机关设计得真巧妙，值得反复玩！";
        send(view, text);
        await(() -> view.findViewById(R.id.comment_editview).getVisibility() == View.GONE);
        // A sent comment is accepted for moderation, yet the backend lists it on the next open.
        assertEquals("评论成功，管理员审核后才能展示!", toast());

        KengSdk.getInstance().openCommentView("2", "main", "token1");
        CommentViewActivity again = next(CommentViewActivity.class);
        ListView list = again.findViewById(R.id.comment_listview);
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(text, ((TextView) row.findViewById(R.id.comment_item_usercomment)).getText().toString());
        ViewGroup ad = row.findViewById(R.id.comment_item_bannerad);
        assertEquals(View.VISIBLE, ad.getVisibility());
        assertEquals("信息流广告", ((TextView) ad.getChildAt(0)).getText().toString());
    }

    @Test
    public void fiveCommentsShowTheFeedAdInRowOneOnly() {
        startGame();
        // Each comment is sent from a freshly opened screen, and the loop waits until the edit
        // view hides before sending the next one.
        for (int i = 1; i <= 5; i++) {
            KengSdk.getInstance().openCommentView("3", "main", "token1");
            CommentViewActivity view = next(CommentViewActivity.class);
            send(view, "第" + i + "条评论：这一关的谜题设计得很有意思！");
            await(() -> view.findViewById(R.id.comment_editview).getVisibility() == View.GONE);
        }

        KengSdk.getInstance().openCommentView("3", "main", "token1");
        CommentViewActivity again = next(CommentViewActivity.class);
        ListView list = again.findViewById(R.id.comment_listview);
        await(() -> list.getAdapter() != null);
        assertEquals(5, list.getAdapter().getCount());
        for (int j = 0; j < 5; j++) {
            View ad = list.getAdapter().getView(j, null, list).findViewById(R.id.comment_item_bannerad);
            // Of the five rows, only row 1 (the second) shows the feed ad.
            assertEquals("row " + j, j == 1 ? View.VISIBLE : View.GONE, ad.getVisibility());
        }
        // row 1's view recycled for row 0 keeps no banner
        View adRow = list.getAdapter().getView(1, null, list);
        ViewGroup recycled = list.getAdapter().getView(0, adRow, list).findViewById(R.id.comment_item_bannerad);
        assertEquals(0, recycled.getChildCount());
    }

    @Test
    public void updateFoundOpensTheWebPageWhenNoStoreIsInstalled() {
        startGame();
        // After clearTasks, the update check answers with a dialog whose message contains 109 and
        // whose positive button is the upgrade button.
        KengSdk.getInstance().clearTasks();
        await(() -> dialog() != null && "新内容更新".equals(text(dialog(), R.id.rentebex_base_dialog_title)));
        assertTrue(text(dialog(), R.id.rentebex_base_dialog_message).contains("109"));
        assertEquals("升级", text(dialog(), R.id.rentebex_base_dialog_positive));
        click(dialog(), R.id.rentebex_base_dialog_positive);
        // With no app store installed, the upgrade button opens WebViewActivity with the update
        // page as its url extra.
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://example.com/update", web.getStringExtra("url"));

        // no store list to read: no store for the channel
        new AppStoreDownloader("no_such_list.json").downloadApp("uc", null);
        // A failed download shows the SDK dialog with the download-failed title.
        assertEquals("下载失败", text(dialog(), R.id.rentebex_base_dialog_title));
    }

    /**
     * Types the text into the edit view and presses send, as a user would.
     */
    private static void send(Activity view, String text) {
        ((EditText) view.findViewById(R.id.comment_editview)).setText(text);
        view.findViewById(R.id.comment_sendcomment).performClick();
        await(() -> true);
    }
}
