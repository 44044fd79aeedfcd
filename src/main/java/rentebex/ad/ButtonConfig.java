/*
 * Turns each object in the "buttonDataList" array into an ActionItem, keeping the order of the
 * array.
 */
package rentebex.ad;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rentebex.bean.ActionItem;

public class ButtonConfig {
    private ArrayList<ActionItem> buttons;

    public ButtonConfig(JSONObject data) {
        // On a JSONException the list stays non-null: it is empty if the array is missing, or
        // holds the items parsed before the failure.
        try {
            ActionItem button;
            buttons = new ArrayList<ActionItem>();
            JSONArray arr = data.getJSONArray("buttonDataList");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject buttonJson = arr.getJSONObject(i);
                button = new ActionItem(buttonJson);
                buttons.add(button);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<ActionItem> getButtons() {
        return buttons;
    }

}
