package rentebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import rentebex.activitys.ActivityFlags;
import rentebex.activitys.StartupPageActivity;
import rentebex.baseframe.kengsdk.R;
import rentebex.sdk.ShareDataWithRemove;
import standin.GameActivity;

/**
 * The start: the launcher runs through the permission request, the splash ad and the real-name
 * screen into the game stand-in, printing each screen and saving a PNG of it under target/screens.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends SdkTestBase {

    @Test
    public void launcherReachesTheGame() throws Exception {
        StartupPageActivity start = Robolectric.buildActivity(StartupPageActivity.class).setup().get();
        shot("startup", start.getWindow().getDecorView());

        // Robolectric records the permission request instead of showing a prompt. The test
        // therefore grants every requested permission and calls the result handler itself with all
        // of them granted.
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        awaitBackend();
        // The splash is drawn after 3000 ms; by 5500 ms the start page is expected to be
        // finishing.
        later(3000);
        shot("splash", start.getWindow().getDecorView());
        later(2500);
        assertTrue(start.isFinishing());

        Activity flags = next(ActivityFlags.class);
        // ActivityFlags opens the real-name check as a dialog, the latest one shown.
        Dialog realName = dialog();
        shot("real-name", realName.getWindow().getDecorView());
        type(realName, R.id.rentebex_base_dialog_field1, "张三");
        type(realName, R.id.rentebex_base_dialog_field2, "110105199001011232");
        click(realName, R.id.rentebex_base_dialog_positive);
        // 2600 ms lets the check run and store the authenticated flag before the game is expected
        // to start.
        later(2600);
        assertEquals("true", ShareDataWithRemove.getString("keng_authentication"));

        GameActivity game = next(GameActivity.class);
        later(1000);
        shot("game", game.getWindow().getDecorView());
    }

    private static void shot(String name, View view) throws Exception {
        System.out.println("screen: " + name);
        // createBitmap throws on a zero width or height, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
