/*
 * Receives forwarded Activity lifecycle, activity result, permission result and new-intent
 * callbacks, with the same names and parameters as the Android Activity methods.
 */
package rentebex.lifecycle;

import android.content.Intent;

public interface LifecycleListener {
    void onActivityResult(int requestCode, int resultCode, Intent data)     ;


    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) ;



    void onDestroy();
    void onStop();
    void onPause();
    void onResume();
    void onStart();



    void onRestart();

    void onNewIntent(Intent intent);
}
