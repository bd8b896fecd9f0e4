/*
 * Shows an image behind a fixed clip frame, lets the user pan and pinch-zoom it, and on save
 * captures the screen area under the frame as a JPEG. onCreate reads path, mode and size from the
 * intent and sizes frameView. loadImage then decodes a downsampled copy, centres it on a canvas at
 * least screen-sized, and attaches the touch listener. The listener edits currentMatrix, which is
 * applied to backgroundView. Saving hides the frame, crops the window's drawing cache and returns
 * the file path with RESULT_OK.
 */
package com.valvitec.wzred.clipping.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.valvitec.wzframe.file.FileNameUtil;
import com.valvitec.wzframe.image.ImageUtil;
import com.valvitec.wzframe.util.LogUtil;
import com.valvitec.wzframe.screen.ScreenUtil;
import com.valvitec.wzred.R;
import com.valvitec.wzred.util.ToastUtil;
import com.valvitec.wzred.baseui.activity.RootActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageClippingActivity extends RootActivity {

	private TextView titleView;
	private TextView saveButton;
	private ImageView backButton;
	private RelativeLayout clipContainer;
	private ImageView backgroundView;
	private ImageView frameView;
	private String imagePath;
	private int screenWidth;
	private Bitmap backgroundBitmap;
	private int clipMode;
	private String clippedPath;
	private int clipSize;

	private Matrix currentMatrix; // 当前图片的Matrix
	private Matrix savedMatrix = new Matrix(); // 保存当前Matrix的临时对象
	private PointF startPoint = new PointF(); // 开始的起点
	private PointF midPoint = new PointF(); // 两指的中点
	private float oldDist; // 初始的两指之间的距离
	/**
	 * 0 means no gesture, 1 a one-finger drag, 2 a pinch.
	 */
	private int touchMode = 0; // touch模式

	/**
	 * The image's displayed size, tracked through pinches: currentWidth and currentHeight are
	 * multiplied by each pinch's final scale, and the min values are the size first shown.
	 */
	private float minWidth;
	private float minHeight;
	private float currentWidth;
	private float currentHeight;
	private float scale;
	private float baseHeight;

	private boolean isZooming;

	public ImageClippingActivity() {
		currentMatrix = new Matrix();
		isZooming = false;
		baseHeight = -1;
	}

	private float getScaledHeight(Matrix matrix, ImageView imageView) {
		float[] matrixValues = new float[9];
		matrix.getValues(matrixValues);
		// Vertical scale factor times view height; for example, scale 1.5 on an 800 px view gives
		// 1200.
		return matrixValues[Matrix.MSCALE_Y] * imageView.getHeight();
	}

	/**
	 * 加载图片
	 */
	@SuppressLint("NewApi")
	private void loadImage() {
		// The view drops the old bitmap before it is recycled, so it never draws a recycled one
		// when the image is reloaded.
		backgroundView.setImageBitmap(null);
		if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);

		int resizedLength = 1;
		int samples = 1;
		if (options.outWidth > options.outHeight) {
			resizedLength = options.outHeight;
		} else {
			resizedLength = options.outWidth;
		}

		// Sampling doubles while the halved shorter side still reaches the screen width. Example:
		// shorter side 4000, screen 1080: 2000 still reaches it, so samples becomes 2; 1000 does
		// not, so decoding uses 2 and keeps about 2000.
		for (; resizedLength / 2 >= screenWidth; samples *= 2) {
			resizedLength /= 2;
		}

		options.inSampleSize = samples;
		options.inJustDecodeBounds = false;
		Bitmap resizedBitmap = BitmapFactory.decodeFile(imagePath, options);

		if (resizedBitmap == null) {
			finish();
			return;
		}

		try {
			resizedBitmap = ImageUtil
					.adjustBitmap(this, resizedBitmap);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}

		int bitmapWidth;
		int bitmapHeight;

		int width = screenWidth;
		int height = ScreenUtil.getScreenHeight(this);

		// Each canvas side is the larger of screen and bitmap; a 1080 by 1920 screen with a 2000
		// by 1500 bitmap gives 2000 by 1920.
		if (width >= resizedBitmap.getWidth()) {
			bitmapWidth = width;
		} else {
			bitmapWidth = resizedBitmap.getWidth();
		}

		if (height >= resizedBitmap.getHeight()) {
			bitmapHeight = height;
		} else {
			bitmapHeight = resizedBitmap.getHeight();
		}

		backgroundBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight,
				Bitmap.Config.ARGB_8888);
		// A pinch may not leave the picture smaller than it first shows.
		minWidth = currentWidth = bitmapWidth;
		minHeight = currentHeight = bitmapHeight;

		Canvas canvas = new Canvas(backgroundBitmap);

		// These offsets centre the image; in that example left is 0 and top is (1920 - 1500) / 2 =
		// 210.
		int left = (bitmapWidth - resizedBitmap.getWidth()) / 2;
		int top = (bitmapHeight - resizedBitmap.getHeight()) / 2;

		try {
			canvas.drawBitmap(resizedBitmap, left, top, null);
			canvas.save(Canvas.ALL_SAVE_FLAG);
			canvas.restore();

			// backgroundBitmap holds its own copy of the pixels, so the decoded source can be
			// freed.
			if (resizedBitmap != null && !resizedBitmap.isRecycled()) {
				resizedBitmap.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ImageClippingActivity.this.finish();
		}
		this.setupTouchListener();
	}

	/**
	 * 设置touch事件的监听
	 */
	@SuppressLint("ClickableViewAccessibility")
	private void setupTouchListener() {
		backgroundView.setImageBitmap(backgroundBitmap);
		backgroundView.setOnTouchListener(new OnTouchListener() {

			// 获取两指之间的距离
			private float getFingerSpacing(MotionEvent event) {
				float x = event.getX(0) - event.getX(1);
				float y = event.getY(0) - event.getY(1);
				return (float) Math.sqrt(x * x + y * y);
			}

			// 获取中心点
			private void getMidPoint(PointF point, MotionEvent event) {
				float x = event.getX(0) + event.getX(1);
				float y = event.getY(0) + event.getY(1);
				point.set(x / 2, y / 2);
			}

			public boolean onTouch(View v, MotionEvent event) {
				ImageView iv = (ImageView) v;
				// Masking drops the pointer index bits so that second-finger events match the
				// POINTER cases.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// Moves re-apply the total offset since this point to the saved matrix, so
					// translation is not added up per event.
					savedMatrix.set(currentMatrix);
					startPoint.set(event.getX(), event.getY());
					touchMode = 1;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					touchMode = 0;
					if (isZooming) {
						// Example: with minWidth 1080, a pinch to 0.8 leaves 864, so postScale by
						// 1080 / 864 = 1.25 restores the starting size around the pinch midpoint.
						currentWidth *= scale;
						currentHeight *= scale;

						if (currentWidth < minWidth || currentHeight < minHeight) {
							currentMatrix.postScale(minWidth / currentWidth, minHeight
									/ currentHeight, midPoint.x, midPoint.y);
							currentWidth = minWidth;
							currentHeight = minHeight;
						}
					}
					isZooming = false;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// 两指
					oldDist = getFingerSpacing(event);
					// Spacing of 10 px or less leaves the drag mode unchanged, which also keeps
					// oldDist from being a tiny divisor.
					if (oldDist > 10f) {
						savedMatrix.set(currentMatrix);
						getMidPoint(midPoint, event);
						touchMode = 2;
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (touchMode == 1) {
						currentMatrix.set(savedMatrix);
						currentMatrix.postTranslate(event.getX() - startPoint.x,
								event.getY() - startPoint.y);
					} else if (touchMode == 2) {
						float newDist = getFingerSpacing(event);
						if (newDist > 10f) {
							isZooming = true;
							// Scale is measured against the spacing at pinch start and applied to
							// savedMatrix, so pinch steps do not compound.
							scale = newDist / oldDist;
							if (baseHeight == -1) {
								currentMatrix.set(savedMatrix);
								currentMatrix.postScale(scale, scale, midPoint.x,
										midPoint.y);
								baseHeight = getScaledHeight(currentMatrix, backgroundView);
							} else {
								currentMatrix.set(savedMatrix);
								currentMatrix.postScale(scale, scale, midPoint.x,
										midPoint.y);
							}
						}
					}
					break;
				}

				iv.setImageMatrix(currentMatrix);
				return true;
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_clipping_view);

		// Mode defaults to 1, the square frame.
		clipMode = this.getIntent().getIntExtra("fromflag", 1);
		titleView = (TextView) this.findViewById(R.id.tv_pulict_title_name);
		titleView.setText("");
		saveButton = (TextView) this
				.findViewById(R.id.tv_public_title_option);
		saveButton.setBackgroundResource(R.drawable.shape_red_square_border);
		saveButton.setText(this.getResources().getString(R.string.save));
		saveButton.setVisibility(View.VISIBLE);
		backButton = (ImageView) this.findViewById(R.id.btn_public_title_back);
		clipContainer = (RelativeLayout) this
				.findViewById(R.id.yh_rl_imageclipping_view);
		backgroundView = (ImageView) this
				.findViewById(R.id.yh_iv_imageclipping_background);
		frameView = (ImageView) this
				.findViewById(R.id.yh_iv_imageclipping_frame);
		screenWidth = ScreenUtil.getScreenWidth(this);

		imagePath = this.getIntent().getStringExtra("imagepath");
		clipSize = this.getIntent().getIntExtra("size", 640);
		LogUtil.log("" + imagePath + ""
				+ clipSize);

		if (TextUtils.isEmpty(imagePath)) {
			ToastUtil.show("", Toast.LENGTH_SHORT);
			this.finish();
		}

		saveButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The imagepath extra carries the saved file path back to whoever started this
				// screen for a result.
				try {
					saveClippedImage();
					Intent intent = new Intent();
					intent.putExtra("imagepath", clippedPath);
					ImageClippingActivity.this.setResult(RESULT_OK, intent);
					ImageClippingActivity.this.finish();
				} catch (Exception e) {
					e.printStackTrace();
					ImageClippingActivity.this.finish();
				}
			}
		});
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageClippingActivity.this.finish();
			}
		});

		LayoutParams params = (LayoutParams) frameView.getLayoutParams();
		params.width = clipSize;
		// Mode 1 makes a square frame; any other mode gives height size / 2.5, for example 640
		// wide and 256 high.
		if (clipMode == 1) {
			params.height = clipSize;
		} else {
			params.height = (int) (clipSize / 2.5);
		}

		this.loadImage();
	}

	/**
	 * 保存裁剪后的图片
	 */
	private void saveClippedImage() {

		// GONE keeps the frame out of the drawing-cache capture below.
		frameView.setVisibility(View.GONE);

		String tempImagePath = ScreenUtil.getStoragePath(this)
				+ "/temppic";
		File file = new File(tempImagePath);
		if (!file.exists()) {
			try {
				file.mkdirs();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The file is named "temppic" plus a new name, inside the temppic folder.
		clippedPath = tempImagePath + "/temppic"
				+ FileNameUtil.newName();
		file = new File(clippedPath);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		View view = getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		// The capture covers the whole window, status bar included, which is why top adds
		// statusBarHeight.
		Bitmap originBitmap = view.getDrawingCache();

		int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
		int left, top, width, height;

		int side;
		// side is the smaller of screen width and clip size; left centres it, for example (1080 -
		// 640) / 2 = 220.
		if (screenWidth < clipSize) {
			side = screenWidth;
		} else {
			side = clipSize;
		}

		if (screenWidth - side < 0) {
			left = screenWidth / 2;
		} else {
			left = (screenWidth - side) / 2;
		}
		width = side;

		LogUtil.log("" + Build.MODEL);
		if (clipContainer.getHeight() - side < 0) {
			top = statusBarHeight + clipContainer.getHeight() / 2
					+ (int) this.getResources().getDimension(R.dimen.dp_50);
		} else {
			// The crop is centred in the container's height, then moved down by the status bar and
			// a 50dp dimension.
			top = statusBarHeight + (clipContainer.getHeight() - side) / 2
					+ (int) this.getResources().getDimension(R.dimen.dp_50);
		}
		height = side;

		Bitmap bitmap;
		// Mode 1 crops the side-length square; otherwise a band of height side / 2.5 is centred
		// within it, for example 256 high, starting 192 below top when side is 640.
		if (clipMode == 1) {
			bitmap = Bitmap.createBitmap(originBitmap, left, top, width, height);
		} else {
			bitmap = Bitmap.createBitmap(originBitmap, left,
					top + (height - (int) (height / 2.5)) / 2, width,
					(int) (height / 2.5));
		}

		originBitmap.recycle();

		BufferedOutputStream outputStream = null;
		try {
			outputStream = new BufferedOutputStream(new FileOutputStream(
					clippedPath));
			// JPEG at quality 80; a false return becomes an IOException so the save counts as
			// failed.
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream)) {
				throw new IOException("not written: " + clippedPath);
			}
			outputStream.flush();
			outputStream.close();
		} catch (Throwable t) {
			t.printStackTrace();
			// the caller then closes the screen without a result
			throw new RuntimeException(t);
		} finally {
			// The cropped bitmap is freed whether or not the write worked.
			bitmap.recycle();
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {

		// Frees the canvas bitmap loadImage built, if one was made.
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
		}

		super.onDestroy();
	}
}
