/*
 * Lists notices in rows and shows the chosen one in detail views that live on the hosting
 * Activity, not in the rows. getView binds a row from the Article stored under "apkdata" and looks
 * up the Activity's title, text and WebView each time. It also shows the first notice once and
 * wires a row tap to set the title and call loadNotice. loadNotice picks what to display from the
 * URL, the HTML or the plain text, with buildImageHtml supplying the image header. The row's click
 * image reflects one shared "k_click_Notice" flag kept in ShareDataWithRemove.
 */
package rentebex.activitys;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import rentebex.baseframe.kengsdk.R;
import rentebex.bean.Article;
import rentebex.sdk.Logger;
import rentebex.sdk.SdkUtils;
import rentebex.sdk.ShareDataWithRemove;

public class NoticeAdapter extends SimpleAdapter {

    /**
     * Same list the base adapter binds from; each map's "apkdata" must hold an Article.
     */
    private List<Map<String, Object>> items;
    private Context context;

    /**
     * Activity-level detail views, shared by all rows and reassigned on every getView. The context
     * must be an Activity that contains these ids.
     */
    private TextView contentView, titleView;
    private WebView webView;

    private String htmlContent;

    /**
     * Counts first-notice displays, so showFirstNotice runs once per adapter instance, on the
     * first row bound.
     */
    private int showCount = 0;

    public NoticeAdapter(Context context, List<Map<String, Object>> data,
                         int resource, String[] from, int[] to) {

        super(context, data, resource, from, to);

        this.items = data;
        this.context = context;
    }

    /**
     * Landscape prefers url_h and portrait prefers url_v; each falls back to the other. null and
     * the string "null" count as absent. Returns "" (no img tag) when neither is there.
     * Example: landscape, url_h "null", url_v "a.png" gives an img tag for "a.png". The result is
     * also stored in htmlContent.
     */
    public String buildImageHtml(String url_h, String url_v) {
        String htmlImageContent = null;
        if (SdkUtils.isLandscape()) {
            if (url_h != null && !url_h.equals("null")) {
                htmlImageContent = "<img style='max-width:100%;height:auto' src='"
                        + url_h + "'" + "/><br>";
            } else {
                if (url_v == null || url_v.equals("null")) {
                    return "";
                }
                htmlImageContent = "<img style='max-width:100%;height:auto' src='"
                        + url_v + "'" + "/><br>";
            }
        } else {
            if (url_v == null || url_v.equals("null")) {
                if (url_h == null || url_h.equals("null")) {
                    return "";
                }
                htmlImageContent = "<img style='max-width:100%;height:auto' src='"
                        + url_h + "'" + "/><br>";
            } else {
                htmlImageContent = "<img style='max-width:100%;height:auto' src='"
                        + url_v + "'" + "/><br>";
            }
        }
        htmlContent = htmlImageContent;
        return htmlContent;

    }

    /**
     * Priority is URL, then HTML, then plain text; as in buildImageHtml, null and "null" count as
     * absent. A URL loads directly. HTML loads with the image header in front of it. Plain text
     * goes in the TextView, while the WebView is hidden but still loaded with the image header.
     * When all three are absent nothing on screen changes. The logged digits 1 to 4 name the
     * branch taken.
     */
    public void loadNotice(String noticeUrl, String noticeHtml,
                           String image_v, String image_h, String content) {

        if (noticeUrl == null || noticeUrl.equals("null")) {
            if (noticeHtml == null || noticeHtml.equals("null")) {

                if (content == null || content.equals("null")) {
                    Logger.logInfo("4");
                    return;
                }
                Logger.logInfo("3");
                webView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(content);
                webView.loadDataWithBaseURL(null,
                        buildImageHtml(image_h, image_v), "text/html",
                        "UTF-8", null);

            } else {
                Logger.logInfo("2");
                webView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
                // Example: portrait, image_v "v.png", noticeHtml "<p>Hi</p>" loads the img tag for
                // v.png followed by <p>Hi</p>.
                webView.loadDataWithBaseURL(
                        null,
                        buildImageHtml(image_h, image_v)
                                + noticeHtml, "text/html", "UTF-8",
                        null);
            }
        } else {
            Logger.logInfo("1");
            webView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            webView.loadUrl(noticeUrl);

        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = super.getView(position, convertView, parent);

        final String state = ((Article) items.get(position).get(
                "apkdata")).getTag();
        final String title = ((Article) items.get(position)
                .get("apkdata")).getTitle();

        final String content = ((Article) items.get(position)
                .get("apkdata")).getContent();
        final String url = ((Article) items.get(position)
                .get("apkdata")).getUrl();
        final String html = ((Article) items.get(position)
                .get("apkdata")).getHtml();

        final String url_h = ((Article) items.get(position)
                .get("apkdata")).getImageH();
        final String url_v = ((Article) items.get(position)
                .get("apkdata")).getImageV();

        // Cleared so a value left by an earlier row does not linger; it is set again only when
        // buildImageHtml makes an img tag.
        htmlContent = null;

        TextView stateTextView = (TextView) v
                .findViewById(R.id.notice_listview_title);
        // The row's own text shows the Article's tag; the Article's title goes to the detail title
        // view on tap.
        stateTextView.setText(state);
        final ImageView clickImage = (ImageView) v
                .findViewById(R.id.notice_listview_clickimage);
        clickImage.setTag(position);

        titleView = (TextView) ((Activity) context)
                .findViewById(R.id.notice_textview);
        contentView = (TextView) ((Activity) context)
                .findViewById(R.id.notice_textcontent);

        webView = (WebView) ((Activity) context).findViewById(R.id.webview);

        // Runs after the detail views are looked up, since showFirstNotice writes into titleView
        // and loadNotice writes into contentView and webView.
        if (showCount < 1) {
            showFirstNotice();
            showCount++;
        }

        String clickState = ShareDataWithRemove.getString("k_click_Notice");
        Logger.logInfo("公告是否已经点击：" + clickState);
        // The flag is one key for all notices, so once any notice is tapped, every row bound
        // afterwards shows the clicked image.
        if (clickState.equals("click")) {
            clickImage.setBackgroundResource(R.drawable.rentebex_unclickbtu);

        }

        stateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clickImage
                        .setBackgroundResource(R.drawable.rentebex_unclickbtu);
                ShareDataWithRemove.putString("k_click_Notice",
                        "click");

                titleView.setText(title);

                Logger.logInfo("输出当前url:" + url);
                // url_v goes in the image_v slot and url_h in image_h. loadNotice then passes them
                // to buildImageHtml as (image_h, image_v), which matches its (url_h, url_v) order.
                loadNotice(url, html, url_v, url_h, content);
            }
        });

        return v;
    }

    /**
     * Shows the notice in row 0, so the list must not be empty and the detail views must already
     * be found.
     */
    public void showFirstNotice() {

        String title = ((Article) items.get(0)
                .get("apkdata")).getTitle();
        String content = ((Article) items.get(0)
                .get("apkdata")).getContent();
        String url = ((Article) items.get(0)
                .get("apkdata")).getUrl();
        String html = ((Article) items.get(0)
                .get("apkdata")).getHtml();

        String url_h = ((Article) items.get(0)
                .get("apkdata")).getImageH();
        String url_v = ((Article) items.get(0)
                .get("apkdata")).getImageV();

        titleView.setText(title);
        loadNotice(url, html, url_v, url_h, content);

    }

}
