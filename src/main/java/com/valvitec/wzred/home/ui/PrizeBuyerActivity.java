/*
 * Collects the mailing details for a won prize and submits them against the luckid passed in the
 * intent. Submitting runs checkInput and only sends if it passes, filling one reused
 * PrizeBuyerRequestBean and sending it with flag 1. A successful reply shows the server message
 * and opens the success screen with request code 2. When that screen returns RESULT_OK, this one
 * also returns RESULT_OK and closes. Leaving by the back key or the title button sets RESULT_OK as
 * well.
 */
package com.valvitec.wzred.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valvitec.integration.manager.AppServices;
import com.valvitec.wzframe.net.BaseResponse;
import com.valvitec.wzred.R;
import com.valvitec.wzred.util.ToastUtil;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.baseui.dialog.AddressPickerDialog;
import com.valvitec.wzred.home.HomeNavigator;
import com.valvitec.wzred.home.protocol.PrizeBuyerRequest;
import com.valvitec.wzred.home.protocol.PrizeBuyerRequestBean;

public class PrizeBuyerActivity extends BaseActivity implements View.OnClickListener {
    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView addrView;
    private EditText detailAddrEdit;
    private Button submitButton;

    private PrizeBuyerRequestBean requestBean;
    private AddressPickerDialog addrPicker;
    /**
     * Province, city and area from the picker, kept apart from addrView's text so that checkInput
     * tests the actual selection. It stays null until a selection is made.
     */
    private String addr;

    private String luckId;

    private void initAddrPicker() {
        addrPicker = new AddressPickerDialog(this, new AddressPickerDialog.OnAddressSelectedListener() {
            @Override
            public void onAddressSelected(String province, String city, String area) {
                // The parts are joined with no separators; for example, parts A, B and C become
                // ABC.
                addr = province + city + area;
                addrView.setText(province + city + area);
            }
        });
    }

    private boolean checkInput() {
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtil.show("请输入收货人姓名", Toast.LENGTH_SHORT);
            return false;
        }

        // Emptiness is judged on the trimmed text, but the 11-character length is measured on the
        // raw text.
        if (TextUtils.isEmpty(phoneEdit.getText().toString().trim()) || phoneEdit.getText().toString().length() != 11) {
            ToastUtil.show("请输入正确手机格式", Toast.LENGTH_SHORT);
            return false;
        }

        // Both a picked region and a non-blank detail line are required.
        if (TextUtils.isEmpty(addr) || TextUtils.isEmpty(detailAddrEdit.getText().toString().trim())) {
            ToastUtil.show("请输入收货地址", Toast.LENGTH_SHORT);
            return false;
        }

        return true;
    }

    private void submitRequest() {
        requestBean.luckid = luckId;
        requestBean.realname = nameEdit.getText().toString().trim();
        requestBean.mobile = phoneEdit.getText().toString().trim();
        // The stored address is the picked region followed directly by the trimmed detail text.
        requestBean.address = addr + detailAddrEdit.getText().toString().trim();
        new PrizeBuyerRequest(AppServices.getInstance().getRequestQueue(), this, requestBean, "post", 1).run();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_edit_buyer_info_view, container, false);
    }

    @Override
    public void onResultWithData(String threadName, int threadFlag, Object object) {
        super.onResultWithData(threadName, threadFlag, object);

        switch (threadFlag) {
            case 1:
                BaseResponse response = (BaseResponse) object;
                if (response != null) {
                    ToastUtil.show(response.getMsg(), Toast.LENGTH_SHORT);
                    // Request code 2 must match the check in onActivityResult for the success
                    // screen's result to close this form.
                    HomeNavigator.getInstance().openPrizeBuyerSuccess(this, 2);
                }
                break;
        }
    }

    @Override
    public boolean onFailure(String threadName, int threadFlag, int errorNo, String errorMsg) {
        return super.onFailure(threadName, threadFlag, errorNo, errorMsg);
    }

    @Override
    protected void initView() {
        luckId = getIntent().getStringExtra("luckid");
        requestBean = new PrizeBuyerRequestBean();
        titleName.setText("领奖人邮寄信息");
        nameEdit = (EditText) findView(R.id.et_buyer_name);
        phoneEdit = (EditText) findView(R.id.et_buyer_phone);
        detailAddrEdit = (EditText) findView(R.id.et_buyer_detail_addr);
        addrView = (TextView) findView(R.id.tv_buyer_addr);
        submitButton = (Button) findView(R.id.btn_submit);

        // The picker's callback writes both addr and addrView, so addrView has to be found above
        // first.
        initAddrPicker();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        titleBackButton.setOnClickListener(this);
        addrView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK for request code 2 closes this form. Any other result leaves it open for
        // editing.
        if (resultCode == RESULT_OK && requestCode == 2) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_public_title_back:
                setResult(RESULT_OK);
                finish();
                break;

            case R.id.tv_buyer_addr:
                addrPicker.show();
                break;

            case R.id.btn_submit:
                if (checkInput())
                    submitRequest();
                break;
        }
    }

}
