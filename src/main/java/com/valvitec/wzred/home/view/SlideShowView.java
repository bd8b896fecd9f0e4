/*
 * Shows a banner of adverts in a pager that seems endless: the adapter reports Integer.MAX_VALUE
 * pages and maps each page position to an advert by modulo the list size. setData copies the list,
 * sets the title and dot layout from titleMode, refreshes the adapter and then calls setupViews,
 * which rebuilds the dot row and wires the page listener. One Handler carries the auto-scroll
 * Runnable, and dragging, focus changes and setData stop it and start it again. Page clicks report
 * the index of the selected advert to an ItemClickListener.
 */
package com.valvitec.wzred.home.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvitec.image.ImageLoader;
import com.valvitec.wzframe.util.LogUtil;
import com.valvitec.wzred.util.NetworkUtils;
import com.valvitec.wzframe.screen.ScreenUtil;
import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.view.CustomViewPager;
import com.valvitec.wzred.home.bean.HomeAdvertBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 无限循环滑动的广告
 */

public class SlideShowView extends FrameLayout {
    private RelativeLayout rootLayout;
    private CustomViewPager viewPager;
    private View maskView;
    private TextView titleView;
    private LinearLayout pointContainer;
    private PageAdapter adapter;
    /**
     * Delay in milliseconds between automatic page advances, also used as the first delay after
     * each startAutoScroll.
     */
    private final int scrollDelay = 4000;					// 自动滚动间隔(毫秒)
    private float downX;
    private Context context;
    /**
     * Index into data of the advert on screen, kept in range 0..size-1 by the modulo in setData
     * and onPageSelected, and passed to the click listener.
     */
    private int currentPosition;
    /**
     * Owned list that setData clears and refills from the caller's list.
     */
    private List <HomeAdvertBean> data = new ArrayList<>();
    /**
     * 0 hides the title and mask and blanks the title text; 1 centres the dots; any other value
     * shows titles with the dots on the right.
     */
    public int titleMode;
    private boolean isScrolling;
    /**
     * Set when the user starts a drag, so the idle state restarts auto-scroll only after a manual
     * swipe and not after an automatic advance, which already reposts itself.
     */
    private boolean wasDragging;

