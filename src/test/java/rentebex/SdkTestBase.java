/*
 * Gives the tests one host application and helpers that move the main looper by hand. Backend
 * answers arrive on Volley's threads, so await() polls while running the looper. later() moves
 * only the looper's clock, and next() turns the last recorded start into a built activity. The
 * dialog helpers read and press views of the latest dialog. Every test ends by waiting for the
 * start-up answers of its own app.
 */
package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;

import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rentebex.ad.KengPayConfig;
import rentebex.ads.AdController;
import rentebex.ads.PayManager;
import rentebex.context.KengSdk;
import rentebex.sdk.ShareDataWithRemove;
import standin.GameActivity;

/** Runs the SDK under HostApp and drives the main looper as Android would. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public abstract class SdkTestBase {

    /** Start-up answers of this app arrive within its own test, not in the next one's. */
    @After
    public void drainStartUp() {
        // Runs after the subclass's own @After methods.
        awaitBackend();
    }

    /** Runs the main looper until cond holds; backend answers arrive from Volley's threads. */
    protected static void await(BooleanSupplier cond) {
        // The 15 s deadline is wall-clock time; fail() throws, so the loop ends with an
        // AssertionError.
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Runs everything posted so far, including Volley deliveries; the 10 ms sleep gives
            // the network threads time before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs what the last delivery posted, so the work behind the condition is complete when
        // await returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls a page's JavaScript bridge as WebView does, on a thread of its own, then runs the main looper. */
    protected static void onJsThread(Runnable call) throws Exception {
        // get() blocks until the call is done and rethrows its exception wrapped in an
        // ExecutionException; the idle then runs what the bridge posted to the main thread.
        Executors.newSingleThreadExecutor().submit(call).get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets ms of (Robolectric) time pass on the main looper. */
    protected static void later(long ms) {
        // Advances the looper clock and runs every task due by then. No wall-clock time passes, so
        // a 3000 ms wait is instant.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits for what RentebexApplication asked the backend for at start-up. */
    protected static void awaitBackend() {
        // One condition per start-up request. The announcement count of 3 must match what the
        // backend serves, or every test times out after 15 s.
        await(() -> AdController.getInstance().planRegistry.getPoint("START_AD") != null
                && PayManager.getInstance().commodityTable.getProduct(1) != null
                && KengSdk.getInstance().getLocalConfig("BANNER_AD") != null
                && KengSdk.getInstance().getChannelConfig().getAnnouncements().size() == 3);
    }

    /** An adult who passed the real-name check enters the game stand-in. */
    protected static GameActivity startGame() {
        awaitBackend();
        ShareDataWithRemove.putString("keng_authentication", "true");
        ShareDataWithRemove.putString("keng_authenticationage", "30");
        ShareDataWithRemove.putString("keng_touristmode", "end");
        ShareDataWithRemove.putString("keng_authentication_buymoney", "0");
        // setup() runs create, start and resume; the following 1000 ms lets work the SDK posted at
        // game start run before the test looks.
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        later(1000);
        return game;
    }

    /** The activity the SDK started last, created and shown. */
    protected static <T extends Activity> T next(Class<T> type) {
        // Consumes the recorded start, so a second call sees the start after it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the activity with the recorded intent so its extras, such as the web URL, reach
        // it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static Dialog dialog() {
        // The newest dialog shown in the test, which is an older one if the last action opened
        // none.
        return ShadowDialog.getLatestDialog();
    }

    protected static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    protected static void click(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        // Fails rather than clicking a hidden view, which performClick alone would allow.
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Volley's network threads alive now. */
    protected static long dispatchers() {
        // Counts threads across the whole JVM that are Volley NetworkDispatcher instances,
        // whatever queue owns them.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }
}
