/*
 * Hands a View to the receiver; AdView accepts one of these through setViewCallback.
 */
package rentebex.callback;

import android.view.View;

public interface ViewCallback {

    public void onView(View view);

}
