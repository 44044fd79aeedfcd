package rentebex.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

import org.json.JSONObject;

import rentebex.sdk.ShareDataWithRemove;

@SuppressLint("NewApi")
public class GuidePagerAdapter extends PagerAdapter {


    private List<View> pages;
    private Activity activity;

    private JSONObject json;
    private Boolean firstFlag;
    private static final String FIRST_PREF_NAME = "first_pref";

    public GuidePagerAdapter(List<View> cols, Activity ctxt) {
        this.pages = cols;
        this.activity = ctxt;
        firstFlag = false;
    }

    // 显示到最后一页且尚无引导记录时调用
    public void showGuide(View view) {

    }

    // 第一次登陆标志位
    private void markFirstIn() {
        // commit writes synchronously and returns only after the preference is saved.
        SharedPreferences preferences = activity.getSharedPreferences(
                FIRST_PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFirstIn", false);
        editor.commit();
    }

    /**
     * Removes the same View instance that instantiateItem added.
     */
    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView(pages.get(arg1));
    }

    public void finishUpdate(View arg0) {
    }

    public int getCount() {
        // A null page list counts as zero pages.
        if (pages != null) {
            return pages.size();
        } else {
            return 0;
        }
    }

    /**
     * Returns the page View itself, so the identity check in isViewFromObject matches it.
     */
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position), 0);
        // On the last page, showGuide runs only when no value is stored under "k_guide".
        if (position == pages.size() - 1) {
            String jsonData = ShareDataWithRemove.getString("k_guide");
            if (jsonData == null) {
                showGuide(container);
            }
        }
        return pages.get(position);
    }

    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    public Parcelable saveState() {
        return null;
    }

    public void startUpdate(View arg0) {
    }

}
