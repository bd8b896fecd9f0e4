/*
 * Takes an amount in yuan for a payment to one shop, sends it to the server in fen, and hands the
 * returned order to the in-app pay screen. The shop id and name come from the launching intent. A
 * pay tap calls requestPay (id 1), and the reply goes to startWzPay, first through a confirm
 * dialog when red_flag is "1". WzPayActivity is started for a result with request code 2, and a
 * returned status of 1 opens the success screen and closes this one. The text watcher keeps the
 * input to two decimals and greys the button for empty or non-positive amounts.
 */
package com.valvitec.wzred.shops.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valvitec.integration.manager.AppServices;
import com.valvitec.wzframe.money.MoneyUtils;
import com.valvitec.wzred.R;
import com.valvitec.wzred.util.ToastUtil;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.baseui.dialog.AlertDialogBuilder;
import com.valvitec.wzred.pay.ui.WzPayActivity;
import com.valvitec.wzred.shops.ShopNavigator;
import com.valvitec.wzred.shops.protocol.AppUserPayR;
import com.valvitec.wzred.shops.protocol.AppUserPayRequest;
import com.valvitec.wzred.shops.protocol.AppUserPayRequestBean;

import java.text.DecimalFormat;

public class ShopPaymentActivity extends BaseActivity implements View.OnClickListener {
    private EditText amountInput;
    private TextView amountLabel;
    private Button payButton;
    private String payAmountText;
    /**
     * Maximum digits kept after the decimal point by afterTextChanged.
     */
    private int decimalDigits = 2;

    private String shopId;
    private String shopName;
    private int payStatus = 0; // 支付状态 1支付成功

