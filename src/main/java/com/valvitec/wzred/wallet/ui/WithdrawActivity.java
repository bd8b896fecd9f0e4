/*
 * Takes a withdrawal request to an Alipay account through two server calls. Tapping withdraw reads
 * the three inputs and runs checkInput against the limit passed in by the opener. It then converts
 * the amount to cents and asks the server for the amount actually received (flag 2). The confirm
 * dialog shows that amount with the fee, and confirming sends the withdrawal itself (flag 1). A
 * result for flag 1 opens the success screen and closes this one. The withdrawMoney field carries
 * the cents value from the button tap to the dialog's confirm button.
 */
package com.valvitec.wzred.wallet.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valvitec.integration.manager.AppServices;
import com.valvitec.wzframe.money.MoneyUtils;
import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzred.R;
import com.valvitec.wzred.util.ToastUtil;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.baseui.dialog.AlertDialogBuilder;
import com.valvitec.wzred.h5.H5Navigator;
import com.valvitec.wzred.mainui.AppUpdateState;
import com.valvitec.wzred.wallet.WalletNavigator;
import com.valvitec.wzred.wallet.protocol.CalcuMoneyR;
import com.valvitec.wzred.wallet.protocol.CalcuMoneyRequest;
import com.valvitec.wzred.wallet.protocol.CalcuMoneyRequestBean;
import com.valvitec.wzred.wallet.protocol.WithdrawRequest;
import com.valvitec.wzred.wallet.protocol.WithdrawRequestBean;

/**
 * 提现
 */
public class WithdrawActivity extends BaseActivity implements View.OnClickListener {

    private EditText accountInput;
    private EditText nameInput;
    private EditText withdrawMoneyInput;
    private Button withdrawButton;
    private TextView canWithdrawText;

    private String realName;
    private String alipayAccount;
    /**
     * This field holds the typed yuan text until checkInput passes, then the cents string. The
     * confirm button sends whatever it holds at that moment.
     */
    private String withdrawMoney;
    /**
     * Raw text of the "withdraw_money" extra. It is only ever read through MoneyUtils.formatMoney.
     */
    private String withdrawLimit;

    private void requestWithdraw(String withdrawmoney) {
        WithdrawRequestBean requestBean = new WithdrawRequestBean();
        requestBean.alipayaccount = alipayAccount;
        requestBean.realname = realName;
        requestBean.withdrawmoney = withdrawmoney;

        WithdrawRequest withdrawRequest = new WithdrawRequest(AppServices.getInstance().getRequestQueue(), this,
                requestBean, "withdraw", 1);

        withdrawRequest.run();
    }

