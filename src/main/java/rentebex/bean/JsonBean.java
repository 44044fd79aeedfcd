/*
 * Base wrapper that turns JSONObject lookup failures into defaults. Subclasses call these typed
 * getters with fixed keys and get false, 0, 0f or null instead of a JSONException.
 */
package rentebex.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBean {
    private JSONObject json;

    public JsonBean(JSONObject json) {
        this.json = json;
    }
    
    public Boolean getBool(String key) {
        try {
            return json.getBoolean(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    public float getFloat(String key) {
        try {
            return (float) json.getDouble(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0f;
    }
    
    public int getInt(String key) {
        try {
            return json.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }
    
    /**
     * Numbers and booleans come back as their text. An absent key gives null after the stack trace
     * is printed.
     */
    public String getValue(String key) {
        try {
            return json.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String toString() {
        // Falls back to Object.toString when the bean was built with a null JSONObject.
        if (json != null) return json.toString();
        return super.toString();
    }
}
