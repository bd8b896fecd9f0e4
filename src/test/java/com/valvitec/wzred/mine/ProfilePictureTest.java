/*
 * Robolectric tests of the head-picture flow and related screens. A picture comes from the gallery
 * or the camera, goes through the clipping screen and is uploaded, after which the header shows it
 * in a circle. Further tests cover a pinch-zoom limit in the clipper, a clip that cannot be
 * written, picking from the phone's own photo grid, and decoding the user's QR code. Most tests go
 * through the crop helper, which runs the clipper that the caller started and returns its result
 * intent. They also share photo, which writes a solid-colour JPEG to a path, and touch, which
 * builds multi-finger touch events. The list Photos.paths, filled by each test, supplies the
 * photos that the app lists.
 */
package com.valvitec.wzred.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.valvitec.wzred.R;
import com.valvitec.wzred.clipping.ui.ImageClippingActivity;
import com.valvitec.wzred.clipping.ui.PhonePhotosActivity;
import com.valvitec.wzred.mine.ui.MineUserinfoActivity;
import com.valvitec.wzred.mine.ui.MyQrCodeActivity;
import com.valvitec.wzred.usermgr.UserManager;
import com.valvitec.wzred.wallet.WalletTestCase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Jobs 57, 72, 74-76: a new head picture from the gallery or camera, cropped and uploaded; the phone's photos; my QR code. */
public class ProfilePictureTest extends WalletTestCase {

    @Before
    public void phonePhotos() {
        // Runs before each test so that the photo list is in use and the app can be handed only
        // the paths each test adds.
        usePhonePhotos();
        shadowOf(app()).grantPermissions("");
    }

