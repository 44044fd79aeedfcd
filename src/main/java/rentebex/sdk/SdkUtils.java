/*
 * Helpers that use the static context read whatever init stored last, so they throw
 * NullPointerException until init has run. App and device facts come from PackageManager,
 * Settings, ConnectivityManager and ActivityManager with fallback values instead of exceptions.
 * Activity launches all go through the private startActivity, which adds FLAG_ACTIVITY_NEW_TASK
 * for a non-Activity context and turns ActivityNotFoundException into false, and toasts are posted
 * to the main looper.
 */
package rentebex.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import rentebex.activitys.WebViewActivity;
import rentebex.ads.ApiClient;
import rentebex.callback.JsonResultCallback;

/**
 * SDK的context持有者与通用工具。The context is the Application until an Activity calls init, so
 * the helpers here work with either and never go through KengSdk.getInstance().
 */
public class SdkUtils {
    /**
     * The last context passed to init; an Activity stored here stays referenced until the next
     * init.
     */
    private static Context context;

    /**
     * Keeps the latest context; after KengSdk.create it is the game's Activity.
     */
    public static void init(Context ctx) {
        // No check on ctx: null is stored as given.
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Application meta-data as a string (numbers included), or null when absent.
     */
    public static String getMetaData(String key) {
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            // metaData is null when the manifest declares none, which also gives null.
            Object value = metaData == null ? null : metaData.get(key);
            // String.valueOf turns numeric or boolean meta-data into text, e.g. 123 into "123".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getChannel() {
        return getMetaData("KENG_CHANNEL");
    }

    public static String getAppId() {
        return getMetaData("KENG_APPID");
    }

    /**
     * ANDROID_ID, or a random id stored on first use when the system gives none. Never null.
     */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.length() == 0) {
            // The generated id is stored, so later calls and later launches return the same value.
            id = ShareDataWithRemove.getString("keng_deviceid");
            if (id == null) {
                id = UUID.randomUUID().toString();
                ShareDataWithRemove.putString("keng_deviceid", id);
            }
        }
        return id;
    }

    /**
     * 0 when the package lookup fails.
     */
    public static int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * "WIFI", "MOBILE" (any other connected network) or "NONE".
     */
    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager and no active network both give NONE.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE";
    }

    public static String getSha1Signature() {
        return getSignature("SHA-1");
    }

    public static String getSha256Signature() {
        return getSignature("SHA-256");
    }

    /**
     * Fingerprint of the first signing certificate as colon-separated upper-case hex; "" when there
     * is none.
     */
    private static String getSignature(String algorithm) {
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures;
            // Only the first signer is hashed; an app with several signers still gets one
            // fingerprint.
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            byte[] digest = MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The separator goes before every byte but the first: bytes 0x0A, 0xFF give
                // "0A:FF", so SHA-1's 20 bytes make 59 characters and SHA-256's 32 make 95.
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Name of the process with this pid, or the package name when it isn't listed. Never null.
     */
    public static String getProcessName(Context ctx, int pid) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses may return null, and that case falls through to the package name.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Entries with a null name are skipped and the search goes on.
                if (process.pid == pid && process.processName != null) {
                    return process.processName;
                }
            }
        }
        return ctx.getPackageName();
    }

    public static boolean isLandscape() {
        // Square or undefined orientation counts as not landscape.
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Shown on the UI thread, so any thread may call it.
     */
    public static void showBottomToast(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // context is read when the toast runs, not when it is posted, so an init in
                // between changes which context shows it.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Like showBottomToast, at the top of the screen. tag only names the caller and isn't shown.
     */
    public static void showTopToast(final String msg, String tag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
                // 100 px below the top edge, centred across.
                toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 100);
                toast.show();
            }
        });
    }

    public static boolean isClassAvailable(String className) {
        try {
            // Loading may run the class's static initialiser; only ClassNotFoundException is
            // turned into false.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static boolean isPackageInstalled(String pkg) {
        // A null name gives false without asking PackageManager.
        if (pkg == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(String pkg) {
        // null when the package isn't installed or has no launcher activity; then nothing opens.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * True when some installed app opens this uri.
     */
    public static boolean canHandleUri(String uri) {
        // Only resolution is tested; nothing is started.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).resolveActivity(context.getPackageManager()) != null;
    }

    public static void openBrowser(String uri) {
        // Unlike canHandleUri, nothing is checked first; a missing handler is logged and dropped
        // by startActivity.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    /**
     * Opens appPkg's page in the store app storePkg; false when the store can't open it.
     */
    public static boolean openMarket(String appPkg, String storePkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        // setPackage limits the intent to that one store, so resolveActivity fails when it isn't
        // installed.
        intent.setPackage(storePkg);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        return startActivity(intent);
    }

    public static void openUrl(String url) {
        // The page goes in the "url" extra, which openWebViewWithColor also fills, adding "color".
        startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url));
    }

    public static void openWebViewWithColor(String url, int color) {
        startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url).putExtra("color", color));
    }

    /**
     * The browser downloads the apk.
     */
    public static void downloadApk(String url) {
        openBrowser(url);
    }

    /**
     * Starts from the current context, in a new task when it isn't an Activity. False when no app
     * takes the intent.
     */
    private static boolean startActivity(Intent intent) {
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; it is
            // added to the caller's intent object itself.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.logWarn("无法打开：" + intent);
            return false;
        }
    }

    /**
     * Lower-case hex MD5 of the bytes.
     */
    public static String md5Hex(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                // & 0xff turns a negative byte into 0-255, so -1 prints as "ff"; the 16-byte
                // digest gives 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Android and Java platform has MD5.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Asks the backend for its time; the debug panel shows the answer.
     */
    public static void fetchServerTime(JsonResultCallback callback) {
        // The request carries an empty parameter map.
        ApiClient.post("kengsdk/api/getServerTime", new HashMap<String, String>(), callback);
    }

    /**
     * Quits the game: finishes the current Activity and ends the process.
     */
    public static void close() {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        // The process ends here whether or not the context was an Activity; System.exit(0) follows
        // as a second way out.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * The configs that ship are plain JSON, so callers only get here with text that is not JSON.
     * No decoder is written for the hidden format: the text is handed back unchanged.
     */
    public static String decrypt(String text) {
        return text;
    }
}
