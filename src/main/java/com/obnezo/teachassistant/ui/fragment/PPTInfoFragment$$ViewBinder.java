/*
 * Connects each view-annotated field of a PPTInfoFragment to its view in an inflated layout, and
 * later releases those references. bind looks up nine views by id in the source and casts each one
 * to the field's declared type. unbind sets the same nine fields back to null, so the two methods
 * must always cover the same fields.
 */
package com.obnezo.teachassistant.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.obnezo.teachassistant.R;

public class PPTInfoFragment$$ViewBinder<T extends com.obnezo.teachassistant.ui.fragment.PPTInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: if an id is missing from the source, findRequiredView fails with the
   * quoted field description instead of leaving the field null. The layout must therefore contain
   * all nine ids.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.rly_title, "field 'rlyTitle'");
    target.rlyTitle = finder.castView(view, R.id.rly_title, "field 'rlyTitle'");
    view = finder.findRequiredView(source, R.id.btn_allppt, "field 'btnAllppt'");
    target.btnAllppt = finder.castView(view, R.id.btn_allppt, "field 'btnAllppt'");
    view = finder.findRequiredView(source, R.id.rly_bottom, "field 'rlyBottom'");
    target.rlyBottom = finder.castView(view, R.id.rly_bottom, "field 'rlyBottom'");
    view = finder.findRequiredView(source, R.id.btn_left, "field 'btnLeft'");
    target.btnLeft = finder.castView(view, R.id.btn_left, "field 'btnLeft'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight'");
    target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
    view = finder.findRequiredView(source, R.id.tv_ppt_content, "field 'tvPptContent'");
    target.tvPptContent = finder.castView(view, R.id.tv_ppt_content, "field 'tvPptContent'");
    view = finder.findRequiredView(source, R.id.iv_play, "field 'ivPlay'");
    target.ivPlay = finder.castView(view, R.id.iv_play, "field 'ivPlay'");
    view = finder.findRequiredView(source, R.id.iv_ppt_image, "field 'ivPptImage'");
    target.ivPptImage = finder.castView(view, R.id.iv_ppt_image, "field 'ivPptImage'");
  }

  /**
   * Nulling the fields drops the fragment's references to the views of a destroyed layout. Any
   * field used after this call must be bound again first.
   */
  @Override
  public void unbind(T target) {
    target.tvNum = null;
    target.rlyTitle = null;
    target.btnAllppt = null;
    target.rlyBottom = null;
    target.btnLeft = null;
    target.btnRight = null;
    target.tvPptContent = null;
    target.ivPlay = null;
    target.ivPptImage = null;
  }
}
