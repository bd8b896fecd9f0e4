/*
 * Shows a horizontal advert carousel sized from the screen width and passes taps on its slides to
 * a listener that the host supplies through setData. initView lays out the slide view,
 * initListener connects its item clicks to the stored listener, and onDestroy stops its auto
 * scrolling.
 */
package com.valvitec.wzred.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valvitec.wzframe.screen.ScreenUtil;
import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.fragment.BaseFragment;
import com.valvitec.wzred.home.bean.HomeAdvertBean;
import com.valvitec.wzred.home.listener.OnSelectListener;
import com.valvitec.wzred.home.view.SlideShowView;

import java.util.List;

public class HomeAdvertFragment extends BaseFragment
{
    public List<HomeAdvertBean> advertList;

    public SlideShowView advertView;

    public OnSelectListener advertListener;

    private int itemWidth;

    private int itemHeight;

    @Override
    protected void initView()
    {
        advertView = (SlideShowView) findView(R.id.yh_vp_shopping_promotion_advertisement);
        itemWidth = ScreenUtil.getScreenWidth(getActivity());
        // The height is 40% of the screen width, truncated to an int. On a 1080-pixel-wide screen
        // this gives 432.
        itemHeight = (int) (itemWidth * 0.4);
        advertView = (SlideShowView) findView(R.id.yh_vp_shopping_promotion_advertisement);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        advertView.setLayoutParams(params);
    }

    @Override
    protected void initListener()
    {
        advertView.setOnClickListener(new SlideShowView.ItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                // The listener may not be set until setData runs, so taps before then are dropped.
                if (advertListener != null)
                {
                    advertListener.onSelect(position);
                }
            }
        });
    }

    @Override
    protected void initData()
    {
    }

    /**
     * The listener is replaced on every call, even when the list is null, so a host can register
     * the listener first and pass the slides later. A non-null list is shown starting from slide
     * 0, and initView must have run before that.
     */
    public void setData(List<HomeAdvertBean> advertList, OnSelectListener advertListener)
    {
        this.advertListener = advertListener;
        if (advertList != null)
        {
            this.advertList = advertList;
            advertView.setData(advertList, 0);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_home_adver_view, container, false);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        advertView.stopAutoScroll();
    }
}
