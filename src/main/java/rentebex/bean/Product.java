/*
 * Read-only view of a product JSON object. getDesc reads the description key, and getPrice parses
 * the price from its string form.
 */
package rentebex.bean;

import org.json.JSONObject;

public class Product extends JsonBean {
    public Product(JSONObject json) {
        super(json);
    }

    public String getDesc() {
        return getValue("description");
    }
    
    public String getName() {
        return getValue("name");
    }
    
    /**
     * A missing price gives 0f. A present value is parsed by Float.valueOf, so the string "6"
     * becomes 6.0f.
     */
    public float getPrice() {
        String result = getValue("price");
        if(result == null)return 0f;
        else return Float.valueOf(result);
    }
    
    public String getProductKey() {
        return getValue("productKey");
    }
}
