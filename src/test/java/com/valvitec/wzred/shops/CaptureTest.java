/*
 * Robolectric tests of the QR scanner. A shop code leads to that shop's payment screen. Any other
 * text shows an invalid-code alert and stops scanning, and confirming the alert starts scanning
 * again. The helper showCode opens the camera through the scan surface and draws a QR code of the
 * given text into a preview frame. It then passes that frame to the camera's preview callback,
 * which stands in for a live scan.
 */
package com.valvitec.wzred.shops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valvitec.thirdparty.qrcode.manager.CameraManager;
import com.valvitec.wzred.R;
import com.valvitec.wzred.mainui.ui.MainActivity;
import com.valvitec.wzred.shops.ui.CaptureActivity;
import com.valvitec.wzred.shops.ui.ShopPaymentActivity;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 71: the home tab's scan tile opens the scanner; a shop's code leads to paying that shop. */
public class CaptureTest extends ShopsTestCase {

    @After
    public void closeCamera() {
        CameraManager.get().closeDriver();
    }

    @Test
    public void theScanTileScansAShopCodeAndOpensItsPayment() throws Exception {
        shadowOf(app()).grantPermissions("");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_tab_scan).performClick();
        // The scan tile's started intent is launched as a real CaptureActivity.
        CaptureActivity capture = launch(started(main, CaptureActivity.class));

        showCode(capture, "wz_red_shopid=2");

        Intent pay = started(capture, ShopPaymentActivity.class);
        assertEquals("2", pay.getStringExtra("shop_id"));
        // The shop name in the payment intent is the one that belongs to shop 2.
        assertEquals("鲜果时光", pay.getStringExtra("shop_name"));
        // A valid shop code finishes the scanner after opening payment.
        assertTrue(capture.isFinishing());
    }

    @Test
    public void aTextThatIsNoShopCodeShowsInvalidAndScansAgain() throws Exception {
        CaptureActivity capture = launch(new Intent(app(), CaptureActivity.class));
        showCode(capture, "http://example.com/wz_red");

        Dialog dialog = alert();
        assertEquals("无效的二维码", text(dialog, R.id.tv_alert_dialog_builder_msg));
        // While the alert is shown, the capture handler is null, so no decoding takes place.
        assertEquals(null, capture.getCaptureHandler());
        dialog.findViewById(R.id.tv_alert_dialog_builder_positive).performClick();
        // Confirming the alert creates a new handler, so scanning resumes without any screen being
        // started.
        assertNotNull(capture.getCaptureHandler());
        assertEquals(null, shadowOf(capture).getNextStartedActivity());
    }

    /** The surface appears, and the camera's next preview frame shows a QR code of the text inside the scan box. */
    private static void showCode(CaptureActivity capture, String text) throws Exception {
        SurfaceView surface = capture.findViewById(R.id.yh_sv_nearby_qrcord_capture);
        // Calling surfaceCreated by hand opens the camera driver, which the resolution and the
        // private camera below depend on.
        capture.surfaceCreated(surface.getHolder());
        Point size = CameraManager.get().getCameraResolution();
        int width = size.x, height = size.y;
        // The scanner turns the landscape frame upright: upright (c, r) is frame (r, height - 1 - c).
        Rect box = new Rect(capture.getCropRect());
        // The scan box is clipped to the upright image, height wide and width tall, and must still
        // overlap it.
        assertTrue(box.intersect(0, 0, height, width));
        int side = Math.min(box.width(), box.height());
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // The frame has one luminance byte per pixel plus half as many chroma bytes, and only the
        // luminance part is painted white.
        byte[] frame = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(frame, 0, width * height, (byte) 255);
        for (int c = 0; c < side; c++) {
            for (int r = 0; r < side; r++) {
                if (code.get(c, r)) {
                    // For a 640 by 480 frame with the box at the origin, upright (10, 20) lands at
                    // byte (480 - 1 - 10) * 640 + 20 = 300180.
                    frame[box.top + r + (height - 1 - box.left - c) * width] = 0;
                }
            }
        }
        // The camera is a private field, so reflection fetches it for the shadow's preview
        // callback.
        Field camera = CameraManager.class.getDeclaredField("camera");
        camera.setAccessible(true);
        shadowOf((Camera) camera.get(CameraManager.get())).invokePreviewCallback(frame);
    }
}
