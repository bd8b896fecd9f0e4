/*
 * Shows the user's red-packet balance, a withdraw tip and a list of red-packet types, each of
 * which opens its records. refreshData uses the login state to decide whether to request the data
 * (request type 2) or show an empty state. onResume calls it every time the fragment returns, so
 * the data is reloaded on each resume. The response is kept in redTypeData, which feeds both the
 * list and the withdraw button's balance check.
 */
package com.valvitec.wzred.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvitec.integration.manager.AppServices;
import com.valvitec.wzframe.money.MoneyUtils;
import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.fragment.BaseFragment;
import com.valvitec.wzred.baseui.protocol.PublicRequestBean;
import com.valvitec.wzred.baseui.view.refresh.PtrClassicFrameLayout;
import com.valvitec.wzred.home.HomeNavigator;
import com.valvitec.wzred.home.adapter.RedTypeAdapter;
import com.valvitec.wzred.home.bean.RedTypeBean;
import com.valvitec.wzred.home.protocol.RedTypeR;
import com.valvitec.wzred.home.protocol.RedTypeRequest;
import com.valvitec.wzred.usermgr.UserManager;
import com.valvitec.wzred.util.ToastUtil;
import com.valvitec.wzred.wallet.WalletNavigator;

import java.util.ArrayList;
import java.util.List;

public class RedRecordFragment extends BaseFragment implements View.OnClickListener
{
    // 刷新布局
    private PtrClassicFrameLayout refreshLayout;

    // 总余额
    private TextView balanceView;

    // 提示文本
    private TextView tipsView;

    // 提现按钮
    private TextView withdrawView;

    // 列表
    private ListView recordListView;

    // 列表数据
    private List<RedTypeBean> recordList;

    // 列表适配器
    private RedTypeAdapter recordAdapter;

    // 缓存的红包类型及账户余额数据
    private RedTypeR redTypeData;

    /**
     * The withdraw button and the tip text are hidden together when getIs_shop equals the empty
     * string, and shown together otherwise.
     */
    private void updateWithdrawVisibility()
    {
        if ("".equals(UserManager.getInstance().getUserInfo().getIs_shop()))
        {
            withdrawView.setVisibility(View.GONE);
            tipsView.setVisibility(View.GONE);
        }
        else
        {
            withdrawView.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Request type 2 matches the case 2 branches of onResultWithData and onFailure, and onResult
     * skips the base handling for it.
     */
    private void requestRedType()
    {
        PublicRequestBean requestBean = new PublicRequestBean();
        RedTypeRequest request = new RedTypeRequest(AppServices.getInstance().getRequestQueue(), this, requestBean, "", 2);
        request.run();
    }

    /**
     * Used when the user is logged out or the response is null, so that a balance from an earlier
     * load is not left showing.
     */
    private void clearBalance()
    {
        balanceView.setText("");
    }

    private void showRedType(RedTypeR data)
    {
        // 更新余额
        balanceView.setText(MoneyUtils.formatMoney(data.getBalance()));
        // 更新提示文本
        tipsView.setText("" + data.getNotes() + "");
    }

    @Override
    protected void initView()
    {
        recordList = new ArrayList<>();
        refreshLayout = (PtrClassicFrameLayout) findView(R.id.fl_refresh_layout);
        // Refresh date and load-more are both off, and no pull handler is set here, so reloads
        // come from onResume.
        refreshLayout.setRefreshDate(false);
        refreshLayout.setLoaderMore(false);
        balanceView = (TextView) findView(R.id.tv_home_record_money);
        tipsView = (TextView) findView(R.id.tv_withdraw_tips);
        withdrawView = (TextView) findView(R.id.tv_home_red_withdraw);

        recordListView = (ListView) findView(R.id.lv_home_record_red_list);
        recordAdapter = new RedTypeAdapter(getActivity(), recordList);
        recordListView.setAdapter(recordAdapter);
    }

    @Override
    protected void initListener()
    {
        withdrawView.setOnClickListener(this);
        recordListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                RedTypeBean info = recordList.get(position);
                // Each row opens the records screen for its type, read from recordList at the
                // tapped position.
                HomeNavigator.getInstance().openRedRecords(RedRecordFragment.this, getActivity(), info.getType());
            }
        });
    }

    @Override
    protected void initData()
    {

    }

    @Override
    public void onResult(String tag, int requestType)
    {
        switch (requestType)
        {
        // 获取红包类型的结果不交给父类处理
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
        switch (requestType)
        {
            case 2:// 获取我的红包类型
            {
                redTypeData = (RedTypeR) data;
                // A null response shows the empty state and blanks the balance, but keeps the
                // previous list rows.
                if (redTypeData == null)
                {
                    showNoData(R.drawable.iv_wzred_no_data_icon, "");
                    clearBalance();
                }
                else
                {
                    showRedType(redTypeData);
                    // When data is present, the balance and tips are updated first; the empty
                    // state depends only on whether datainfo has items.
                    if (redTypeData.getDatainfo() == null || redTypeData.getDatainfo().size() == 0)
                    {
                        showNoData(R.drawable.iv_wzred_no_data_icon, "");
                    }
                    else
                    {
                        hideNoData();
                    }
                    // The list is cleared in every non-null case, so a response with a null
                    // datainfo leaves the list empty.
                    recordList.clear();
                    if (redTypeData.getDatainfo() != null)
                    {
                        recordList.addAll(redTypeData.getDatainfo());
                    }
                    recordAdapter.notifyDataSetChanged();
                }
                break;
            }
            default:
            {
                break;
            }
        }
    }

    @Override
    public boolean onFailure(String tag, int requestType, int resultCode, String msg)
    {
        switch (requestType)
        {
            case 2:
            {
                // Ends any pull in progress and then shows the server message. The base handler's
                // result is returned for every type.
                refreshLayout.refreshComplete();
                ToastUtil.show(msg, Toast.LENGTH_SHORT);
                break;
            }
            default:
                break;
        }

        return super.onFailure(tag, requestType, resultCode, msg);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_home_red_record_view, container, false);
    }

    /**
     * 刷新数据
     */
    public void refreshData(boolean isLogin)
    {
        if (isLogin)
        {
            // 显示、隐藏提现按钮
            updateWithdrawVisibility();
            // 请求用户红包类型及余额
            requestRedType();
        }
        else
        {
            // 显示无数据视图
            showNoData(R.drawable.iv_wzred_no_data_icon, "");
            // 清空余额
            clearBalance();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on every resume, so returning from the withdraw or records screen reloads the
        // balance and the list.
        refreshData(UserManager.getInstance().isLogin());
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_home_red_withdraw:
                // Nothing happens until a type-2 response has been stored.
                if (redTypeData != null)
                {
                    // Both strings are parsed as doubles. With notes_num "10" and balance "8.5",
                    // 8.5 < 10, so the notes text is toasted. With balance "12", the withdraw
                    // screen opens with request code 5 and the balance string as received.
                    double notesNum = Double.valueOf(redTypeData.getNotes_num());
                    double balance = Double.valueOf(redTypeData.getBalance());
                    // 余额是否不足
                    if (balance < notesNum)
                    {
                        ToastUtil.show(redTypeData.getNotes(), Toast.LENGTH_SHORT);
                    }
                    else
                    {
                        String balanceStr = redTypeData.getBalance();
                        WalletNavigator.getInstance().startWithdraw(this, getActivity(), 5, balanceStr);
                    }
                }
                break;
            default:
                break;
        }
    }
}
