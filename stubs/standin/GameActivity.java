/*
 * Stand-in for the game, the host app the SDK hands over to (meta-data KENG_ACTIVITY): it does
 * the host's part only, starting KengSdk and forwarding its lifecycle to it.
 */
package standin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import rentebex.context.KengSdk;

public class GameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(StandInSplashAd.plainView(this, "游戏画面", Color.rgb(30, 30, 60)));
        KengSdk.create(this);
        KengSdk.getInstance().resetAndInit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        KengSdk.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        KengSdk.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        KengSdk.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        KengSdk.getInstance().onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        KengSdk.getInstance().onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KengSdk.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KengSdk.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KengSdk.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        KengSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
