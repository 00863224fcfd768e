/*
 * Fills the seven view fields of the note editor screen from its layout and clears them again.
 * bind finds each id with findRequiredView and casts it with castView to the field's type, which
 * gives richEditor the custom SortRichEditor type. unbind nulls the same seven fields.
 * AddNoteActivity calls ButterKnife.bind before it touches any of these fields, so they are set by
 * the time init and the listeners use them.
 */
package com.obnezo.teachassistant.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnezo.teachassistant.R;
import com.obnezo.teachassistant.ui.widget.editor.SortRichEditor;

public class AddNoteActivity$$ViewBinder<T extends AddNoteActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups go one field at a time in declaration order, so a missing id or a view of the wrong
   * type stops binding at that field, and the error message carries the quoted field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = finder.findRequiredView(source, R.id.tv_cur_time, "field 'tvCurTime'");
    target.tvCurTime = finder.castView(view, R.id.tv_cur_time, "field 'tvCurTime'");
    view = finder.findRequiredView(source, R.id.richEditor, "field 'richEditor'");
    target.richEditor = finder.castView(view, R.id.richEditor, "field 'richEditor'");
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto'");
    target.ivPhoto = finder.castView(view, R.id.iv_photo, "field 'ivPhoto'");
    view = finder.findRequiredView(source, R.id.iv_camera, "field 'ivCamera'");
    target.ivCamera = finder.castView(view, R.id.iv_camera, "field 'ivCamera'");
    view = finder.findRequiredView(source, R.id.btn_posts, "field 'btnPosts'");
    target.btnPosts = finder.castView(view, R.id.btn_posts, "field 'btnPosts'");
  }

  /**
   * This nulls exactly the fields assigned in bind, so the activity keeps no reference to its view
   * tree afterwards.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.rlTitle = null;
    target.tvCurTime = null;
    target.richEditor = null;
    target.ivPhoto = null;
    target.ivCamera = null;
    target.btnPosts = null;
  }
}
