/*
 * Robolectric tests that drive the app's screens through helpers inherited from AppTestBase. They
 * cover the connect screen and its drawer, the about label, the vibrate switch across a restart, a
 * PC with no PPT open, the right drawer's screen button, Bluetooth discovery, and the type
 * screen's pictures, update dialog and feedback link. Tests that need the PC link replace pc with
 * a PcServer built on their own data.
 */
package com.obnezo.teachassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.obnezo.teachassistant.runtime.RT;
import com.obnezo.teachassistant.ui.activity.AboutActivity;
import com.obnezo.teachassistant.ui.activity.BluetoothActivity;
import com.obnezo.teachassistant.ui.activity.BluetoothActivity1;
import com.obnezo.teachassistant.ui.activity.FeedBackActivity;
import com.obnezo.teachassistant.ui.activity.MainActivity;
import com.obnezo.teachassistant.ui.activity.PPTtypeActivity;
import com.obnezo.teachassistant.ui.fragment.PPTNoneFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import standin.PcServer;

public class AppCoreTest extends AppTestBase {

    /**
     * Opens without animation (the false argument), so the drawer's rows are shown at once and no
     * settle is needed.
     */
    private static DrawerLayout openLeftDrawer(Activity activity) {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.home_drawer);
        drawer.openDrawer(Gravity.LEFT, false);
        return drawer;
    }

    /**
     * The first launch must land on BluetoothActivity. Clicking iv_left animates the drawer, so
     * settle runs before isDrawerOpen, and then all five rows must be visible.
     */
    @Test
    public void startsOnTheConnectScreenWithItsDrawer() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof BluetoothActivity);
        assertEquals("授课助手", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(activity.findViewById(R.id.rly_scanning).isShown());
        click(activity.findViewById(R.id.iv_left));
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.home_drawer);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        for (int row : new int[]{R.id.rly_about, R.id.rly_note, R.id.rly_update, R.id.rly_feedback, R.id.rly_vibrate}) {
            assertTrue(activity.findViewById(row).isShown());
        }
    }

    /**
     * The drawer's about row must open AboutActivity, and its version label must equal the fixed
     * text given here.
     */
    @Test
    public void aboutShowsTheVersionWithoutItsLastPart() throws Exception {
        Activity activity = launch();
        openLeftDrawer(activity);
        click(activity.findViewById(R.id.rly_about));
        AboutActivity about = follow(activity);
        assertEquals("Bate v1.0.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }

    /**
     * Clicking the switch must not vibrate by itself; the next drawer row click must. Resetting
     * RT.IsShake and rerunning app.onCreate before a new launch means the switch's selected state
     * has to come from what was stored, not from that field.
     */
    @Test
    public void vibrateSwitchVibratesOnTheNextClickAndSurvivesARestart() throws Exception {
        Activity activity = launch();
        openLeftDrawer(activity);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        click(activity.findViewById(R.id.btn_setting_shake));
        assertFalse(shadowOf(vibrator).isVibrating());
        openLeftDrawer(activity);
        click(activity.findViewById(R.id.rly_note));
        assertTrue(shadowOf(vibrator).isVibrating());

        RT.IsShake = false;
        app.onCreate();
        Activity again = launch();
        assertTrue(again.findViewById(R.id.btn_setting_shake).isSelected());
    }

    /**
     * The data file lists one word handout and no PPT. The server is stopped and rebuilt on that
     * file with a fresh upload directory before connecting through its QR text. The container must
     * then hold PPTNoneFragment with its hint, and one back press must only show the toast without
     * finishing.
     */
    @Test
    public void aPcWithNoPptOpenShowsTheEmptyViewAndAFirstBackOnlyWarns() throws Exception {
        File data = File.createTempFile("pc-no-ppt", ".json");
        Files.write(data.toPath(), "{\"handouts\": [{\"Id\": \"w1\", \"HandoutsName\": \"教案.doc\", \"HandoutsType\": \"word\"}]}"
                .getBytes(StandardCharsets.UTF_8));
        pc.stop();
        pc = new PcServer(0, data, Files.createTempDirectory("pc-uploads").toFile());
        pc.start();
        MainActivity main = connect(pc.qrText());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof PPTNoneFragment);
        assertNotNull(withText(main.findViewById(R.id.container), "电脑上没有打开的文件，请从右侧菜单选择讲义"));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    /**
     * MainActivity is built directly, with no connection. The button's label must alternate
     * between two texts on each click and return to the first after two clicks.
     */
    @Test
    public void rightDrawerScreenButtonFlips() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.iv_right));
        Button screen = (Button) main.findViewById(R.id.btn_screen);
        assertEquals("黑屏", screen.getText().toString());
        click(screen);
        assertEquals("亮屏", screen.getText().toString());
        click(screen);
        assertEquals("黑屏", screen.getText().toString());
    }

    /**
     * The list starts with three items. With Bluetooth off, tapping iv_bluetooth must request
     * ACTION_REQUEST_ENABLE, and after 100 ms of main-looper time the list must show one child.
     * With Bluetooth on, the tap must start discovery, and an ACTION_FOUND broadcast for a named
     * device must add it to give two items.
     */
    @Test
    public void bluetoothListAsksToSwitchOnThenAddsFoundDevices() throws Exception {
        BluetoothActivity1 activity = Robolectric.buildActivity(BluetoothActivity1.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.bluetooth_list);
        assertEquals(3, list.getAdapter().getItemCount());
        click(list.getChildAt(0));

        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        bluetooth.disable();
        click(activity.findViewById(R.id.iv_bluetooth));
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, list.getChildCount());

        shadowOf(bluetooth).setEnabled(true);
        click(activity.findViewById(R.id.iv_bluetooth));
        assertTrue(bluetooth.isDiscovering());
        BluetoothDevice device = bluetooth.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(device).setName("教室电脑");
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(withText(list, "教室电脑"));
    }

    /**
     * After recreate() only one fragment may be attached. Clicking the first grid cell opens a
     * picker activity, and a result carrying two file URIs in ClipData must grow the grid to three
     * cells of height dp(95). btn_test must show the update dialog, and iv_left must start
     * FeedBackActivity.
     */
    @Test
    public void typeScreenShowsImageControlsPicturesUpToItsLimitUpdateDialogAndFeedback() throws Exception {
        ActivityController<PPTtypeActivity> screen = Robolectric.buildActivity(PPTtypeActivity.class).setup();
        screen.recreate();
        PPTtypeActivity activity = screen.get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(activity.findViewById(R.id.btn_jpg_close).isShown());
        GridView pictures = (GridView) activity.findViewById(R.id.gv_imgs);
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        Activity gallery = follow(activity);
        ClipData two = ClipData.newRawUri("", Uri.fromFile(picture(app.getCacheDir())));
        two.addItem(new ClipData.Item(Uri.fromFile(picture(app.getCacheDir()))));
        Intent picked = new Intent();
        picked.setClipData(two);
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        idle();
        assertEquals(3, pictures.getChildCount());
        assertEquals(dp(95), pictures.getChildAt(0).getHeight());

        click(activity.findViewById(R.id.btn_test));
        assertTrue(latestDialog().isShowing());
        assertNotNull(withText(latestDialog().getWindow().getDecorView(), "发现新版本"));
        click(activity.findViewById(R.id.iv_left));
        assertTrue(shadowOf(activity).getNextStartedActivity().getComponent().getClassName()
                .equals(FeedBackActivity.class.getName()));
    }
}
