/*
 * Read-only view of one comment JSON object. The getters do not match their keys: getComment reads
 * content, getSex reads man and getUserName reads nickname.
 */
package rentebex.bean;

import org.json.JSONObject;

public class Comment extends JsonBean {
    public Comment(JSONObject json) {
        super(json);
    }

    public String getCid() {
        return getValue("cid");
    }
    
    public String getComment() {
        return getValue("content");
    }
    
    public String getSex() {
        return getValue("man");
    }
    
    public String getUserName() {
        return getValue("nickname");
    }

    public String getPraiseCount() { return getValue("praiseCount"); }

}
