/*
 * Drives the QR scan from the connect screen through CaptureActivity to a connection. NV21 preview
 * frames are built by hand and passed to the Robolectric camera's preview callback. A blank frame
 * must leave the scanner open. A frame holding a code must finish it, start the vibrator and
 * return the comma-separated addresses as IPLIST. That result is then handed back to the connect
 * screen, which must go on to MainActivity.
 */
package com.obnezo.teachassistant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.os.Vibrator;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obnezo.teachassistant.ui.activity.MainActivity;
import com.obnezo.teachassistant.ui.activity.qrcode.CaptureActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.concurrent.Callable;

public class QrScanTest extends AppTestBase {

    private static final int SIDE = 240;

    /** A preview frame (NV21) of the given size, white, with the QR code of the text in it when text is given. */
    private static byte[] frame(String text) throws Exception {
        // NV21 is a full-size luma plane followed by a half-size interleaved chroma plane, so a
        // 240 by 240 frame takes 57600 + 28800 = 86400 bytes.
        byte[] nv21 = new byte[SIDE * SIDE * 3 / 2];
        Arrays.fill(nv21, (byte) 255);
        // Luma 255 is white and chroma 128 carries no colour, so the empty frame is plain white.
        Arrays.fill(nv21, SIDE * SIDE, nv21.length, (byte) 128);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    if (code.get(x, y)) {
                        // Dark modules set only luma to 0. The 20-pixel offset places the
                        // 200-pixel code inside the 240-pixel frame with a margin on each side.
                        nv21[(y + 20) * SIDE + x + 20] = 0;
                    }
                }
            }
        }
        return nv21;
    }

    @Test
    public void scanReadsTheAddressesFromThePreviewAndTheAppConnects() throws Exception {
        final Activity connect = launch();
        click(connect.findViewById(R.id.rly_scanning));
        ShadowActivity.IntentForResult scan = shadowOf(connect).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(10001, scan.requestCode);

        final CaptureActivity capture = start(scan.intent);
        // surfaceCreated is called by hand so that the activity opens its camera. The preview size
        // is then set to match the frames built here, so they are read with the right width and
        // height.
        capture.surfaceCreated(((SurfaceView) capture.findViewById(R.id.preview_view)).getHolder());
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(SIDE, SIDE);
        camera.setParameters(parameters);

        // The sleep and idle let any decoding and posted results finish before the check that a
        // blank frame has not finished the scanner.
        shadowOf(camera).invokePreviewCallback(frame(null));
        Thread.sleep(300);
        idle();
        assertFalse(capture.isFinishing());

        // The two addresses are joined by a comma in the code and must come back split into an
        // array in the same order.
        String qr = NO_PC + "," + pc.qrText();
        shadowOf(camera).invokePreviewCallback(frame(qr));
        waitFor("the code to read", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return capture.isFinishing();
            }
        });
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        String[] ipList = shadowOf(capture).getResultIntent().getStringArrayExtra("IPLIST");
        assertArrayEquals(new String[]{NO_PC, pc.qrText()}, ipList);

        // The request code and intent recorded earlier are reused, so the connect screen receives
        // the scan result exactly as a real return from CaptureActivity would deliver it.
        shadowOf(connect).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertTrue(afterConnecting(connect) instanceof MainActivity);
    }
}
