/*
 * Copies a map's keys into a list.
 */
package rentebex.sdk;

import java.util.ArrayList;
import java.util.Map;

public class MapKeys {
    /**
     * A new, mutable list of the map's keys (the names the debug panel lists); empty for null.
     */
    public static ArrayList<String> keysOf(Map<String, ?> map) {
        // Order is the map's own iteration order.
        return map == null ? new ArrayList<String>() : new ArrayList<String>(map.keySet());
    }
}
