/*
 * Payment outcomes for the pay and query steps, each tagged with a pay type.
 */
package rentebex.callback;

// 支付回调
public interface PayCallback {
    public void onPostPay(Boolean isPayed, int payType);

    public void onPostQuery(Boolean isPayed, int payType);

    public void onPostError(int payType, String msg);

}
