package com.obnezo.teachassistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.TextView;

import com.obnezo.teachassistant.ui.activity.BluetoothActivity;

import org.junit.Test;

public class AppCoreTest extends AppTestBase {

    @Test
    public void startsOnTheConnectScreenWithItsDrawer() throws Exception {
        Activity activity = launch();
        assertTrue(activity instanceof BluetoothActivity);
        assertEquals("授课助手", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertNotNull(activity.findViewById(R.id.rly_scanning));
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.home_drawer);
        drawer.openDrawer(Gravity.LEFT, false);
        for (int row : new int[]{R.id.rly_about, R.id.rly_note, R.id.rly_update, R.id.rly_feedback, R.id.rly_vibrate}) {
            assertTrue(activity.findViewById(row).isShown());
        }
    }
}
