/*
 * Opens a single-line text editor whose starting text, length limit and two callbacks are read
 * from static KengSdk fields, which must be set before the activity starts because the callbacks
 * are used without null checks. Every change is reported through the text callback, starting with
 * the initial text. Input is limited to letters, digits, underscore and hyphen plus the length
 * cap. Tapping outside the box or hiding the keyboard calls the close callback and finishes the
 * screen.
 */
package rentebex.activitys;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import rentebex.ads.KeyboardHeightObserver;
import rentebex.baseframe.kengsdk.R;
import rentebex.callback.CloseCallback;
import rentebex.callback.TextCallback;
import rentebex.context.KengSdk;
import rentebex.sdk.SdkUtils;

public class EditActivity extends BaseActivity {
    private RelativeLayout activityRoot;
    private RelativeLayout backgroundView;
    private String initialText;
    private int maxLength;
    private EditText editText;
    private CloseCallback closeCallback;
    private TextCallback textCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SdkUtils.isLandscape()? R.layout.rentebex_editview2: R.layout.rentebex_editview);
        initialText = null;
        maxLength = 7;

        initialText = KengSdk.editHint;
        // A limit of 0 falls back to 120 characters; any other value, including negative ones, is
        // passed to the length filter as given.
        maxLength = KengSdk.editLimit;
        if (maxLength == 0)
            maxLength = 120;

        closeCallback = KengSdk.editCloseCallback;
        textCallback = KengSdk.editTextCallback;

        editText = (EditText) findViewById(R.id.rentebex_editview);
        activityRoot = (RelativeLayout) findViewById(R.id.rentebex_editactivityview);
        backgroundView = (RelativeLayout)findViewById(R.id.rentebex_editbgview);

        // The text is set before the filters are installed, so the starting text is not checked
        // against the character or length rules.
        editText.setText(new SpannableString(initialText));
        // Reports the starting text at once, so the caller holds a value even if the user closes
        // without typing.
        textCallback.getText(initialText);
        editText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        editText.setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    // If any character in the inserted chunk is not a letter, digit, underscore or
                    // hyphen, the whole chunk is dropped (returning "") and a toast is shown;
                    // returning null keeps the input unchanged. Example: pasting "ab c" is
                    // rejected entirely because of the space.
                    if (!Character.isLetterOrDigit(source.charAt(i)) && !Character.toString(source.charAt(i)).equals("_") && !Character.toString(source.charAt(i)).equals("-")) {
                        SdkUtils.showTopToast("提示：不支持表情包输入哦！","TEST");
                        return "";
                    }
                }
                return null;
            }
        }, new InputFilter.LengthFilter(maxLength) });

        editText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                textCallback.getText(editText.getText().toString());
            }

            public void beforeTextChanged(CharSequence s, int start,int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        activityRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // In landscape the keyboard is kept from switching to its full-screen extract editor, so
        // the layout stays visible.
        if (SdkUtils.isLandscape())
            editText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        new KeyboardHeightObserver(backgroundView).addListener(new KeyboardHeightObserver.KeyboardHeightListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {

            }

            @Override
            public void onKeyboardHidden() {
                // Hiding the keyboard (for example with the back key) counts as finishing the
                // edit.
                close();
                backgroundView.requestFocus();
            }
        });
    }

    /**
     * Calls the close callback before finishing the activity.
     */
    public void close() {
        closeCallback.onClose();
        finish();
    }
}
