/*
 * Binds MainActivity's five layout views to its fields by id and clears them again. bind looks up
 * each view through the finder and casts it to the field's type. unbind nulls the same fields, so
 * the activity no longer holds its views.
 */
package com.obnezo.teachassistant.ui.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnezo.teachassistant.R;

public class MainActivity$$ViewBinder<T extends com.obnezo.teachassistant.ui.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is missing from source,
    // and castView casts to the field type, so the layout and field types must match.
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.home_drawer, "field 'homeDrawer'");
    target.homeDrawer = finder.castView(view, R.id.home_drawer, "field 'homeDrawer'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields set by bind, in the same order.
    target.container = null;
    target.homeDrawer = null;
    target.tvTitle = null;
    target.ivLeft = null;
    target.ivRight = null;
  }
}
