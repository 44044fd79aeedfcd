package rentebex.callback;

import org.json.JSONObject;

/**
 * Unlike JsonCallback, an error here carries only a message and no code.
 */
public interface JsonResultCallback {
    /**
     * json请求成功是回调
     * @param json 服务器响应的json
     */
    void onSuccess(JSONObject json);

    /**
     * 当json请求发生错误的时候回调
     */
    void onError(String msg);
}
