/*
 * Drives the link between phone and PC from end to end. Each test connects through
 * AppTestBase.connect to PcServer, which answers from its data file, then checks what MainActivity
 * shows and which numbered commands PcServer received. Replies arrive on other threads, so checks
 * go through waits: waitForCommand polls PcServer.received for a command prefix and an optional
 * fragment, and waitForPage polls the page counter. Native graphics mode makes drawing a view
 * produce real pixels for the slide colour check.
 */
package com.obnezo.teachassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnezo.teachassistant.runtime.PreferenceHelper;
import com.obnezo.teachassistant.runtime.RT;
import com.obnezo.teachassistant.ui.activity.BluetoothActivity;
import com.obnezo.teachassistant.ui.activity.MainActivity;
import com.obnezo.teachassistant.ui.activity.PPTListActivity;
import com.obnezo.teachassistant.ui.fragment.PPTDocFragment;
import com.obnezo.teachassistant.ui.fragment.PPTInfoFragment;
import com.obnezo.teachassistant.ui.fragment.PPTJPGFragment;
import com.obnezo.teachassistant.ui.fragment.PPTMp3Fragment;
import com.obnezo.teachassistant.ui.fragment.PPTSwfFragment;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PcLinkTest extends AppTestBase {

    /** The colour at the middle of the view as it draws. */
    private static int centre(View view) {
        // Draws the view into a bitmap of its own size and reads the pixel at integer halves, so a
        // 101x51 view is read at (50,25). A view not yet laid out has width 0, and createBitmap
        // then throws.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    private static Fragment shown(MainActivity main) {
        // The fragment in R.id.container is the view MainActivity is showing at the moment.
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void waitForCommand(String command) throws Exception {
        // An empty part matches any message that has the command prefix.
        waitForCommand(command, "");
    }

    private void waitForCommand(final String command, final String part) throws Exception {
        waitFor("the PC to get " + command + part, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Every message received so far is scanned, so a match sent before the wait began
                // also counts. Patterns such as "19 " keep the trailing space, so command 19 is
                // not matched by a message starting 190.
                for (String got : pc.received()) {
                    if (got.startsWith(command) && got.contains(part)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private static void waitForPage(final Activity main, final String counter) throws Exception {
        waitFor("page " + counter, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return counter.equals(text(main, R.id.tv_num));
            }
        });
    }

    @Test
    public void connectsToTheSecondAddressWhenTheFirstIsRefusedAndOpensThePpt() throws Exception {
        // Nothing listens at the first address, so the connection must move on to the PC's own
        // address. The PPT info view then shows, and the resource list stored in preferences names
        // the doc.
        MainActivity main = connect(NO_PC, pc.qrText());
        assertTrue(shown(main) instanceof PPTInfoFragment);
        assertEquals("第一课 春天", text(main, R.id.tv_title));
        assertTrue(PreferenceHelper.ins().getStringShareData("RESOURCE_LIST", "").contains("教案.doc"));
    }

    @Test
    public void aFileOpenOnThePcOpensItsView() throws Exception {
        // With a file already open on the PC, connect lands on that file's doc view instead of the
        // PPT info.
        pc.setOpenFile("w1");
        MainActivity main = connect(pc.qrText());
        assertTrue(shown(main) instanceof PPTDocFragment);
    }

    @Test
    public void pptShowsPageNotesAndSlideAndMovesBetweenPages() throws Exception {
        final MainActivity main = connect(pc.qrText());
        assertEquals("1/3", text(main, R.id.tv_num));
        assertEquals("第一页：课题导入\n春天来了，小草发芽了。", text(main, R.id.tv_ppt_content));
        final ImageView slide = (ImageView) main.findViewById(R.id.iv_ppt_image);
        // The slide loads asynchronously, so the test polls until the centre pixel of the drawn
        // slide is green. The slide must then also be cached as a file under RT.defaultImage.
        waitFor("slide 1, green, to show", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return centre(slide) == Color.rgb(46, 125, 50);
            }
        });
        assertTrue(new File(RT.defaultImage + "7-slide1.png").isFile());

        // Moving right then left goes 1, 2, 1, and the PC ends on page 1, which shows that both
        // page commands reached it.
        click(main.findViewById(R.id.btn_right));
        waitForPage(main, "2/3");
        assertTrue(text(main, R.id.tv_ppt_content).startsWith("第二页"));
        click(main.findViewById(R.id.btn_left));
        waitForPage(main, "1/3");
        assertEquals(1, pc.getPage());
    }

    @Test
    public void playOnAMediaSlideLeadsThroughTheMediaListToTheMediaViewAndCloseComesBack() throws Exception {
        final MainActivity main = connect(pc.qrText());
        // Page 2 is a media slide, so its play button is shown.
        click(main.findViewById(R.id.btn_right));
        waitForPage(main, "2/3");
        assertTrue(main.findViewById(R.id.iv_play).isShown());
        click(main.findViewById(R.id.iv_play));
        waitFor("the media list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return latestDialog() != null && latestDialog().isShowing()
                        && withText(latestDialog().getWindow().getDecorView(), "春天的声音.mp4") != null;
            }
        });
        tapInDialog("春天的声音.mp4");
        waitFor("the media view", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(main) instanceof PPTMp3Fragment;
            }
        });
        assertEquals("春天的声音.mp4", text(main, R.id.tv_title));
        click(main.findViewById(R.id.btn_play));
        // Play must send command 22 with IsPlay set to 2 in its JSON.
        waitForCommand("22 ", "\"IsPlay\":2");
        closeBackToThePpt(main, R.id.btn_mp3_close);
        // Closing the media view returns to the PPT on the page it was left from.
        assertEquals("2/3", text(main, R.id.tv_num));
    }

    @Test
    public void slideOverviewFetchesMissingThumbnailsAndJumps() throws Exception {
        final MainActivity main = connect(pc.qrText());
        click(main.findViewById(R.id.btn_allppt));
        // The overview is started for a result, but the test builds it from the intent itself and
        // later hands its result back to main by hand.
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        final PPTListActivity list = start(forResult.intent);
        assertEquals(3, ((RecyclerView) list.findViewById(R.id.ppt_list)).getAdapter().getItemCount());
        // Only slide 1 was shown before, so the thumbnails of slides 2 and 3 must be fetched and
        // cached while the overview is open.
        waitFor("every thumbnail", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new File(RT.defaultImage + "7-slide2.png").isFile() && new File(RT.defaultImage + "7-slide3.png").isFile();
            }
        });
        RecyclerView grid = (RecyclerView) list.findViewById(R.id.ppt_list);
        // Position 2 is the third slide. Tapping it sends command 19 and finishes the overview,
        // and the returned result moves main and the PC to page 3.
        click(grid.findViewHolderForAdapterPosition(2).itemView);
        waitForCommand("19 ");
        assertTrue(list.isFinishing());
        shadowOf(main).receiveResult(forResult.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idle();
        assertEquals("3/3", text(main, R.id.tv_num));
        assertEquals(3, pc.getPage());
    }

    private void openHandout(final MainActivity main, String name, final Class<?> view) throws Exception {
        // btn_book opens the handout sheet, and tapping a file name there must switch the
        // container to the given fragment type.
        click(main.findViewById(R.id.btn_book));
        tapInDialog(name);
        waitFor(view.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.isInstance(shown(main));
            }
        });
    }

    private void closeBackToThePpt(final MainActivity main, int closeButton) throws Exception {
        click(main.findViewById(closeButton));
        waitFor("the PPT view", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(main) instanceof PPTInfoFragment;
            }
        });
    }

    @Test
    public void handoutSheetOpensEachKindAndItsButtonsCommandThePc() throws Exception {
        MainActivity main = connect(pc.qrText());
        openHandout(main, "教案.doc", PPTDocFragment.class);
        click(main.findViewById(R.id.btn_font_add));
        waitForCommand("35 {\"FileId\":\"w1\"}");
        closeBackToThePpt(main, R.id.btn_doc_close);

        openHandout(main, "挂图.jpg", PPTJPGFragment.class);
        click(main.findViewById(R.id.btn_jpg_large));
        waitForCommand("54 {\"FileId\":\"j1\"}");
        closeBackToThePpt(main, R.id.btn_jpg_close);

        openHandout(main, "小动画.swf", PPTSwfFragment.class);
        closeBackToThePpt(main, R.id.btn_swf_close);
        waitForCommand("66 {\"FileId\":\"f1\"}");

        openHandout(main, "课文朗读.mp3", PPTMp3Fragment.class);
        click(main.findViewById(R.id.btn_mute));
        waitForCommand("83 {\"FileId\":\"a1\"}");
        closeBackToThePpt(main, R.id.btn_mp3_close);
        assertEquals("第一课 春天", text(main, R.id.tv_title));
    }

    /** Takes a photo from the drawer; the camera writes a small picture unless told it wrote none. */
    private static void takePhoto(MainActivity main, boolean cameraWrites) throws Exception {
        click(main.findViewById(R.id.btn_photo));
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera never runs. When cameraWrites is set, the test writes a 64x48 JPEG itself at
        // the output path the app chose, then returns OK with no data.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (cameraWrites) {
            Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            photo.eraseColor(0xFF3366CC);
            FileOutputStream out = new FileOutputStream(output.getPath());
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        }
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
    }

    @Test
    public void photoIsTakenCompressedAndUploadedToThePc() throws Exception {
        // The camera permission is granted, so btn_photo goes straight to the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        final MainActivity main = connect(pc.qrText());
        takePhoto(main, false);
        // The first photo was never written. The upload dialog must still close.
        waitFor("the upload dialog to close on a photo that cannot be read", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !latestDialog().isShowing();
            }
        });

        // The second photo is a real JPEG, so the app shows it in the image view, sends command 97
        // and adds an entry ending in -name.jpg to the resource list.
        takePhoto(main, true);
        waitFor("the image view for the upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(main) instanceof PPTJPGFragment;
            }
        });
        waitForCommand("97 ");
        String resources = PreferenceHelper.ins().getStringShareData("RESOURCE_LIST", "");
        assertTrue(resources.contains("-name.jpg"));
    }

    @Test
    public void aPptReplyWithoutItsSlideListStillOpensTheMainScreen() throws Exception {
        // A one-connection server on a free local port. Its thread accepts one link, reads up to
        // 16 bytes of the app's request without parsing them, then answers with a type 17 frame
        // from ProtocolTest.pcFrame. That answer has TotalPage 0 and an empty resource list.
        final ServerSocket fakePc = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        final Socket[] link = new Socket[1];
        new Thread() {
            @Override
            public void run() {
                try {
                    link[0] = fakePc.accept();
                    link[0].getInputStream().read(new byte[16]);
                    byte[] json = "{\"Resource\":[],\"Pptinfo\":{\"PptId\":\"7\",\"TotalPage\":0,\"CurIndex\":1,\"PptName\":\"空\"}}"
                            .getBytes(StandardCharsets.UTF_8);
                    link[0].getOutputStream().write(ProtocolTest.pcFrame(17, 0, json));
                } catch (IOException e) {
                    // the test fails on its own wait
                }
            }
        }.start();
        try {
            MainActivity main = connect("127.0.0.1:" + fakePc.getLocalPort());
            assertFalse(main.isFinishing());
        } finally {
            fakePc.close();
            if (link[0] != null) {
                link[0].close();
            }
        }
    }

    @Test
    public void photoWithNoSdCardOrTheCameraRefusedSaysSo() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        MainActivity main = connect(pc.qrText());
        // With storage removed, the first click only shows the toast. With storage mounted and the
        // permission denied, the second click goes to the permission step, and the test delivers a
        // denial for request code 1 straight to onRequestPermissionsResult.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        click(main.findViewById(R.id.btn_photo));
        assertEquals("没有找到SD卡", ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(main.findViewById(R.id.btn_photo));
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("授权被拒绝", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void disconnectAndALostLinkBothReturnToTheConnectScreen() throws Exception {
        MainActivity main = connect(pc.qrText());
        // Disconnecting must finish main, start BluetoothActivity and close the socket. Main is
        // then destroyed, so the second connect starts from a clean set of screens.
        click(main.findViewById(R.id.btn_disconnect));
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BluetoothActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(!TeachAssistantApplication.socketClient.isConnected());
        destroy(main);

        final MainActivity again = connect(pc.qrText());
        // dropClients closes the link from the PC's side. MainActivity must notice this, finish
        // itself and start another screen.
        pc.dropClients();
        waitFor("the lost link", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.isFinishing();
            }
        });
        assertNotNull(shadowOf(again).getNextStartedActivity());
    }
}
