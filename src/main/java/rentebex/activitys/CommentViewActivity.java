/*
 * Shows the comments for one level (identified by the intent's levelKey and group) in a list, with
 * ad banners inserted at fixed rows, and lets a logged-in user post a new comment. onCreate binds
 * the views and starts loadComments. loadComments fetches up to 100 comments, then fillBanners
 * gathers one to three ad views one after another, and only then does buildItemList turn comments
 * and ads into row maps for the adapter. The list, the ad list and the login token are fields
 * shared by these steps. Tapping the background or the close button finishes the screen and drops
 * the collected ads.
 */
package rentebex.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ads.AdController;
import rentebex.ads.ApiClient;
import rentebex.ad2.AdView;
import rentebex.baseframe.kengsdk.R;
import rentebex.bean.Comment;
import rentebex.callback.JsonResultCallback;
import rentebex.callback.LoadCallback;
import rentebex.callback.ViewCallback;
import rentebex.context.KengSdk;
import rentebex.loader.AdLoader;
import rentebex.sdk.Logger;
import rentebex.sdk.SdkUtils;

public class CommentViewActivity extends BaseActivity {
    private RelativeLayout rootLayout, titleLayout;
    private TextView pageNumTextView, tipsTextView, loadTipsTextView, editedTipsTextView;
    private Button sendButton;
    private ImageButton closeButton;
    private EditText commentEdit;
    private ListView commentView;

    private CommentAdapter adapter;
    /**
     * Ads collected by fillBanners: index 0 feeds row 1 (or the last row of a short list), index 1
     * feeds row 7 and index 2 feeds row 14; set to null when the screen closes.
     */
    private ArrayList<AdView> bannerAdViews;
    /**
     * Comments of the latest load; loadComments replaces it with an empty list before the request
     * goes out, so a failed request leaves it empty.
     */
    private ArrayList<Comment> list;
    private JSONArray eachComments;

    /**
     * Token from the intent's "token" extra; null, the text "null" or an empty string all mean the
     * user is not logged in and the screen is read-only.
     */
    private String loginToken;

    /**
     * A list of one or two comments marks only its last row; a list of more than three marks rows
     * 1, 7 and 14 where they exist. With exactly three comments neither clause holds, so no row is
     * marked. Example: with 10 comments rows 1 and 7 are marked.
     */
    private Boolean isBannerAd(int j) {
        return (list.size() > 0 && list.size() <= 2 && j == list.size() - 1) || (3 < list.size() && j < 15 && (j == 1 || j == 7 || j == 14));
    }

    /**
     * Each comment becomes one map holding the Comment under "commentdata" and, on marked rows
     * whose ad has arrived, its view under "bannerview"; a null or empty comment list gives an
     * empty result.
     */
    private ArrayList<Map<String, Object>> buildItemList() {
        ArrayList<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

        if (list == null || list.size() == 0) {
            return items;
        }
        for (int j = 0; j < list.size(); j++) {
            isBannerAd(j);

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("commentdata", list.get(j));
            // A fresh random number between 0 and 1 on every rebuild of the rows.
            map.put("icon", Math.random());

            // 根据异步查询回来的广告添加
            if (bannerAdViews != null && bannerAdViews.size() != 0) {
                // No row gets any banner unless the first collected ad has a view.
                if (bannerAdViews.get(0).getView() != null) {
                    if (list.size() <= 2) {
                        if (isBannerAd(j))
                            map.put("bannerview", bannerAdViews.get(0).getView());
                    }
                    else if (j > 2 && j < 8) {
                        if (isBannerAd(j) && bannerAdViews.size() > 1)
                            map.put("bannerview", bannerAdViews.get(1).getView());
                    } else if (j >= 8 && j < 15) {
                        if (isBannerAd(j) && bannerAdViews.size() > 2)
                            map.put("bannerview", bannerAdViews.get(2).getView());
                    } else {
                        if (isBannerAd(j))
                            map.put("bannerview", bannerAdViews.get(0).getView());
                    }

                }
            }

            items.add(map);
        }

        return items;
    }

