/*
 * Base adapter that makes a ViewPager loop by reporting many more pages than data items and
 * mapping each page back to a data index; subclasses supply the views and counts.
 */
package rentebex.autolooppictrue;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 轮播适配器基类
 */

public  abstract class LoopPagerAdapter extends PagerAdapter {
    /**
     *循环数量
     */
    public static final int LOOP_MULTIPLIER = 100;

    public abstract View getView(final int position);

    public abstract View getEmptyView();

    public abstract void bindView(View view, final int position);

    public abstract Object getItem(int position);

    /**
     * For n=3 the pager has 302 pages: page 0 maps to 2, page 301 to 0, and any other page p to
     * p-1, which instantiateItem reduces modulo n, e.g. 4 gives 3 and then 0; with one item or
     * none the position is returned unchanged.
     */
    public final int getRealPosition(final int position) {
        return getDataCount() > 1 ? position == 0 ? getDataCount() -1
                : position == getCount() - 1 ? 0 : position -1 : position;
    }

    public abstract int getDataCount();

    @Override
    public final int getCount() {
        // Only more than one item loops; with none the count is 0, so the pager never calls
        // instantiateItem and its modulo never divides by zero.
        return getDataCount() > 1 ? getDataCount() * LOOP_MULTIPLIER + 2 : getDataCount();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        position = getRealPosition(position) % getDataCount();
        View convertView =  getView(position);
        if (convertView ==null){
            convertView = getEmptyView();
        }
        convertView.setTag(position);
        container.addView(convertView);
        return convertView;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
}
