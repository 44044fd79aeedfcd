/*
 * Supplies a fixed list of prebuilt views as the pages of a ViewPager, using the older View-based
 * PagerAdapter callbacks. Each page object is the page view itself: instantiateItem adds it to the
 * pager and returns it, isViewFromObject matches it by identity, and destroyItem removes it by
 * position. When the last page is built and no "k_guide" value is stored, the showGuide hook runs.
 */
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
    /**
     * Preferences file that markFirstIn writes its "isFirstIn" flag into.
     */
    private static final String FIRST_PREF_NAME = "first_pref";

    public GuidePagerAdapter(List<View> pages, Activity activity) {
        this.pages = pages;
        this.activity = activity;
        firstFlag = false;
    }

    // 显示到最后一页且尚无引导记录时调用
    public void showGuide(View view) {

    }

    // 第一次登陆标志位
    private void markFirstIn() {
        // Stores isFirstIn = false. commit writes synchronously, so the flag is saved by the time
        // this returns.
        SharedPreferences preferences = activity.getSharedPreferences(
                FIRST_PREF_NAME, Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFirstIn", false);
        editor.commit();
    }

    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    public void finishUpdate(View container) {
    }

    public int getCount() {
        // A null page list counts as zero pages, so the pager shows nothing rather than failing.
        if (pages != null) {
            return pages.size();
        } else {
            return 0;
        }
    }

    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView(pages.get(position), 0);
        // Example: with 3 pages, building position 2 runs the check. Rebuilding that page after it
        // was destroyed runs the check again.
        if (position == pages.size() - 1) {
            if (ShareDataWithRemove.getString("k_guide") == null) {
                showGuide(container);
            }
        }
        return pages.get(position);
    }

    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    public Parcelable saveState() {
        return null;
    }

    public void startUpdate(View container) {
    }

}
