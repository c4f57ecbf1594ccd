/*
 * Shows four saved-item lists as tabs of a TabHost, each tab filled by launching its own activity
 * from an Intent. Tapping one of four header labels switches the tab, slides a pointer image under
 * the chosen label in 300 ms and turns that label orange while the rest get a color state list.
 * Pointer positions are computed once from the screen width and the pointer bitmap width and
 * stored in skewing. currIndex records where the pointer rests, and currentView records the
 * selected tab. A fling listener class steps through the tabs using the same state, wrapping at
 * both ends.
 */
package com.raltetix.news.zsluancheng.page;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.raltetix.news.zsluancheng.R;
import com.raltetix.news.zsluancheng.apply.CollectDianPu;
import com.raltetix.news.zsluancheng.apply.CollectNew;
import com.raltetix.news.zsluancheng.apply.CollectShangPin;
import com.raltetix.news.zsluancheng.apply.CollectZhengWu;

import java.util.List;

public class MineCollectActivity extends TabActivity
{
    /**
     * Index of the selected tab as the fling handler sees it; the click listener and the fling
     * handler both set it together with currIndex, so the two stay equal.
     */
    int             currentView        = 0;
    private TabHost myTabHost;
    private List<View>        listViews;       // Tab页面列表
    private ImageView         tabPointer;              // 动画图片
    private TextView          first, second, third, fourth;
    private LocalActivityManager manager        = null;
    private int               offset            = 0;                                // 动画图片偏移量
    /**
     * Index whose skewing entry the pointer now rests at; each new animation starts from this
     * entry.
     */
    private int               currIndex         = 0;                                // 当前页卡编号
    private int               one, two, three;                                   // 单个水平动画位移
    private int               tabPointerW;                          // 浮标宽度
    private MyPagerAdapter    mpAdapter;                             // 定义一个ViewPager适配器
    /**
     * Highest tab index, matching the four tabs added in onCreate and the four entries of skewing;
     * the fling handler wraps between 0 and this value.
     */
    private static int        maxTabIndex = 3;                                    // 最大的TAB下标
    /**
     * Pointer x displacement for tab indexes 0 to 3, measured from the pointer's starting place;
     * filled by InitImageView.
     */
    private int[]  skewing;
    private TextView            bar_name;
    private final Context       context     = this;
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    private int                         currentTabID;
    private ImageView                      back;

    @Override
    protected void onPause()
    {
        super.onPause();
        overridePendingTransition(-1, -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_revt);
        myTabHost = getTabHost();
        // Tabs are added in this order so tab index 0 to 3 lines up with the listeners on first to
        // fourth and with the entries of skewing.
        myTabHost.addTab(myTabHost.newTabSpec("CollectNew").setIndicator("")
                .setContent(new Intent(this, CollectNew.class)));
        myTabHost.addTab(myTabHost.newTabSpec("CollectZhengWu").setIndicator("")
                .setContent(new Intent(this, CollectZhengWu.class)));
        myTabHost.addTab(myTabHost.newTabSpec("CollectDianPu").setIndicator("")
                .setContent(new Intent(this, CollectDianPu.class)));

        myTabHost.addTab(myTabHost.newTabSpec("CollectShangPin").setIndicator("")
                .setContent(new Intent(this, CollectShangPin.class)));

        manager = new LocalActivityManager(this, true);
        manager.dispatchCreate(savedInstanceState);
        
        // InitImageView must run before any tab switch, since the listeners read skewing and
        // tabPointer; InitTextView paints the first label as selected, matching tab 0, which the
        // TabHost shows first.
        InitImageView();
        InitTextView();
        InitViewPager();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        return super.dispatchTouchEvent(event);
    }

    /**
     * 初始化动画
     */
    private void InitImageView()
    {
        tabPointer = (ImageView) findViewById(R.id.tabPointerId);
        // The whole bitmap is decoded only to read its width, which sizes the pointer's offsets.
        tabPointerW = BitmapFactory.decodeResource(getResources(), R.drawable.pointer).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Centres the pointer inside one quarter of the screen, e.g. screenW 1080 and width 100
        // give (270 - 100) / 2 = 85.
        offset = (screenW / 4 - tabPointerW) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        tabPointer.setImageMatrix(matrix);// 设置动画初始位置
        // Distance from one label's centre to the next, e.g. 85 * 2 + 100 = 270, so skewing
        // becomes {0, 270, 540, 810}; integer division can make it a pixel short of screenW / 4.
        one = offset * 2 + tabPointerW;// 页卡1 -> 页卡2 偏移量
        two = one * 2; // 页卡1 -> 页卡3 偏移量
        three = one * 3;// 页卡1 -> 页卡4 偏移量
        skewing = new int[] { 0, one, two , three};
    }

