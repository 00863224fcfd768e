/*
 * Tests the app's network features against the server that AppTestBase holds in web: feedback
 * upload with categories and photos, the update check at launch and from the drawer, the update
 * download service, and the control check at launch. restartWithConfig sets the server's version
 * fields and reruns the app's startup, so each update test begins from a known config. The
 * outcomes treat 10 as the installed version: 10 is up to date, 11 is offered, and a required
 * version of 11 forces the update. Helpers find dialog views by their text so that buttons can be
 * asserted present or absent.
 */
package com.obnezo.teachassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.obnezo.teachassistant.bean.UpdateInfo;
import com.obnezo.teachassistant.runtime.RT;
import com.obnezo.teachassistant.service.UpdateService;
import com.obnezo.teachassistant.ui.activity.BluetoothActivity;
import com.obnezo.teachassistant.ui.activity.FeedBackActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

public class WebServicesTest extends AppTestBase {

    /** Starts the app again, so that it fetches the update config from the setting. */
    private void restartWithConfig(final String versionCode, String reqVersionCode) throws Exception {
        web.config.put("versionCode", versionCode).put("reqVersionCode", reqVersionCode);
        // Calling onCreate again reruns the app's startup, which fetches the config. The fetch
        // ends later, so waitFor polls the static UpdateInfo.version_code until it shows the new
        // value.
        app.onCreate();
        waitFor("the update config", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return versionCode.equals(UpdateInfo.version_code);
            }
        });
    }

    private static View inDialog(String text) {
        // latestDialog is checked first, so when no dialog has been shown this gives null instead
        // of failing on getWindow.
        return latestDialog() == null ? null : withText(latestDialog().getWindow().getDecorView(), text);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void feedbackTextWithTwoCategoriesAndAPhotoReachesTheServer() throws Exception {
        ActivityController<FeedBackActivity> screen = Robolectric.buildActivity(FeedBackActivity.class).setup();
        final FeedBackActivity feedback = screen.get();
        // The two categories chosen here must appear in the sent text before the typed content.
        click(feedback.findViewById(R.id.btn_pro_connect));
        click(feedback.findViewById(R.id.btn_pro_slow));
        ((EditText) feedback.findViewById(R.id.et_content)).setText("投影卡住了");

        click(feedback.findViewById(R.id.iv_camera));
        Activity gallery = follow(feedback);
        // The feedback screen is paused and stopped while the picker is in front, then restarted
        // and resumed once the picker returns, as when a user comes back from the gallery.
        screen.pause().stop();
        ShadowActivity.IntentForResult pick = shadowOf(gallery).getNextStartedActivityForResult();
        File photo = picture(app.getCacheDir());
        shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        screen.restart().resume();
        idle();
        GridView thumbnails = (GridView) feedback.findViewById(R.id.gv_imgs);
        assertEquals(1, thumbnails.getChildCount());
        // The single thumbnail must be laid out 95 dp tall; the native graphics mode set on this
        // test lets the photo decode and be measured.
        assertEquals(dp(95), thumbnails.getChildAt(0).getHeight());

        click(feedback.findViewById(R.id.btn_commit));
        TextView loading = (TextView) withText(latestDialog().getWindow().getDecorView(), "提交中...");
        // The loading text inside the wait dialog must fit on one line.
        assertEquals(1, loading.getLineCount());
        waitFor("the feedback to arrive", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return feedback.isFinishing();
            }
        });
        assertEquals(1, web.feedbackTexts.size());
        String uuid = web.feedbackTexts.keySet().iterator().next();
        // The categories come first, in the order they were clicked, then the typed text, all
        // joined by commas.
        assertEquals("连接断开,运行速度慢,投影卡住了", web.feedbackTexts.get(uuid));
        assertTrue(web.feedbackImages.get(uuid).length > 0);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void emptyFeedbackIsRefusedAndAPhotoThatCannotBeReadEndsTheWaitAfterTheText() throws Exception {
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        click(feedback.findViewById(R.id.btn_pro_data));
        // The second click on the same category undoes the first, so nothing is selected, the text
        // is empty and the commit is refused.
        click(feedback.findViewById(R.id.btn_pro_data));
        click(feedback.findViewById(R.id.btn_commit));
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        // The sleep and idle give any upload time to run, so the empty map proves that nothing was
        // sent.
        Thread.sleep(200);
        idle();
        assertTrue(web.feedbackTexts.isEmpty());

        ((EditText) feedback.findViewById(R.id.et_content)).setText("图片坏了");
        click(feedback.findViewById(R.id.iv_camera));
        Activity gallery = follow(feedback);
        File damaged = new File(app.getCacheDir(), "damaged.jpg");
        // The file holds text instead of image data. The feedback text still reaches the server,
        // then the image upload fails with its own toast and the wait dialog closes.
        Files.write(damaged.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        shadowOf(gallery).receiveResult(shadowOf(gallery).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(damaged)));
        idle();
        click(feedback.findViewById(R.id.btn_commit));
        waitFor("the wait to end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !latestDialog().isShowing();
            }
        });
        assertEquals(1, web.feedbackTexts.size());
        assertEquals("提交图片失败", ShadowToast.getTextOfLatestToast());
    }

    private static boolean aDialogShows() {
        // ShadowDialog keeps every dialog that was ever shown, so each one's isShowing is checked,
        // not only the latest's.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aNewerVersionIsOfferedInTheDrawerAndAtLaunchInTheScreensOneDialog() throws Exception {
        // Version 11 is above the installed 10 and the required 5 is below it, so the update is
        // optional. The launch dialog has only a confirm button, while the drawer's dialog adds
        // release notes and a cancel button.
        restartWithConfig("11", "5");
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        Activity connect = launch();
        assertNotNull(inDialog("确定"));
        assertNull(inDialog("取消"));
        tapInDialog("确定");
        assertFalse(aDialogShows());
        ((android.support.v4.widget.DrawerLayout) connect.findViewById(R.id.home_drawer))
                .openDrawer(android.view.Gravity.LEFT, false);
        click(connect.findViewById(R.id.rly_update));
        assertTrue(latestDialog().isShowing());
        assertNotNull(inDialog("1. 新增课堂笔记\n2. 修复已知问题"));
        tapInDialog("取消");
        assertFalse(aDialogShows());
    }

    @Test
    public void aRequiredVersionForcesTheUpdateWithNoWayOut() throws Exception {
        // A required version of 11, above the installed one, makes the update mandatory: the
        // dialog has no cancel button and back does not close it.
        restartWithConfig("12", "11");
        launch();
        assertTrue(latestDialog().isShowing());
        assertNotNull(inDialog("更新"));
        assertNull(inDialog("取消"));
        latestDialog().onBackPressed();
        assertTrue(latestDialog().isShowing());
    }

    @Test
    public void theSameVersionIsUpToDate() throws Exception {
        restartWithConfig("10", "5");
        Activity connect = launch();
        ((android.support.v4.widget.DrawerLayout) connect.findViewById(R.id.home_drawer))
                .openDrawer(android.view.Gravity.LEFT, false);
        click(connect.findViewById(R.id.rly_update));
        assertEquals("当前是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateDownloadsTheArchiveWithProgressAndReportsThePackageCheck() throws Exception {
        restartWithConfig("11", "5");
        Activity connect = launch();
        tapInDialog("更新");
        Intent start = shadowOf(connect).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the test builds UpdateService
        // from the captured intent and delivers the start command.
        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // While the download runs, notification 1 shows a custom content view.
        assertNotNull(shadowOf(notifications).getNotification(1).contentView);
        waitFor("the download to end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The download counts as ended once this toast appears, which happens after the
                // saved archive fails the package check.
                return "下载包不完整，请重新下载...".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The file is named after the package and version 11 and stored under RT.defaultDownLoad.
        // It must be non-empty, showing that bytes arrived before the check failed.
        File saved = new File(RT.defaultDownLoad, app.getPackageName() + ".11.apk");
        assertTrue(saved.length() > 0);
        assertFalse(UpdateService.isDownloading());
        Notification failed = shadowOf(notifications).getNotification(1);
        assertEquals("下载失败,可能是网络 不好。", shadowOf(failed).getContentText());
        // The failure notification must clear itself when tapped and still carry a small icon.
        assertEquals(Notification.FLAG_AUTO_CANCEL, failed.flags & Notification.FLAG_AUTO_CANCEL);
        assertNotNull(failed.getSmallIcon());
    }

    @Test
    public void theControlCheckRefusesAndClosesTheConnectScreen() throws Exception {
        // The activity comes from the package's launch intent, so the screen opens as the system
        // would start it. The server's control answer must make that screen, a BluetoothActivity,
        // finish itself.
        final Activity connect = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        waitFor("the stand-in's answer \"0\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return connect.isFinishing();
            }
        });
        assertTrue(connect instanceof BluetoothActivity);
    }
}
