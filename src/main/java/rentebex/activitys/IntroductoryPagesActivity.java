/*
 * Shows an introductory guide of three pages picked at random from fifteen layouts, in a portrait
 * or landscape set chosen by the screen orientation. setupPager inflates the pages,
 * setupIndicators maps one dot per page from the layout, and page changes update the dots and show
 * the start button only on the third page. The start button stores a flag saying the guide was
 * shown and launches the activity named in the KENG_ACTIVITY meta-data.
 */
package rentebex.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import rentebex.baseframe.kengsdk.R;
import rentebex.sdk.Logger;
import rentebex.sdk.SdkUtils;
import rentebex.sdk.ShareDataWithRemove;

public class IntroductoryPagesActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager pager;

    private int currentIndex;
    private GuidePagerAdapter pagerAdapter;

    private ImageView[] indicators;
    private ImageView startButton;
    private List<View> pageViews;
    private int getDefaultIndex(int defaultIndex, int a) {
        return 0;
    }

    // 以名称来启动activity
    public static void startActivityByName(String mainActivityName) {

        Class<?> activityCls = null;
        try {
            if (!mainActivityName.equals("")) {
                activityCls = Class.forName(mainActivityName);
                Logger.logInfo("输出当前游戏主活动入口" + activityCls);
            } else {
                activityCls = null;
            }
           
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (activityCls == null) {
            return;
        }

        Intent intent = new Intent(SdkUtils.getContext(), activityCls);
        // Clears any activities above an existing instance of the target, so the target comes to
        // the top instead of being stacked again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        SdkUtils.getContext().startActivity(intent);
        ((Activity)SdkUtils.getContext()).overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
    }

    /**
     * Maps index 1 to 15 to a page layout from the portrait or landscape set; any other index
     * keeps the value 1. setupPager only passes numbers from 1 to 15.
     */
    private int getPageLayout(int index) {
        int layoutId = 1;

        if (!SdkUtils.isLandscape()) {
            switch (index) {
                case 1:
                    layoutId = R.layout.what_new_one;
                    break;
                case 2:
                    layoutId = R.layout.what_new_two;
                    break;
                case 3:
                    layoutId = R.layout.what_new_three;
                    break;
                case 4:
                    layoutId = R.layout.what_new_four;
                    break;
                case 5:
                    layoutId = R.layout.what_new_five;
                    break;
                case 6:
                    layoutId = R.layout.what_new_six;
                    break;
                case 7:
                    layoutId = R.layout.what_new_seven;
                    break;
                case 8:
                    layoutId = R.layout.what_new_eight;
                    break;
                case 9:
                    layoutId = R.layout.what_new_nine;
                    break;
                case 10:
                    layoutId = R.layout.what_new_ten;
                    break;
                case 11:
                    layoutId = R.layout.what_new_eleven;
                    break;
                case 12:
                    layoutId = R.layout.what_new_twelve;
                    break;
                case 13:
                    layoutId = R.layout.what_new_thirteen;
                    break;
                case 14:
                    layoutId = R.layout.what_new_fourteen;
                    break;
                case 15:
                    layoutId = R.layout.what_new_fifteen;
                    break;
            }
        }else {
            switch (index) {
            case 1:
                layoutId = R.layout.l_what_new_one;
                break;
            case 2:
                layoutId = R.layout.l_what_new_two;
                break;
            case 3:
                layoutId = R.layout.l_what_new_three;
                break;
            case 4:
                layoutId = R.layout.l_what_new_four;
                break;
            case 5:
                layoutId = R.layout.l_what_new_five;
                break;
            case 6:
                layoutId = R.layout.l_what_new_six;
                break;
            case 7:
                layoutId = R.layout.l_what_new_seven;
                break;
            case 8:
                layoutId = R.layout.l_what_new_eight;
                break;
            case 9:
                layoutId = R.layout.l_what_new_nine;
                break;
            case 10:
                layoutId = R.layout.l_what_new_ten;
                break;
            case 11:
                layoutId = R.layout.l_what_new_eleven;
                break;
            case 12:
                layoutId = R.layout.l_what_new_twelve;
                break;
            case 13:
                layoutId = R.layout.l_what_new_thirteen;
                break;
            case 14:
                layoutId = R.layout.l_what_new_fourteen;
                break;
            case 15:
                layoutId = R.layout.l_what_new_fifteen;
                break;
            }
        }

        return layoutId;
    }

    private void setCurrentPage(int position) {
        // Out-of-range positions and the already-current page are ignored. The disabled dot marks
        // the current page, so the new dot is disabled and the old one re-enabled.
        if (position < 0 || position > pageViews.size() - 1 || currentIndex == position) {
            return;
        }

        indicators[position].setEnabled(false);
        indicators[currentIndex].setEnabled(true);

        currentIndex = position;

        // Position 2 is the last of the three pages, so the start button appears only there.
        if (position == 2) {
            startButton.setVisibility(View.VISIBLE);
        }else {
            startButton.setVisibility(View.GONE);
        }
    }

    private void setupPager() {
        LayoutInflater inflater = LayoutInflater.from(this);
        pageViews = new ArrayList<>();

        // 随机生成3个1-15的整数列表
        Random random = new Random();
        HashSet<Integer> set = new HashSet<>();

        // Keeps drawing numbers from 1 to 15 until three distinct values are in the set;
        // duplicates are absorbed by the set, so the loop ends after at least three draws.
        while (true) {
            set.add(random.nextInt(15)+1);
            if (set.size() == 3) {
                break;
            }
        }

        // The three pages follow the set's iteration order, not the order in which the numbers
        // were drawn.
        Iterator iterator = set.iterator();
        int a = (int) iterator.next();
        int b = (int) iterator.next();
        int c = (int) iterator.next();
        Logger.logInfo("输出1:" + a);
        Logger.logInfo("输出2:" + b);
        Logger.logInfo("输出3:" + c);

        pageViews.add(inflater.inflate(getPageLayout(a), null));
        pageViews.add(inflater.inflate(getPageLayout(b), null));
        pageViews.add(inflater.inflate(getPageLayout(c), null));

        Logger.logInfo("IntroductoryPagesActivity 输出当前适配器0：" + pageViews);

        pagerAdapter = new GuidePagerAdapter(pageViews, this);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
    }

    /**
     * Takes the first children of the layout's dot container as indicators, one per page, so that
     * container must hold at least three ImageView children. All dots start enabled and the first
     * is then disabled to mark page 0.
     */
    private void setupIndicators() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.ll);

        indicators = new ImageView[pageViews.size()];

        for (int i = 0; i < pageViews.size(); i++) {
            indicators[i] = (ImageView) layout.getChildAt(i);
            indicators[i].setEnabled(true);
        }

        currentIndex = 0;
        indicators[currentIndex].setEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.logInfo("引导页界面");

        int pagerId;
        if (SdkUtils.isLandscape()){
            Logger.logInfo("横版引导页");
            setContentView(R.layout.keng_guide);
            pagerId = R.id.keng_viewpager_h;
        } else {
            Logger.logInfo("竖版引导页");
            setContentView(R.layout.keng_guide_v);
            pagerId = R.id.keng_viewpager_v;
        }


        pager = (ViewPager) findViewById(pagerId);
        Logger.logInfo("输出当前的vp容器：" + pager);

        // The pager must be filled before the indicators are set up, because the dot array is
        // sized from the page list.
        setupPager();
        setupIndicators();
        onViewsReady();

        startButton = (ImageView) findViewById(R.id.iv_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 数据持久化
                ShareDataWithRemove.putString("k_show_introductorypages","showed");
                // 跳转隐藏引导页
                finish();
                IntroductoryPagesActivity.startActivityByName(SdkUtils.getMetaData("KENG_ACTIVITY"));
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each page selection updates the dots and the start button.
        setCurrentPage(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
