package rentebex.ad;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rentebex.bean.ActionItem;

public class ButtonConfig {
    private ArrayList<ActionItem> buttons;

    /**
     * A missing buttonDataList or a bad entry is logged and stops parsing. buttons keeps whatever
     * entries were added so far, possibly none.
     */
    public ButtonConfig(JSONObject data) {
        try {
            ActionItem dlg;
            buttons = new ArrayList<ActionItem>();
            JSONArray arr = data.getJSONArray("buttonDataList");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject d = arr.getJSONObject(i);
                dlg = new ActionItem(d);
                buttons.add(dlg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<ActionItem> getButtons() {
        return buttons;
    }

}
