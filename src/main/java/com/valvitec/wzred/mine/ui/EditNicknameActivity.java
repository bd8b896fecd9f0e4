/*
 * Lets the user edit the nickname passed in through the "nickname" extra, then hands the trimmed
 * text back to the caller under the same key as the activity result. The title bar's option text,
 * labelled with the save string, acts as the save button, and the back button closes the screen
 * without a result.
 */
package com.valvitec.wzred.mine.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;

import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.activity.BaseActivity;

/** 
 * 个人中心-个人信息-修改昵称
 * 
 */
public class EditNicknameActivity extends BaseActivity implements OnClickListener {

	private EditText nicknameEdit;
	private String nickname;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_mine_edit_nickname_view, parent, false);
	}

	@Override
	protected void initView() {
		// This may be null when the caller sends no extra; setText then shows an empty field.
		nickname = getIntent().getStringExtra("nickname");
		
		titleName.setText("修改昵称");
		titleOptionText.setVisibility(View.VISIBLE);
		titleOptionText.setText(getResources().getString(R.string.save));
		titleOptionText.setBackgroundResource(R.drawable.shape_red_square_border);
		
		nicknameEdit = (EditText) findView(R.id.et_mine_nickname);
		nicknameEdit.setText(nickname);
	}

	@Override
	protected void initListener() {
		titleBackButton.setOnClickListener(this);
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
		case R.id.tv_public_title_option:
			// Trimming means "  Tom " is returned as "Tom". A blank or all-space entry leaves the
			// screen open with no result, so save does nothing.
			String newNickname = nicknameEdit.getText().toString().trim();
			if (!TextUtils.isEmpty(newNickname)) {
				Intent intent = new Intent();
				intent.putExtra("nickname", newNickname);
				// The caller's onActivityResult reads RESULT_OK plus the extra. Closing with back
				// finishes with the default cancelled result instead.
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}

}
