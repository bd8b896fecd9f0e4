/*
 * Shows the signed-in user's avatar, nickname and a QR code built from the user id, all read from
 * UserManager once while the view is set up. The code's text is "wz_red_userid=" followed by the
 * id, so an id of 42 encodes "wz_red_userid=42".
 */
package com.valvitec.wzred.mine.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvitec.image.ImageLoader;
import com.valvitec.wzred.R;
import com.valvitec.wzred.util.QrCodeEncoder;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.usermgr.UserManager;

/**
 * 个人中心-二维码
 * 
 */
public class MyQrCodeActivity extends BaseActivity {

	private ImageView userIconView;
	private TextView userNameText;
	private ImageView qrCodeView;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_my_payment_qrcode_view, container, false);
	}

	@Override
	protected void initView() {
		titleName.setText("二维码");

		userIconView = (ImageView) findView(R.id.iv_my_qrcode_user_icon);
		userNameText = (TextView) findView(R.id.tv_my_qrcode_user_name);
		qrCodeView = (ImageView) findView(R.id.iv_my_qrcode);

		ImageLoader.loadOptions(R.drawable.iv_qrcode_default_icon, 1).display(userIconView, UserManager.getInstance().getHeadIcon());
		userNameText.setText(UserManager.getInstance().getNickname());

		// The code is encoded at 300 by 300. A null id gives "wz_red_userid=null", because
		// String.format prints null as that word.
		Bitmap bitmap = QrCodeEncoder.encode(String.format("wz_red_userid=%s", UserManager.getInstance().getUserId()), 300, 300);
		qrCodeView.setImageBitmap(bitmap);
	}

	@Override
	protected void initListener() {
		// Back is the only listener set, so it is the only tap this screen handles.
		titleBackButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

	}

	@Override
	protected void initData() {

	}
}
