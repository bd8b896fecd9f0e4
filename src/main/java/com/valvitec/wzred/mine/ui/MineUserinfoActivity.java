/*
 * Shows the signed-in user's avatar, nickname and phone from UserManager and lets the user change
 * the avatar or nickname. Tapping the avatar row opens an ImageCropper picker. Its gallery (300)
 * or camera (110) result is sent on for cropping, and the crop result (200) gives a file that
 * uploadAvatar re-saves and uploads with flag 2. When onResultWithData receives the new address,
 * it is stored in UserManager and shown. Tapping the nickname row opens the editor with code 1; a
 * changed name is stored locally and shown before changeNickname sends it to the server.
 */
package com.valvitec.wzred.mine.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvitec.image.ImageLoader;
import com.valvitec.wzframe.screen.ScreenUtil;
import com.valvitec.wzframe.image.ImageUtil;
import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.clipping.helper.ImageCropper;
import com.valvitec.wzred.mine.fragment.MineManager;
import com.valvitec.wzred.mine.protocol.ChangeNameRequest;
import com.valvitec.wzred.mine.protocol.ChangeNameRequestBean;
import com.valvitec.wzred.mine.protocol.UploadPortraitR;
import com.valvitec.wzred.mine.protocol.UploadPortraitRequest;
import com.valvitec.wzred.mine.protocol.UploadPortraitRequestBean;
import com.valvitec.wzred.usermgr.UserManager;
import com.valvitec.integration.manager.AppServices;

import java.io.IOException;

/**
 * 个人中心-个人信息
 * 
 */
public class MineUserinfoActivity extends BaseActivity implements OnClickListener {

	private RelativeLayout iconLayout;
	private RelativeLayout nicknameLayout;

	private ImageView iconView;
	private TextView nicknameText;
	private TextView phoneText;

