package rentebex.sdk;

import java.util.ArrayList;
import java.util.Map;

public class MapValues {
    /**
     * A new, mutable list of the map's keys (the names the debug panel lists); empty for null.
     */
    public static ArrayList<String> valuesOf(Map<String, ?> map) {
        return map == null ? new ArrayList<String>() : new ArrayList<String>(map.keySet());
    }
}
