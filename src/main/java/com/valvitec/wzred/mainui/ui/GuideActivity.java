/*
 * Shows a swipeable onboarding pager of three full-screen images, with a button on the last page
 * that leads on to MainActivity. initView builds every page view up front in initGuideViews, and
 * the pager adapter only attaches and detaches those same views, so each page lives as long as the
 * activity. The entry button is captured while the pages are built, so initListener depends on
 * initView having run first. Pressing the button records first use in AppPrefs, opens MainActivity
 * and closes this screen. Back instead finishes and kills the process.
 */
package com.valvitec.wzred.mainui.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.valvitec.integration.manager.AppPrefs;
import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity {

    private ViewPager viewPager;//ViewPager容器
    private Button startButton;//进入首页
    private List<View> guideViews;//要显示的视图

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_guide_view, container, false);
    }

    @Override
    protected void initView() {
        // The list must exist before initViewPager runs, because initGuideViews appends to it and
        // the adapter's getCount reads its size.
        guideViews = new ArrayList<View>();
        viewPager = (ViewPager) findView(R.id.vp_guide_viewpager);
        initViewPager();
    }

    @Override
    protected void initListener() {
        // startButton is only assigned inside initGuideViews, so it would still be null here if
        // initListener ran before initView.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_guide_start:
                        AppPrefs.getInstance().markFirstUse();//标记第一次点击进入首页
                        Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * 初始化ViewPager的方法
     */
    private void initViewPager() {
        //填充显示的内容
        initGuideViews();
        //设置Adapter
        viewPager.setAdapter(new GuidePagerAdapter());
        // With three pages, a limit of 5 keeps all of them attached, so normal swiping does not
        // reach destroyItem.
        viewPager.setOffscreenPageLimit(5);
        //设置滑动监听的回调
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three pages, getCount()-1 is 2, so only the third page shows the button.
                // Earlier pages use INVISIBLE, which keeps the button's layout space.
                if (position == viewPager.getAdapter().getCount() - 1) {
                    //如果切换到最后一页，显示进入按钮
                    startButton.setVisibility(View.VISIBLE);
                } else {
                    startButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 初始化ViewPager的内容
     */
    private void initGuideViews() {
        int[] guideImg = new int[]{R.drawable.iv_guide_one, R.drawable.iv_guide_two, R.drawable.iv_guide_three};
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = null;
        for (int i = 0; i < guideImg.length; i++) {
            //用inflate填充View加入显示页面中
            view = inflater.inflate(R.layout.layout_guide_view, null);
            ImageView guideImage = (ImageView) view.findViewById(R.id.iv_mainui_guide_bg);
            // Reassigned on every pass, so after the loop the field holds the button on the last
            // page, the one that initListener and onPageSelected act on.
            startButton = (Button) view.findViewById(R.id.btn_guide_start);
            //设置图片
            guideImage.setImageResource(guideImg[i]);
            //最后一条，则显示进入按钮
            if (i == guideImg.length - 1) {
                // Visibility is set per page at build time: only the last page's button starts
                // visible, and the others are GONE.
                startButton.setVisibility(View.VISIBLE);
            } else {
                startButton.setVisibility(View.GONE);
            }
            //添加到list中
            guideViews.add(view);
        }
    }

    //定义一个ViewPager的Adapter继承PagerAdapter
    private class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return guideViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself as the item, so an identity comparison
            // is enough to match a view to its item.
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(guideViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are prebuilt, so this only attaches the cached view. destroyItem detaches the
            // same instance, so it can be reattached later.
            container.addView(guideViews.get(position));
            return guideViews.get(position);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event counts; repeat events from holding the key are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exitApp();
        }
        return false;
    }

    private void exitApp() {
        finish();
        // Killing the process after finish ends the whole app rather than returning to an earlier
        // screen.
        Process.killProcess(Process.myPid());
    }
}
