/*
 * Paged user ranking list for one ranking type, filled by request type 1, with pull-to-refresh and
 * load-more. currentPage holds the page to request next: a pull resets it to 1, and each
 * successful response either advances it or, on the last page, turns load-more off. The two
 * gesture handlers and onResultWithData therefore share this field.
 */
package com.valvitec.wzred.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valvitec.integration.manager.AppServices;
import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.fragment.BaseFragment;
import com.valvitec.wzred.baseui.view.refresh.PtrClassicFrameLayout;
import com.valvitec.wzred.home.adapter.UserRankingAdapter;
import com.valvitec.wzred.home.bean.UserRankingBean;
import com.valvitec.wzred.home.protocol.UserRankingR;
import com.valvitec.wzred.home.protocol.UserRankingRequest;
import com.valvitec.wzred.home.protocol.UserRankingRequestBean;

import in.srain.cube.views.ptr.PtrFrameLayout;
import com.valvitec.wzred.baseui.view.refresh.PtrDefaultHandler2;

import java.util.ArrayList;
import java.util.List;

public class UserRankingFragment extends BaseFragment
{

    // 排行榜类型
    private int rankingType;

    // 刷新布局
    private PtrClassicFrameLayout refreshLayout;

    // 列表
    private ListView rankingListView;

    // 列表数据
    private List<UserRankingBean> rankingList;

    // 列表适配器
    private UserRankingAdapter rankingAdapter;

    /**
     * Starts at 1, so the first request from initData fetches the first page.
     */
    private int currentPage = 1;

    private void requestRanking()
    {
        UserRankingRequestBean requestBean = new UserRankingRequestBean();
        // The type and page are sent as strings; for example, type 2 and page 3 become "2" and
        // "3".
        requestBean.type = "" + rankingType;
        requestBean.page = "" + currentPage;
        UserRankingRequest request = new UserRankingRequest(AppServices.getInstance().getRequestQueue(), this, requestBean, "userranking", 1);
        request.run();
    }

    /**
     * The type is stored in the fragment arguments under "type", and initView reads it back from
     * there, so instances need to be made through this method.
     */
    public static UserRankingFragment newInstance(int type)
    {
        UserRankingFragment fragment = new UserRankingFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected void initView()
    {
        rankingType = getArguments().getInt("type");
        rankingList = new ArrayList<>();

        refreshLayout = (PtrClassicFrameLayout) findView(R.id.fl_refresh_layout);
        refreshLayout.setRefreshDate(true);
        refreshLayout.setLoaderMore(false);
        rankingListView = (ListView) findView(R.id.lv_user_ranking_list);
        rankingAdapter = new UserRankingAdapter(getActivity(), rankingList, rankingType);
        rankingListView.setAdapter(rankingAdapter);
    }

    @Override
    protected void initListener()
    {
        refreshLayout.setPtrHandler(new PtrDefaultHandler2()
        {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame)
            {
                // Requests currentPage as the last response left it, which already points to the
                // next page.
                requestRanking();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame)
            {
                // The reset to 1 makes the response clear the list instead of appending to it.
                currentPage = 1;
                requestRanking();
            }
        });
    }

    @Override
    protected void initData()
    {
        requestRanking();
    }

    @Override
    public void onResultWithData(String tag, int requestType, Object data)
    {
        super.onResultWithData(tag, requestType, data);
        // Ends the refresh or load-more gesture for every response, before the type is checked.
        refreshLayout.refreshComplete();
        switch (requestType)
        {
            case 1:
                UserRankingR value = (UserRankingR) data;
                if (value != null)
                {
                    // This check runs before currentPage is advanced, so only a page-1 response
                    // replaces the list.
                    if (currentPage == 1)
                    {
                        rankingList.clear();
                    }
                    rankingList.addAll(value.getDatalist());
                    rankingAdapter.notifyDataSetChanged();

                    // With total_page 3: page 1 clears and fills the list, currentPage becomes 2
                    // and load-more turns on. Page 2 appends and currentPage moves to 3. Page 3
                    // appends and, since 3 >= 3, load-more turns off with currentPage left at 3.
                    if (currentPage >= value.getTotal_page())
                    {
                        // 如果当前页是最后一页
                        refreshLayout.setLoaderMore(false);
                    }
                    else
                    {
                        // 如果当前页不是最后一页, 那么: 当前页+1
                        currentPage += 1;
                        // 并且允许加载更多
                        refreshLayout.setLoaderMore(true);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onFailure(String tag, int requestType, int resultCode, String msg)
    {
        // A failed page also ends the gesture. currentPage is unchanged, so the next load-more
        // asks for the same page.
        refreshLayout.refreshComplete();
        return super.onFailure(tag, requestType, resultCode, msg);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_user_ranking_view, container, false);
    }
}
