/*
 * Shows three user ranking lists in a swipeable pager, with three tab buttons above it and an
 * underline that marks the selected tab. The fragments are built with
 * UserRankingFragment.newInstance(1), (2) and (3) and added in tab order, so pager position 0, 1
 * or 2 matches the tab index. A button click or a page swipe sets tabIndex, calls updateTabs to
 * recolour the buttons and move the underline, and then moves the pager to tabIndex. tabWidth is
 * one third of the screen width and is computed before the first call to updateTabs.
 */
package com.valvitec.wzred.home.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.valvitec.wzframe.screen.ScreenUtil;
import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.baseui.view.CustomViewPager;
import com.valvitec.wzred.home.fragment.UserRankingFragment;
import com.valvitec.wzred.util.AnimationUtil;

import java.util.ArrayList;
import java.util.List;

public class UserRankingActivity extends BaseActivity implements View.OnClickListener {
    private Button getRedButton;
    private Button stealRedButton;
    private Button robRedButton;
    private CustomViewPager viewPager;
    private ImageView offsetLine;
    private RankingPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private UserRankingFragment getRedFragment;
    private UserRankingFragment stealRedFragment;
    private UserRankingFragment robRedFragment;

    /**
     * The selected tab, from 0 to 2, matching the pager position. It starts at 0.
     */
    private int tabIndex;
    /**
     * The width of one tab in pixels, which is 0 until initView computes it. For example, a
     * 1080-pixel screen gives 360, so tab 2 places the underline at 720.
     */
    private int tabWidth = 0;

    /**
     * Serves the fragments from the list it was given, in list order, so the page count is that
     * list's size.
     */
    private class RankingPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public RankingPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
            super(fragmentManager);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private void updateTabs() {
        // 更新滚动条
        AnimationUtil.getInstance().startTranslate(tabIndex * tabWidth, tabWidth * tabIndex, offsetLine);
        // All three buttons are reset to the normal colour before one is highlighted. Any index
        // other than 0 or 1 highlights the rob button.
        getRedButton.setTextColor(ContextCompat.getColor(this, R.color.black_font_normal));
        stealRedButton.setTextColor(ContextCompat.getColor(this, R.color.black_font_normal));
        robRedButton.setTextColor(ContextCompat.getColor(this, R.color.black_font_normal));
        if (tabIndex == 0) {
            getRedButton.setTextColor(ContextCompat.getColor(this, R.color.red_font_normal));
        } else if (tabIndex == 1) {
            stealRedButton.setTextColor(ContextCompat.getColor(this, R.color.red_font_normal));
        } else {
            robRedButton.setTextColor(ContextCompat.getColor(this, R.color.red_font_normal));
        }
    }

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.activity_user_ranking_view, viewGroup, false);
    }

    @Override
    protected void initView() {
        fragments = new ArrayList<Fragment>();
        titleName.setText("用户排行");
        getRedButton = (Button) findView(R.id.btn_get_red);
        stealRedButton = (Button) findView(R.id.btn_steal_red);
        robRedButton = (Button) findView(R.id.btn_rob_red);
        viewPager = (CustomViewPager) findView(R.id.vp_content);
        offsetLine = (ImageView) findView(R.id.iv_offset_line);

        // 初始化Fragment
        getRedFragment = UserRankingFragment.newInstance(1);
        stealRedFragment = UserRankingFragment.newInstance(2);
        robRedFragment = UserRankingFragment.newInstance(3);
        // The order of these adds sets each fragment's pager position, which must match the button
        // tab indexes in onClick.
        fragments.add(getRedFragment);
        fragments.add(stealRedFragment);
        fragments.add(robRedFragment);
        pagerAdapter = new RankingPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setScrollable(true);
        // With three pages, a limit of 2 keeps every page alive, so switching tabs does not
        // destroy the ranking fragments.
        viewPager.setOffscreenPageLimit(2);

        // Integer division, so any leftover pixels from a width not divisible by 3 are dropped.
        tabWidth = ScreenUtil.getScreenWidth(this) / 3;
        // This first call highlights tab 0, because tabIndex still has its default value.
        updateTabs();
    }

    @Override
    protected void initListener() {
        titleBackButton.setOnClickListener(this);
        getRedButton.setOnClickListener(this);
        stealRedButton.setOnClickListener(this);
        robRedButton.setOnClickListener(this);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The position maps straight to tabIndex. Positions outside 0 to 2 are ignored.
                switch (position) {
                    case 0:
                        tabIndex = 0;
                        updateTabs();
                        // The pager is already on this position after the swipe, so this call
                        // repeats the current page.
                        viewPager.setCurrentItem(tabIndex);
                        break;
                    case 1:
                        tabIndex = 1;
                        updateTabs();
                        viewPager.setCurrentItem(tabIndex);
                        break;
                    case 2:
                        tabIndex = 2;
                        updateTabs();
                        viewPager.setCurrentItem(tabIndex);
                        break;
                }
            }
        });
    }

    /**
     * Nothing is requested by the activity itself.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_red:
                // A tab click follows the same steps as a swipe: set the index, update the tab
                // look, then move the pager.
                tabIndex = 0;
                updateTabs();
                viewPager.setCurrentItem(tabIndex);
                break;
            case R.id.btn_steal_red:
                tabIndex = 1;
                updateTabs();
                viewPager.setCurrentItem(tabIndex);
                break;
            case R.id.btn_rob_red:
                tabIndex = 2;
                updateTabs();
                viewPager.setCurrentItem(tabIndex);
                break;
            case R.id.btn_public_title_back:
                finish();
                break;
        }
    }
}
