/*
 * Drives the decode loop between the camera, a worker thread and CaptureActivity. The constructor
 * starts a worker HandlerThread and asks CameraManager for one preview frame delivered to the
 * worker's handler. The worker rotates and crops the frame, decodes it and posts success or
 * failure back to this main-thread handler. A failure requests the next frame, so only one frame
 * is in flight at a time; a success ends the loop. quitSynchronously clears running and ends the
 * worker.
 */
package com.valvitec.thirdparty.qrcode.decode;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.valvitec.thirdparty.qrcode.manager.CameraManager;
import com.valvitec.wzred.shops.ui.CaptureActivity;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * Runs the scan: takes preview frames one at a time, decodes them with zxing on a worker thread
 * and hands a hit to CaptureActivity on the main thread.
 */
public class CaptureActivityHandler extends Handler {

    /** decodeMode bits: 1D barcodes, QR codes (0x300 = both). */
    private static final int BARCODE_MODE = 0x100;
    private static final int QRCODE_MODE = 0x200;

    /**
     * DECODE is handled by the worker's handler; the other two codes are handled by this handler.
     */
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private final CaptureActivity activity;
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * Cleared by quitSynchronously so that results still queued are dropped.
     */
    private boolean running = true;

    public CaptureActivityHandler(CaptureActivity activity, int decodeMode) {
        this.activity = activity;
        // The hints are set once. For example 0x200 yields only QR_CODE and 0 yields an empty
        // format set.
        reader.setHints(createHints(decodeMode));
        decodeThread = new HandlerThread("qrcode-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                decode((byte[]) msg.obj, msg.arg1, msg.arg2);
            }
        };
        // Requests the first frame; each later frame is requested after a failed decode.
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }
        // A success requests no further frame.
        if (msg.what == DECODE_SUCCEEDED) {
            activity.handleDecodeResult((Result) msg.obj);
        } else if (msg.what == DECODE_FAILED) {
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    /** Stops decoding and waits for the worker thread to end. */
    public void quitSynchronously() {
        running = false;
        decodeThread.quit();
        try {
            decodeThread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so that callers can still see it.
            Thread.currentThread().interrupt();
        }
        // Drops results the worker posted before it stopped.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    /** Runs on the worker thread. width/height are the landscape frame's. */
    private void decode(byte[] data, int width, int height) {
        // Turn the luminance plane to portrait, the axes the activity's crop rect uses.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Rotates 90 degrees clockwise: the source pixel (x, y) lands in row x, column
                // height-1-y of a frame that is height pixels wide. Example with width 4 and
                // height 3: (1, 2) goes to index 1*3+3-2-1 = 3, which is row 1, column 0.
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        // The full frame in portrait axes. If the crop rect does not overlap it, Rect.intersect
        // leaves it unchanged and the whole frame is decoded.
        Rect rect = new Rect(0, 0, height, width);
        Rect cropRect = activity.getCropRect();
        if (cropRect != null) {
            rect.intersect(cropRect);
        }
        Result result = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width,
                    rect.left, rect.top, rect.width(), rect.height(), false);
            // Decodes with the format hints stored in the constructor.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // No code in this frame.
        } finally {
            // Runs on success and failure alike, so each frame starts from a clean reader.
            reader.reset();
        }
        if (result != null) {
            // obtainMessage targets this handler, so the result is handled on the main thread.
            obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            sendEmptyMessage(DECODE_FAILED);
        }
    }

    private static Map<DecodeHintType, Object> createHints(int decodeMode) {
        Set<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        if ((decodeMode & BARCODE_MODE) != 0) {
            formats.addAll(EnumSet.of(BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_8,
                    BarcodeFormat.EAN_13, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                    BarcodeFormat.CODE_128, BarcodeFormat.CODABAR, BarcodeFormat.ITF));
        }
        if ((decodeMode & QRCODE_MODE) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        return hints;
    }
}
