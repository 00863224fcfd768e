/*
 * Fills NoteListActivity's four view fields from its layout and clears them again. bind looks up
 * each view by resource id in source through the Finder, casts it to the field's type and stores
 * it on the target. The description string names the field in any error the Finder reports. unbind
 * sets the same four fields to null, so the activity stops holding its views.
 */
package com.obnezo.teachassistant.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.obnezo.teachassistant.R;

@SuppressWarnings("ALL") public class NoteListActivity$$ViewBinder<T extends com.obnezo.teachassistant.ui.activity.NoteListActivity> implements butterknife.ButterKnife.ViewBinder<T>{

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source){
    View view;
    view = (View)finder.findRequiredView(source, R.id.note_list, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView)finder.castView(view, R.id.note_list, "field 'mRecyclerView'");
    view = (View)finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = (ImageView)finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = (View)finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = (RelativeLayout)finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = (View)finder.findRequiredView(source, R.id.btn_chose_date, "field 'btnChoseDate'");
    target.btnChoseDate = (Button)finder.castView(view, R.id.btn_chose_date, "field 'btnChoseDate'");
  }

  @Override
  public void unbind(T target){
    target.mRecyclerView = null;
    target.ivBack = null;
    target.rlTitle = null;
    target.btnChoseDate = null;
  }
}
