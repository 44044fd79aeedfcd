/*
 * Fans activity lifecycle events out to registered LifecycleListeners. Because it is itself a
 * LifecycleListener, the host can forward each callback to the single instance. It then calls the
 * same method on every listener in registration order, passing the arguments unchanged.
 */
package rentebex.ads;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import rentebex.lifecycle.LifecycleListener;

public class LifecycleDispatcher implements LifecycleListener {
    private static LifecycleDispatcher instance;
    private List<LifecycleListener> listeners = new ArrayList<>();

    public static LifecycleDispatcher getInstance() {
        if (instance == null) {
            instance = new LifecycleDispatcher();
        }

        return instance;
    }

    /**
     * Duplicates are not filtered, so a listener added twice receives each event twice. The class
     * has no removal method, so listeners stay registered on the static instance.
     */
    public void addListener(LifecycleListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A listener that throws ends the loop, so listeners registered after it miss that event.
        // Adding a listener from inside a callback while the loop runs makes the ArrayList
        // iterator throw ConcurrentModificationException.
        for (LifecycleListener listener: listeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        for (LifecycleListener listener: listeners) {
            listener.onDestroy();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (LifecycleListener listener: listeners) {
            listener.onNewIntent(intent);
        }
    }

    @Override
    public void onPause() {
        for (LifecycleListener listener: listeners) {
            listener.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (LifecycleListener listener: listeners) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestart() {
        for (LifecycleListener listener: listeners) {
            listener.onRestart();
        }
    }

    @Override
    public void onResume() {
        for (LifecycleListener listener: listeners) {
            listener.onResume();
        }
    }

    @Override
    public void onStart() {
        for (LifecycleListener listener: listeners) {
            listener.onStart();
        }
    }

    @Override
    public void onStop() {
        for (LifecycleListener listener: listeners) {
            listener.onStop();
        }
    }
}
