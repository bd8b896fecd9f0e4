/*
 * Lets a merchant send red packets to their customers: the user enters an amount, a packet count
 * and a note, and switches between two packet types. With redType 1 the entered amount is the
 * total; with redType 2 it is a per-packet amount multiplied by the count. Both input watchers and
 * the type switch call updateTotalMoney, which keeps totalMoney in line with the latest inputs.
 * sendRedPacket sends that total in fen under id 1, and a successful reply's message is toasted
 * before the screen closes.
 */
package com.valvitec.wzred.shops.ui;

import android.os.Bundle;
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

import com.valvitec.wzframe.money.MoneyUtils;
import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzred.R;
import com.valvitec.wzred.util.ToastUtil;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.shops.protocol.SendRedRequest;
import com.valvitec.wzred.shops.protocol.SendRedRequestBean;
import com.valvitec.integration.manager.AppServices;

public class ShopSendRedActivity extends BaseActivity implements View.OnClickListener {
    private double totalMoney;
    private int redType = 1;
    /**
     * Read once from the intent and only shown in the customer-count text.
     */
    private String consumerNum;
    private TextView onePacketText;
    private TextView randomPacketText;
    private TextView redTypeTips;
    private TextView redTypeSwitch;
    private TextView totalMoneyText;
    private TextView consumerCountText;
    private EditText moneyInput;
    private EditText countInput;
    private EditText messageInput;
    private Button nextButton;
    /**
     * inputMoney and redCount are cached by the watchers and read by the send checks and
     * updateTotalMoney.
     */
    private double inputMoney;
    private int redCount;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_shops_send_red_view, container, false);
    }

    @Override
    public void onResultWithData(String tag, int id, Object object) {
        super.onResultWithData(tag, id, object);
        switch (id) {
            case 1:
                BaseResponse baseResponse = (BaseResponse) object;
                ToastUtil.show(baseResponse.getMsg(), Toast.LENGTH_SHORT);
                // The screen closes after any successful reply; failures only toast the error and
                // stay on this screen.
                finish();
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
        titleName.setText("发红包");
        consumerNum = getIntent().getStringExtra("consumer_num");

        onePacketText = (TextView) findView(R.id.tv_one_red_txt);
        randomPacketText = (TextView) findView(R.id.tv_mor_red_txt);

        moneyInput = (EditText) findView(R.id.et_red_money);
        redTypeTips = (TextView) findView(R.id.tv_red_type_tips);
        redTypeSwitch = (TextView) findView(R.id.tv_red_type);

        countInput = (EditText) findView(R.id.et_red_num);
        messageInput = (EditText) findView(R.id.et_message);

        totalMoneyText = (TextView) findView(R.id.tv_red_total_money);
        nextButton = (Button) findView(R.id.btn_next);
        consumerCountText = (TextView) findView(R.id.tv_consumer_num);
        consumerCountText.setText("共" + consumerNum + "个客户");

        updateRedTypeView(redType);
    }

    @Override
    protected void initListener() {
        titleBackButton.setOnClickListener(this);
        redTypeSwitch.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text or a lone dot counts as 0, so Double.valueOf is never handed either
                // one.
                if (!TextUtils.isEmpty(s.toString()) && !".".equals(s.toString())) {
                    inputMoney = Double.valueOf(s.toString());
                } else {
                    inputMoney = 0;
                }
                updateTotalMoney();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        countInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s.toString())) {
                    redCount = 0;
                } else {
                    redCount = Integer.valueOf(s.toString());
                }
                updateTotalMoney();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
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
            case R.id.tv_red_type:
                if (redType == 1) {
                    redType = 2;
                } else {
                    redType = 1;
                }
                updateRedTypeView(redType);
                // The total is recomputed because its formula depends on the type.
                updateTotalMoney();
                break;
            case R.id.btn_next:
                // The checks use the cached values, so an amount typed as "0" or "0.00" also
                // counts as missing.
                if (inputMoney == 0) {
                    ToastUtil.show("请输入金额", Toast.LENGTH_SHORT);
                    return;
                }
                if (redCount == 0) {
                    ToastUtil.show("请输入红包个数", Toast.LENGTH_SHORT);
                    return;
                }
                sendRedPacket();
                break;
        }
    }

    /**
     * 更新红包类型View
     */
    private void updateRedTypeView(int pRedType) {
        if (pRedType == 1) {
            onePacketText.setVisibility(View.GONE);
            randomPacketText.setVisibility(View.VISIBLE);
            redTypeTips.setText("每人抽到的金额随机，");
            redTypeSwitch.setText("改为普通红包");
        } else {
            randomPacketText.setVisibility(View.GONE);
            onePacketText.setVisibility(View.VISIBLE);
            redTypeTips.setText("每人收到固定金额，");
            redTypeSwitch.setText("改为拼手气红包");
        }
    }

    /**
     * 更新金额
     */
    private void updateTotalMoney() {
        if (redType == 1) {
            totalMoney = inputMoney;
        } else {
            // Per-packet amount times count: 1.5 with a count of 4 gives a total of 6.
            totalMoney = Double.valueOf(MoneyUtils.multiply(inputMoney, redCount));
        }
        // The total is multiplied by 100 so formatMoney gets fen, as with the e2 input on the
        // payment screen.
        totalMoneyText.setText("￥" + MoneyUtils.formatMoney(MoneyUtils.multiply(totalMoney, 100)));
    }

    /**
     * 发红包
     */
    private void sendRedPacket() {
        SendRedRequestBean sendRedRequestBean = new SendRedRequestBean();
        sendRedRequestBean.type = "" + redType;
        // Sends the computed total in fen for both types, with the count in num, so the server
        // receives the total and not the per-packet amount.
        sendRedRequestBean.money = "" + MoneyUtils.toCent(MoneyUtils.multiply(totalMoney, 100.0));
        sendRedRequestBean.num = "" + redCount;
        sendRedRequestBean.notes = messageInput.getText().toString().trim();
        new SendRedRequest(AppServices.getInstance().getRequestQueue(), this, sendRedRequestBean, "send_red", 1).run();
    }
}
