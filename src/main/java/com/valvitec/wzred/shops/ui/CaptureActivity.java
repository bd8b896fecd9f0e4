/*
 * Runs a camera QR scanner that turns a scanned shop code into a shop-info request and then opens
 * payment for that shop. onResume either opens the camera at once or waits for surfaceCreated, and
 * initCamera opens the driver, builds the decode handler and computes cropRect, which outside
 * decode code reads through getCaptureHandler and getCropRect. handleDecodeResult closes the
 * camera before checking the text. A code without the shop prefix, or a failed lookup, shows a
 * dialog whose button reopens the camera. A successful lookup starts payment and finishes the
 * activity. onPause stops the handler and closes the driver.
 */
package com.valvitec.wzred.shops.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.Result;
import com.valvitec.integration.manager.AppServices;
import com.valvitec.thirdparty.qrcode.decode.CaptureActivityHandler;
import com.valvitec.thirdparty.qrcode.decode.InactivityTimer;
import com.valvitec.thirdparty.qrcode.manager.BeepManager;
import com.valvitec.thirdparty.qrcode.manager.CameraManager;
import com.valvitec.wzframe.screen.ScreenUtil;
import com.valvitec.wzframe.util.LogUtil;
import com.valvitec.wzred.R;
import com.valvitec.wzred.baseui.activity.BaseActivity;
import com.valvitec.wzred.baseui.dialog.AlertDialogBuilder;
import com.valvitec.wzred.shops.ShopNavigator;
import com.valvitec.wzred.shops.protocol.GetShopInfoR;
import com.valvitec.wzred.shops.protocol.GetShopInfoRequest;
import com.valvitec.wzred.shops.protocol.GetShopInfoRequestBean;

import java.io.IOException;

