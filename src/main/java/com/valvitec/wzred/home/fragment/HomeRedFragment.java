/*
 * Home page of red packets: an advert carousel hosted as a child fragment, a row of tabs that open
 * other screens, and a pull-to-refresh list of shops offering packets. Network calls are issued
 * with numeric request types (2 red list, 3 grab, 4 adverts, 5 like), and onResultWithData and
 * onFailure switch on the same numbers when results come back. refreshData, driven by login state,
 * loads the list and the adverts; after that, hasLoaded lets onResume reload the list. A like
 * caches the tapped item in currentInfo so that the response can adjust its count in place.
 */
package com.valvitec.wzred.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvitec.integration.manager.AppServices;
import com.valvitec.permission.manager.PermissionUtils;
import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.fragment.BaseFragment;
import com.valvitec.wzred.baseui.protocol.PublicRequestBean;
import com.valvitec.wzred.baseui.view.refresh.PtrClassicFrameLayout;
import com.valvitec.wzred.h5.H5Navigator;
import com.valvitec.wzred.home.HomeNavigator;
import com.valvitec.wzred.home.adapter.WzRedAdapter;
import com.valvitec.wzred.home.bean.HomeAdvertBean;
import com.valvitec.wzred.home.bean.RedInfo;
import com.valvitec.wzred.home.dialog.GrabRedDialog;
import com.valvitec.wzred.home.listener.OnSelectListener;
import com.valvitec.wzred.home.protocol.GetRedListR;
import com.valvitec.wzred.home.protocol.GetRedListRequest;
import com.valvitec.wzred.home.protocol.GetRedR;
import com.valvitec.wzred.home.protocol.GetRedRequest;
import com.valvitec.wzred.home.protocol.GetRedRequestBean;
import com.valvitec.wzred.home.protocol.HomeAdvR;
import com.valvitec.wzred.home.protocol.HomeAdvRequest;
import com.valvitec.wzred.mainui.ui.MainActivity;
import com.valvitec.wzred.mine.fragment.MineManager;
import com.valvitec.wzred.shops.ShopNavigator;
import com.valvitec.wzred.shops.protocol.ThumbupR;
import com.valvitec.wzred.shops.protocol.ThumbupRequest;
import com.valvitec.wzred.shops.protocol.ThumbupRequestBean;
import com.valvitec.wzred.usermgr.UserManager;
import com.valvitec.wzred.util.ListViewUtil;
import com.valvitec.wzred.util.ToastUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;
import com.valvitec.wzred.baseui.view.refresh.PtrDefaultHandler2;

import java.util.ArrayList;
import java.util.List;

public class HomeRedFragment extends BaseFragment implements View.OnClickListener
{
    // 广告Fragment管理器
    private FragmentManager fragmentManager;

    // 广告Fragment事务
    private FragmentTransaction fragmentTransaction;

    // 用于抢占焦点的顶部视图
    private TextView topView;

    // 广告Fragment
    private HomeAdvertFragment advertFragment;

    // 广告图片
    private List<HomeAdvertBean> advertList;

    // 刷新布局
    private PtrClassicFrameLayout refreshLayout;

    // 抢红包布局
    private RelativeLayout stealRedLayout;

    // 抢红包布局
    private RelativeLayout robRedLayout;

    // 当前红包数
    private TextView stealRedNum;

    // 余额红包数
    private TextView robRedNum;

    // 商户榜布局
    private LinearLayout shopSortLayout;

    // 用户榜布局
    private LinearLayout userSortLayout;

    // 扫一扫布局
    private LinearLayout scanLayout;

    // 二维码布局
    private LinearLayout qrcodeLayout;

    // 商户列表
    private ListView shopListView;

    // 是否已加载过数据
    private boolean hasLoaded;

    // 缓存的所有红包信息列表
    private List<RedInfo> redInfoList;

    // 列表适配器
    private WzRedAdapter shopAdapter;

    // 缓存的点赞位置
    private RedInfo currentInfo;

    /**
     * Makes the top view focusable in touch mode and requests focus for it, so focus starts on
     * this view when the layout is set up.
     */
    private void setupTopView()
    {
        topView = (TextView) findView(R.id.tv_top_view);
        topView.setFocusable(true);
        topView.setFocusableInTouchMode(true);
        topView.requestFocus();
    }

