/*
 * Copies views from the activity's inflated layout into BluetoothActivity's @Bind fields and
 * clears them again. bind looks each view up by its resource id through the ButterKnife finder and
 * casts it to the field's declared type, so a missing id or a mismatched type fails inside bind
 * rather than later. unbind sets the same seven fields back to null so the activity keeps no view
 * references after unbinding.
 */
package com.obnezo.teachassistant.ui.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnezo.teachassistant.R;

public class BluetoothActivity$$ViewBinder<T extends BluetoothActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup and cast gets the field name as its description so an error names the field;
     * view is only a scratch variable reused between the pairs.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
        target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
        view = finder.findRequiredView(source, R.id.iv_bluetooth, "field 'ivBluetooth'");
        target.ivBluetooth = finder.castView(view, R.id.iv_bluetooth, "field 'ivBluetooth'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.rly_scanning, "field 'rlyScanning'");
        target.rlyScanning = finder.castView(view, R.id.rly_scanning, "field 'rlyScanning'");
        view = finder.findRequiredView(source, R.id.ll_mainview, "field 'llMainview'");
        target.llMainview = finder.castView(view, R.id.ll_mainview, "field 'llMainview'");
        view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
        target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
        view = finder.findRequiredView(source, R.id.home_drawer, "field 'homeDrawer'");
        target.homeDrawer = finder.castView(view, R.id.home_drawer, "field 'homeDrawer'");
    }

    /**
     * Clears exactly the fields that bind assigns, so a field added to one method needs the same
     * entry in the other.
     */
    @Override public void unbind(T target) {
        target.rlTitle = null;
        target.ivBluetooth = null;
        target.tvName = null;
        target.rlyScanning = null;
        target.llMainview = null;
        target.ivLeft = null;
        target.homeDrawer = null;
    }
}
