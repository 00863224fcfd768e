/*
 * Fills the activity's five annotated view fields from its layout and clears them again.
 * ButterKnife.bind on a PPTtypeActivity reaches bind(), which looks each id up in the source, and
 * unbind() sets every field back to null so the activity no longer refers to those views.
 */
package com.obnezo.teachassistant.ui.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.obnezo.teachassistant.R;

public class PPTtypeActivity$$ViewBinder<T extends PPTtypeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so every id
    // here must exist in the layout; castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.btn_test, "field 'btnTest'");
    target.btnTest = finder.castView(view, R.id.btn_test, "field 'btnTest'");
    view = finder.findRequiredView(source, R.id.home_drawer, "field 'homeDrawer'");
    target.homeDrawer = finder.castView(view, R.id.home_drawer, "field 'homeDrawer'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.ivLeft = finder.castView(view, R.id.iv_left, "field 'ivLeft'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight'");
    target.ivRight = finder.castView(view, R.id.iv_right, "field 'ivRight'");
  }

  @Override public void unbind(T target) {
    target.container = null;
    target.btnTest = null;
    target.homeDrawer = null;
    target.ivLeft = null;
    target.ivRight = null;
  }
}
