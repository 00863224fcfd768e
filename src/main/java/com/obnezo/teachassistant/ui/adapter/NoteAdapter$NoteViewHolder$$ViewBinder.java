/*
 * Wires a note row holder. bind() fetches tv_content and tv_time from the row and fails when
 * either id is missing; unbind() sets both fields to null so the views are released.
 */
package com.obnezo.teachassistant.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnezo.teachassistant.R;

public class NoteAdapter$NoteViewHolder$$ViewBinder<T extends NoteAdapter.NoteViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
  }

  @Override public void unbind(T target) {
    target.tvContent = null;
    target.tvTime = null;
  }
}
