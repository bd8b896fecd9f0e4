/*
 * Shows a shop's red-packet details entirely from intent extras, with no network call: the shop
 * icon and name, plus a GetRedR under grab_red. initView reads the extras, finds every view,
 * attaches the adapter and then calls bindData. bindData has to come last because it writes into
 * those views. The shop header is always filled, and the remaining fields only when the GetRedR is
 * present.
 */
package com.valvitec.wzred.home.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvitec.image.ImageLoader;
import com.valvitec.wzframe.money.MoneyUtils;
import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.home.adapter.GrabRedAdapter;
import com.valvitec.wzred.home.bean.GrabRedBean;
import com.valvitec.wzred.home.protocol.GetRedR;

import java.util.ArrayList;
import java.util.List;

public class GrabRedDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView redTotalMoneyView;
    private TextView redNumView;
    private ListView redListView;
    private List<GrabRedBean> redList;
    private GrabRedAdapter redAdapter;

    // 抢到红包为否
    private TextView unRobRedView;
    // 抢到红包的金额
    private LinearLayout robRedMoneyLayout;
    private TextView robRedMoneyView;
    // 商家活动信息
    private TextView shopActivityView;
    // 商家icon
    private ImageView shopIconView;
    // 商家名
    private TextView shopNameView;

    private String shopIcon, shopName;
    private GetRedR grabRed;

    /**
     * With grabRed null, only the shop icon and name are filled. The counts, notes and grabbed
     * amount keep their layout defaults.
     */
    private void bindData() {
        ImageLoader.loadOptions(R.drawable.iv_icon_default_img, 1).display(shopIconView, shopIcon);
        shopNameView.setText(shopName);
        if (grabRed != null) {
            redNumView.setText(grabRed.getTotal_num());
            redTotalMoneyView.setText(MoneyUtils.formatMoney(grabRed.getTotal_money()));
            // Empty or null notes fall back to a fixed thank-you text.
            if (TextUtils.isEmpty(grabRed.getNotes()))
                shopActivityView.setText("谢谢惠顾");
            else
                shopActivityView.setText(grabRed.getNotes());

            // Only the string "1" counts as grabbed, which hides the not-grabbed label and shows
            // the amount. Any other value, null included, does the reverse.
            if ("1".equals(grabRed.getIf_grab())) {
                unRobRedView.setVisibility(View.GONE);
                robRedMoneyLayout.setVisibility(View.VISIBLE);
                robRedMoneyView.setText(MoneyUtils.formatMoney(grabRed.getGrab_money()));
            } else {
                unRobRedView.setVisibility(View.VISIBLE);
                robRedMoneyLayout.setVisibility(View.GONE);
            }

            // A null datalist leaves the list as it was. Otherwise its contents are replaced in
            // full.
            if (grabRed.getDatalist() != null) {
                redList.clear();
                redList.addAll(grabRed.getDatalist());
                redAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_grab_red_detail_view, container, false);
    }

    @Override
    protected void initView() {
        redList = new ArrayList<>();
        titleName.setText("红包详情");
        shopIcon = getIntent().getStringExtra("shop_icon");
        shopName = getIntent().getStringExtra("shop_name");
        // Null when the extra is absent, which bindData tolerates. shop_icon and shop_name may be
        // null in the same way.
        grabRed = (GetRedR) getIntent().getSerializableExtra("grab_red");
        shopIconView = (ImageView) findView(R.id.iv_shop_icon);
        shopNameView = (TextView) findView(R.id.tv_shop_name);
        unRobRedView = (TextView) findView(R.id.tv_un_rob_red);
        robRedMoneyLayout = (LinearLayout) findView(R.id.ll_rob_red_money);
        robRedMoneyView = (TextView) findView(R.id.tv_rob_red_money);
        shopActivityView = (TextView) findView(R.id.tv_shop_activity);
        redNumView = (TextView) findView(R.id.tv_red_num);
        redTotalMoneyView = (TextView) findView(R.id.tv_red_total_money);
        redListView = (ListView) findView(R.id.lv_red_listview);
        redAdapter = new GrabRedAdapter(this, redList);
        redListView.setAdapter(redAdapter);

        // Must follow the findView calls above, because bindData uses those views.
        bindData();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        titleBackButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_public_title_back:
                finish();
                break;
        }
    }
}
