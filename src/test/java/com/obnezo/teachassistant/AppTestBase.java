/*
 * Sets up each test so it can drive the app under Robolectric. Before each test it marks external
 * storage as mounted, gives the device a connected Wi-Fi address, starts a WebServer and a
 * PcServer, registers a media-scanner provider and points the app's update, feedback and control
 * settings at the web server. After each test it drops the app's socket and stops both servers.
 * Subclasses build screens with start, follow and destroy, which share one map of controllers, and
 * drive them with click, waitFor and the dialog helpers. connect chains launch, the scanner result
 * and afterConnecting to reach a MainActivity linked to the PC.
 */
package com.obnezo.teachassistant;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnezo.teachassistant.runtime.PreferenceHelper;
import com.obnezo.teachassistant.ui.activity.MainActivity;
import com.obnezo.teachassistant.ui.listener.OnClickEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.PcServer;
import standin.WebServer;

/**
 * Runs the app as it joins itself under Robolectric, against the stand-in PC and web server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** A PC address in a QR list where nothing listens. */
    protected static final String NO_PC = "127.0.0.1:1";

    /**
     * Holds the controller of every activity built through start, keyed by the activity, so that
     * destroy can finish its lifecycle later. The map is static, so setup clears it to forget the
     * previous test's screens.
     */
    private static final Map<Activity, ActivityController<?>> screens = new HashMap<>();

    protected TeachAssistantApplication app;
    protected PcServer pc;
    protected WebServer web;

    @Before
    public void startStandIns() throws Exception {
        app = (TeachAssistantApplication) RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // A fixed address is put on the Wi-Fi info so that code reading the device's own IP finds
        // one. Wi-Fi is switched on before the info is installed on the shadow manager.
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.0.2.5"));
        WifiManager wifiManager = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        shadowOf(wifiManager).setConnectionInfo(wifi);
        // Both servers are given port 0, so the addresses the app needs are read back from the
        // started server objects at the end of setup rather than fixed in advance.
        web = new WebServer(0, new File("stubs/standin/web-data.json"));
        web.start();
        // Each test gets a freshly created temp directory for uploads, so files uploaded in one
        // test never appear in another.
        pc = new PcServer(0, new File("stubs/standin/pc-data.json"),
                Files.createTempDirectory("pc-uploads").toFile());
        pc.start();
        // Registers MediaScanner under the MediaStore authority, so that platform calls to that
        // provider during a camera hand-off reach it.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        // These settings are written after both servers have started, because their URLs come from
        // the running WebServer.
        setting("UPDATE_URL", web.updateUrl());
        setting("FEEDBACK_URL", web.baseUrl());
        setting("CONTROL_URL", web.controlUrl());
        // The map is cleared last. Controllers left from the previous test belong to activities
        // that are already gone.
        screens.clear();
    }

    @After
    public void stopStandIns() {
        // The socket client is static and outlives each test, so it is disconnected here, before
        // the server it points at is stopped.
        TeachAssistantApplication.socketClient.disconnect();
        pc.stop();
        web.stop();
    }

    /**
     * The device's media scanner, which the platform asks when a file:// camera output is handed over. It
     * answers with the file's own uri, so the camera result lands where the app expects it.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The other provider operations do nothing: queries and getType return null, insert
         * returns null, and delete and update report zero rows.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A small JPEG picture in the directory, as a gallery or camera leaves one. */
    protected static File picture(File dir) throws Exception {
        // The nanoTime suffix keeps two pictures made in the same directory from sharing a name.
        File file = new File(dir, "picked-" + System.nanoTime() + ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // The colour is opaque ARGB with red 46, green 125 and blue 50.
        bitmap.eraseColor(0xFF2E7D32);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // The stream is closed before the file is returned, so the JPEG is complete when the app
        // reads it.
        out.close();
        return file;
    }

    /** The pixels of the given density-independent length on this screen. */
    protected static int dp(int length) {
        // The product is a float rounded to the nearest pixel. For example, 10 dp at density 1.5
        // gives 15, and 3 dp gives 4.5, which rounds to 5.
        return Math.round(length * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);
    }

    protected static void setting(String key, String value) {
        // Each setting is committed at once, so it is written before any screen that reads it is
        // started.
        PreferenceHelper.ins().storeShareStringData(key, value);
        PreferenceHelper.ins().commit();
    }

    /** Starts the LAUNCHER activity that the manifest names and waits until the control check has refused it. */
    protected Activity launch() throws Exception {
        // The launch intent comes from the package manager, so whatever activity the manifest
        // declares is the one started.
        Intent main = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        final Activity activity = start(main);
        // The activity finishes itself after the control check. waitFor keeps the main looper
        // running while the web server answers on its own thread, and a finishing activity can
        // still take clicks and results afterwards.
        waitFor("the control check's refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        return activity;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent intent) throws Exception {
        // The class is taken from the intent's component, so the intent must be explicit. An
        // implicit intent has a null component and throws a NullPointerException here.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup runs the activity through create, start and resume and makes it visible, so its
        // views are laid out for clicks.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.put(controller.get(), controller);
        idle();
        return controller.get();
    }

    /** Destroys a screen that the test has done with, as the system does once it has finished. */
    protected static void destroy(Activity activity) {
        // remove hands back the stored controller, which is then paused, stopped and destroyed in
        // that order. An activity that was not built through start gives null and throws.
        screens.remove(activity).pause().stop().destroy();
        idle();
    }

    /** Starts the activity that the given one started last. */
    protected static <T extends Activity> T follow(Activity from) throws Exception {
        // getNextStartedActivity consumes the recorded intent, so a second follow from the same
        // activity will not get the same intent again.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            fail("no activity was started from " + from.getClass().getSimpleName());
        }
        return start(next);
    }

    protected static void idle() {
        // Runs the tasks already due on the main looper without moving its paused clock forward.
        // Delayed work needs idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks as a person would, past the app's 500 ms double-click guard (which reads the real clock). */
    protected static void click(View view) {
        // The shared timestamp is zeroed on every click, because back-to-back test clicks fall
        // well inside the guard's window of real time.
        OnClickEvent.lastTime = 0;
        view.performClick();
        idle();
    }

    /** Lets the main thread run until the condition holds, while the stand-ins answer on their threads. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Polls about every 20 ms until a 10 s deadline, about 500 rounds. Each round first drains
        // the main looper, so replies that server threads have posted get handled. It then tests
        // the condition before checking the deadline, so a condition that comes true in the last
        // round still passes. On timeout the loop is left by fail, which throws.
        long end = System.currentTimeMillis() + 10000;
        while (System.nanoTime() > 0) {
            idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Runs a drawer's slide to its end, which nothing draws under Robolectric. */
    protected static void settle(DrawerLayout drawer) {
        // 100 steps of 20 ms move the paused clock 2 s in all. computeScroll after each step lets
        // the drawer's scroller advance, so a slide started before this call has ended by its
        // return.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    /** Taps the button with the given text in the dialog or sheet on top. */
    protected static void tapInDialog(String text) {
        // Only the window of the most recent dialog is searched, so a view with the same text
        // elsewhere on screen is never tapped. Before any dialog has been shown, latestDialog is
        // null and this line throws.
        View button = withText(latestDialog().getWindow().getDecorView(), text);
        if (button == null) {
            fail("no \"" + text + "\" in the dialog on top");
        }
        click(button);
    }

    /** From the connect screen: the scanner hands back these addresses, and the app connects and opens MainActivity. */
    protected MainActivity connect(String... ipList) throws Exception {
        Activity connect = launch();
        click(connect.findViewById(R.id.rly_scanning));
        // The scanner activity is never built. Its result, with the addresses in the given order
        // under IPLIST, is delivered straight to the connect screen.
        Intent scanner = shadowOf(connect).getNextStartedActivityForResult().intent;
        shadowOf(connect).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("IPLIST", ipList));
        return afterConnecting(connect);
    }

    /** Waits until the connect screen has opened MainActivity on the PC's answer to 17, follows it and destroys the connect screen. */
    protected static MainActivity afterConnecting(final Activity connect) throws Exception {
        waitFor("the PC's answer to 17", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Peeking leaves the intent in place, so follow can still take it once the
                // condition holds.
                Intent next = shadowOf(connect).peekNextStartedActivity();
                return next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
            }
        });
        MainActivity main = follow(connect);
        // The connect screen is destroyed only after MainActivity has been built, as the system
        // does when a finished screen is replaced.
        destroy(connect);
        return main;
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The view in the tree whose text is the given one. */
    protected static View withText(View root, String text) {
        // Depth-first search, checking the parent before its children, so the first match in tree
        // order wins. The whole text must match exactly.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
