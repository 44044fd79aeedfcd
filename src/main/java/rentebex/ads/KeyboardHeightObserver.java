/*
 * Watches a view's layout passes to tell whether the on-screen keyboard is open and how tall it
 * is. The constructor registers the observer with the view tree, and each global layout compares
 * the root view's height with the bottom of the visible frame. Listeners hear only about changes
 * between hidden and shown, not about every layout.
 */
package rentebex.ads;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class KeyboardHeightObserver implements ViewTreeObserver.OnGlobalLayoutListener {
    private final List<KeyboardHeightListener> listeners = new LinkedList<>();
    private final View view;
    /**
     * The starting value comes from the constructor or setKeyboardShowing, and it decides what the
     * next layout counts as a change.
     */
    private boolean keyboardShowing;
    /**
     * Last height reported when the keyboard appeared; it is not reset when the keyboard hides.
     */
    private int keyboardHeight;

    public KeyboardHeightObserver(View view) {
        this(view, false);
    }

    public KeyboardHeightObserver(View view, boolean isKeyboardShowing) {
        this.view = view;
        this.keyboardShowing = isKeyboardShowing;

        view.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void notifyHidden() {
        for (KeyboardHeightListener listener : listeners) {
            // Null entries in the listener list are skipped.
            if (listener != null) {
                listener.onKeyboardHidden();
            }
        }
    }

    private void updateKeyboardHeight(int height) {
        this.keyboardHeight = height;

        for (KeyboardHeightListener listener : listeners) {
            if (listener != null) {
                listener.onKeyboardShown(height);
            }
        }
    }

    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public void addListener(KeyboardHeightListener listener) {
        listeners.add(listener);
    }

    public void removeListener(KeyboardHeightListener listener) {
        listeners.remove(listener);
    }

    public void setKeyboardShowing(boolean keyboardShowing) {
        this.keyboardShowing = keyboardShowing;
    }

    @Override
    public void onGlobalLayout() {
        //r will be populated with the coordinates of your view that area still visible.
        final Rect r = new Rect();
        view.getWindowVisibleDisplayFrame(r);

        final int screenHeight = view.getRootView().getHeight();

        // r.bottom is the position above soft keypad or device button.
        // If keypad is shown, the r.bottom is smaller than that before.
        final int keypadHeight = screenHeight - r.bottom;

        // A hidden area of more than 100 pixels is treated as the keypad being shown.
        if (!keyboardShowing && keypadHeight > 100) {
            keyboardShowing = true;
            updateKeyboardHeight(keypadHeight);
        } else if (keyboardShowing && keypadHeight < 100) {
            keyboardShowing = false;
            notifyHidden();
        }
    }

    public interface KeyboardHeightListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden();
    }
}
