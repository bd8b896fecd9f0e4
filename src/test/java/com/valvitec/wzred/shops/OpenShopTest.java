/*
 * Drives the shop application flow under Robolectric: a phone check passes the verified mobile and
 * code to the form, the form's fields are filled through their edit screens, a category is picked
 * from the popup, and two camera photos go through the clipping screen before the form is
 * submitted. Robolectric does not run activities started for a result, so the helpers checkPhone,
 * edit and photo each replay one round trip. Each one launches the started activity itself and
 * feeds its result back with receiveResult. The other tests cover an empty category answer, a
 * camera result after the form is recreated, album results without a file path, a wrong
 * verification code, and closing the review notice.
 */
package com.valvitec.wzred.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.valvitec.wzred.R;
import com.valvitec.wzred.clipping.ui.ImageClippingActivity;
import com.valvitec.wzred.shops.bean.BigCategory;
import com.valvitec.wzred.shops.category.CategoryPopup;
import com.valvitec.wzred.shops.protocol.ShopTypeR;
import com.valvitec.wzred.shops.ui.ShopCheckingActivity;
import com.valvitec.wzred.shops.ui.UploadShopsActivity;
import com.valvitec.wzred.shops.ui.UploadShopsGetCodeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Jobs 38-42: applying to open a shop (phone check, the form, its category and images) and the review notice. */
public class OpenShopTest extends ShopsTestCase {

    @Test
    public void theCheckedPhoneUploadsTheFormAndTheShopWaitsForReview() throws Exception {
        // signUp must run before checkPhone, which requests the shop code for this same PHONE.
        signUp(PHONE, PASS);
        // checkPhone(true) returns the form's intent only after a right code, and launch starts
        // the form from it; the assertion shows the check passed the phone on as the "mobile"
        // extra.
        UploadShopsActivity form = launch(checkPhone(true));
        assertEquals(PHONE, form.getIntent().getStringExtra("mobile"));

        // Each edit call opens the row's edit screen, types into the given field and replays the
        // result into the form. The field id must match the screen that row opens, as
        // et_shops_phone does for the phone row and et_shops_info for the others.
        edit(form, R.id.rl_shops_name_layout, R.id.et_shops_info, "新开小馆");
        edit(form, R.id.rl_shops_addr_layout, R.id.et_shops_info, "和平路1号");
        edit(form, R.id.rl_shops_phone_layout, R.id.et_shops_phone, "13700000003");
        form.findViewById(R.id.rl_shops_type_layout).performClick();
        // The category row shows a PopupWindow instead of starting an activity, so the test reads
        // the popup from the application shadow.
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        GridView small = popup.getContentView().findViewById(R.id.lv_shopcategory_right);
        // The right-hand grid is filled from the category answer after the click, so the test
        // polls for up to 10000 ms until it holds at least one item.
        waitFor(() -> small.getAdapter() != null && small.getAdapter().getCount() > 0, 10000);
        small.performItemClick(small.getAdapter().getView(0, null, small), 0, 0);
        // Clicking item 0 writes that category's name back into the form's type label.
        assertEquals("中餐", text(form, R.id.tv_shops_shoptype));
        edit(form, R.id.rl_shops_service_percent, R.id.et_shops_server, "9");
        // The permission grant, the mounted external storage and usePhonePhotos set up the device
        // state that the camera choice in photo needs.
        shadowOf(app()).grantPermissions("");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        usePhonePhotos();
        // The icon and the big image each get their own camera and clip round trip.
        photo(form, R.id.rl_shops_icon_layout);
        photo(form, R.id.rl_shops_big_img_layout);

        // The submit is only accepted once every field above is set; the server then lists exactly
        // one shop under review, the one named here.
        form.findViewById(R.id.btn_shops_sub).performClick();
        waitForToast("申请已提交，请等待审核");
        assertTrue(form.isFinishing());
        assertEquals(Collections.singletonList("新开小馆"), server.shopsUnderReview());
    }

    @Test
    public void aCategoryAnswerWithoutCategoriesLeavesThePopupEmpty() throws Exception {
        // Clears the cached categories, so the outcome depends only on the answers fed in below.
        ShopNavigator.getInstance().setBigCategories(new ArrayList<BigCategory>());
        UploadShopsActivity form = Robolectric.buildActivity(UploadShopsActivity.class).setup().get();
        form.findViewById(R.id.rl_shops_type_layout).performClick();
        CategoryPopup popup = (CategoryPopup) shadowOf(app()).getLatestPopupWindow();
        ShopTypeR none = new ShopTypeR();
        // The same ShopTypeR is fed twice, first with its list unset and then with an empty list.
        // Neither call may throw, and the cached category list stays at size 0.
        popup.onResultWithData("shoptype", 1, none);
        none.setDatalist(new ArrayList<BigCategory>());
        popup.onResultWithData("shoptype", 1, none);
        assertEquals(0, ShopNavigator.getInstance().getBigCategories().size());
    }