    /**
     * 支付方式设置：
     * 1:威支付
     */
    private int payMode = 1;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_shop_payment_view, container, false);
    }

    @Override
    public void onResultWithData(String tag, int id, Object object) {
        super.onResultWithData(tag, id, object);
        switch (id) {
            case 1:
                AppUserPayR appUserPayR = (AppUserPayR) object;
                if (appUserPayR != null) {
                    if ("1".equals(appUserPayR.getRed_flag())) {
                        showInsufficientBalanceDialog(appUserPayR);
                    } else {
                        startWzPay(appUserPayR);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onFailure(String tag, int id, int errcode, String errMsg) {
        ToastUtil.show(errMsg, Toast.LENGTH_SHORT);
        return super.onFailure(tag, id, errcode, errMsg);
    }

    @Override
    protected void initView() {
        shopId = getIntent().getStringExtra("shop_id");
        shopName = getIntent().getStringExtra("shop_name");
        titleName.setText(shopName);
        amountInput = (EditText) findView(R.id.et_pay_money);
        amountLabel = (TextView) findView(R.id.tv_pay_money);
        payButton = (Button) findView(R.id.btn_pay);
    }

    @Override
    protected void initListener() {
        titleBackButton.setOnClickListener(this);
        payButton.setOnClickListener(this);
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                payAmountText = s.toString().trim();
                // The exponent e2 turns the typed yuan into fen; formatMoney shows what it can't read as 0.00.
                amountLabel.setText("￥" + MoneyUtils.formatMoney(payAmountText + "e2"));
                // The grey background is only a hint; onClick checks the amount again before
                // sending anything.
                if (TextUtils.isEmpty(payAmountText) || ".".equals(payAmountText) || Double.valueOf(payAmountText) <= 0) {
                    payButton.setBackgroundResource(R.drawable.iv_gray_login_bg);
                } else {
                    payButton.setBackgroundResource(R.drawable.iv_red_login_bg);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = s.toString().trim();

                // A leading dot becomes "0." with the cursor at the end; setText runs this watcher
                // again on the new text.
                if (s.toString().startsWith(".")) {
                    amountInput.setText("0.");
                    amountInput.setSelection(amountInput.getText().toString().length());
                }
                int posDotIndex = temp.indexOf(".");
                // indexOf gives -1 when there is no dot, and a dot at index 0 leaves nothing to
                // trim, so both cases return.
                if (posDotIndex <= 0) return;
                if (temp.length() - posDotIndex - 1 > decimalDigits) {
                    // Deletes the first digit past the limit: in "12.345" the dot is at 2 and
                    // three decimals exceed two, so the "5" at index 5 goes, leaving "12.34". The
                    // delete calls the watcher again, which keeps trimming while too many decimals
                    // remain.
                    s.delete(posDotIndex + decimalDigits + 1, posDotIndex + decimalDigits + 2);
                }
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2:
                    // A missing extra reads as 0, and only status 1 leads to the success screen;
                    // any other value leaves the user on this screen.
                    payStatus = data.getIntExtra("m_PayReturnStatus", 0);
                    switch (payStatus) {
                        case 1:
                            ShopNavigator.getInstance().startPaymentSuccess(this, shopName);
                            finish();
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_public_title_back:
                finish();
                break;
            case R.id.btn_pay:
                payAmountText = amountInput.getText().toString().trim();
                // An empty or non-positive amount does nothing and shows no message.
                if (TextUtils.isEmpty(payAmountText) || Double.valueOf(payAmountText) <= 0) {
                } else {
                    // Yuan to fen: the product can carry binary floating error, which roundMoney
                    // removes by formatting to two decimals; string concatenation then gives a
                    // value like "1234.0".
                    double payMoney = roundMoney(Double.valueOf(payAmountText) * 100).doubleValue();
                    requestPay("" + payMoney);
                }
                break;
        }
    }

    /**
     * Rounds to two decimals by formatting with the pattern "0.00" and parsing the text back;
     * DecimalFormat rounds half-even by default. Zero returns early as 0.0.
     */
    private Double roundMoney(double payMoney) {
        if (payMoney == 0) {
            return 0.0;
        }
        DecimalFormat df = new DecimalFormat("0.00");
        return Double.valueOf(df.format(payMoney));
    }

    /**
     * 商户可用余额不足，确认继续支付？
     */
    private void showInsufficientBalanceDialog(final AppUserPayR pAppUserPayR) {
        // Cancel has an empty handler, so no payment starts; confirm continues with the same reply
        // object.
        new AlertDialogBuilder(this)
                .create()
                .setTitle("商户可用余额不足")
                .setMessage("您无法领取红包，确认继续支付？")
                .setCancelTextColor(ContextCompat.getColor(this, R.color.blue))
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                })
                .setConfirmTextColor(ContextCompat.getColor(this, R.color.blue))
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startWzPay(pAppUserPayR);
                    }
                })
                .show();
    }

    /**
     * 支付请求
     */
    private void requestPay(String payMoney) {
        AppUserPayRequestBean appUserPayRequestBean = new AppUserPayRequestBean();
        appUserPayRequestBean.shop_id = shopId;
        appUserPayRequestBean.pay_amount = payMoney;
        // Id 1 routes the reply to the only branch of onResultWithData.
        new AppUserPayRequest(AppServices.getInstance().getRequestQueue(), this, appUserPayRequestBean, "appuserpay", 1).run();
    }

    /**
     * 启动威支付,去支付
     */
    private void startWzPay(AppUserPayR appUserPayR) {
        // The reply amount is in fen, so "1234" becomes 12.34 yuan, rounded to two decimals for
        // the pay screen.
        double money = Double.valueOf(appUserPayR.getAmount()) / 100.0;
        money = roundMoney(money);
        // A zero or negative amount opens no pay screen and only resets payStatus.
        if (money <= 0) {
            payStatus = 0;
        } else {
            Intent intent = new Intent(this, WzPayActivity.class);
            switch (payMode) {
                case 1://威支付
                    intent.putExtra("pay_mode", payMode);
                    intent.putExtra("tradeno", appUserPayR.getPayseq());
                    intent.putExtra("callbackurl", appUserPayR.getCallbackurl());
                    intent.putExtra("totalprice", money);
                    break;
            }
            // Request code 2 is the one onActivityResult checks.
            startActivityForResult(intent, 2);
        }
    }
}
