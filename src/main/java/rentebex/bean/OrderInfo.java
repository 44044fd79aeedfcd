/*
 * Plain mutable holder for the fields of one purchase order. toJson copies these fields into a new
 * JSONObject.
 */
package rentebex.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfo {
    public int payId;
    public int state;
    public String productName;
    public String orderId;
    public float amount;
    public String desc;
    public String time;

    public OrderInfo(String orderId, int payId, String productName, String desc, float amount, int state, String time) {
        this.payId = payId;
        this.state = state;
        this.productName = productName;
        this.orderId = orderId;
        this.amount = amount;
        this.desc = desc;
        this.time = time;
    }

    /**
     * payId is written under the lowercase key payid, and every other key matches its field name.
     * A null String field leaves its key out, because JSONObject.put with null removes the key. A
     * NaN or infinite amount makes put throw, so the method returns null.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("productName", productName);
            jsonObject.put("orderId", orderId);
            jsonObject.put("amount", amount);
            jsonObject.put("desc", desc);
            jsonObject.put("payid", payId);
            jsonObject.put("state", state);
            jsonObject.put("time", time);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }

}
