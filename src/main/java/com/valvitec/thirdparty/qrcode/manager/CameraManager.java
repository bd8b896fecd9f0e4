package com.valvitec.thirdparty.qrcode.manager;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;
import java.util.List;

/**
 * Singleton around the back camera: portrait preview into a SurfaceHolder, single preview frames
 * for decoding, and the torch.
 */
public class CameraManager {

    /**
     * get returns null until init has run.
     */
    private static CameraManager cameraManager;

    private final Context context;
    private Camera camera;
    /** Preview size in camera (landscape) axes: x is the long side. */
    private Point cameraResolution;

    private CameraManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is kept, for as long as the process lives. Later calls do
     * nothing.
     */
    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /** Opens the camera if needed and runs its preview into the holder. */
    public void openDriver(SurfaceHolder holder) throws IOException {
        // Setup runs only on the first open. Later calls reuse the camera and only re-attach the
        // holder and restart the preview.
        if (camera == null) {
            // Opens the first back-facing camera and returns null when the device has none.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("No back-facing camera");
            }
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = findPreviewSize(parameters);
            parameters.setPreviewSize(size.width, size.height);
            // Continuous focus is used only where supported; otherwise the camera's default focus
            // mode stays.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            camera.setParameters(parameters);
            // The scanner page is portrait; back cameras are mounted landscape.
            camera.setDisplayOrientation(90);
            // Kept in landscape axes. requestPreviewFrame sends these as the width and height of
            // each frame.
            cameraResolution = new Point(size.width, size.height);
        }
        camera.setPreviewDisplay(holder);
        camera.startPreview();
    }

    public void closeDriver() {
        if (camera != null) {
            // The preview stops before release. With camera null, frame requests and torch calls
            // do nothing until the camera is opened again.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Sends the next preview frame to the handler as a message: what = message, obj = the NV21
     * bytes, arg1/arg2 = frame width/height (landscape).
     */
    public void requestPreviewFrame(final Handler handler, final int message) {
        if (camera != null) {
            // One-shot: each call delivers one frame, so the decoder sets the pace by asking
            // again.
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    handler.obtainMessage(message, cameraResolution.x, cameraResolution.y, data).sendToTarget();
                }
            });
        }
    }

    public void openLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void offLight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    private void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        // getSupportedFlashModes is null on a camera with no flash, and then nothing changes.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /** The largest supported preview size that fits the screen, else the camera's default. */
    private Camera.Size findPreviewSize(Camera.Parameters parameters) {
        Point screen = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(screen);
        // Screen sides are sorted because camera sizes put the long side in width. Example: a
        // 1080x1920 screen allows 1920x1080 but not 2048x1536.
        int longSide = Math.max(screen.x, screen.y);
        int shortSide = Math.min(screen.x, screen.y);
        Camera.Size best = null;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            // Only a strictly larger area replaces best, so of two equal areas the first listed
            // stays.
            if (size.width <= longSide && size.height <= shortSide
                    && (best == null || size.width * size.height > best.width * best.height)) {
                best = size;
            }
        }
        // When no size fits, the camera's current preview size is kept.
        return best != null ? best : parameters.getPreviewSize();
    }
}
