/*
 * Outcome of a JSON request: the parsed object, a channel button press, or an error.
 */
package rentebex.callback;

import org.json.JSONObject;

public interface JsonCallback {
    public void onSuccess(JSONObject json);

    //用户点击了渠道敏感词按钮
    public void onChannel();

    public void onError(int error, String msg);
}
