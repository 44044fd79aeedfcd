/*
 * A named bag of string settings with lookups that fall back to a default, plus a multi-line text
 * dump.
 */
package rentebex.ad;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AdTag {

    public String name;
    private Map<String, String> values;

    public AdTag() {
        this.values = new HashMap<String, String>();
    }

    public String getValue(String key) {
        return this.getValue(key, null);
    }

    /**
     * Uses containsKey, so a key stored with a null value returns null rather than defaultVal.
     */
    public String getValue(String key, String defaultVal) {
        if (this.values.containsKey(key)) {
            return this.values.get(key);
        }
        return defaultVal;
    }

    public void put(String key, String value) {
        this.values.put(key, value);
    }

    @Override
    public String toString() {
        // Writes one key=value per line, with no trailing newline, in HashMap iteration order.
        String info = "广告标示:" + name + "\n";
        Iterator iterator = this.values.keySet().iterator();
        String key;
        while (iterator.hasNext()) {
            key = (String) iterator.next();
            info += key + "=" + this.values.get(key)
                    + (iterator.hasNext() ? "\n" : "");
        }
        return info;
    }
}
