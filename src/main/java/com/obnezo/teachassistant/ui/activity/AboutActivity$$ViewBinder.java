/*
 * Fills AboutActivity's six view fields from the layout and later clears them. bind looks up each
 * id with findRequiredView and casts the view to the field's declared type with castView. The
 * quoted field name is passed along so that an error names the field. unbind sets the same fields
 * back to null so the activity stops holding its views.
 */
package com.obnezo.teachassistant.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnezo.teachassistant.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object whose view tree is searched, here the activity passed to
   * ButterKnife.bind. Each lookup is required, so a layout that lacks one of these ids stops
   * binding at that field instead of leaving it null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
    target.ivLogo = finder.castView(view, R.id.iv_logo, "field 'ivLogo'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.ll_mainview, "field 'llMainview'");
    target.llMainview = finder.castView(view, R.id.ll_mainview, "field 'llMainview'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
  }

  /**
   * The fields cleared here must match the fields assigned in bind, one for one.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.rlTitle = null;
    target.ivLogo = null;
    target.tvName = null;
    target.llMainview = null;
    target.tvVersion = null;
  }
}
