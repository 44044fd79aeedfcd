/*
 * Describes an ad slot: its id, numeric type, weight scheme, and a counter that isNthCall
 * advances.
 */
package rentebex.ad;

public class AdSlot {
    public String slotId;
    public String schemeName;
    public int type;
    public AdScheme scheme;
    private int count = 0;

    /**
     * Advances the counter first, so with nth 3 calls 3, 6 and 9 return true. nth 0 throws
     * ArithmeticException.
     */
    public Boolean isNthCall(int nth) {
        count++;
        if (count % nth == 0) {
            return true;
        }
        return false;
    }

    public int getCount() {
        return count;
    }

    /**
     * Codes 1 to 6 map to the type strings that AdScheme and AdConfig use; any other code gives
     * "none".
     */
    public String getType() {
        String typeName = "none";
        switch (type) {
            case 1:
                typeName = "ad";
                break;
            case 2:
                typeName = "start";
                break;
            case 3:
                typeName = "banner";
                break;
            case 4:
                typeName = "native";
                break;
            case 5:
                typeName = "video";
                break;
            case 6:
                typeName = "button";
                break;
        }
        return typeName;
    }

    @Override
    public String toString() {
        // Requires scheme to be set. Readiness is checked with this slot's type string.
        String result = scheme.isReady(getType()) ? "可用" : "不可用";
        return "广告位:" + slotId + "(" + result + ")\n 类型:" + getType()
                + "\n 权重方案:" + schemeName + "\n[" + scheme.toString() + "]";
    }

    public void resetCount() {
        count = 0;
    }
}
