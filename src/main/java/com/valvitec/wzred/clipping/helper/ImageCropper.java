/*
 * Lets the user choose an image source from a dialog at the bottom of the screen and starts the
 * matching activity for a result. The camera is started with code 110 and writes to a new file
 * whose path is left in tempPath. The system picker uses code 300. cropImage opens
 * ImageClippingActivity with code 200. Results come back to the given activity's onActivityResult,
 * which receives the request codes above.
 */
package com.valvitec.wzred.clipping.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.valvitec.permission.manager.PermissionUtils;
import com.valvitec.wzframe.file.FileNameUtil;
import com.valvitec.wzframe.image.ImageUtil;
import com.valvitec.wzframe.screen.ScreenUtil;
import com.valvitec.wzred.R;
import com.valvitec.wzred.clipping.ui.ImageClippingActivity;

import java.io.File;

public class ImageCropper {

	private Activity activity;
	private Button cameraButton;
	private Button albumButton;
	private Button cancelButton;
	private Dialog dialog;
	/**
	 * Sent as the "size" extra; ImageClippingActivity uses it as the clip frame width in pixels.
	 */
	private int clipSize = 640;
	/**
	 * Public and rewritten by each openCamera, so after a code 110 result it names the photo file.
	 */
	public String tempPath = "";

	public ImageCropper(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 获取拍照图片的临时存储路径
	 * 
	 * @return 路径
	 */
	private String getTempImagePath() {

		String path = null;
		// Returns null when external storage is not mounted; otherwise only the temppic folder is
		// created, and the image file is left for the camera to write.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)
				&& Environment.getExternalStorageDirectory() != null) {

			String tempImagePath = ScreenUtil.getStoragePath(activity)
					+ "/temppic/";
			File picFile = new File(tempImagePath);
			if (!picFile.exists()) {
				picFile.mkdirs();
			}
			File tempImage = new File(picFile.getAbsoluteFile(),
					FileNameUtil.newName());
			path = tempImage.getAbsolutePath();
		}

		return path;
	}

	/**
	 * 打开相机
	 */
	private void openCamera() {
		tempPath = getTempImagePath();
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File cameraFile = new File(tempPath);

		// Below Android 7.0 the camera gets a plain file uri. From 7.0 on, file uris passed to
		// other apps are refused, so the content uri from FileProvider is used instead; its
		// authority, package name plus ".fileprovider", must match a provider declared for the
		// app.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(cameraFile));
			
			activity.startActivityForResult(cameraIntent, 110);
		} else {
			// The camera writes through a uri this app grants it, into the file at tempPath.
			Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", cameraFile);
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// Without this grant the camera app could not write through the content uri.
			cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			
			activity.startActivityForResult(cameraIntent, 110);
		}
	}

	/**
	 * 进入相册选取一张图片
	 */
	private void openAlbum() {
		Intent photoIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(photoIntent, 300);
	}

	/**
	 * 显示dialog
	 */
	public void showPicker() {
		// Each call builds a new dialog and new buttons.
		dialog = new Dialog(activity, R.style.Select_Pic_Dialog);
		LayoutInflater inflater = activity.getLayoutInflater();
		View dialogView = inflater
				.inflate(R.layout.dialog_select_pic_view, null);
		cameraButton = (Button) dialogView.findViewById(R.id.btn_select_camera);
		albumButton = (Button) dialogView.findViewById(R.id.btn_select_album);
		cancelButton = (Button) dialogView.findViewById(R.id.btn_select_cancel);
		dialog.setContentView(dialogView);

		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		// The dialog spans the screen width minus 100 px and sits 20 px above the bottom edge.
		params.width = ScreenUtil.getScreenWidth(activity) - 100;
		params.y = 20;
		dialogWindow.setAttributes(params);
		dialog.show();

		cameraButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String[] permissions = { "", "" };
				boolean denied = PermissionUtils.hasDeniedPermission(
						activity, permissions);
				// If any listed permission is denied, a permission screen is started with request
				// code 11 instead of the camera; the dialog closes either way.
				if (denied) {
					PermissionUtils.startPermissionsActivity(activity, 11,
							0, permissions);
				} else {
					openCamera();
				}
				dialog.dismiss();
			}

		});

		albumButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String[] permissions = { "" };
				boolean denied = PermissionUtils.hasDeniedPermission(
						activity, permissions);
				// Same check as the camera button, guarding the picker instead.
				if (denied) {
					PermissionUtils.startPermissionsActivity(activity, 11,
							0, permissions);
				} else {
					openAlbum();
				}
				dialog.dismiss();
			}
		});

		// 取消
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * 开始裁剪图片
	 * 
	 * @param imagePath
	 *            图片路径
	 * @param fromFlag
	 *            裁剪模式
	 */
	public void cropImage(String imagePath, int fromFlag) {
		ImageUtil.prepareImage(activity, imagePath);
		// The extras keys must match what ImageClippingActivity reads: imagepath, fromflag, where
		// 1 gives a square and any other value a strip of height size / 2.5, and size. The clipped
		// file path returns under code 200 in the imagepath extra.
		Intent intent = new Intent(activity, ImageClippingActivity.class);
		intent.putExtra("imagepath", imagePath);
		intent.putExtra("fromflag", fromFlag);
		intent.putExtra("size", clipSize);
		activity.startActivityForResult(intent, 200);
	}
}