    /**
     * 初始化头标
     */
    private void InitTextView()
    {
        back = (ImageView) this.findViewById(R.id.collect_back);
        back.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                MineCollectActivity.this.finish();
            }
        });

        first = (TextView) findViewById(R.id.renew_first);
        second = (TextView) findViewById(R.id.rezw_second);
        third = (TextView) findViewById(R.id.re_dianpu);
        fourth = (TextView) findViewById(R.id.re_shangpin);
        textColor(0);

        first.setOnClickListener(new MyOnClickListener(0));
        second.setOnClickListener(new MyOnClickListener(1));
        third.setOnClickListener(new MyOnClickListener(2));
        fourth.setOnClickListener(new MyOnClickListener(3));
    }

    /**
     * 头标点击监听
     */
    public class MyOnClickListener implements View.OnClickListener
    {
        private int index = 0;
        private Animation animation = null;

        public MyOnClickListener(int i)
        {
            index = i;
        }

        @Override
        public void onClick(View v)
        {
            myTabHost.setCurrentTab(index);
            // Animates from the current tab's displacement to the target's, e.g. from tab 0 to tab
            // 2 moves 0 to 540; with fill-after the pointer stays at the end, so the next
            // animation starts from there.
            animation = new TranslateAnimation(skewing[currIndex], skewing[index], 0, 0);
            // Both indexes are updated so a later click or fling starts its animation from this
            // tab.
            currIndex = index;
            currentView = index;
            animation.setFillAfter(true); // True:图片停在动画结束位置
            animation.setDuration(300);
            tabPointer.startAnimation(animation);
            textColor(index);
        }
    };

    /**
     * 头标文本颜色
     */
    @SuppressLint("ResourceAsColor")
    private void textColor(int index)
    {
        // The chosen label gets plain orange and the others a color state list; an index outside 0
        // to 3 matches no case and leaves all colors unchanged.
        switch (index)
        {
            case 0:
                first.setTextColor(getResources().getColor(R.color.orange));
                second.setTextColor(getResources().getColorStateList(R.color.toptab_tv_color_style));
                third.setTextColor(getResources().getColorStateList(R.color.toptab_tv_color_style));
                fourth.setTextColor(getResources().getColorStateList(R.color.toptab_tv_color_style));
                break;
            case 1:
                first.setTextColor(getResources().getColorStateList(R.color.toptab_tv_color_style));
                second.setTextColor(getResources().getColor(R.color.orange));
                third.setTextColor(getResources().getColorStateList(R.color.toptab_tv_color_style));
                fourth.setTextColor(getResources().getColorStateList(R.color.toptab_tv_color_style));
                break;
            case 2:
                first.setTextColor(getResources().getColorStateList(R.color.toptab_tv_color_style));
                second.setTextColor(getResources().getColorStateList(R.color.toptab_tv_color_style));
                third.setTextColor(getResources().getColor(R.color.orange));
                fourth.setTextColor(getResources().getColorStateList(R.color.toptab_tv_color_style));
                break;
            case 3:
                first.setTextColor(getResources().getColorStateList(R.color.toptab_tv_color_style));
                second.setTextColor(getResources().getColorStateList(R.color.toptab_tv_color_style));
                third.setTextColor(getResources().getColorStateList(R.color.toptab_tv_color_style));
                fourth.setTextColor(getResources().getColor(R.color.orange));
                break;
        }
    }

    private void InitViewPager()
    {
    }
    
    private void tabMove(){
    }

    /**
     * Turns a horizontal fling into a one-step tab change, reusing currentView, currIndex and
     * skewing the same way the label click listener does.
     */
    private class TabHostTouch extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                float velocityY) {

            try {
                // Positive when the finger moved left, negative when it moved right; only the size
                // is tested, and the direction comes from velocityX.
                int subPos = (int) (e1.getX() - e2.getX());

                // 如果横向速度大于竖向速度并且滑动距离大于120时
                if ((Math.abs(subPos) > SWIPE_MIN_DISTANCE)
                        && (Math.abs(velocityX) > Math.abs(velocityY))) {

                    // 切换到上一个页卡
                    if (velocityX > 0) {
                        // A rightward fling goes to the previous tab, wrapping from 0 to
                        // maxTabIndex, e.g. 0 becomes 3.
                        if (currentView == 0)
                            currentView = maxTabIndex;
                        else
                            currentView = currentView - 1;
                    } else { // 切换到下一个页卡
                        // A leftward fling goes to the next tab, wrapping from maxTabIndex back to
                        // 0.
                        if (currentView == maxTabIndex)
                            currentView = 0;
                        else
                            currentView = currentView + 1;
                    }

                    // Same steps as the click listener: switch the tab, recolor the labels, then
                    // slide the pointer from skewing[currIndex] to the new tab.
                    myTabHost.setCurrentTab(currentView);
                    textColor(currentView);
                    Animation animation = new TranslateAnimation(skewing[currIndex], skewing[currentView], 0, 0);
                    currIndex=currentView;
                    animation.setFillAfter(true);
                    animation.setDuration(300);
                    tabPointer.startAnimation(animation);
                }
            }
            catch (Exception e)
            {
            }
            // Any exception thrown above is caught and ignored, and the method returns false in
            // every case.
            return false;
        }
    }
}
