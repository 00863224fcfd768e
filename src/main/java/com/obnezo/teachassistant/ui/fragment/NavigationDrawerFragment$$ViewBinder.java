/*
 * Binds the drawer fragment's six views into its fields by resource id and clears them again on
 * unbind. ButterKnife.bind and ButterKnife.unbind in the fragment reach this class, so the field
 * names and types here must match the fragment's @Bind fields.
 */
package com.obnezo.teachassistant.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.obnezo.teachassistant.R;

public class NavigationDrawerFragment$$ViewBinder<T extends com.obnezo.teachassistant.ui.fragment.NavigationDrawerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Each findRequiredView makes binding fail with an error naming the field if the id is absent
    // from the inflated layout. castView fails the same way when the view is not of the field's
    // type.
    View view;
    view = finder.findRequiredView(source, R.id.rly_note, "field 'rlyNote'");
    target.rlyNote = (RelativeLayout) finder.castView(view, R.id.rly_note, "field 'rlyNote'");
    view = finder.findRequiredView(source, R.id.rly_vibrate, "field 'rlyVibrate'");
    target.rlyVibrate = (RelativeLayout) finder.castView(view, R.id.rly_vibrate, "field 'rlyVibrate'");
    view = finder.findRequiredView(source, R.id.rly_update, "field 'rlyUpdate'");
    target.rlyUpdate = (RelativeLayout) finder.castView(view, R.id.rly_update, "field 'rlyUpdate'");
    view = finder.findRequiredView(source, R.id.rly_feedback, "field 'rlyFeedback'");
    target.rlyFeedback = (RelativeLayout) finder.castView(view, R.id.rly_feedback, "field 'rlyFeedback'");
    view = finder.findRequiredView(source, R.id.btn_setting_shake, "field 'btnSettingShake'");
    target.btnSettingShake = (Button) finder.castView(view, R.id.btn_setting_shake, "field 'btnSettingShake'");
    view = finder.findRequiredView(source, R.id.rly_about, "field 'rlyAbout'");
    target.rlyAbout = (RelativeLayout) finder.castView(view, R.id.rly_about, "field 'rlyAbout'");
  }

  @Override
  public void unbind(T target) {
    target.rlyNote = null;
    target.rlyVibrate = null;
    target.rlyUpdate = null;
    target.rlyFeedback = null;
    target.btnSettingShake = null;
    target.rlyAbout = null;
  }
}
