/*
 * Binds the five buttons of RightDrawerFragment. For each id, bind finds the required view in the
 * source, casts it to the field's type and assigns it. unbind sets all five fields back to null,
 * so the fragment holds no views after its view is destroyed.
 */
package com.obnezo.teachassistant.ui.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.obnezo.teachassistant.R;

public class RightDrawerFragment$$ViewBinder<T extends RightDrawerFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field text only names the field in the error raised when the required view is
    // missing or cannot be cast.
    view = finder.findRequiredView(source, R.id.btn_book, "field 'btnBook'");
    target.btnBook = finder.castView(view, R.id.btn_book, "field 'btnBook'");
    view = finder.findRequiredView(source, R.id.btn_photo, "field 'btnPhoto'");
    target.btnPhoto = finder.castView(view, R.id.btn_photo, "field 'btnPhoto'");
    view = finder.findRequiredView(source, R.id.btn_screen, "field 'btnScreen'");
    target.btnScreen = finder.castView(view, R.id.btn_screen, "field 'btnScreen'");
    view = finder.findRequiredView(source, R.id.btn_note, "field 'btnNote'");
    target.btnNote = finder.castView(view, R.id.btn_note, "field 'btnNote'");
    view = finder.findRequiredView(source, R.id.btn_disconnect, "field 'btnDisconnect'");
    target.btnDisconnect = finder.castView(view, R.id.btn_disconnect, "field 'btnDisconnect'");
  }

  @Override
  public void unbind(T target) {
    target.btnBook = null;
    target.btnPhoto = null;
    target.btnScreen = null;
    target.btnNote = null;
    target.btnDisconnect = null;
  }
}