    /**
     * Requests page 1 with up to 100 comments; the view is only updated from inside the response
     * callback, after ads have been gathered.
     */
    public void loadComments(String levelKey, String group) {
        list = new ArrayList<Comment>();

        final Map<String, String> param = new HashMap<>();
        param.put("group", group);
        param.put("levelKey", levelKey);
        param.put("page", "1");
        param.put("size", "100");

        ApiClient.post("level/api/commentList", param, new JsonResultCallback() {

            @Override
            public void onSuccess(JSONObject json) {
                try {
                    // Any non-zero code changes nothing on screen, so the loading tip stays
                    // visible.
                    if (json.getInt("code") == 0) {
                        eachComments = json.getJSONArray("data");
                        Logger.logInfo("输出当前的评论：" + eachComments);
                        for (int i = 0; i < eachComments.length(); i++) {
                            list.add(new Comment(eachComments.getJSONObject(i)));
                        }

                        if (list != null && list.size() != 0) {
                            // One ad per marked row that exists: fewer than 8 comments need 1 ad
                            // (row 1 or the last row), 8 to 14 need 2 (rows 1 and 7), 15 or more
                            // need 3 (rows 1, 7 and 14). Example: 20 comments give max 3.
                            int max = 1;
                            if (list.size() >= 8) {
                                if (list.size() < 15) {
                                    max = 2;
                                } else {
                                    max = 3;
                                }
                            }

                            fillBanners(max, bannerAdViews, new LoadCallback() {
                                @Override
                                public void onSuccess() {
                                    // The list is built only here, after fillBanners finishes, so
                                    // rows already contain whatever ads arrived.
                                    loadTipsTextView.setVisibility(View.GONE);
                                    titleLayout.setVisibility(View.VISIBLE);
                                    adapter = createAdapter(buildItemList());
                                    commentView.setAdapter(adapter);
                                    if (list != null && list.size() != 0) {
                                        pageNumTextView.setText(String.valueOf(list.size()));
                                    }
                                }

                                // fillBanners as written only ever calls onSuccess, so this
                                // handler is not reached from it.
                                @Override
                                public void onError(int code, String msg) {
                                }
                            });
                        } else {
                            // An empty comment array hides the title and list and shows the empty
                            // tip instead.
                            loadTipsTextView.setVisibility(View.GONE);
                            titleLayout.setVisibility(View.GONE);
                            commentView.setVisibility(View.GONE);
                            tipsTextView.setVisibility(View.VISIBLE);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                // On a request failure only a log entry is written; the loading tip stays visible.
                Logger.logError("评论内容获取失败：" + msg);
            }
        });
    }

    /**
     * Collects up to count ads one at a time: each message ad is added once its view is delivered,
     * then the method calls itself with count minus one. It reports success at once when count
     * reaches zero, when there are no feed ads, or when the controller has no message ad; if an ad
     * never delivers its view, the callback is never called and the list is never built.
     */
    public void fillBanners(final int count, final ArrayList<AdView> banners, final LoadCallback callback) {
        if (count <= 0 || AdLoader.getFeedAds().size() == 0) {
            callback.onSuccess();
            return;
        }

        final AdView messageAd = AdController.getInstance().getMessageAd();
        if (messageAd != null) {
            messageAd.setViewCallback(new ViewCallback() {
                @Override
                public void onView(View view) {
                    // A null view still lets the chain continue, but that ad is not added, so
                    // fewer ads than requested can result.
                    if (view != null)
                        banners.add(messageAd);

                    fillBanners(count - 1, banners, callback);
                }
            });
        } else {
            callback.onSuccess();
        }
    }

    /**
     * Binds the map keys "username", "usercomment" and "zannum" to the three text views of the row
     * layout in that order, and hands the login token to the adapter.
     */
    public CommentAdapter createAdapter(ArrayList<Map<String, Object>> items) {
        return new CommentAdapter(this, items, R.layout.rentebex_comment_view_item, new String[]{"username", "usercomment", "zannum"
                }, new int[]{R.id.comment_item_username, R.id.comment_item_usercomment, R.id.comment_item_zannum}, loginToken);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.rentebex_comment_view);
        rootLayout = (RelativeLayout) findViewById(R.id.comment_view);
        pageNumTextView = (TextView) findViewById(R.id.comment_title_pagenum);
        sendButton = (Button) findViewById(R.id.comment_sendcomment);
        closeButton = (ImageButton) findViewById(R.id.comment_title_closebtu);
        commentEdit = (EditText) findViewById(R.id.comment_editview);
        commentView = (ListView) findViewById(R.id.comment_listview);
        titleLayout = (RelativeLayout) findViewById(R.id.comment_title_layout);
        tipsTextView = (TextView) findViewById(R.id.comment_tips);
        loadTipsTextView = (TextView) findViewById(R.id.comment_load_tips);
        editedTipsTextView = (TextView) findViewById(R.id.coment_edited_tips);

        if (commentEdit != null) {
            commentEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a null token triggers the login prompt here; tokens equal to "null" or
                    // empty have already hidden the edit box below.
                    if (loginToken == null) {
                        SdkUtils.showBottomToast("需要登录后才可以评论哦！");
                    }
                }
            });
        }