    /**
     * The carousel is placed into fl_home_adver through the child fragment manager set in
     * initView. Because commit is asynchronous, the child's view may not exist yet; passing a null
     * list only registers advertListener and leaves the slide view untouched.
     */
    private void initAdvert()
    {
        advertFragment = new HomeAdvertFragment();
        // 创建Fragment事务
        fragmentTransaction = fragmentManager.beginTransaction();
        // 放入广告片段
        fragmentTransaction.replace(R.id.fl_home_adver, advertFragment);
        fragmentTransaction.commit();
        advertFragment.setData(null, advertListener);
    }

    /**
     * Request type 4 routes the advert response to the case 4 branch of onResultWithData.
     */
    private void requestAdvert()
    {
        PublicRequestBean requestBean = new PublicRequestBean();
        HomeAdvRequest request = new HomeAdvRequest(AppServices.getInstance().getRequestQueue(), this, requestBean, "gethomeadv", 4);
        request.run();
    }

    /**
     * Request type 2. Its response replaces the list, updates the tab badges and ends the
     * pull-to-refresh, and onResult skips the base handling for it.
     */
    private void requestRedList()
    {
        PublicRequestBean requestBean = new PublicRequestBean();
        GetRedListRequest request = new GetRedListRequest(AppServices.getInstance().getRequestQueue(), this, requestBean, "getredlist", 2);
        request.run();
    }