    @Test
    public void aPictureReachesTheFormAfterItIsRecreatedAndOneWithoutAPathIsSkipped() throws Exception {
        // Same camera setup as the first test, because this test also takes the camera path.
        shadowOf(app()).grantPermissions("");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        usePhonePhotos();
        ActivityController<UploadShopsActivity> controller = Robolectric.buildActivity(UploadShopsActivity.class).setup();
        controller.get().findViewById(R.id.rl_shops_big_img_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_camera).performClick();
        // The camera request carries the output uri that the photo is to be written to.
        IntentForResult camera = shadowOf(controller.get()).getNextStartedActivityForResult();
        // the camera writes where the intent's output uri says
        try (OutputStream out = app().getContentResolver().openOutputStream(
                (Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            // Three bytes give the file a known length to check once the clip request names it.
            out.write(new byte[] { 1, 2, 3 });
        }
        // recreate destroys and rebuilds the activity, so the camera result reaches a new
        // instance. That instance must still find the written file, which the imagepath length of
        // 3 proves.
        UploadShopsActivity form = controller.recreate().get();
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult clip = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(3, new File(clip.intent.getStringExtra("imagepath")).length());
        // For the big image row, the clip request carries fromflag 2.
        assertEquals(2, clip.intent.getIntExtra("fromflag", 0));

        form.findViewById(R.id.rl_shops_icon_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_album).performClick();
        IntentForResult album = shadowOf(form).getNextStartedActivityForResult();
        // An album result whose uri resolves to no file path starts nothing, so no clip request
        // follows.
        shadowOf(form).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.example/1")));
        assertNull(shadowOf(form).getNextStartedActivityForResult());
        // A MediaStore image uri with id 9 also starts nothing, because no file behind it is
        // readable here.
        shadowOf(form).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 9)));
        assertNull(shadowOf(form).getNextStartedActivityForResult());
    }

    @Test
    public void aWrongCodeKeepsTheApplicantOnThePhoneCheck() throws Exception {
        signUp(PHONE, PASS);
        // checkPhone(false) makes its own assertions: it waits for the error toast and checks that
        // no next activity was started.
        checkPhone(false);
    }

    @Test
    public void theReviewNoticeClosesWithOk() throws Exception {
        ShopCheckingActivity notice = launch(new Intent(app(), ShopCheckingActivity.class));
        assertEquals(app().getString(R.string.shops_checking_title), text(notice, R.id.tv_public_alert_title));
        // The OK button alone closes the notice, which the isFinishing check confirms.
        notice.findViewById(R.id.btn_public_status_ok).performClick();
        assertTrue(notice.isFinishing());
    }

    /** Asks a shop code for PHONE and sends it back (or a wrong one): the form's intent, or null. */
    private Intent checkPhone(boolean right) throws Exception {
        UploadShopsGetCodeActivity check = launch(new Intent(app(), UploadShopsGetCodeActivity.class));
        type(check, R.id.et_agency_phone, PHONE);
        check.findViewById(R.id.tv_shops_get_checkcode).performClick();
        // The code button's label ending in the seconds character shows the request was accepted,
        // so the server now holds a code for PHONE.
        waitFor(() -> text(check, R.id.tv_shops_get_checkcode).endsWith("秒"), 10000);
        String code = server.lastCode(PHONE);
        // A wrong code is made by picking one that differs from the real one. If the server sent
        // "000000" the test types "111111", otherwise "000000", so the two can never match.
        type(check, R.id.et_shops_check_code, right ? code : code.equals("000000") ? "111111" : "000000");
        check.findViewById(R.id.btn_next).performClick();
        if (!right) {
            waitForToast("验证码错误");
            assertEquals(null, shadowOf(check).getNextStartedActivity());
            return null;
        }
        // started returns the form intent, whose msgcode extra must equal the code that was typed.
        Intent form = started(check, UploadShopsActivity.class);
        assertEquals(code, form.getStringExtra("msgcode"));
        return form;
    }

    /** Fills one field through the edit screen the row opens. */
    private static void edit(Activity form, int row, int field, String text) throws Exception {
        form.findViewById(row).performClick();
        // The row starts its edit screen for a result, and the test launches that screen by hand
        // from the request.
        IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        Activity edit = launch(request.intent);
        type(edit, field, text);
        edit.findViewById(R.id.tv_public_title_option).performClick();
        // The edit screen's result code and intent are fed back under the original request intent,
        // as onActivityResult would receive them.
        shadowOf(form).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    /** Takes a photo with the camera for the row's image and clips it. */
    private static void photo(Activity form, int row) throws Exception {
        form.findViewById(row).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_camera).performClick();
        IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        // The test pins 110 as the request code the form uses for the camera.
        assertEquals(110, camera.requestCode);
        // The camera result has no data intent, because the photo goes to the output uri given in
        // the request.
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult clip = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(ImageClippingActivity.class.getName(), clip.intent.getComponent().getClassName());
        // Writes a real 800x600 JPEG to the path the clip request names, so the clipping screen
        // has an image it can decode.
        try (FileOutputStream out = new FileOutputStream(clip.intent.getStringExtra("imagepath"))) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        Activity clipper = launch(clip.intent);
        clipper.findViewById(R.id.tv_public_title_option).performClick();
        // Idling the main looper lets work posted by the clipping screen finish, so its result is
        // set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(form).receiveResult(clip.intent, shadowOf(clipper).getResultCode(), shadowOf(clipper).getResultIntent());
    }
}
