/*
 * Fetches the announcement list once, when the object is constructed, and turns each entry of the
 * reply's "data" array into an Article. The request is asynchronous, so getAnnouncements returns
 * an empty list until the reply arrives. The same list object is filled in place afterwards.
 */
package rentebex.ads;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rentebex.bean.Article;
import rentebex.callback.JsonResultCallback;
import rentebex.sdk.Logger;

/**
 * 公告内容获取
 */
public class AnnouncementLoader {
    private JSONArray announcements;
    private ArrayList<Article> articles = new ArrayList<>();

    public AnnouncementLoader() {
        ApiClient.post("kengsdk/api/getAnnouncementList", new HashMap<String, String>(), new JsonResultCallback() {
            @Override
            public void onError(String msg) {
                Logger.logError("公告内容获取失败：" + msg);
            }
            @Override
            public void onSuccess(JSONObject json) {
                Logger.logInfo("公告内容：" + json.toString());
                try {
                    if (json.getInt("code") == 0) {
                        announcements = json.getJSONArray("data");
                        // If a JSONException is thrown part-way through the array, the articles
                        // already added stay in the list and the rest are missing.
                        for (int i = 0; i < announcements.length(); ++i) {
                            articles.add(new Article(announcements.getJSONObject(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public ArrayList<Article> getAnnouncements() {
        // Returns the field itself, so callers holding it see entries added later by the callback.
        return articles;
    }
}
