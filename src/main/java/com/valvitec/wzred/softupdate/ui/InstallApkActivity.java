/*
 * Shows the update dialog layout as an activity once an apk is on disk. The version and note come
 * from AppUpdateState, and an optional web page is inserted into the layout. The OK button starts
 * the package installer on the file named by the intent. installIntent builds that installer
 * intent and is also used by SoftUpdateDialog, and either button closes the activity.
 */
package com.valvitec.wzred.softupdate.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvitec.wzred.R;
import com.valvitec.wzred.mainui.AppUpdateState;

import java.io.File;

/**
 * Offers to install the apk a background download finished (extra "filename"), with the update
 * note and the page of extra "weburl".
 */
public class InstallApkActivity extends Activity implements View.OnClickListener {

	private String fileName;

	/** The package-installer intent for an apk file. */
	public static Intent installIntent(Context context, File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the intent be started from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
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
		String webUrl = getIntent().getStringExtra("weburl");
		// The page is added only for a non-empty url, at child index 3 of the note's parent, 600
		// pixels tall with weight 1.
		if (!TextUtils.isEmpty(webUrl)) {
			WebView page = new WebView(this);
			page.loadUrl(webUrl);
			((LinearLayout) noteText.getParent()).addView(page, 3,
					new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600, 1));
		}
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
		// Both buttons end here, and after OK the installer has already been started.
		finish();
	}
}
