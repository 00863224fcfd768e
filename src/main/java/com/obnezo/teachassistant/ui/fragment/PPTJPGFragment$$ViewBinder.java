/*
 * Attaches PPTJPGFragment's annotated fields to the views of an inflated layout, and detaches them
 * again. bind looks up each of the eleven view ids in source and casts the result to the field's
 * declared type. unbind sets the same eleven fields back to null. Both lists must match the @Bind
 * fields of the fragment.
 */
package com.obnezo.teachassistant.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.obnezo.teachassistant.R;

public class PPTJPGFragment$$ViewBinder<T extends com.obnezo.teachassistant.ui.fragment.PPTJPGFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when an id is missing from source, and the quoted field text names
    // the field in that error. Every id here must therefore exist in the layout the fragment
    // inflates.
    View view;
    view = finder.findRequiredView(source, R.id.btn_jpg_close, "field 'btnJPGClose'");
    // castView gives each field its declared type: Button for the close and zoom/page buttons,
    // ImageView for the four arrows, and RelativeLayout for rlyControll.
    target.btnJPGClose = finder.castView(view, R.id.btn_jpg_close, "field 'btnJPGClose'");
    view = finder.findRequiredView(source, R.id.iv_controll, "field 'ivControll'");
    target.ivControll = finder.castView(view, R.id.iv_controll, "field 'ivControll'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
    target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btnLeft'");
    target.btnLeft = finder.castView(view, R.id.btn_left, "field 'btnLeft'");
    view = finder.findRequiredView(source, R.id.btn_top, "field 'btnTop'");
    target.btnTop = finder.castView(view, R.id.btn_top, "field 'btnTop'");
    view = finder.findRequiredView(source, R.id.btn_bottom, "field 'btnBottom'");
    target.btnBottom = finder.castView(view, R.id.btn_bottom, "field 'btnBottom'");
    view = finder.findRequiredView(source, R.id.rly_controll, "field 'rlyControll'");
    target.rlyControll = finder.castView(view, R.id.rly_controll, "field 'rlyControll'");
    view = finder.findRequiredView(source, R.id.btn_jpg_large, "field 'btnJpgLarge'");
    target.btnJpgLarge = finder.castView(view, R.id.btn_jpg_large, "field 'btnJpgLarge'");
    view = finder.findRequiredView(source, R.id.btn_jpg_narrow, "field 'btnJpgNarrow'");
    target.btnJpgNarrow = finder.castView(view, R.id.btn_jpg_narrow, "field 'btnJpgNarrow'");
    view = finder.findRequiredView(source, R.id.btn_jpg_left, "field 'btnJpgLeft'");
    target.btnJpgLeft = finder.castView(view, R.id.btn_jpg_left, "field 'btnJpgLeft'");
    view = finder.findRequiredView(source, R.id.btn_jpg_right, "field 'btnJpgRight'");
    target.btnJpgRight = finder.castView(view, R.id.btn_jpg_right, "field 'btnJpgRight'");
  }

  @Override
  public void unbind(T target) {
    // Reached through ButterKnife.unbind in the fragment's onDestroyView. Clearing the fields
    // stops the fragment from holding views of a layout that has been torn down.
    target.btnJPGClose = null;
    target.ivControll = null;
    target.btnRight = null;
    target.btnLeft = null;
    target.btnTop = null;
    target.btnBottom = null;
    target.rlyControll = null;
    target.btnJpgLarge = null;
    target.btnJpgNarrow = null;
    target.btnJpgLeft = null;
    target.btnJpgRight = null;
  }
}
