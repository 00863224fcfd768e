/*
 * Fills PPTListActivity's three view fields (the grid list, the back arrow and the title bar) from
 * its layout by resource id, casting each view found to its field's type. unbind sets those same
 * fields to null.
 */
package com.obnezo.teachassistant.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.obnezo.teachassistant.R;

@SuppressWarnings("ALL") public class PPTListActivity$$ViewBinder<T extends com.obnezo.teachassistant.ui.activity.PPTListActivity> implements butterknife.ButterKnife.ViewBinder<T>{

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source){
    View view;
    view = (View)finder.findRequiredView(source, R.id.ppt_list, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView)finder.castView(view, R.id.ppt_list, "field 'mRecyclerView'");
    view = (View)finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = (ImageView)finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = (View)finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = (RelativeLayout)finder.castView(view, R.id.rl_title, "field 'rlTitle'");
  }

  @Override
  public void unbind(T target){
    target.mRecyclerView = null;
    target.ivBack = null;
    target.rlTitle = null;
  }
}
