/*
 * Builds the update prompt from the shared dialog layout. Callers fill in the version and note,
 * then setUpdateState picks the OK text and whether the dialog can be dismissed. On OK the dialog
 * either starts the installer for apkFile or sends the download url and type to
 * DownloadApkService. A forced update keeps the dialog open, and a normal one closes it.
 */
package com.valvitec.wzred.softupdate.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.valvitec.wzred.R;
import com.valvitec.wzred.mainui.AppUpdateState;
import com.valvitec.wzred.softupdate.service.DownloadApkService;

import java.io.File;

/**
 * The update prompt: installs the downloaded apk, or starts its download; type 2 (forced) cannot be dismissed.
 */
public class SoftUpdateDialog extends Dialog implements View.OnClickListener {

	private final TextView versionText;
	private final TextView noteText;
	private final Button laterButton;
	private final Button okButton;
	/** 1 normal, 2 forced. */
	private int type = 1;
	private boolean apkReady;
	private File apkFile;

	public SoftUpdateDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_softupdate_dialog);
		versionText = (TextView) findViewById(R.id.tv_softupdate_version);
		noteText = (TextView) findViewById(R.id.tv_softupdate_note);
		noteText.setMovementMethod(new ScrollingMovementMethod());
		laterButton = (Button) findViewById(R.id.btn_softupdate_later);
		okButton = (Button) findViewById(R.id.btn_softupdate_ok);
		laterButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		// Touching outside never closes it, while back is turned off only by setUpdateState for
		// type 2.
		setCanceledOnTouchOutside(false);
	}

	public void setAppVersion(String appVersion) {
		versionText.setText("版本：" + appVersion);
	}

	public void setUpdateNote(String updateNote) {
		noteText.setText(updateNote);
	}

	/** type 1 normal, 2 forced; apkReady: a valid apk is already downloaded. */
	public void setUpdateState(int type, boolean apkReady) {
		this.type = type;
		this.apkReady = apkReady;
		okButton.setText(apkReady ? "立即安装" : "立即更新");
		laterButton.setVisibility(type == 2 ? View.GONE : View.VISIBLE);
		// Type 2 hides Later and blocks back, which leaves OK as the only way to act.
		setCancelable(type != 2);
	}

	public void setApkFile(File apkFile) {
		this.apkFile = apkFile;
	}

	@Override
	public void onClick(View v) {
		if (v == laterButton) {
			dismiss();
			return;
		}
		if (apkReady) {
			// When apkReady is true, apkFile must be set before OK, because it is handed to the
			// same installer intent InstallApkActivity uses.
			getContext().startActivity(InstallApkActivity.installIntent(getContext(), apkFile));
		} else {
			Intent intent = new Intent(getContext(), DownloadApkService.class);
			intent.putExtra("url", AppUpdateState.getInstance().getDownloadUrl());
			intent.putExtra("type", String.valueOf(type));
			getContext().startService(intent);
			if (type == 2) {
				// Forced: stay in front until the download opens the installer.
				okButton.setEnabled(false);
				okButton.setText("正在下载…");
			}
		}
		// A forced dialog stays shown after either branch, including after the installer was
		// started.
		if (type != 2) {
			dismiss();
		}
	}
}
