/*
 * Reveals parts of one inflated dialog layout on demand: each text setter fills a view and makes
 * it visible, while the style methods, setItems and bindButtons decide what else appears, be it
 * the two-field form, a single input, a list or a custom body. Callers chain setters and end with
 * show(); an optional countdown then ticks on a main-thread Handler, keeps the positive button
 * disabled and is cancelled by dismiss(). Typed values are read back through the getters after the
 * user presses a button.
 */
package rentebex.activitys;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import rentebex.baseframe.kengsdk.R;

/**
 * SDK 通用弹窗：包装一个 android.app.Dialog，设置方法均返回自身以便链式调用。
 * 不调用样式方法时为表单模式：两个输入框，提示文字随标题（"登录" / "实名认证"）而定。
 */
public class BaseDialog {

    private final Dialog dialog;
    protected View rootView;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int countdown;
    private String positiveText = "";
    /**
     * Set by asConfirmStyle and read by setContent, so asConfirmStyle must come first for
     * setContent to add the input.
     */
    private boolean confirmStyle;

    // 倒计时：每秒刷新一次确定按钮，结束前按钮不可点
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Button button = (Button) rootView.findViewById(R.id.rentebex_base_dialog_positive);
            button.setEnabled(countdown <= 0);
            button.setText(countdown > 0 ? positiveText + "(" + countdown + ")" : positiveText);
            // Post-decrement: with countdown 3 and positive text T, show() gives "T(3)", "T(2)",
            // "T(1)" a second apart with the button disabled, then "T" enabled; countdown ends at
            // -1, so a later show() doesn't restart it.
            if (countdown-- > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public BaseDialog(Context context) {
        dialog = new Dialog(context);
        // The no-title feature has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = LayoutInflater.from(context).inflate(R.layout.rentebex_base_dialog, null);
        dialog.setContentView(rootView);
    }

    private TextView text(int id) {
        return (TextView) rootView.findViewById(id);
    }

    private BaseDialog fill(int id, String value) {
        text(id).setText(value);
        text(id).setVisibility(View.VISIBLE);
        return this;
    }

    // 选择了样式：隐藏表单输入框
    private BaseDialog hideForm() {
        rootView.findViewById(R.id.rentebex_base_dialog_form).setVisibility(View.GONE);
        return this;
    }

    private BaseDialog setButton(int id, String value, View.OnClickListener listener) {
        // The view is cast to TextView, so a Button works too; listener and text go onto the same
        // view.
        text(id).setOnClickListener(listener);
        return fill(id, value);
    }

    /**
     * getBuilder, builder and prepareButtons change nothing and only keep the chain going.
     */
    public BaseDialog getBuilder() {
        return this;
    }

    public BaseDialog builder() {
        return this;
    }

    public BaseDialog setCancelable(Boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public BaseDialog setTitle(String title) {
        // Hints change only for these two exact titles; any other title keeps whatever hints the
        // form already had.
        if ("登录".equals(title)) {
            text(R.id.rentebex_base_dialog_field1).setHint("账号");
            text(R.id.rentebex_base_dialog_field2).setHint("密码");
            // Masks the second field; the real-name form leaves its input type as it was.
            text(R.id.rentebex_base_dialog_field2).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if ("实名认证".equals(title)) {
            text(R.id.rentebex_base_dialog_field1).setHint("真实姓名");
            text(R.id.rentebex_base_dialog_field2).setHint("身份证号");
        }
        return fill(R.id.rentebex_base_dialog_title, title);
    }

    public BaseDialog setTitleText(String title) {
        return setTitle(title);
    }

    public BaseDialog asConfirmStyle() {
        confirmStyle = true;
        return hideForm();
    }

    public BaseDialog asOptionalStyle() {
        return hideForm();
    }

    /**
     * 单个输入框，由 getInputText 读取
     */
    public BaseDialog prepareInput() {
        rootView.findViewById(R.id.rentebex_base_dialog_input).setVisibility(View.VISIBLE);
        return hideForm();
    }

    public BaseDialog prepareButtons() {
        return this;
    }

    public BaseDialog setMessage(String message) {
        return fill(R.id.rentebex_base_dialog_message, message);
    }

    public BaseDialog setDescription(String description) {
        return fill(R.id.rentebex_base_dialog_description, description);
    }

    /**
     * 文字 content；选择了 asConfirmStyle 时其下再显示输入框
     */
    public BaseDialog setContent(String content) {
        setMessage(content);
        // Either way the two-field form ends up hidden.
        return confirmStyle ? prepareInput() : hideForm();
    }

    public BaseDialog setItems(ArrayList<String> items) {
        ListView list = (ListView) rootView.findViewById(R.id.rentebex_base_dialog_list);
        // A copy: callers may pass a live list (the debug panel's logs) that keeps growing.
        list.setAdapter(new ArrayAdapter<String>(rootView.getContext(), android.R.layout.simple_list_item_1,
                new ArrayList<String>(items)));
        list.setVisibility(View.VISIBLE);
        return this;
    }

    public BaseDialog setPositiveButton(String value, View.OnClickListener listener) {
        // Stored for the countdown label, so call setPositiveButton before show() when a countdown
        // is set.
        positiveText = value;
        return setButton(R.id.rentebex_base_dialog_positive, value, listener);
    }

    public BaseDialog setNegativeButton(String value, View.OnClickListener listener) {
        return setButton(R.id.rentebex_base_dialog_negative, value, listener);
    }

    /**
     * 显示后确定按钮倒数 seconds 秒才可点击
     */
    public BaseDialog setCountdown(String seconds) {
        // Integer.parseInt throws NumberFormatException on non-numeric text; 0 or a negative value
        // means no countdown.
        countdown = Integer.parseInt(seconds);
        return this;
    }

    /**
     * 把 layoutId 布局作为弹窗主体加入 rootView
     */
    public BaseDialog bindButtons(int layoutId) {
        ViewGroup body = (ViewGroup) rootView.findViewById(R.id.rentebex_base_dialog_body);
        // attachToRoot true puts the inflated views straight into the body.
        LayoutInflater.from(rootView.getContext()).inflate(layoutId, body, true);
        return hideForm();
    }

    public String getAccount() {
        return text(R.id.rentebex_base_dialog_field1).getText().toString();
    }

    public String getPassword() {
        return text(R.id.rentebex_base_dialog_field2).getText().toString();
    }

    public String getRealName() {
        // The real-name form reuses the login form's two fields, so these read the same views as
        // getAccount and getPassword.
        return getAccount();
    }

    public String getIdCard() {
        return getPassword();
    }

    public String getInputText() {
        return text(R.id.rentebex_base_dialog_input).getText().toString();
    }

    public void show() {
        dialog.show();
        if (countdown > 0) {
            // The first tick runs at once, so the button is disabled from the moment the dialog
            // appears.
            tick.run();
        }
    }

    public void dismiss() {
        // Stops a running countdown so it doesn't keep posting updates for a dismissed dialog.
        handler.removeCallbacks(tick);
        dialog.dismiss();
    }
}
