/*
 * Lists the announcements from the SDK's channel configuration, each row's map holding one
 * announcement under "apkdata" for NoticeAdapter, and shows an empty tip image instead of the list
 * when there are none. A WebView is configured hidden; this file loads no page into it. Whenever a
 * page finishes loading, the loading image is shown for 800 ms, then the WebView is revealed and
 * scrolled back to the top.
 */
package rentebex.activitys;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rentebex.baseframe.kengsdk.R;
import rentebex.context.KengSdk;

public class NoticeAcyivity extends BaseActivity {
    private ListView noticeList;
    private NoticeAdapter adapter;

    private ImageView emptyTips;
    private ImageView loadingView;
    private LinearLayout listContainer;
    private Button closeButton;
    private WebView webView;
    private TextView textView;

    /**
     * Also toggles the list container and empty tip, so it must run after both views are bound in
     * onCreate. A null or empty announcement list gives an empty item list.
     */
    private ArrayList<Map<String, Object>> loadNoticeItems() {
        ArrayList<Map<String, Object>> noticeItems = new ArrayList<Map<String, Object>>();

        ArrayList<?> announcements = KengSdk.getInstance().getChannelConfig().getAnnouncements();

        if (announcements == null || announcements.size() == 0) {
            listContainer.setVisibility(View.GONE);
            emptyTips.setVisibility(View.VISIBLE);
            return noticeItems;
        }

        listContainer.setVisibility(View.VISIBLE);
        emptyTips.setVisibility(View.GONE);

        for (int i = 0; i < announcements.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("apkdata", announcements.get(i));
            noticeItems.add(map);
        }

        return noticeItems;
    }

    /**
     * Binds the map keys "title" and "msg" to the row's title view and click image in that order.
     */
    public NoticeAdapter createAdapter(ArrayList<Map<String, Object>> noticeItems) {
        return new NoticeAdapter(this, noticeItems, R.layout.rentebex_notice_listview_item,
                new String[]{"title", "msg"}, new int[]{R.id.notice_listview_title, R.id.notice_listview_clickimage});
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rentebex_notice_view);

        noticeList = (ListView) findViewById(R.id.notice_listview);
        noticeList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        emptyTips = (ImageView) findViewById(R.id.notice_viewtips);
        listContainer = (LinearLayout) findViewById(R.id.notice_listview_msg);
        loadingView = (ImageView) findViewById(R.id.notice_loading);
        loadingView.setVisibility(View.GONE);

        // The views used by loadNoticeItems are looked up above this call, which keeps the
        // visibility switching from touching unbound views.
        adapter = createAdapter(loadNoticeItems());
        noticeList.setAdapter(adapter);

        closeButton = (Button) findViewById(R.id.moregame_view_closebtu);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView = (WebView) findViewById(R.id.webview);
        webView.setVisibility(View.GONE);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(final WebView view, String url) {
                super.onPageFinished(view, url);

                // Shows the loading image and keeps the WebView hidden while the delay runs, so
                // the page appears only after the pause.
                loadingView.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);

                // 800毫秒后执行展示Runnable
                // 展示后就直接回到开头重新看公告
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(View.GONE);
                        webView.setVisibility(View.VISIBLE);
                        // Resets the scroll so each newly loaded page starts at its top.
                        view.scrollTo(0, 0);
                    }
                }, 800);
            }
        });
    }
}
