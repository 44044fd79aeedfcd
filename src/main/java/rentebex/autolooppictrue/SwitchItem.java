/*
 * Mutable holder for one carousel entry's ActionItem, read by ImagePagerAdapter for the image,
 * texts and click action.
 */
package rentebex.autolooppictrue;

import rentebex.bean.ActionItem;

public class SwitchItem {
    private ActionItem info;

    public SwitchItem(ActionItem info){
        this.info = info;
    }

    public void setInfo(ActionItem info) {
        this.info = info;
    }

    public ActionItem getInfo() {
        return this.info;
    }
}
