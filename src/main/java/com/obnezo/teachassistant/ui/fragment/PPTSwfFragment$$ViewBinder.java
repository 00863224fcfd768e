/*
 * Binds the one close button of PPTSwfFragment: bind finds btn_swf_close in the given source,
 * casts it to Button and stores it in the target's field, and unbind sets that field back to null.
 */
package com.obnezo.teachassistant.ui.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.obnezo.teachassistant.R;

public class PPTSwfFragment$$ViewBinder<T extends PPTSwfFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_swf_close, "field 'btnSwfClose'");
    target.btnSwfClose = finder.castView(view, R.id.btn_swf_close, "field 'btnSwfClose'");
  }

  @Override
  public void unbind(T target) {
    target.btnSwfClose = null;
  }
}
