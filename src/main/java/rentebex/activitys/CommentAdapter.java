/*
 * Binds each comment row of a list. SimpleAdapter fills the mapped fields first, then getView
 * reads the row's Comment, level value and optional banner view from the item map and sets the
 * avatar, name, text, like count and banner slot. Like state per comment id is kept in
 * ShareDataWithRemove under "k_commentZanState" plus the id, so it does not depend on which
 * recycled row shows the comment. A click writes that state before the network call, and the error
 * path clears it. The token passed at construction gates liking and is sent with every like
 * request.
 */
package rentebex.activitys;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rentebex.ads.ApiClient;
import rentebex.baseframe.kengsdk.R;
import rentebex.callback.JsonResultCallback;
import rentebex.bean.Comment;
import rentebex.sdk.Logger;
import rentebex.sdk.SdkUtils;
import rentebex.sdk.ShareDataWithRemove;

public class CommentAdapter extends SimpleAdapter {

    /**
     * Same list handed to SimpleAdapter; each map must hold "commentdata" (a Comment) and "icon"
     * (a Double), and may hold "bannerview" (a View).
     */
    private List<Map<String, Object>> items;
    private Context context;
    /**
     * Login token; null, the text "null" or an empty string blocks liking with a toast instead of
     * a request.
     */
    private String token;

    public CommentAdapter(Context context, List<Map<String, Object>> data, int resource, String[] from, int[] to, String token) {
        super(context, data, resource, from, to);
        items = data;
        this.context = context;
        this.token = token;
    }

    /**
     * Maps a level value to one of twelve avatar drawables by truncating value × 12, e.g. 0.5 → 6
     * → touxiang6, 0.99 → 11. A value giving an index outside 0–11, such as 1.0 → 12, returns
     * early and leaves the view's background as it was.
     */
    private void setLevelIcon(ImageView iconview, double iconVal) {
        int index = (int) (iconVal * 12);
        int res = 0;
        if (index == 0)
            res = R.drawable.ksdk_personal_touxiang0;
        else if (index == 1)
            res = R.drawable.ksdk_personal_touxiang1;
        else if (index == 2)
            res = R.drawable.ksdk_personal_touxiang2;
        else if (index == 3)
            res = R.drawable.ksdk_personal_touxiang3;
        else if (index == 4)
            res = R.drawable.ksdk_personal_touxiang4;
        else if (index == 5)
            res = R.drawable.ksdk_personal_touxiang5;
        else if (index == 6)
            res = R.drawable.ksdk_personal_touxiang6;
        else if (index == 7)
            res = R.drawable.ksdk_personal_touxiang7;
        else if (index == 8)
            res = R.drawable.ksdk_personal_touxiang8;
        else if (index == 9)
            res = R.drawable.ksdk_personal_touxiang9;
        else if (index == 10)
            res = R.drawable.ksdk_personal_touxiang10;
        else if (index == 11)
            res = R.drawable.ksdk_personal_touxiang11;
        else
            return;

        iconview.setBackgroundResource(res);
    }

    /**
     * Hides the banner slot, or shows it and replaces its tag with the current item count.
     */
    private void setBannerVisible(RelativeLayout banner, Boolean visible) {
        if (!visible) {
            banner.setVisibility(View.GONE);
            return;
        }

        banner.setTag(items.size());
        banner.setVisibility(View.VISIBLE);
    }

