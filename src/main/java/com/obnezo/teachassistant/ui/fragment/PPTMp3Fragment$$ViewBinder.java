/*
 * Attaches PPTMp3Fragment's six annotated fields to the views of an inflated layout and clears
 * them again. bind resolves and casts each id, and unbind nulls the same six fields. Both lists
 * must match the fragment's @Bind fields.
 */
package com.obnezo.teachassistant.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.obnezo.teachassistant.R;

public class PPTMp3Fragment$$ViewBinder<T extends com.obnezo.teachassistant.ui.fragment.PPTMp3Fragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field text when an id is missing from source.
    view = finder.findRequiredView(source, R.id.btn_mp3_close, "field 'btnMp3Close'");
    target.btnMp3Close = finder.castView(view, R.id.btn_mp3_close, "field 'btnMp3Close'");
    view = finder.findRequiredView(source, R.id.btn_add_volume, "field 'btnAddVolume'");
    target.btnAddVolume = finder.castView(view, R.id.btn_add_volume, "field 'btnAddVolume'");
    view = finder.findRequiredView(source, R.id.btn_mute, "field 'btnMute'");
    target.btnMute = finder.castView(view, R.id.btn_mute, "field 'btnMute'");
    view = finder.findRequiredView(source, R.id.btn_dec_volume, "field 'btnDecVolume'");
    target.btnDecVolume = finder.castView(view, R.id.btn_dec_volume, "field 'btnDecVolume'");
    view = finder.findRequiredView(source, R.id.rly_controll, "field 'rlyControll'");
    target.rlyControll = finder.castView(view, R.id.rly_controll, "field 'rlyControll'");
    view = finder.findRequiredView(source, R.id.btn_play, "field 'btnPlay'");
    target.btnPlay = finder.castView(view, R.id.btn_play, "field 'btnPlay'");
  }

  @Override
  public void unbind(T target) {
    // Reached through ButterKnife.unbind in the fragment's onDestroyView.
    target.btnMp3Close = null;
    target.btnAddVolume = null;
    target.btnMute = null;
    target.btnDecVolume = null;
    target.rlyControll = null;
    target.btnPlay = null;
  }
}
