/*
 * Wires a Bluetooth row holder. bind() looks up tv_content and btn_link in the row view, fails if
 * either is missing, and stores them as a TextView and a Button. unbind() clears both fields so
 * the holder no longer keeps the views.
 */
package com.obnezo.teachassistant.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnezo.teachassistant.R;

public class BluetoothItemAdapter$BluetoothMsgViewHolder$$ViewBinder<T extends BluetoothItemAdapter.BluetoothMsgViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.btn_link, "field 'btnLink'");
    target.btnLink = finder.castView(view, R.id.btn_link, "field 'btnLink'");
  }

  @Override public void unbind(T target) {
    target.tvContent = null;
    target.btnLink = null;
  }
}
