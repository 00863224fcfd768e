/*
 * Scans a QR code with two threads. The main thread owns the camera and asks for one preview frame
 * at a time; a HandlerThread decodes each frame with ZXing and posts success or failure back. A
 * failure asks for the next frame, so scanning repeats until a code reads; a read beeps, splits
 * the text into the address list and finishes. The camera opens once the surface exists or on
 * resume and closes on pause, and the decode thread quits on destroy.
 */
package com.obnezo.teachassistant.ui.activity.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.qrcode.QRCodeReader;
import com.obnezo.teachassistant.R;
import com.obnezo.teachassistant.ui.activity.qrcode.utils.BeepManager;
import com.obnezo.teachassistant.ui.activity.qrcode.utils.Constants;
import com.obnezo.teachassistant.util.ToastUtil;

import java.io.IOException;

/**
 * Shows the camera preview and decodes its frames until a QR code reads. The code holds the PC's addresses
 * as "ip:port" entries separated by commas; they are returned as the "IPLIST" extra.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private BeepManager beepManager;
    private HandlerThread decodeThread;
    private Handler decodeHandler;

    /**
     * Bound to the main looper, so results from the decode thread touch the activity only on the
     * UI thread.
     */
    private final Handler resultHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.ID_DECODE_SUCCESS:
                    beepManager.playBeepVibrate();
                    // The text is trimmed, then split on commas with any spaces around them; for
                    // example " a:1 , b:2" gives ["a:1", "b:2"]. Text with no comma gives a
                    // one-entry array.
                    String[] ipList = ((String) msg.obj).trim().split("\\s*,\\s*");
                    setResult(RESULT_OK, new Intent().putExtra("IPLIST", ipList));
                    finish();
                    break;
                case Constants.ID_DECODE_FAILED:
                case Constants.ID_RESTART_PREVIEW:
                    // Asks for one more frame; this keeps the scan loop going.
                    requestFrame();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        beepManager = new BeepManager(this);
        // Decoding runs off the main thread, so the preview and the UI stay responsive.
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == Constants.ID_DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                } else if (msg.what == Constants.ID_QUIT) {
                    // Ends the decode thread's loop; messages sent to decodeHandler after this are
                    // not handled.
                    Looper.myLooper().quit();
                }
            }
        };
        ((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        // The preview needs a surface, so the camera is first opened here rather than in onCreate.
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After a pause the surface can survive and surfaceCreated will not fire again, so the
        // camera reopens here. When the surface is still missing, surfaceCreated opens it later.
        if (surfaceHolder != null) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // Released on every pause, so the camera is free while this screen is not in front.
        closeCamera();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        decodeHandler.obtainMessage(Constants.ID_QUIT).sendToTarget();
        super.onDestroy();
    }

    private void openCamera() {
        // Both surfaceCreated and onResume can call this; an open camera is left as it is.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
            requestFrame();
        } catch (IOException | RuntimeException e) {
            closeCamera();
            ToastUtil.showtoast("无法打开摄像头");
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is cleared before release, so no frame arrives for a released camera.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void requestFrame() {
        if (camera != null) {
            // A one-shot callback delivers a single frame, so at most one frame is ever being
            // decoded; the next request comes only after a result.
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The preview size goes with the frame in arg1 and arg2, because decode() needs the
        // frame's dimensions.
        decodeHandler.obtainMessage(Constants.ID_DECODE, size.width, size.height, data).sendToTarget();
    }

    /** Runs on the decode thread; the answer goes back to the main thread. */
    private void decode(byte[] data, int width, int height) {
        try {
            // Uses the whole frame, uncropped and not mirrored; the source reads luminance from
            // the first width×height bytes.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            resultHandler.obtainMessage(Constants.ID_DECODE_SUCCESS, result.getText()).sendToTarget();
        } catch (ReaderException | RuntimeException e) {
            resultHandler.obtainMessage(Constants.ID_DECODE_FAILED).sendToTarget();
        }
    }
}
