/*
 * A named string map; getValueOr returns the default only when the key is absent, so a stored null
 * comes back as null.
 */
package rentebex.ad;

import java.util.HashMap;
import java.util.Map;

public class KeyValueStore {
    public String name;
    private Map<String, String> values;

    public KeyValueStore(String name) {
        this.name = name;
        this.values = new HashMap<String, String>();
    }

    public String getValueOr(String key, String defaultValue) {
        if (values.containsKey(key)) {
            return values.get(key);
        }
        return defaultValue;
    }

    public void put(String key, String value) {
        values.put(key, value);
    }
}