    private Runnable autoScrollTask;		// 自动滚动的任务
    /**
     * Shared by auto-scroll start and stop; removeCallbacksAndMessages(null) on it drops every
     * pending post.
     */
    private Handler handler = new Handler();
    public ItemClickListener itemClickListener;

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_public_adver,this,true);
        rootLayout = (RelativeLayout) findViewById(R.id.fl_layout);
        viewPager = (CustomViewPager) findViewById(R.id.vp_pager);
        maskView = findViewById(R.id.yh_vw_mengban);
        titleView = (TextView) findViewById(R.id.tv_title);
        pointContainer = (LinearLayout) findViewById(R.id.ll_container);

        adapter = new PageAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setScrollable(true);

        //初始化控件尺寸
        int screenWidth = ScreenUtil.getScreenWidth((Activity) context);
        // Height is 40% of the screen width, e.g. 1080 px wide gives 432 px; the root and the mask
        // share these params so the mask covers the whole banner. Getting the width above needs
        // the context to be an Activity for the cast.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth,(int)(screenWidth*0.4));
        rootLayout.setLayoutParams(params);
        maskView.setLayoutParams(params);

        //自动滑动任务
        autoScrollTask = new Runnable() {
            @Override
            public void run() {
                // Advances one page and reposts itself, so once started it runs every scrollDelay
                // ms until the handler's messages are removed; with the huge page count,
                // currentItem + 1 does not reach the end in practice.
                int currentItem = viewPager.getCurrentItem();
                viewPager.setCurrentItem(currentItem + 1);

                //循环调用
                handler.postDelayed(this, scrollDelay);
            }
        };
    }

    /**
     * 设置滚动ViewPager及相关UI的处理
     */
    private void setupViews() {
        // With zero or one advert there is nothing to cycle: auto-scroll is cancelled, swiping is
        // turned off and the dots are hidden.
        if (data.size() <= 1) {
            handler.removeCallbacksAndMessages(null);
            viewPager.setScrollable(false);
            if(pointContainer!=null){
                pointContainer.setVisibility(GONE);
            }
        } else {
            startAutoScroll();
            viewPager.setScrollable(true);
            // The pager item may be far past data.size(), so modulo picks the advert; e.g. item 7
            // with 3 adverts shows advert 1.
            titleView.setText(data.get(viewPager.getCurrentItem()%data.size()).getName());
            if(pointContainer!=null){
                pointContainer.setVisibility(VISIBLE);
            }
        }

        // Set again on every setData, replacing the previous page listener.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                if(data.size()==0){
                    return;
                }

                int advertIndex = position % data.size();			// 广告索引
                // Kept for the click handler, which reads this instead of the pager position.
                currentPosition = advertIndex;

                // All dots are disabled before the current one is enabled, so only the current
                // advert's dot shows as selected.
                for (int i = 0; i < pointContainer.getChildCount(); i++) {
                    pointContainer.getChildAt(i).setEnabled(false);
                }
                // In title mode 0 setData also hides the title view, and its text is blanked here.
                if(titleMode==0){
                    titleView.setText("");
                }else{
                    titleView.setText(data.get(advertIndex).getName());
                }
                // Relies on one dot per advert, which the loop at the end of this method creates,
                // so advertIndex is always a valid child index.
                pointContainer.getChildAt(advertIndex).setEnabled(true);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Set on every scroll frame and cleared when the pager goes idle.
                isScrolling = true;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_IDLE:
                        isScrolling = false;
                        // Auto-scroll restarts only when a user drag ends; an automatic advance
                        // already reposts itself from the task, and starting here too would queue
                        // a second task.
                        if(wasDragging){
                            wasDragging = false;
                            startAutoScroll();
                        }
                        break;
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        // A touch drag cancels pending advances so the page does not jump while
                        // the user holds it.
                        wasDragging = true;
                        stopAutoScroll();
                        break;
                }
            }
        });

        // Returns false so the pager still receives every touch and can swipe.
        viewPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        break;

                    case MotionEvent.ACTION_MOVE:
                        break;

                    case MotionEvent.ACTION_UP:
                        break;
                }
                return false;
            }
        });

        // Dots are rebuilt on every setData so their count matches data.size(); only the shown
        // advert's starts enabled (selected).
        pointContainer.removeAllViews();

        for (int i = 0; i < data.size(); i++) {
            ImageView point = new ImageView(context);
            point.setImageResource(R.drawable.home_adver_point_selector);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (i > 0) {
                // Gap of 16 pixels between dots; the first dot has none.
                layoutParams.leftMargin = 16;
            }
            // Only the dot for currentPosition starts enabled, matching the page already on
            // screen.
            point.setEnabled(i == currentPosition);
            point.setLayoutParams(layoutParams);
            pointContainer.addView(point);
        }
    }

    /**
     * 开始自动滚动
     */
    public void startAutoScroll() {
        // Posts the task with a first delay of scrollDelay; with zero or one advert it does
        // nothing.
        if(data.size()>1){
            LogUtil.log("currentItem==>滑动"+"==start");
            handler.postDelayed(autoScrollTask, scrollDelay);
        }


    }

    /**
     * 为ViewPager设置广告数据
     */
    public void setData(List <HomeAdvertBean> banners,int titleMode) {
        // Stops the old schedule first; setupViews starts a new one when there is more than one
        // advert.
        stopAutoScroll();
        data.clear();
        data.addAll(banners);
        // Keeps the pager's current item and maps it into the new list, e.g. item 10 with 4
        // adverts gives index 2; an empty list gives 0 and avoids a modulo by zero.
        currentPosition = data.isEmpty() ? 0 : viewPager.getCurrentItem() % data.size();
        this.titleMode = titleMode;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Title mode 1 centres the dot row; any other mode puts it on the right.
        if(titleMode == 1){
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        }else{
            layoutParams.gravity = Gravity.RIGHT;
        }
        pointContainer.setLayoutParams(layoutParams);

        if(titleMode == 0){
            titleView.setVisibility(GONE);
            maskView.setVisibility(GONE);
        }else{
            titleView.setVisibility(VISIBLE);
            maskView.setVisibility(VISIBLE);
        }

        // Because getItemPosition returns POSITION_NONE, this makes the pager rebuild every
        // visible page with the new adverts.
        adapter.notifyDataSetChanged();
        // Must run after the list and title mode are set, since it rebuilds the dots from
        // data.size() and currentPosition.
        setupViews();
    }

    /**
     * 停止自动滚动
     */
    public void stopAutoScroll() {
        LogUtil.log("currentItem==>滑动"+"==stop");
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Stopping first means gaining focus never leaves two pending advances; losing focus
        // leaves auto-scroll stopped.
        stopAutoScroll();
        if (hasWindowFocus) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }

    }

    /**
     * Pager adapter that reports a huge page count and builds each page's image from data by
     * modulo.
     */
    class PageAdapter extends PagerAdapter {

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so new
            // adverts replace the old images.
            return POSITION_NONE;
        }

        // 返回一个无限大的值, 不重要, 只要够大基本就可以保证是用不完的
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Positions are mapped by modulo, e.g. position 5 with 3 adverts loads advert 2.
            if(data.size() > 0){
                position %= data.size();
                ImageView img = new ImageView(context);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img.setOnTouchListener(new OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {

                            case MotionEvent.ACTION_DOWN:
                                // Records the x of a touch start; returning false below lets the
                                // click listener and the pager still get the event.
                                downX = event.getX();
                                break;

                            case MotionEvent.ACTION_MOVE:
                                break;

                            case MotionEvent.ACTION_UP:

                                break;
                        }

                        return false;
                    }
                });
                img.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Clicks are reported only when a network is available and a listener is
                        // set, and they carry currentPosition rather than this page's own
                        // position.
                        if(NetworkUtils.isNetworkAvailable(context) && itemClickListener!=null){
                            itemClickListener.onItemClick(currentPosition);
                        }
                    }
                });

                // Loads the advert's image file into the view through ImageLoader, with the
                // default drawable set in its options.
                ImageLoader.loadOptions(R.drawable.iv_big_default_img).display(img, data.get(position).getImg_file());
                container.addView(img);
                return img;
            }else{
                // With no adverts every page is a plain placeholder without a click handler.
                ImageView img = new ImageView(context);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img.setImageResource(R.drawable.iv_big_default_img);
                container.addView(img);
                return img;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added and returned.
            container.removeView((View) object);
        }

    }

    /**
     * Receives the index, in the list passed to setData, of the advert that was clicked.
     */
    public interface ItemClickListener {

        void onItemClick(int currentItem);
    }

    /**
     * Overload taking an ItemClickListener; it only stores the listener that page clicks use.
     */
    public void setOnClickListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }
}
