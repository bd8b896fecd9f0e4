package com.valvitec.wzframe.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.valvitec.wzframe.screen.ScreenUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Prepares picked photos for the clipping screen and saves bitmaps.
 */
public class ImageUtil {

	/** Rotation (degrees) read from the photo given to the last prepareImage. */
	private static int pendingRotation;

	/** Reads the EXIF orientation of the photo about to be clipped, for adjustBitmap. */
	public static void prepareImage(Activity activity, String path) {
		// Reset first, so a failed read leaves 0 rather than the previous photo's rotation.
		// Mirrored orientations also give 0.
		pendingRotation = 0;
		try {
			int orientation = new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				pendingRotation = 90;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				pendingRotation = 180;
			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				pendingRotation = 270;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Turns the decoded photo upright and scales it down to the screen width when wider. */
	public static Bitmap adjustBitmap(Activity activity, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		// Uses the rotation from the last prepareImage, so call that for the same photo first.
		// Rotation comes before scaling because the scale uses the upright width.
		matrix.postRotate(pendingRotation);
		// For 90 and 270 the upright width is the bitmap's height. Example: 3000x4000 turned 90 is
		// 4000 wide; on a 1080 screen the scale is 0.27.
		int width = pendingRotation % 180 == 0 ? bitmap.getWidth() : bitmap.getHeight();
		int screenWidth = ScreenUtil.getScreenWidth(activity);
		if (width > screenWidth) {
			float scale = (float) screenWidth / width;
			matrix.postScale(scale, scale);
		}
		// With no rotation and no scaling, the input is returned as it is and is not recycled.
		if (matrix.isIdentity()) {
			return bitmap;
		}
		Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// createBitmap may return the same object, and recycling it then would destroy the result.
		if (result != bitmap) {
			// The caller's bitmap is recycled here and must not be used after this call.
			bitmap.recycle();
		}
		return result;
	}

	/** Writes the bitmap as a JPEG at path, creating its folder. */
	public static void saveBitmap(String path, Bitmap bitmap, int quality) throws IOException {
		File file = new File(path);
		File dir = file.getParentFile();
		// An existing folder passes; a folder that cannot be created raises an IOException.
		if (dir != null && !dir.exists() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		FileOutputStream out = new FileOutputStream(file);
		try {
			// quality is on the 0-100 JPEG scale.
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
		} finally {
			// The stream is closed even when compress or flush throws.
			out.close();
		}
	}
}
