/*
 * Wires a PPT row holder. bind() finds iv_ppt as a GFImageView and tv_num as a TextView in the row
 * and fails on a missing id; unbind() sets both back to null.
 */
package com.obnezo.teachassistant.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.widget.GFImageView;

import com.obnezo.teachassistant.R;

public class PPTItemAdapter$PPTItemViewHolder$$ViewBinder<T extends PPTItemAdapter.PPTItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_ppt, "field 'ivPpt'");
    target.ivPpt = finder.castView(view, R.id.iv_ppt, "field 'ivPpt'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
  }

  @Override public void unbind(T target) {
    target.ivPpt = null;
    target.tvNum = null;
  }
}