    @Test
    public void aGalleryPictureIsCroppedUploadedAndShown() throws Exception {
        signUp(PHONE, PASS);
        // gallery.jpg is the only listed photo, so below media id 1 finds it and id 2 has no row.
        Photos.paths.add(photo("gallery.jpg"));
        MineUserinfoActivity info = launch(new Intent(app(), MineUserinfoActivity.class));
        info.findViewById(R.id.rl_mine_icon_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // a picture the media store has no row for is let go
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 2)));
        // With no row behind the picked uri, nothing is started and the clipper stays closed.
        assertNull(shadowOf(info).peekNextStartedActivityForResult());
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)));

        // The gallery path must start the clipper with request code 200, and crop checks that
        // before saving.
        Intent cropped = crop(info, 200);
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, cropped);
        // The upload has succeeded once the stored head-icon address points into the test server's
        // files.
        waitFor(() -> UserManager.getInstance().getHeadIcon().startsWith(server.address() + "/files/"), 10000);
        ImageView head = (ImageView) info.findViewById(R.id.iv_mine_user_icon);
        // A CircleDrawable shows that the new icon was loaded and displayed through the circle
        // displayer.
        waitFor(() -> head.getDrawable() instanceof CircleBitmapDisplayer.CircleDrawable, 10000);
    }

    @Test
    public void aCameraPhotoGoesToTheClipperEvenIfTheScreenWasRecreatedMeanwhile() throws Exception {
        signUp(PHONE, PASS);
        // External storage must report as mounted, or the camera option has nowhere to put the
        // photo.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<MineUserinfoActivity> screen = Robolectric.buildActivity(MineUserinfoActivity.class).setup();
        screen.get().findViewById(R.id.rl_mine_icon_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(screen.get()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera writes where the intent's output uri says
        File taken = new File(photo("taken.jpg"));
        try (OutputStream out = app().getContentResolver().openOutputStream(
                (Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Files.copy(taken.toPath(), out);
        }
        // The activity is recreated before the result arrives, so the output location must survive
        // into the new instance.
        MineUserinfoActivity info = screen.recreate().get();
        // The camera returns no data intent, so the photo can only be found through the saved
        // output uri.
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult clip = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(200, clip.requestCode);
        // Equal file lengths show that the clipper is given the photo that was written, not some
        // other file.
        assertEquals(taken.length(), new File(clip.intent.getStringExtra("imagepath")).length());
        assertEquals(1, clip.intent.getIntExtra("fromflag", 0));
    }

    @Test
    public void aPinchBelowThePicturesFirstSizeIsUndoneInTheClipper() throws Exception {
        ImageClippingActivity clipper = launch(new Intent(app(), ImageClippingActivity.class).putExtra("imagepath", photo("a.jpg")));
        ImageView picture = (ImageView) clipper.findViewById(R.id.yh_iv_imageclipping_background);
        touch(picture, MotionEvent.ACTION_DOWN, 100);
        // The high bits of the action carry pointer index 1, so this adds a second finger at x 300
        // beside the first at 100.
        touch(picture, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 300);
        // The fingers move from 100 and 300 to 150 and 250, so their distance drops from 200 to
        // 100 and halves the picture's scale.
        touch(picture, MotionEvent.ACTION_MOVE, 150, 250);
        touch(picture, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 150, 250);
        touch(picture, MotionEvent.ACTION_UP, 150);
        float[] matrix = new float[9];
        picture.getImageMatrix().getValues(matrix);
        // After the fingers lift, the scale is back at 1, so the clipper undid a zoom below the
        // picture's starting size.
        assertEquals(1f, matrix[Matrix.MSCALE_X], 0.001f);
    }

    @Test
    public void aClipThatCannotBeWrittenIsNotReportedAsSaved() throws Exception {
        // a file where the clipper's folder goes
        assertTrue(new File(app().getExternalFilesDir(null), "temppic").createNewFile());
        // A plain file named temppic blocks the clipper from creating its folder, so saving the
        // clip fails.
        ImageClippingActivity clipper = launch(new Intent(app(), ImageClippingActivity.class).putExtra("imagepath", photo("a.jpg")));
        clipper.findViewById(R.id.tv_public_title_option).performClick();
        assertTrue(clipper.isFinishing());
        // A failed save finishes the clipper with RESULT_CANCELED and no success result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(clipper).getResultCode());
    }

    @Test
    public void aPhotoPickedFromThePhonesGridComesBackCropped() throws Exception {
        Photos.paths.add(photo("a.jpg"));
        Photos.paths.add(photo("b.jpg"));
        PhonePhotosActivity photos = launch(new Intent(app(), PhonePhotosActivity.class).putExtra("size", 640));
        GridView grid = (GridView) photos.findViewById(R.id.gv_photos);
        // The grid is filled asynchronously, so the test waits for its adapter and both photos.
        waitFor(() -> grid.getAdapter() != null && grid.getCount() == 2, 10000);
        // Position 1 is the second photo, b.jpg.
        grid.performItemClick(null, 1, 1);
        // The entry is only peeked, so that crop can still read the same pending start.
        assertEquals(Photos.paths.get(1), shadowOf(photos).peekNextStartedActivityForResult().intent.getStringExtra("imagepath"));

        Intent cropped = crop(photos, 400);
        shadowOf(photos).receiveResult(shadowOf(photos).getNextStartedActivityForResult().intent, Activity.RESULT_OK, cropped);
        assertTrue(photos.isFinishing());
        // The grid screen finishes and passes on the clipped file's path unchanged.
        assertEquals(cropped.getStringExtra("imagepath"), shadowOf(photos).getResultIntent().getStringExtra("imagepath"));
    }

    @Test
    public void myQrCodeDecodesToMyUserId() throws Exception {
        signUp(PHONE, PASS);
        MyQrCodeActivity mine = launch(new Intent(app(), MyQrCodeActivity.class));
        Bitmap qr = ((BitmapDrawable) ((ImageView) mine.findViewById(R.id.iv_my_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // ZXing reads the displayed bitmap's pixels back into text, which checks the code as a
        // scanner would see it.
        String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertEquals("wz_red_userid=" + UserManager.getInstance().getUserId(), text);
        assertEquals(UserManager.getInstance().getNickname(),
                ((TextView) mine.findViewById(R.id.tv_my_qrcode_user_name)).getText().toString());
    }

    /** Runs the clipper the activity started (as requestCode) and saves; returns its result. */
    private static Intent crop(Activity from, int requestCode) throws Exception {
        // Peeking leaves the pending start in place, so the caller can still take it afterwards
        // and feed the result back.
        ShadowActivity.IntentForResult clip = shadowOf(from).peekNextStartedActivityForResult();
        assertEquals(ImageClippingActivity.class.getName(), clip.intent.getComponent().getClassName());
        assertEquals(requestCode, clip.requestCode);
        ImageClippingActivity clipper = launch(clip.intent);
        clipper.findViewById(R.id.tv_public_title_option).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(clipper).getResultCode());
        Intent result = shadowOf(clipper).getResultIntent();
        // A non-empty output file shows that the clip was actually written before the result was
        // reported.
        assertTrue(new File(result.getStringExtra("imagepath")).length() > 0);
        return result;
    }

    /** Touches the view with one finger at each x (y 200). */
    private static void touch(View view, int action, float... xs) {
        // Finger i gets pointer id i, so each x value keeps its own identity across the calls of
        // one gesture.
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xs[i];
            at[i].y = 200;
        }
        // Down time, event time, meta state, button state, device, edge flags, source and flags
        // are all 0, with precision 1, which is enough for a view's touch handling.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, xs.length, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** A photo (a JPEG) at the path, or under that name in the app's storage. */
    private static String photo(String pathOrName) throws Exception {
        // A path starting with a slash is used as given, and any other name is placed in the app's
        // external files folder.
        File file = pathOrName.startsWith("/") ? new File(pathOrName) : new File(app().getExternalFilesDir(null), pathOrName);
        // Each photo is a 480 by 360 solid red image saved as JPEG at quality 90, so it decodes to
        // a known size and is never empty.
        Bitmap bitmap = Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 40, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }
}
