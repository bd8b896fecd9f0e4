/*
 * Lets the user top up the wallet, either by typing an amount or by picking one of the products
 * the server lists. initData fetches the product list (flag 1) into rechargeInfos, which the grid
 * adapter shares. Tapping recharge checks that the input is a number, converts it to cents and
 * requests a pay order (flag 2). A positive order amount opens WzPayActivity with request code 3,
 * and the pay screen's result is stored in payStatus.
 */
package com.valvitec.wzred.wallet.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.valvitec.integration.manager.AppServices;
import com.valvitec.wzframe.money.MoneyUtils;
import com.valvitec.wzred.R;
import com.valvitec.wzred.util.ToastUtil;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.baseui.protocol.PublicRequestBean;
import com.valvitec.wzred.pay.ui.WzPayActivity;
import com.valvitec.wzred.wallet.adapter.RechargeAdapter;
import com.valvitec.wzred.wallet.protocol.GetRechargeR;
import com.valvitec.wzred.wallet.protocol.GetRechargeRequest;
import com.valvitec.wzred.wallet.protocol.PayOrderR;
import com.valvitec.wzred.wallet.protocol.PayOrderRequest;
import com.valvitec.wzred.wallet.protocol.PayOrderRequestBean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 充值
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    private EditText moneyInput;
    private GridView moneyGrid;
    private RechargeAdapter adapter;
    private List<GetRechargeR.RechargeInfo> rechargeInfos;
    private Button rechargeButton;
    private String moneyText;

    /**
     * The pay status from WzPayActivity's "m_PayReturnStatus" extra. It is set back to 0 when an
     * order comes back with a non-positive amount.
     */
    private int payStatus = 0;
    /**
     * Never reassigned in this class, so the switch in onResultWithData always takes case 1.
     */
    private int payMode = 1;

    /**
     * Rounds to two decimals through text (with a decimal point whatever the locale); exact zero
     * returns 0.0 without formatting.
     */
    private Double formatMoney(double money) {
        if (money == 0) {
            return 0.0;
        }
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
        // Example: 1234 cents divided by 100 is 12.34, which formats to "12.34" and parses back to
        // 12.34.
        String formatStr = df.format(money);
        return Double.valueOf(formatStr);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_wallet_recharge_view, container, false);
    }

    @Override
    public void onResultWithData(String threadName, int threadFlag, Object data) {
        super.onResultWithData(threadName, threadFlag, data);
        switch (threadFlag) {
            case 1://充值列表结果返回
                GetRechargeR rechargeR = (GetRechargeR) data;
                if (rechargeR == null || rechargeR.getProduct_list() == null)
                    return;
                // Each product-list result replaces the grid contents entirely.
                rechargeInfos.clear();
                rechargeInfos.addAll(rechargeR.getProduct_list());
                adapter.notifyDataSetChanged();
                break;
            case 2://充值订单返回
                PayOrderR payOrderR = (PayOrderR) data;
                if (payOrderR == null) {
                    return;
                }
                // The order amount is in cents, so it is divided by 100 before display formatting.
                // For example, "1250" becomes 12.5.
                double money = formatMoney(Double.valueOf(payOrderR.getAmount()) / 100.0);
                if (money <= 0) {
                    payStatus = 0;
                    return;
                }
                Intent intent = new Intent(this, WzPayActivity.class);
                // The pay extras are filled only for mode 1. Since payMode is fixed at 1, they are
                // always set.
                switch (payMode) {
                    case 1:
                        intent.putExtra("pay_mode", payMode);
                        intent.putExtra("tradeno", payOrderR.getPayseq());
                        intent.putExtra("callbackurl", payOrderR.getCallbackurl());
                        intent.putExtra("totalprice", money);
                        break;
                }
                // Request code 3 is the value onActivityResult checks before it reads the pay
                // status.
                startActivityForResult(intent, 3);
                break;

        }
    }

    @Override
    public boolean onFailure(String threadName, int threadFlag, int rspCookie, String desc) {
        // The failure text is shown to the user before the base class handles the failure.
        ToastUtil.show(desc, Toast.LENGTH_SHORT);
        return super.onFailure(threadName, threadFlag, rspCookie, desc);
    }

    @Override
    protected void initView() {
        rechargeInfos = new ArrayList<>();

        titleName.setText(getResources().getString(R.string.recharge));

        moneyInput = (EditText) findView(R.id.et_recharge_money);
        moneyGrid = (GridView) findView(R.id.gv_recharge_money);
        rechargeButton = (Button) findView(R.id.btn_recharge);

        adapter = new RechargeAdapter(this, rechargeInfos);
        moneyGrid.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        titleBackButton.setOnClickListener(this);
        titleOptionText.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);

        moneyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a product only fills the input with its formatted price. The order is
                // placed when the recharge button is tapped.
                GetRechargeR.RechargeInfo info = rechargeInfos.get(position);
                moneyInput.setText(MoneyUtils.formatMoney(info.price));
            }
        });
    }

    @Override
    protected void initData() {
        requestRechargeProducts();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Both RESULT_OK and request code 3 must match. Otherwise payStatus keeps its previous
        // value.
        if (resultCode == RESULT_OK && requestCode == 3) {
            payStatus = intent.getIntExtra("m_PayReturnStatus", 0);
        }
    }

    private void requestRechargeProducts() {
        PublicRequestBean requestBean = new PublicRequestBean();

        GetRechargeRequest rechargeRequest = new GetRechargeRequest(
                AppServices.getInstance().getRequestQueue(), this,
                requestBean, "getrecharge", 1);

        rechargeRequest.run();
    }

    private void requestPayOrder(String money) {
        PayOrderRequestBean orderRequestBean = new PayOrderRequestBean();

        orderRequestBean.amount = money;

        PayOrderRequest payOrderRequest = new PayOrderRequest(
                AppServices.getInstance().getRequestQueue(), this,
                orderRequestBean, "payorder", 2);

        payOrderRequest.run();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_public_title_back:
                finish();
                break;
            case R.id.btn_recharge:
                // Empty input and text that is not a number, such as a lone ".", are rejected.
                moneyText = moneyInput.getText().toString().trim();
                if (TextUtils.isEmpty(moneyText)) {
                    return;
                }
                try {
                    Double.valueOf(moneyText);
                } catch (NumberFormatException e) {
                    return;
                }
                // The typed yuan amount is multiplied by 100 with MoneyUtils.multiply and turned
                // into text. MoneyUtils.toCent then gives the amount string that goes on the
                // order.
                String money = Double.valueOf(MoneyUtils.multiply(Double.valueOf(moneyText), 100.00)).toString();

                requestPayOrder(MoneyUtils.toCent(money));
                break;
        }
    }
}
