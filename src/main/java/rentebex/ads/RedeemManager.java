/*
 * Redeems gift codes; init must run before getInstance, which otherwise returns null.
 * showRedeemDialog asks for a code, and OK passes the text to redeemCode. redeemCode rejects an
 * empty code locally and otherwise posts it to the server. A reply with code 0 is passed through
 * and closes the dialog, while any other code shows the server's message as a toast and reports it
 * as an error.
 */
package rentebex.ads;

import android.view.View;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import rentebex.activitys.BaseDialog;
import rentebex.callback.JsonCallback;
import rentebex.callback.JsonResultCallback;
import rentebex.sdk.Logger;
import rentebex.sdk.SdkUtils;

/**
 * 管理礼包兑换
 */
public class RedeemManager {
    private static RedeemManager instance;

    public static RedeemManager getInstance() {
        return  instance;
    }

    public static void init() {
        if (instance == null) {
            instance = new RedeemManager();
        }
    }

    public void redeemCode(String code, JsonResultCallback callback) {
        // A null or empty code fails through the callback without any request, so callback must
        // not be null.
        if (code == null || code.length() ==0) {
            callback.onError("请填写兑换码");
            return;
        }

        // 向服务器查询对应的结果
        HashMap<String, String> params = new HashMap<>();
        params.put("redemption", "true");
        params.put("code", code);
        // post adds the common fields and the signature to this map before sending it.
        ApiClient.post("kengsdk/api/getRedemptionCodeProduct", params, callback);
    }

    public void showRedeemDialog(final JsonCallback callback) {
        final BaseDialog dialog = new BaseDialog(SdkUtils.getContext()).builder();
        dialog.prepareInput()
              .setTitleText("礼包兑换")
              .prepareButtons()
              .setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports through onChannel before the dialog closes.
                callback.onChannel();
                dialog.dismiss();
            }
        }).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = dialog.getInputText();
                RedeemManager.this.redeemCode(code, new JsonResultCallback() {
                    @Override
                    public void onError(String msg) {
                        // Every transport error is reported as 404 with a fixed message, and the
                        // original message is dropped.
                        callback.onError(404, "请检查网络或兑换码，无法进行兑换");
                    }

                    @Override
                    public void onSuccess(JSONObject json) {
                        try {
                            int code = json.getInt("code");
                            if (code == 0) {
                                Logger.logInfo("输出当前兑换码数据格式：" + json);
                                callback.onSuccess(json);
                                dialog.dismiss();
                            } else {
                                SdkUtils.showBottomToast(json.getString("message"));
                                callback.onError(code, json.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).show();
    }
}
