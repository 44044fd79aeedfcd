package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.df.sdk.DfSdk;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import core.lib.libaddfsdk.BannerSDK;
import core.lib.libaddfsdk.InterSDK;
import core.lib.libaddfsdk.VideoSDK;
import core.lib.libexdfsdk.DfData;
import rentebex.ad.AdScheme;
import rentebex.ads.AdController;
import rentebex.ads.PluginConfigLoader;
import rentebex.baseframe.kengsdk.R;
import rentebex.callback.AdEventListener;
import rentebex.callback.AdListener;
import rentebex.context.AdManager;
import rentebex.context.KengSdk;
import rentebex.loader.AdLoader;
import rentebex.loader.PayLoader;
import rentebex.loader.PluginLoader;
import rentebex.nativead.NativeAdManager;
import standin.GameActivity;
import standin.StandInPay;

/** The ad chain (plans → DF adapters → AdDispatcher → the game's listeners), exit and plugin calls. */
public class AdsTest extends SdkTestBase {
    /**
     * Starts empty in every test because JUnit creates a new instance for each test method; Heard
     * writes here from every listener slot it is placed in.
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void bindsPayPluginAdaptersAndForwardsLifecycle() {
        GameActivity game = play();
        assertTrue(PayLoader.getPay(StandInPay.class.getName()) instanceof StandInPay);
        assertTrue(PluginLoader.getPlugin(DfData.class.getName()) instanceof DfData);
        assertTrue(AdLoader.findAd(InterSDK.class.getName()) instanceof InterSDK);
        assertTrue(AdLoader.findAd(VideoSDK.class.getName()) instanceof VideoSDK);
        assertTrue(AdLoader.findAd(BannerSDK.class.getName()) instanceof BannerSDK);
        // InitSDK got the activity: a banner container over the game's content
        assertEquals(2, ((android.view.ViewGroup) game.findViewById(android.R.id.content)).getChildCount());
        // The backend must see a "new" client action reported after start-up.
        await(() -> actions("statistics/api/reportClientAction").contains("new"));

        // the game's onDestroy reaches InitSDK, which clears the DF ads: a shown ad is not reloaded
        KengSdk.getInstance().onDestroy();
        KengSdk.getInstance().loadAd("INTER_AD");
        later(100);
        assertFalse(KengSdk.getInstance().isAdReady("INTER_AD"));
    }

    @Test
    public void interstitialIsHeardAndReported() {
        play();
        AdManager.setAdListener(new Heard());
        KengSdk.getInstance().loadAd("INTER_AD");
        later(10);
        // One loadAd of a ready interstitial yields request, show and close in that order, with no
        // click or error.
        assertEquals(List.of("request", "show", "close"), heard);
        await(() -> actions("statistics/api/reportAdAction").containsAll(List.of("request", "show")));
        // Every ad report body, not just one of them, must name the DF network as adKey.
        for (JSONObject body : HostApp.backend.received("statistics/api/reportAdAction")) {
            assertEquals("df", body.optString("adKey"));
        }
        later(100);
        assertTrue("reloaded after the show", KengSdk.getInstance().isAdReady("INTER_AD"));
    }

    @Test
    public void videoRewardsTheChannelListener() {
        play();
        AdManager.setChannelListener(new Heard());
        // a listener that leaves once rewarded does not stop the others
        DfSdk.addListener(new DfSdk.Listener() {
            public void onBannerReady() {}
            public void onInterstitialReady() {}
            public void onInterstitialClosed() {}
            public void onRewardVideoReady() {}
            public void onRewardVideoReward() { DfSdk.removeListener(this); }
        });
        KengSdk.getInstance().showVideoAd("VIDEO_AD");
        later(10);
        // The channel listener hears only show and then reward, with no request event on the video
        // path.
        assertEquals(List.of("show", "reward"), heard);
    }

    @Test
    public void bannerShowsAndCloses() {
        GameActivity game = play();
        AdManager.setBannerListener(new Heard());
        KengSdk.getInstance().showBannerAd("BANNER_AD");
        assertTrue(heard.contains("show"));
        assertTrue(shows(game, "横幅广告"));
        KengSdk.getInstance().closeBannerAd2();
        assertTrue(heard.contains("close"));
        assertFalse(shows(game, "横幅广告"));
    }

    @Test
    public void readinessFollowsAdaptersPlansAndParams() {
        play();
        KengSdk sdk = KengSdk.getInstance();
        assertTrue(sdk.checkAdAvailable("INTER_AD"));
        assertTrue(sdk.isAdReady("VIDEO_AD"));
        assertTrue(sdk.isAdReady("BANNER_AD"));
        // an unknown point: no ad; isAdReady falls back to the online boolean of that name
        assertFalse(sdk.checkAdAvailable("NO_SUCH_AD"));
        assertFalse(sdk.isAdReady("NO_SUCH_AD"));
        assertFalse(sdk.checkAdAvailable("SHOW_MORE"));
        assertTrue(sdk.isAdReady("SHOW_MORE"));
        AdManager.setAdListener(new Heard());
        sdk.loadAd("NO_SUCH_AD");
        // Loading an unknown point calls no listener method at all, not even onError, and
        // dismissing that point must not throw.
        assertTrue(heard.isEmpty());
        sdk.dismissAd("NO_SUCH_AD");

        sdk.loadAd("INTER_AD");
        // loadAd counts a request on the point's plan entry, and dismissAd resets that count to
        // zero.
        assertTrue(AdController.getInstance().planRegistry.getPoint("INTER_AD").getCount() > 0);
        sdk.dismissAd("INTER_AD");
        assertEquals(0, AdController.getInstance().planRegistry.getPoint("INTER_AD").getCount());

        // With no reward pending, claimRewards has nothing to hand out and the flag stays false.
        assertFalse(sdk.hasUnclaimedReward());
        sdk.claimRewards();
        assertFalse(sdk.hasUnclaimedReward());

        // two ads weighted 1 and 1: either may be picked
        AdScheme plan = new AdScheme();
        plan.put("df", 1);
        plan.put("standin", 1);
        Set<String> picked = new HashSet<>();
        // With equal weights each pick has a one-in-two chance per name, so the chance that one of
        // the two never appears in 100 picks is about 2 × 2^-100. That is small enough that the
        // assertion does not fail by chance.
        for (int i = 0; i < 100; i++) {
            picked.add(plan.pickAvailableAd());
        }
        assertEquals(Set.of("df", "standin"), picked);
    }

    @Test
    public void nativeBigBannerShowsAndCloses() {
        GameActivity game = play();
        assertTrue(NativeAdManager.isNativeAdLoaded());
        NativeAdManager.showBigBannerAd();
        assertTrue(shows(game, "原生大图广告"));
        NativeAdManager.closeBigBannerAd();
        assertFalse(shows(game, "原生大图广告"));
    }

    @Test
    public void reviewModeShowsNoAds() {
        // Before play() nothing has loaded the online params, so the SDK starts in review mode.
        assertTrue("in review until the online params arrive", KengSdk.getInstance().isInReview());
        GameActivity game = play();
        assertFalse(KengSdk.getInstance().isInReview());
        // a fresh KengSdk state: its online params (IN_REVIEW) have not arrived yet
        KengSdk.initModules();
        KengSdk sdk = KengSdk.getInstance();
        assertTrue(sdk.isInReview());
        // The InterSDK adapter is still loaded from before, so the false availability below comes
        // from review mode alone and not from the adapter.
        assertTrue(((InterSDK) AdLoader.findAd(InterSDK.class.getName())).isLoaded());
        assertFalse(sdk.checkAdAvailable("INTER_AD"));
        assertFalse(sdk.isAdReady("VIDEO_AD"));
        AdManager.setAdListener(new Heard());
        AdManager.setChannelListener(new Heard());
        sdk.loadAd("INTER_AD");
        sdk.showVideoAd("VIDEO_AD");
        // Neither the ad listener nor the channel listener heard anything while in review.
        assertTrue(heard.isEmpty());
        assertFalse(NativeAdManager.isNativeAdLoaded());
        NativeAdManager.showBigBannerAd();
        assertFalse(shows(game, "原生大图广告"));

        // The same sdk object leaves review once its fresh params request is answered, and
        // availability returns.
        await(() -> !KengSdk.getInstance().isInReview());
        assertTrue(sdk.checkAdAvailable("INTER_AD"));
    }

    @Test
    public void exitGoesThroughThePluginThenTheDefaultDialog() {
        GameActivity game = play();
        KengSdk.getInstance().exit();
        // A plugin handles the exit first, and its AlertDialog is kept so it can be pressed later.
        AlertDialog recharge = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(recharge.isShowing());
        assertEquals("退出游戏？", shadowOf(recharge).getTitle().toString());

        // no plugin claims the exit: the SDK's own dialog (its 确定 would kill the process)
        PluginLoader.getPlugins().clear();
        KengSdk.getInstance().exit();
        assertEquals("退出游戏", text(dialog(), R.id.rentebex_base_dialog_title));
        assertEquals("是否退出游戏？", text(dialog(), R.id.rentebex_base_dialog_message));

        // Presses the plugin dialog's positive button rather than the SDK dialog's, which finishes
        // the game activity instead of ending the test process.
        recharge.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        later(10);
        assertTrue(game.isFinishing());
    }

    @Test
    public void levelCallsReachAnalyticsAndDfAds() {
        play();
        AdManager.setChannelListener(new Heard());
        PluginConfigLoader plugins = KengSdk.getInstance().getInitHelper();
        // Clears the events left by start-up so the list below holds only the calls made in this
        // test.
        MobclickAgent.events.clear();
        plugins.callPlugins("levelstart", "1");
        for (int i = 0; i < 3; i++) {
            plugins.callPlugins("levelfailed", "1", "x");
        }
        // ff=3: one of three straight failures showed the interstitial (not reloaded yet)
        assertFalse(KengSdk.getInstance().isAdReady("INTER_AD"));
        plugins.callPlugins("levelwin", "1");
        plugins.callPlugins("levelwin", "1");
        // vf=2: one of two wins played the video
        later(10);
        assertTrue(heard.contains("reward"));
        plugins.callPlugins("customevent", "name", "msg");
        // Each plugin call maps to one analytics event, in order; customevent becomes onEventValue
        // with its message in a map and a value of 1.
        assertEquals(List.of("startLevel 1", "failLevel 1", "failLevel 1", "failLevel 1",
                "finishLevel 1", "finishLevel 1", "onEventValue name {msg=msg} 1"), MobclickAgent.events);
    }

    /** The game with its DF ads loaded. */
    private GameActivity play() {
        // Waits until all three ad points report ready, so every test begins with loaded DF ads.
        GameActivity game = startGame();
        await(() -> KengSdk.getInstance().isAdReady("INTER_AD") && KengSdk.getInstance().isAdReady("VIDEO_AD")
                && KengSdk.getInstance().isAdReady("BANNER_AD"));
        return game;
    }

    private static boolean shows(GameActivity game, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view under the decor view whose text contains the
        // string, ignoring case, including views added over the content.
        game.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private static List<String> actions(String path) {
        List<String> list = new ArrayList<>();
        // optString gives "" for a body without an action field, so such a body still adds an
        // entry.
        for (JSONObject body : HostApp.backend.received(path)) {
            list.add(body.optString("action"));
        }
        return list;
    }

    /**
     * Implements both listener types so one object can sit in the ad, channel and banner slots;
     * onDataResuest is the request callback and is recorded as "request".
     */
    private class Heard implements AdListener, AdEventListener {
        public void onDataResuest() { heard.add("request"); }
        public void onShow() { heard.add("show"); }
        public void onClick() { heard.add("click"); }
        public void onClose() { heard.add("close"); }
        public void onError(int error, String msg) { heard.add("error " + msg); }
        public void onChannel() { heard.add("channel"); }
        public void onReward() { heard.add("reward"); }
    }
}
