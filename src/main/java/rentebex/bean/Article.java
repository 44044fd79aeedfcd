/*
 * Read-only view of one article JSON object. Each getter looks up a fixed key through
 * JsonBean.getValue, so a missing key gives null and a printed stack trace instead of an
 * exception.
 */
package rentebex.bean;

import org.json.JSONObject;

public class Article extends JsonBean {
    public Article(JSONObject json) {
        super(json);
    }

    public String getContent() {
        return getValue("content");
    }
    
    public String getTag() {
        return getValue("tag");
    }
    
    public String getTitle() {
        return getValue("title");
    }
    
    public String getUrl() {
        return getValue("url");
    }
    
    public String getHtml(){
        return getValue("html");
    }

    public String getImageH(){
        return getValue("imageH");
    }

    public String getImageV(){
        return getValue("imageV");
    }
}
