/*
 * Looks up six views by resource ID in the given source and assigns them to the matching fields of
 * a BluetoothActivity1, then clears those same fields on unbind. ButterKnife runs bind when the
 * activity calls ButterKnife.bind(this), so the fields hold views only after that call and before
 * unbind.
 */
package com.obnezo.teachassistant.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.obnezo.teachassistant.R;

public class BluetoothActivity1$$ViewBinder<T extends com.obnezo.teachassistant.ui.activity.BluetoothActivity1> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field if the ID is absent, so every
    // one of these six IDs must exist in the layout that source holds; castView likewise fails
    // with that description if the view's type does not fit the field.
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.iv_bluetooth, "field 'ivBluetooth'");
    target.ivBluetooth = finder.castView(view, R.id.iv_bluetooth, "field 'ivBluetooth'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.bluetooth_list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.bluetooth_list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.rly_scanning, "field 'rlyScanning'");
    target.rlyScanning = finder.castView(view, R.id.rly_scanning, "field 'rlyScanning'");
    view = finder.findRequiredView(source, R.id.ll_mainview, "field 'llMainview'");
    target.llMainview = finder.castView(view, R.id.ll_mainview, "field 'llMainview'");
  }

  @Override
  public void unbind(T target) {
    // Setting each field to null drops the activity's references to the views, so the activity
    // must not use these fields after unbind.
    target.rlTitle = null;
    target.ivBluetooth = null;
    target.tvName = null;
    target.mRecyclerView = null;
    target.rlyScanning = null;
    target.llMainview = null;
  }
}