    /**
     * Each badge is hidden when "0".endsWith returns true for its count string, for example a
     * count of "0", and is shown otherwise.
     */
    private void updateTabs(GetRedListR data)
    {
        // 当前红包数为0
        stealRedNum.setVisibility("0".endsWith(data.getCan_steal()) ? View.INVISIBLE : View.VISIBLE);
        // 余额红包数为0
        robRedNum.setVisibility("0".endsWith(data.getCan_grab()) ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 点赞
     */
    private void requestThumbup(String type, String shopId)
    {
        // Type 5. The response is applied to currentInfo, so that field must be set before this is
        // called, as onGoodClick does.
        ThumbupRequestBean requestBean = new ThumbupRequestBean();
        requestBean.type = type;
        requestBean.shop_id = shopId;
        ThumbupRequest request = new ThumbupRequest(AppServices.getInstance().getRequestQueue(), this, requestBean, "good", 5);
        request.run();
    }

    /**
     * 抢红包
     */
    private void requestGetRed(String shopid)
    {
        // Type 3. On success a grab dialog is shown and MainActivity is asked to refresh its
        // fragments.
        GetRedRequestBean requestBean = new GetRedRequestBean();
        requestBean.shopid = shopid;
        GetRedRequest request = new GetRedRequest(AppServices.getInstance().getRequestQueue(), this, requestBean, "getred", 3);
        request.run();
    }

    /**
     * Callbacks from the list adapter. Positions index redInfoList, the same list the adapter was
     * built with.
     */
    WzRedAdapter.WzRedActionListener redListener = new WzRedAdapter.WzRedActionListener()
    {
        @Override
        public void onCountdownEnd()
        {
            // When a countdown ends on an item, the whole list is requested again and the adapter
            // is refilled from the new response.
            requestRedList();
        }

        @Override
        public void onGetClick(int position)
        {
            RedInfo info = redInfoList.get(position);
            // 请求抢红包
            requestGetRed(info.getShopid());
        }

        @Override
        public void onGoodClick(int position)
        {
            RedInfo info = redInfoList.get(position);
            currentInfo = info;
            // An item whose state is "1" sends type "2", and any other state sends type "1". The
            // state in the response then decides whether the count goes up or down.
            if ("1".equals(info.getState()))
            {
                requestThumbup("2", info.getShopid());
            }
            else
            {
                requestThumbup("1", info.getShopid());
            }
        }
    };

    /**
     * 广告点击事件
     */
    OnSelectListener advertListener = new OnSelectListener()
    {

        @Override
        public void onSelect(int position)
        {
            // The position indexes advertList, which the case 4 branch refills before passing it
            // to the carousel, so slide positions line up with this list.
            HomeAdvertBean advert = advertList.get(position);
            // 打开H5详情
            H5Navigator.getInstance().openAdvDetail(HomeRedFragment.this, getActivity(), advert);
        }
    };

    @Override
    protected void initView()
    {
        // The child fragment manager nests the advert fragment inside this fragment's view.
        fragmentManager = getChildFragmentManager();

        // Both lists are created once and kept. Later responses clear and refill them, so the
        // adapter keeps working on the same list instance.
        advertList = new ArrayList<>();
        redInfoList = new ArrayList<>();

        refreshLayout = (PtrClassicFrameLayout) findView(R.id.fl_refresh_layout);
        refreshLayout.setRefreshDate(true);
        // Load-more is turned off; the handler's onLoadMoreBegin only closes the gesture.
        refreshLayout.setLoaderMore(false);

        stealRedLayout = (RelativeLayout) findView(R.id.rl_tab_steal_red);
        robRedLayout = (RelativeLayout) findView(R.id.rl_tab_rob_red);
        shopSortLayout = (LinearLayout) findView(R.id.ll_tab_shop_sort);
        userSortLayout = (LinearLayout) findView(R.id.ll_tab_user_sort);
        scanLayout = (LinearLayout) findView(R.id.ll_tab_scan);
        qrcodeLayout = (LinearLayout) findView(R.id.ll_tab_qrcode);

        stealRedNum = (TextView) findView(R.id.tv_tab_steal_red_num);
        robRedNum = (TextView) findView(R.id.tv_tab_rob_red_num);

        shopListView = (ListView) findView(R.id.lv_home_shop_list);
        shopAdapter = new WzRedAdapter(getActivity(), redInfoList, redListener);
        shopListView.setAdapter(shopAdapter);

        setupTopView();
        // initAdvert uses fragmentManager, so it has to run after the assignment above.
        initAdvert();
    }

    @Override
    protected void initListener()
    {
        stealRedLayout.setOnClickListener(this);
        robRedLayout.setOnClickListener(this);
        shopSortLayout.setOnClickListener(this);
        userSortLayout.setOnClickListener(this);
        scanLayout.setOnClickListener(this);
        qrcodeLayout.setOnClickListener(this);

        refreshLayout.setPtrHandler(new PtrDefaultHandler2()
        {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame)
            {
                // 关闭刷新
                refreshLayout.refreshComplete();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                // 请求列表数据
                requestRedList();
            }
        });
    }

    @Override
    protected void initData()
    {
        // 用户未登录时显示无数据, 等待登录后刷新数据
        if (!UserManager.getInstance().isLogin())
        {
            // Only the no-data view is set here; the requests are made in refreshData.
            showNoData(R.drawable.iv_wzred_no_data_icon, "");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // Request code 10 is the one the scan tab passes when it opens the permission screen.
            // When that screen returns RESULT_CANCELED, the scanner is opened with request code 1.
            case 10:// 扫一扫
                if (resultCode == Activity.RESULT_CANCELED)
                {
                    ShopNavigator.getInstance().startCaptureForResult(this, getActivity(), 1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResult(String tag, int requestType)
    {
        switch (requestType)
        {
            // 获取红包列表的结果不交给父类处理
            case 2:
                break;
            default:
                super.onResult(tag, requestType);
                break;
        }
    }

    @Override
    public void onResultWithData(String tag, int requestType, Object data)
    {
        super.onResultWithData(tag, requestType, data);
        // This flag is set on any successful result, whatever its type, and it enables the list
        // reload in onResume.
        hasLoaded = true;
        switch (requestType)
        {
            case 2:// 获取红包列表
            {
                // Ends the pull-to-refresh gesture started in onRefreshBegin, if one is running.
                refreshLayout.refreshComplete();
                GetRedListR redList = (GetRedListR) data;
                if (redList != null)
                {
                    // 更新标签数据
                    updateTabs(redList);

                    // 更新红包列表
                    if (redList.getDatalist() == null || redList.getDatalist().size() == 0)
                    {
                        // 隐藏列表
                        shopListView.setVisibility(View.GONE);
                        // When the response has a null or empty list, the list is hidden and the
                        // no-data view shows a message; the old redInfoList entries are left as
                        // they are.
                        showNoData(R.drawable.iv_wzred_no_data_icon, "小主，暂无现金红包可领哦～");
                    }
                    else
                    {
                        // 显示列表
                        shopListView.setVisibility(View.VISIBLE);
                        hideNoData();
                        // 更新列表数据
                        redInfoList.clear();
                        redInfoList.addAll(redList.getDatalist());
                        shopAdapter.notifyDataSetChanged();

                        // setListViewHeight is called after the adapter change so that it works on
                        // the new rows.
                        ListViewUtil.setListViewHeight(shopListView);
                    }
                }
                break;
            }
            case 3:// 抢红包
            {
                GetRedR getRed = (GetRedR) data;
                if (getRed != null)
                {
                    // setData(1, getRed) passes the grab result to the dialog before showWithSound
                    // displays it.
                    GrabRedDialog dialog = new GrabRedDialog(getActivity(), R.style.AlertDialogStyle, null);
                    dialog.setData(1, getRed);
                    dialog.showWithSound();
                    // 重新请求我的钱包数据
                    ((MainActivity) getActivity()).refreshFragments();
                }
                break;
            }
            case 4:// 广告列表
            {
                HomeAdvR advR = (HomeAdvR) data;
                // A null response or a null list leaves the previous adverts on screen.
                if (advR != null && advR.getDatalist() != null)
                {
                    advertList.clear();
                    advertList.addAll(advR.getDatalist());
                    advertFragment.setData(advertList, advertListener);
                }
                break;
            }
            case 5:// 点赞
            {
                ThumbupR good = (ThumbupR) data;
                if (good != null)
                {
                    // A response state of "1" adds one to the cached count, and any other state
                    // subtracts one. With good_num 5, state "1" shows 6 and state "2" shows 4. The
                    // item's state is then set to the response state, so the next tap sends the
                    // opposite type.
                    int num = "1".equals(good.getState()) ? currentInfo.getGood_num() + 1 : currentInfo.getGood_num() - 1;
                    currentInfo.setGood_num(num);
                    currentInfo.setState(good.getState());
                    shopAdapter.notifyDataSetChanged();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onFailure(String tag, int requestType, int resultCode, String msg)
    {
        // Only the list and grab requests show the server message. Every type still goes to the
        // base handler, and its return value is passed back.
        switch (requestType)
        {
            case 2:
                // Stops the refresh spinner so that a failed pull does not stay open.
                refreshLayout.refreshComplete();
                ToastUtil.show(msg, Toast.LENGTH_SHORT);
                break;
            case 3:
                ToastUtil.show(msg, Toast.LENGTH_SHORT);
                break;
            default:
                break;
        }

        return super.onFailure(tag, requestType, resultCode, msg);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_home_wzred_view, container, false);
    }

    /**
     * 刷新数据
     */
    public void refreshData(boolean isLogin)
    {
        // When logged in, the list (type 2) and the adverts (type 4) are requested together, and
        // their responses may arrive in either order. When logged out, only the no-data view is
        // shown and the current list is left in place.
        if (isLogin)
        {
            // 请求红包列表数据
            requestRedList();
            // 请求广告内容
            requestAdvert();
        }
        else
        {
            // 显示无数据视图
            showNoData(R.drawable.iv_wzred_no_data_icon, "");
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // 只有在加载过数据后，才进行刷新
        if (hasLoaded)
        {
            // 请求红包列表数据
            if (UserManager.getInstance().isLogin())
            {
                requestRedList();
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ll_tab_scan:// 扫一扫-弹出权限设置
                // The same permission array is passed both to the check and to the permission
                // screen. Request code 10 ties that screen's result to onActivityResult.
                String[] deniedPermissions = { "" };
                if (PermissionUtils.hasDeniedPermission(getActivity(), deniedPermissions))
                {
                    PermissionUtils.startPermissionsActivityFrom(this, getActivity(), 10, 0, deniedPermissions);
                }
                else
                {
                    ShopNavigator.getInstance().startCaptureForResult(this, getActivity(), 1);
                }
                break;
            case R.id.ll_tab_qrcode:// 二维码
                MineManager.getInstance().openQrCode(this, getActivity());
                break;
            case R.id.rl_tab_steal_red:// 抢现金
                ShopNavigator.getInstance().startStealRedShopList(this, getActivity(), 1);
                break;
            case R.id.rl_tab_rob_red:// 抢余额
                ShopNavigator.getInstance().startRobRedShopList(this, getActivity(), 2);
                break;
            case R.id.ll_tab_shop_sort:// 商户榜
                ShopNavigator.getInstance().startShopsRanking(this, getActivity());
                break;
            case R.id.ll_tab_user_sort:// 用户榜
                HomeNavigator.getInstance().openUserRanking(this, getActivity());
                break;
            default:
                break;
        }
    }
}