/**
 * 扫一扫
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

	/**
	 * Exists only while the camera is open: initCamera creates it, and onPause and releaseCamera
	 * quit it and set it to null, so getCaptureHandler returns null between those points.
	 */
	private CaptureActivityHandler captureHandler;//扫描事件处理
	private ImageView flashlightButton;//闪光灯按钮
	private ImageView scanLine;//扫描线
	private SurfaceView previewSurface;//预览框
	private RelativeLayout scanContainer;//扫描层
	private RelativeLayout cropView;//需要裁剪的摄像头框
	private TranslateAnimation scanLineAnimation;//移动动画效果
	/**
	 * Stays null until the first successful initCamera runs updateCropRect; getCropRect hands out
	 * whatever value is current.
	 */
	private Rect cropRect = null;
	/**
	 * Set by surfaceCreated and cleared by surfaceDestroyed; onResume uses it to choose between
	 * opening the camera at once and waiting for the surface callback.
	 */
	private boolean hasSurface = false;
	private InactivityTimer activityTimer;
	private BeepManager beepManager;
	/**
	 * Starts true to match the off icon, and onClick flips it on each press of the flashlight
	 * button.
	 */
	private boolean flashlightOff = true;
	private int fromFlag;//从哪个页面启动过来

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		return inflater.inflate(R.layout.activity_scan_qrcode_view, container, false);
	}

	@Override
	protected void initView() {
		titleName.setText("扫一扫");
		fromFlag = getIntent().getIntExtra("fromflag", 1);
		scanContainer = (RelativeLayout) findViewById(R.id.yh_rl_thirdparty_zxing_containter);
		flashlightButton = (ImageView) findViewById(R.id.yh_iv_nearby_qrcord_capture_flashlight);
		previewSurface = (SurfaceView) findViewById(R.id.yh_sv_nearby_qrcord_capture);
		cropView = (RelativeLayout) findViewById(R.id.yh_rl_nearby_qrcord_capture_crop);
		scanLine = (ImageView) findViewById(R.id.yh_iv_nearby_qrcord_capture_scan_line);
		activityTimer = new InactivityTimer(this);
		beepManager = new BeepManager(this);
		// Runs in initView, ahead of onResume, where the camera is first opened through
		// CameraManager.get().
		CameraManager.init(getApplication());//传入ApplicationContext参数
		startScanAnimation();
	}
	
	@Override
	protected void initListener() {
		titleBackButton.setOnClickListener(this);
		flashlightButton.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	/**
	 * 处理二维码解析后的结果
	 * 
	 * @Title: handleDecodeResult
	 * @param result
	 */
	public void handleDecodeResult(Result result) {
		LogUtil.log("==>strResult.getText()=" + result.getText());
		activityTimer.onActivity();
		beepManager.playBeepSoundAndVibrate();
		// The camera is closed before the text is checked, so every path after this either reopens
		// it (the error dialog's button) or leaves the screen (a successful lookup finishes).
		releaseCamera();
		if (TextUtils.isEmpty(result.getText())) {//结果为空直接跳出操作
			return;
		}
		handleQrContent(result.getText());//处理二维码内容
	}

	/**
	 * 处理二维码内容，跳转到对应的页面
	 * 
	 * @Title: handleQrContent
	 * @param content
	 */
	private void handleQrContent(String content) {
		// Only text containing the prefix counts as a shop code, and every occurrence of the
		// prefix is removed: "wz_red_shopid=123" sends shop id "123", while text without the
		// prefix goes to the error dialog.
		String shopCodePrefix = "wz_red_shopid=";//加前缀，为了区分二维码类型
		if (content.contains(shopCodePrefix)) {
			requestShopInfo(content.replace(shopCodePrefix, ""));
		} else {
			showQrError();
		}
	}

	/**
	 * 请求商户信息
	 * 
	 * @Title: requestShopInfo
	 * @param shopid
	 *            商户id
	 */
	private void requestShopInfo(String shopid) {
		GetShopInfoRequestBean requestBean = new GetShopInfoRequestBean();
		requestBean.shopid = shopid;
		// Server id 1 is the value that onResultWithData and onFailure switch on to recognise this
		// reply.
		GetShopInfoRequest getShopInfoRequest = new GetShopInfoRequest(AppServices
				.getInstance().getRequestQueue(), CaptureActivity.this, requestBean,
				"getshopinfo", 1);
		getShopInfoRequest.run();
	}

	@Override
	public void onResultWithData(String strTag, int nServerID, Object result) {
		super.onResultWithData(strTag, nServerID, result);
		switch (nServerID) {
		case 1:// 获取商户信息
			GetShopInfoR getShopInfoR = (GetShopInfoR) result;
			// A null result leaves the screen open with the camera already released by
			// handleDecodeResult.
			if (getShopInfoR != null) {
				ShopNavigator.getInstance().startPayment(this, getShopInfoR.getShopid(),
						getShopInfoR.getShopname());
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onFailure(String strTag, int nServerID, int nCode, String strDes) {
		switch (nServerID) {
		case 1:// 获取商户信息
			// The error dialog's button reopens the camera, so after a failed lookup the user can
			// scan again.
			showQrError();
			break;

		default:
			break;
		}
		return super.onFailure(strTag, nServerID, nCode, strDes);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_public_title_back:// 返回
			finish();
			break;
		case R.id.yh_iv_nearby_qrcord_capture_flashlight:// 闪光灯按钮
			if (flashlightOff) {
				flashlightOff = false;
				flashlightButton.setImageResource(R.drawable.yh_nearby_qrcord_capture_flashlight_open);
				CameraManager.get().openLight();
			} else {
				flashlightOff = true;
				flashlightButton.setImageResource(R.drawable.yh_nearby_qrcord_capture_flashlight_off);
				CameraManager.get().offLight();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * @Title: showCameraError
	 * @Description: 初始化摄像头出错
	 */
	private void showCameraError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage("相机打开出错，请稍后重试");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			// Confirming and cancelling both close the activity, so the user never stays on a
			// scanner whose camera failed to open.
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		builder.show();
	}

	@Override
	protected void onDestroy() {
		activityTimer.shutdown();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The handler is quit before the driver closes, the same order releaseCamera uses.
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		activityTimer.onPause();
		beepManager.close();
		CameraManager.get().closeDriver();
		// Without a surface, the callback added in onResume is removed here; with one, the
		// callback stays so surfaceDestroyed can still clear hasSurface.
		if (!hasSurface) {
			SurfaceHolder surfaceHolder = previewSurface.getHolder();
			surfaceHolder.removeCallback(this);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared so that initCamera builds a fresh handler on this resume.
		captureHandler = null;
		if (hasSurface) {
			initCamera(previewSurface.getHolder());
		} else {
			SurfaceHolder surfaceHolder = previewSurface.getHolder();
			surfaceHolder.addCallback(this);
		}
		activityTimer.onResume();
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		// This throw sits outside the try, so it is not turned into the camera dialog;
		// surfaceCreated can reach here with a null holder after only logging it.
		if (surfaceHolder == null) {
			throw new IllegalStateException("No SurfaceHolder provided");
		}
		try {
			CameraManager.get().openDriver(surfaceHolder);
			if (captureHandler == null) {
				captureHandler = new CaptureActivityHandler(this, 768);
			}
			// Recomputed on each successful open, from the camera resolution and the current view
			// positions.
			updateCropRect();//更新摄像头框，方便进行裁剪
		} catch (IOException ioe) {
			showCameraError();
		} catch (RuntimeException e) {
			showCameraError();
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	public void surfaceCreated(SurfaceHolder holder) {
		if (holder == null) {
			LogUtil.log("*** WARNING *** surfaceCreated() gave us a null surface!");
		}
		// The guard stops a repeated create callback from opening the camera a second time.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public Handler getCaptureHandler() {
		return captureHandler;
	}

	public Rect getCropRect() {
		return cropRect;
	}

	/**
	 * @Title: startScanAnimation
	 * @Description: 扫描线动画效果
	 */
	private void startScanAnimation() {
		// The line slides from the top to 90% of the parent's height over 1200 ms at a constant
		// speed, then runs back, and repeats without end.
		scanLineAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.9f);//从上到下移动
		scanLineAnimation.setRepeatCount(Animation.INFINITE);//重复
		scanLineAnimation.setRepeatMode(Animation.REVERSE);//重复一次后反向移动，再次重复正向
		scanLineAnimation.setInterpolator(new LinearInterpolator());
		scanLineAnimation.setDuration(1200);
		scanLine.startAnimation(scanLineAnimation);
	}

	/**
	 * 更新摄像头框，方便进行裁剪
	 * 
	 * @Title: updateCropRect
	 */
	private void updateCropRect() {

		// 规定camera中偏移量
		final int OFFSET = 60;

		// The resolution's y is used as width and its x as height, so the rect is expressed in a
		// frame turned a quarter turn from the reported resolution.
		int cameraWidth = CameraManager.get().getCameraResolution().y;
		int cameraHeight = CameraManager.get().getCameraResolution().x;
		/* 获取布局中扫描框的位置信息 */
		int[] location = new int[2];
		cropView.getLocationInWindow(location);

		int cropLeft = location[0];
		// Window coordinates include the status bar, so its height is subtracted from the top
		// edge.
		int cropTop = location[1] - ScreenUtil.getStatusBarHeight(this);

		// OFFSET adds 60 on each side to the size, but left and top are not moved, so all 120
		// extra units land on the right and bottom.
		int cropWidth = cropView.getWidth() + OFFSET * 2;
		int cropHeight = cropView.getHeight() + OFFSET * 2;

		/* 获取布局容器的宽高 */
		int containerWidth = scanContainer.getWidth();
		int containerHeight = scanContainer.getHeight();

		/* 计算最终截图的位置信息 */
		int x = cropLeft * cameraWidth / containerWidth;
		int y = cropTop * cameraHeight / containerHeight;
		int width = cropWidth * cameraWidth / containerWidth;
		int height = cropHeight * cameraHeight / containerHeight;

		cropRect = new Rect(x, y, width + x, height + y);
	}

	/**
	 * 二维码无效弹窗
	 * 
	 * @Title: showQrError
	 * 
	 */
	private void showQrError() {
		AlertDialogBuilder dialog = new AlertDialogBuilder(CaptureActivity.this);
		dialog.create().setTitle("提示").setMessage(getResources().getString(R.string.erweima))
				.setPositiveButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Reopens the camera that handleDecodeResult closed, so scanning resumes
						// after the dialog.
						initCamera(previewSurface.getHolder());

					}
				}).show();
	}

	/**
	 * 关闭摄像头
	 * 
	 * @Title: releaseCamera
	 * 
	 */
	private void releaseCamera() {
		if (captureHandler != null) {
			captureHandler.quitSynchronously();
			captureHandler = null;
		}
		CameraManager.get().closeDriver();
	}

}
