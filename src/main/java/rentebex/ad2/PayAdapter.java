/*
 * Payment component: register a PayCallback, then start a payment by its billing index.
 */
package rentebex.ad2;

import rentebex.callback.PayCallback;

public abstract class PayAdapter extends AdComponent {
    public abstract void setPayCallback(PayCallback payCallback);
    public abstract void pay(int billingIndex);
}