	// 图片选择器
	private ImageCropper imagePicker;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_mine_userinfo_view, parent, false);
	}

	@Override
	public void onResultWithData(String threadName, int threadFlag, Object data) {
		super.onResultWithData(threadName, threadFlag, data);
		// The switch keys on threadFlag, the flag passed to each request: 2 for the avatar
		// upload. The nickname request uses 1 and gets no handling here.
		switch (threadFlag) {
		// 上传头像
		case 2:
			UploadPortraitR response = (UploadPortraitR) data;
			// A missing response or an empty headsulpture value leaves the cached icon and the
			// image view unchanged.
			if (response != null && !TextUtils.isEmpty(response.getHeadsulpture())) {
				UserManager.getInstance().setHeadIcon(response.getHeadsulpture());
				ImageLoader.loadOptions(R.drawable.iv_icon_default_img, 1).display(iconView, UserManager.getInstance().getHeadIcon());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initView() {
		titleName.setText("账户详情");

		iconLayout = (RelativeLayout) findView(R.id.rl_mine_icon_layout);
		nicknameLayout = (RelativeLayout) findView(R.id.rl_mine_nickname_layout);

		iconView = (ImageView) findView(R.id.iv_mine_user_icon);
		nicknameText = (TextView) findView(R.id.tv_mine_nickname);
		phoneText = (TextView) findView(R.id.tv_mine_userphone);
	}

	@Override
	protected void initListener() {
		titleBackButton.setOnClickListener(this);
		iconLayout.setOnClickListener(this);
		nicknameLayout.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Every value comes from the cached UserManager state, not from a request.
		ImageLoader.loadOptions(R.drawable.iv_icon_default_img, 1).display(iconView, UserManager.getInstance().getHeadIcon());
		nicknameText.setText(UserManager.getInstance().getNickname());
		phoneText.setText(UserManager.getInstance().getPhone());
	}

	/** Keeps the camera photo's path while the camera is open, in case this screen is recreated. */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (imagePicker != null) {
			outState.putString("temppath", imagePicker.tempPath);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The key is present only if imagePicker existed when the state was saved. The new
		// ImageCropper gets the old path, so a camera result that arrives after the screen is
		// recreated (case 110) can still be cropped.
		if (savedInstanceState.containsKey("temppath")) {
			imagePicker = new ImageCropper(this);
			imagePicker.tempPath = savedInstanceState.getString("temppath");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK are ignored for every request code, so backing out of the
		// picker, the crop or the editor changes nothing.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 从系统相册获取照片
			case 300:
				// 获得照片的uri
				Uri uri = data.getData();
				// 要查询的列
				String[] items = { MediaStore.Images.Media.DATA };
				// 将图片uri转换成本地路径
				Cursor cursor = getContentResolver().query(uri, items, null, null, null);
				// The MediaStore DATA column turns the content uri into a file path that cropImage
				// can read; without a row or that column nothing is cropped.
				if (cursor != null) {
					if (cursor.moveToFirst() && cursor.getColumnIndex(items[0]) >= 0) {
						String imagePath = cursor.getString(cursor.getColumnIndex(items[0]));
						imagePicker.cropImage(imagePath, 1);
					}
					cursor.close();
				}
				break;

			// 裁剪完毕
			case 200:
				// The cropped file's path comes back under "imagepath". A null intent skips the
				// upload.
				if (data != null) {
					String avatarPath = data.getStringExtra("imagepath");
					uploadAvatar(avatarPath);
				}
				break;

			// 照相返回
			case 110:
				// Crops the file at tempPath, the path that onSaveInstanceState and
				// onRestoreInstanceState carry across recreation.
				imagePicker.cropImage(imagePicker.tempPath, 1);
				break;

			// 修改昵称
			case 1:
				String newNickname = data.getStringExtra("nickname");
				// Only a name that differs from the cached one is stored, shown and sent, so
				// saving the same name again makes no request. UserManager and the label change
				// before the server has answered.
				if (!newNickname.equals(UserManager.getInstance().getNickname())) {
					UserManager.getInstance().setNickname(newNickname);
					nicknameText.setText(newNickname);

					// 网络请求
					changeNickname(newNickname);
				}

				break;
			}
		}
	}

	/**
	 * 上传头像
	 * 
	 * @param path
	 *            头像文件路径
	 * */
	private void uploadAvatar(String path) {
		try {
			// Decoding first means a path that is unreadable or not an image gives null, and
			// nothing is uploaded.
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (bitmap != null) {
				// The file name is fixed, so each upload writes over the file from the previous
				// one.
				String avatarPath = ScreenUtil.getStoragePath(this) + "/temppic/" + "userheader.jpg";
				try {
					ImageUtil.saveBitmap(avatarPath, bitmap, 100);
				} catch (IOException e) {
					e.printStackTrace();
					// nothing is uploaded when the file could not be written
					return;
				}
				UploadPortraitRequestBean requestBean = new UploadPortraitRequestBean();
				// Flag 2 routes the reply to the avatar case in onResultWithData. The request bean
				// is sent empty, and the file goes as the separate path argument.
				new UploadPortraitRequest(MineUserinfoActivity.this, MineUserinfoActivity.this, "uploadportrait", 2, requestBean, avatarPath).upload();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 修改昵称
	 * */
	private void changeNickname(String newNickname) {
		ChangeNameRequestBean changeNameRequestBean = new ChangeNameRequestBean();
		changeNameRequestBean.nickname = newNickname;
		// Flag 1 is the threadFlag that onResultWithData receives for this request. The local name
		// has already been changed before this call.
		ChangeNameRequest changeNameRequest = new ChangeNameRequest(AppServices.getInstance().getRequestQueue(), MineUserinfoActivity.this, changeNameRequestBean, "changename",
				1);
		changeNameRequest.run();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_public_title_back:
			finish();
			break;

		case R.id.rl_mine_icon_layout:
			// The picker is created on first use and then reused, so its tempPath survives between
			// taps; onRestoreInstanceState may already have created it.
			if (imagePicker == null) {
				imagePicker = new ImageCropper(this);
			}
			imagePicker.showPicker();
			break;

		case R.id.rl_mine_nickname_layout:
			// The 1 matches case 1 in onActivityResult, which reads the edited name. The current
			// name is passed so the editor starts filled in.
			MineManager.getInstance().openEditNickname(this, UserManager.getInstance().getNickname(), 1);
			break;
		default:
			break;
		}
	}

}
