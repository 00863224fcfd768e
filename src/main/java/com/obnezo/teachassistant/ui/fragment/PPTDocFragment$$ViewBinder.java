/*
 * Fills the ten view fields of PPTDocFragment from an inflated layout and clears them again. bind
 * looks up each id through the finder as a required view and casts it to the field's declared
 * type, using the quoted field name to describe a failure. unbind nulls exactly the same fields.
 * PPTDocFragment calls ButterKnife.bind in onCreateView before it touches any button, and
 * ButterKnife.unbind in onDestroyView.
 */
package com.obnezo.teachassistant.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.obnezo.teachassistant.R;

public class PPTDocFragment$$ViewBinder<T extends PPTDocFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id goes through the same two steps, find then cast, reusing the local view. If the layout
   * lacks one of these ids, findRequiredView fails instead of leaving the field null, so every
   * field is set once bind returns.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_doc_close, "field 'btnDocClose'");
    target.btnDocClose = finder.castView(view, R.id.btn_doc_close, "field 'btnDocClose'");
    view = finder.findRequiredView(source, R.id.btn_font_add, "field 'btnFontAdd'");
    target.btnFontAdd = finder.castView(view, R.id.btn_font_add, "field 'btnFontAdd'");
    view = finder.findRequiredView(source, R.id.btn_font_nor, "field 'btnFontNor'");
    target.btnFontNor = finder.castView(view, R.id.btn_font_nor, "field 'btnFontNor'");
    view = finder.findRequiredView(source, R.id.btn_font_desc, "field 'btnFontDesc'");
    target.btnFontDesc = finder.castView(view, R.id.btn_font_desc, "field 'btnFontDesc'");
    view = finder.findRequiredView(source, R.id.rly_controll, "field 'rlyControll'");
    target.rlyControll = finder.castView(view, R.id.rly_controll, "field 'rlyControll'");
    view = finder.findRequiredView(source, R.id.btn_word_up, "field 'btnWordUp'");
    target.btnWordUp = finder.castView(view, R.id.btn_word_up, "field 'btnWordUp'");
    view = finder.findRequiredView(source, R.id.btn_word_down, "field 'btnWordDown'");
    target.btnWordDown = finder.castView(view, R.id.btn_word_down, "field 'btnWordDown'");
    view = finder.findRequiredView(source, R.id.btn_page_up, "field 'btnPageUp'");
    target.btnPageUp = finder.castView(view, R.id.btn_page_up, "field 'btnPageUp'");
    view = finder.findRequiredView(source, R.id.btn_page_down, "field 'btnPageDown'");
    target.btnPageDown = finder.castView(view, R.id.btn_page_down, "field 'btnPageDown'");
    view = finder.findRequiredView(source, R.id.ly_bootom, "field 'lyBootom'");
    target.lyBootom = finder.castView(view, R.id.ly_bootom, "field 'lyBootom'");
  }

  /**
   * Clears the same ten fields that bind sets, so the fragment holds no view references after its
   * view is destroyed. A field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.btnDocClose = null;
    target.btnFontAdd = null;
    target.btnFontNor = null;
    target.btnFontDesc = null;
    target.rlyControll = null;
    target.btnWordUp = null;
    target.btnWordDown = null;
    target.btnPageUp = null;
    target.btnPageDown = null;
    target.lyBootom = null;
  }
}