        // Must exist before loadComments starts, because fillBanners appends ads to this list.
        bannerAdViews = new ArrayList<AdView>();

        titleLayout.setVisibility(View.GONE);
        loadComments(getIntent().getStringExtra("levelKey"), getIntent().getStringExtra("group"));
        loginToken = getIntent().getStringExtra("token");

        if (loginToken == null || loginToken.equals("null") || loginToken.equals("")) {
            sendButton.setVisibility(View.GONE);
            commentEdit.setVisibility(View.GONE);
            editedTipsTextView.setVisibility(View.VISIBLE);
            editedTipsTextView.setText("快来看看小伙伴都说了啥！");

        } else {
            // Posting requires a logged-in user; the handler hides the keyboard, checks the length
            // and submits the text with the level's group and key.
            sendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    String contents = commentEdit.getText().toString();
                    // Comments shorter than 15 characters are rejected before any request is made.
                    if (contents.length() < 15) {
                        SdkUtils.showBottomToast("评论失败，请发表满15字的评论！");
                        return;
                    }

                    if (contents.length() == 0 || contents == null || contents == "") {
                        SdkUtils.showBottomToast("评论失败，评论内容不能为空！");
                        return;
                    }

                    Map<String, String> param = new HashMap<String, String>();

                    param.put("group", getIntent().getStringExtra("group"));
                    param.put("levelKey", getIntent().getStringExtra("levelKey"));
                    param.put("avatar", "null");
                    param.put("content", contents);
                    param.put("parentId", "null");
                    param.put("token", loginToken);

                    ApiClient.post("level/api/commentSubmit", param, new JsonResultCallback() {
                        @Override
                        public void onSuccess(JSONObject json) {
                            try {
                                // After a successful post the input and send button are disabled
                                // and hidden, so each opening of the screen allows one comment;
                                // the toast says it appears after admin review.
                                if (json.getInt("code") == 0) {
                                    SdkUtils.showBottomToast("评论成功，管理员审核后才能展示!");
                                    commentEdit.setClickable(false);
                                    commentEdit.setVisibility(View.GONE);
                                    sendButton.setClickable(false);
                                    editedTipsTextView.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            Logger.logError("评论失败：" + msg);
                        }
                    });
                }
            });
        }

        commentView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same closing steps as the close button: finish, drop the collected ads and tell
                // the SDK to close its second banner ad.
                finish();
                bannerAdViews = null;
                KengSdk.getInstance().closeBannerAd2();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                bannerAdViews = null;
                KengSdk.getInstance().closeBannerAd2();
            }
        });
    }

    /**
     * Hides the soft keyboard using the window token of the activity's decor view, so it works
     * whichever view holds focus.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

    }
}
