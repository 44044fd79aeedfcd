/*
 * Hosts a ViewPager and a page indicator inside a FrameLayout; the adapter has a page count
 * (getCount) apart from its data count (getDataCount), and every page change is mapped back to a
 * data index for the indicator and bindItem. Auto-advance runs on the main-thread handler through
 * message 3, which handleMessage re-sends after each step and onDetachedFromWindow cancels; the
 * handler is protected so subclasses can send it.
 */
package rentebex.autolooppictrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 自动轮播视图基类：ViewPager + 页面指示器，每 getDuration() 毫秒翻一页
 */
public abstract class AutoLoopBaseView extends FrameLayout {

    private ViewPager viewPager;
    private PageIndicatorView indicator;
    private LoopPagerAdapter adapter;

    // 消息3：翻到下一页并在 getDuration() 毫秒后再次发送（开始/继续轮播）
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Returns without re-sending, which ends the loop when there is no adapter or at most
            // one page.
            if (msg.what != 3 || adapter == null || adapter.getCount() <= 1) {
                return;
            }
            // Drops a queued duplicate so only one advance is pending at a time.
            removeMessages(3);
            // With 10 pages and current item 9, next is 10, so the pager jumps to 6 without
            // animation; otherwise it moves to next with animation.
            int next = viewPager.getCurrentItem() + 1;
            // 到达末尾时无动画跳回中间的同一项
            viewPager.setCurrentItem(next < adapter.getCount() ? next : adapter.getCount() / 2 + 1, next < adapter.getCount());
            sendEmptyMessageDelayed(3, getDuration());
        }
    };

    public AutoLoopBaseView(Context context) {
        super(context);
        init(context);
    }

    public AutoLoopBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AutoLoopBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public AutoLoopBaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new PageIndicatorView(context);
        // 12 dp in pixels, e.g. 24 at density 2.0.
        int height = (int) (12 * getResources().getDisplayMetrics().density);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    private void showPage(int position) {
        // The modulo keeps the index inside the data; setAdapter returns before reaching this when
        // the data count is 0.
        int realPosition = adapter.getRealPosition(position) % adapter.getDataCount();
        indicator.setState(realPosition, adapter.getDataCount());
        bindItem(realPosition, adapter.getItem(realPosition));
    }

    protected abstract long getDuration();

    protected abstract View getFailView();

    protected abstract void bindItem(int position, Object item);

    /**
     * 设置循环适配器，从中间（第0项）开始显示
     */
    public void setAdapter(LoopPagerAdapter adapter) {
        this.adapter = adapter;
        viewPager.setAdapter(adapter);
        // With no data the fail view is added and the pager keeps the empty adapter; nothing is
        // selected or bound.
        if (adapter.getDataCount() == 0) {
            View failView = getFailView();
            if (failView != null) {
                addView(failView);
            }
            return;
        }
        // Starting in the middle leaves pages on both sides before either end is reached.
        viewPager.setCurrentItem(adapter.getCount() / 2, false);
        showPage(viewPager.getCurrentItem());
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops auto-advance once the view leaves the window.
        handler.removeMessages(3);
    }
}
