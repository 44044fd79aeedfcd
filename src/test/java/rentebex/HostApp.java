package rentebex;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;
import java.util.Timer;

import com.android.volley.RequestQueue;
import com.droidfun.sdk.Sdk;

import rentebex.activitys.RentebexApplication;
import rentebex.ads.ApiClient;
import rentebex.ads.OrderApi;
import standin.BackendServer;

/**
 * The application under test: RentebexApplication in a fresh process, with a fresh backend
 * stand-in that the SDK is pointed at before it starts.
 */
public class HostApp extends RentebexApplication {
    /**
     * Static so tests can read what the current backend received through HostApp.backend; each
     * onCreate replaces it.
     */
    static BackendServer backend;

    /** Static state a new process starts without; Robolectric keeps classes loaded between tests. */
    private static final String[][] PROCESS_STATE = {
            {"rentebex.ads.AdController", "controller"},
            {"rentebex.loader.PayLoader", "mainPay"},
            {"rentebex.ads.PayManager", "instance", "touristMode"},
            {"rentebex.ads.PluginConfigLoader", "instance"},
            {"rentebex.ads.LifecycleDispatcher", "instance"},
            {"rentebex.ads.AuthManager", "instance", "dialogShowing"},
            {"rentebex.nativead.NativeAdManager", "nativeAd"},
            {"rentebex.sdk.AntiAddiction", "timer"},
            {"rentebex.context.KengSdk", "timer", "authTime", "touristTime"},
            {"rentebex.context.AdManager", "adListener", "bannerListener", "channelListener", "payListener",
                    "commonListener", "initListener", "webPayListener"},
            {"rentebex.activitys.ActivityFlags", "authTimerRunning", "touristDayChecked", "curfewDialogShowing"},
            {"rentebex.activitys.DebugDialog", "testPay"},
            {"rentebex.bean.UserSession", "instance"},
            {"com.df.sdk.AdManager", "callback", "activityRef", "bannerContainer", "listeners", "levelFailStreak",
                    "levelFinishCount"},
            {"com.umeng.analytics.MobclickAgent", "events"},
            {"rentebex.ads.ApiClient", "requestQueue"},
    };

    @Override
    public void onCreate() {
        try {
            // Each row is a class name followed by the names of its static fields, so the inner
            // loop starts at index 1; passing null as the owner reads and writes the static value.
            for (String[] state : PROCESS_STATE) {
                for (int i = 1; i < state.length; i++) {
                    Field field = Class.forName(state[0]).getDeclaredField(state[i]);
                    field.setAccessible(true);
                    reset(field, null);
                }
            }
            // Sdk's non-static fields are reset on the object that Sdk.get() returns, which clears
            // that shared instance instead of replacing it.
            for (Field field : Sdk.class.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    reset(field, Sdk.get());
                }
            }
        } catch (ReflectiveOperationException e) {
            // A field that was renamed or removed in the SDK fails the test at start-up instead of
            // leaving state over from the last test.
            throw new AssertionError(e);
        }
        if (backend != null) {
            // The previous test's server is stopped before a new one starts.
            backend.stop();
        }
        backend = BackendServer.start();
        // Set before super.onCreate so that the SDK's first requests already go to the new server.
        ApiClient.baseUrl = backend.url();
        OrderApi.apiBaseUrl = backend.url();
        super.onCreate();
    }

    private static void reset(Field field, Object owner) throws IllegalAccessException {
        Object value = field.get(owner);
        // Collections and maps are emptied in place, which also works for final fields; other
        // final fields keep their value.
        if (value instanceof Collection) {
            ((Collection<?>) value).clear();
        } else if (value instanceof Map) {
            ((Map<?, ?>) value).clear();
        } else if (!Modifier.isFinal(field.getModifiers())) {
            if (value instanceof Timer) {
                ((Timer) value).cancel();
            } else if (value instanceof RequestQueue) {
                // answers still on their way belong to the last test
                ((RequestQueue) value).cancelAll(request -> true);
                ((RequestQueue) value).stop();
            }
            Class<?> type = field.getType();
            // Each field gets its zero value: a boolean becomes false, an int 0, a Boolean FALSE
            // and every other reference null.
            field.set(owner, type == boolean.class ? false : type == int.class ? 0
                    : type == Boolean.class ? Boolean.FALSE : null);
        }
    }
}
