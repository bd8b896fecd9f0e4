package com.valvitec.wzred.softupdate.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.valvitec.wzred.R;
import com.valvitec.wzred.mainui.AppUpdateState;

import java.io.File;

/**
 * Offers to install the apk a background download finished (extra "filename"), with the update note.
 */
public class InstallApkActivity extends Activity implements View.OnClickListener {

	/** Authority of the FileProvider that shares the apk with the installer (see the manifest). */
	public static final String FILE_PROVIDER_SUFFIX = ".softupdate.fileprovider";

	private String fileName;

	/** The package-installer intent for an apk file; through the FileProvider from Android 7 on. */
	public static Intent installIntent(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if (Build.VERSION.SDK_INT >= 24) {
			uri = FileProvider.getUriForFile(context, context.getPackageName() + FILE_PROVIDER_SUFFIX, apk);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(apk);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_softupdate_dialog);
		fileName = getIntent().getStringExtra("filename");

		AppUpdateState state = AppUpdateState.getInstance();
		((TextView) findViewById(R.id.tv_softupdate_title)).setText("新版本已下载完成");
		((TextView) findViewById(R.id.tv_softupdate_version)).setText("版本：" + state.getAppVersion());
		TextView noteText = (TextView) findViewById(R.id.tv_softupdate_note);
		noteText.setText(state.getUpdateNote());
		noteText.setMovementMethod(new ScrollingMovementMethod());
		Button okButton = (Button) findViewById(R.id.btn_softupdate_ok);
		okButton.setText("立即安装");
		okButton.setOnClickListener(this);
		findViewById(R.id.btn_softupdate_later).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_softupdate_ok) {
			startActivity(installIntent(this, new File(fileName)));
		}
		finish();
	}
}