    /**
     * Treats null or "null" as 0 and abbreviates counts above 9999 in units of ten thousand with
     * one decimal: 123456 / 1000 = 123 by integer division, then / 10 = 12.3, shown as "12.3w". A
     * non-numeric count throws NumberFormatException.
     */
    private void setZanCountText(TextView commentZanCount, String zanCount) {
        if (zanCount == null || "null".equals(zanCount)) {
            zanCount = "0";
        }
        if (Integer.parseInt(zanCount) > 9999) {
            zanCount = (Math.floor(Integer.parseInt(zanCount) / 1000) / 10) + "w";
        }
        commentZanCount.setText(zanCount);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The base adapter inflates or reuses the row and fills the from/to bindings before the
        // custom fields below are set.
        View view = super.getView(position, convertView, parent);
        String comment = ((Comment) items.get(position).get("commentdata")).getComment();
        String userName = ((Comment) items.get(position).get("commentdata")).getUserName();
        ((Comment) items.get(position).get("commentdata")).getSex();
        String zanCount = ((Comment) items.get(position).get("commentdata")).getPraiseCount();
        // Normalised here because both like branches below pass it to parseInt and add one.
        if (zanCount == null || "null".equals(zanCount)) {
            zanCount = "0";
        }
        String cid = ((Comment) items.get(position).get("commentdata")).getCid();

        final ImageView icon = view.findViewById(R.id.comment_item_icon);
        TextView commentName = view.findViewById(R.id.comment_item_username);
        TextView commentDetail = view.findViewById(R.id.comment_item_usercomment);
        final ImageButton commentZan = view.findViewById(R.id.comment_item_zan);
        final TextView commentZanCount = view.findViewById(R.id.comment_item_zannum);
        final RelativeLayout commentAD = view.findViewById(R.id.comment_item_bannerad);

        commentZan.setTag(Integer.valueOf(position));
        commentAD.setTag(Integer.valueOf(position));

        // A stored state means this comment was liked on this device, so the button shows the
        // liked drawable and a count one above the Comment's value.
        if (ShareDataWithRemove.getString("k_commentZanState" + cid) != null) {
            commentZan.setClickable(false);
            commentZan.setBackgroundResource(R.drawable.rentebex_cv_6);
            setZanCountText(commentZanCount, (Integer.parseInt(zanCount) + 1) + "");
        } else {
            commentZan.setBackgroundResource(R.drawable.rentebex_cv_2);
            setZanCountText(commentZanCount, zanCount);
        }

        // The "icon" entry must be a Double; any other type fails the cast.
        setLevelIcon(icon, (double) items.get(position).get("icon"));
        commentName.setText(userName);
        commentDetail.setText(comment);

        Boolean hasBanner = false;
        // A recycled row may still hold the banner of the row it showed before.
        commentAD.removeAllViews();
        // Banner views live in the item map, not in the row, so the same view can be moved from
        // one recycled row to another.
        View banner = ((View) items.get(position).get("bannerview"));
        if (banner != null) {

            //如果已经在其他的父容器中，那么就要从当前的父容器中移除，因为一个视图只能由一个父容器，否则会爆炸！！
            if (banner.getParent() != null) {
                ((ViewGroup) banner.getParent()).removeView(banner);
            }

            commentAD.addView(banner);
            hasBanner = true;
        }
        setBannerVisible(commentAD, hasBanner);

        // Built once per getView and captured by the listener, so a click posts the token and
        // comment id held when the row was bound.
        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("id", cid);
        // Count before the like; the click shows one more, and the error path restores this value.
        final String finalZanCount = zanCount;
        commentZan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (token == null || token.equals("null") || token.equals("")) {
                    SdkUtils.showBottomToast("需要登录后才可以点赞哦！");
                    return;
                }

                // One like request at a time; a failed one makes the button clickable again.
                commentZan.setClickable(false);
                // Written before the request so that a rebind during the call still shows the
                // liked look through the check above.
                ShareDataWithRemove.putString("k_commentZanState" + cid, "zaned");
                commentZan.setBackgroundResource(R.drawable.rentebex_cv_6);
                setZanCountText(commentZanCount, (Integer.parseInt(finalZanCount) + 1) + "");
                ApiClient.post("level/api/commentPraise", params, new JsonResultCallback() {
                    @Override
                    public void onError(String msg) {
                        Logger.logError("点赞失败：" + msg);
                        // Clearing the key lets the next bind show the unliked state and accept
                        // another click.
                        ShareDataWithRemove.putString("k_commentZanState" + cid, null);
                        commentZan.setBackgroundResource(R.drawable.rentebex_cv_2);
                        setZanCountText(commentZanCount, finalZanCount);
                        commentZan.setClickable(true);
                    }

                    @Override
                    public void onSuccess(JSONObject json) {
                        try {
                            // A non-zero code is treated as a failure and undone through onError
                            // with the server's message.
                            if (json.getInt("code") == 0) {
                                SdkUtils.showBottomToast("点赞成功");
                                commentZan.setClickable(false);
                            } else {
                                onError(json.optString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // setOnClickListener makes the button clickable again: a liked comment stays unclickable.
        commentZan.setClickable(ShareDataWithRemove.getString("k_commentZanState" + cid) == null);

        return view;
    }

}