    /**
     * trueMoney is formatted for display. poundMoney is shown as received, on the second line.
     */
    private void showConfirmDialog(String trueMoney, String poundMoney) {
        new AlertDialogBuilder(this)
                .create()
                .setTitle("实际到账金额")
                .setMessage("￥" + MoneyUtils.formatMoney(trueMoney) + "\n" + poundMoney)
                .setCancelTextColor(ContextCompat.getColor(this, R.color.blue))
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .setConfirmTextColor(ContextCompat.getColor(this, R.color.blue))
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This reads the field, not the amounts passed to the dialog, so it sends
                        // the cents value stored before requestCalcuMoney.
                        requestWithdraw(withdrawMoney);
                    }
                })
                .show();
    }

    /**
     * Only the amount received is computed here. Nothing is withdrawn until the dialog is
     * confirmed.
     */
    private void requestCalcuMoney(String withdrawMoney) {
        CalcuMoneyRequestBean requestBean = new CalcuMoneyRequestBean();
        requestBean.money = withdrawMoney;

        CalcuMoneyRequest calcuMoneyRequest = new CalcuMoneyRequest(
                AppServices.getInstance().getRequestQueue(), this,
                requestBean, "calcumoney", 2);

        calcuMoneyRequest.run();

    }

    /**
     * The checks run in screen order, and only the first failing one shows a toast.
     */
    private boolean checkInput() {
        if (TextUtils.isEmpty(alipayAccount)) {
            ToastUtil.show("请输入支付宝账号", Toast.LENGTH_SHORT);
            return false;
        }

        if (TextUtils.isEmpty(realName)) {
            ToastUtil.show("请输入支付宝实名认证", Toast.LENGTH_SHORT);
            return false;
        }

        if (TextUtils.isEmpty(withdrawMoney)) {
            ToastUtil.show("请输入要提现的金额", Toast.LENGTH_SHORT);
            return false;
        }

        // Input that is not a number, such as a lone ".", is asked for again like an empty one.
        try {
            Double.valueOf(withdrawMoney);
        } catch (NumberFormatException e) {
            ToastUtil.show("请输入要提现的金额", Toast.LENGTH_SHORT);
            return false;
        }

        // Zero fails this check as well as negative amounts, since the test is <= 0.
        if (Double.valueOf(withdrawMoney) <= 0) {
            ToastUtil.show("提现金额不能小于0", Toast.LENGTH_SHORT);
            return false;
        }

        // Compares the yuan typed in with the limit passed to the screen after formatMoney; both
        // are in yuan at this point.
        if (Double.valueOf(withdrawMoney) > Double.valueOf(MoneyUtils.formatMoney(withdrawLimit))) {
            ToastUtil.show("超出可提现金额", Toast.LENGTH_SHORT);
            return false;
        }

        return true;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_wallet_withdraw_view, container, false);
    }

    @Override
    public void onResultWithData(String threadName, int threadFlag, Object data) {
        super.onResultWithData(threadName, threadFlag, data);
        switch (threadFlag) {
            case 1://提现申请返回
                BaseResponse baseResponse = (BaseResponse) data;
                // The server's message is shown before the success screen opens.
                ToastUtil.show(baseResponse.getMsg(), Toast.LENGTH_SHORT);
                // 发送提现成功页面
                WalletNavigator.getInstance().startWithdrawSuccess(this);
                finish();
                break;
            case 2://计算实际到账完成
                CalcuMoneyR calcuMoneyR = (CalcuMoneyR) data;
                if (calcuMoneyR == null) {
                    return;
                }
                // The withdraw request goes out only if the user confirms this dialog.
                showConfirmDialog(calcuMoneyR.getActual_money(), calcuMoneyR.getDeduction_fee());
                break;
        }
    }

    @Override
    public boolean onFailure(String threadName, int threadFlag, int rspCookie, String desc) {
        // Failures from either call are shown to the user as a toast.
        ToastUtil.show(desc, Toast.LENGTH_SHORT);
        return super.onFailure(threadName, threadFlag, rspCookie, desc);
    }

    @Override
    protected void initView() {
        // The limit arrives from the opener as the "withdraw_money" extra and is shown through
        // formatMoney.
        withdrawLimit = getIntent().getStringExtra("withdraw_money");

        titleName.setText(getResources().getString(R.string.withdraw));
        titleOptionText.setText("提现说明");
        titleOptionText.setTextColor(ContextCompat.getColor(this, R.color.black_font_normal));
        titleOptionText.setPadding(0, 0, 0, 0);
        titleOptionText.setVisibility(View.VISIBLE);

        accountInput = (EditText) findView(R.id.et_wallet_withdraw_apliy);
        nameInput = (EditText) findView(R.id.et_wallet_withdraw_name);
        withdrawMoneyInput = (EditText) findView(R.id.et_wallet_withdraw_money);
        withdrawButton = (Button) findView(R.id.btn_wallet_withdraw);
        canWithdrawText = (TextView) findView(R.id.tv_wallet_can_withdraw_money);

        // The limit is shown in the same formatted form that checkInput compares against.
        canWithdrawText.setText(String.format(getResources().getString(R.string.can_withdraw_num)
                , MoneyUtils.formatMoney(withdrawLimit)));
    }

    @Override
    protected void initListener() {
        titleBackButton.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        titleOptionText.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_public_title_back:
                finish();
                break;
            case R.id.tv_public_title_option://提现说明
                // The explanation page URL comes from the app's stored update info.
                H5Navigator.getInstance().openProcotol(this, "提现说明",
                        AppUpdateState.getInstance().getUpdateInfo().getWithdraw_desc());
                break;
            case R.id.btn_wallet_withdraw:
                //点击提现
                alipayAccount = accountInput.getText().toString().trim();
                realName = nameInput.getText().toString().trim();
                withdrawMoney = withdrawMoneyInput.getText().toString().trim();

                if (!checkInput())
                    return;

                // The conversion happens only after checkInput passes, because the limit check
                // needs the yuan value.
                withdrawMoney = MoneyUtils.toCent(Double.valueOf(
                        MoneyUtils.multiply(Double.valueOf(withdrawMoney), 100.00)).toString());//转成分

                requestCalcuMoney(withdrawMoney);
                break;
        }
    }
}
