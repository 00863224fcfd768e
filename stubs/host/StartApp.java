// The host's part of the start command (Robolectric stands in for the phone): starts the stand-in PC and web
// server on 127.0.0.1, points the app's settings at them, launches the manifest's LAUNCHER activity, prints
// the QR text that the stand-in PC shows and saves pictures of the screen under target/.
// Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.obnezo.teachassistant.R;
import com.obnezo.teachassistant.runtime.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.PcServer;
import standin.WebServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        WebServer web = new WebServer(0, new File("stubs/standin/web-data.json"));
        web.start();
        PcServer pc = new PcServer(0, new File("stubs/standin/pc-data.json"), new File("target/standin-pc"));
        pc.start();
        PreferenceHelper settings = PreferenceHelper.ins();
        settings.storeShareStringData("UPDATE_URL", web.updateUrl());
        settings.storeShareStringData("FEEDBACK_URL", web.baseUrl());
        settings.storeShareStringData("CONTROL_URL", web.controlUrl());
        settings.commit();

        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, main).setup().get();
        System.out.println("started " + launcher.getSimpleName());
        System.out.println("QR code text of the stand-in PC: " + pc.qrText());
        save(screen, "target/start-screen.png");
        ((DrawerLayout) screen.findViewById(R.id.home_drawer)).openDrawer(Gravity.LEFT, false);
        shadowOf(Looper.getMainLooper()).idle();
        save(screen, "target/start-drawer.png");
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        if (screen.isFinishing()) {
            System.out.println("the control check of the stand-in refused, so the connect screen closed");
        }
        pc.stop();
        web.stop();
    }

    private static void save(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream(path);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screen saved to " + path);
    }
}
