/*
 * Connects the feedback screen's views to the matching fields of a FeedBackActivity and later
 * releases them. bind takes a finder and a source to search. For each of the thirteen fields, it
 * looks up the view by resource id with findRequiredView and casts it to the field's type with
 * castView. unbind sets the same thirteen fields back to null. bind must run before the activity
 * uses any of these fields, which FeedBackActivity.onCreate arranges through
 * ButterKnife.bind(this).
 */
package com.obnezo.teachassistant.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obnezo.teachassistant.R;

public class FeedBackActivity$$ViewBinder<T extends FeedBackActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted text passed with each id names the field, so a failed lookup or cast can report
   * which binding broke. findRequiredView treats a missing view as an error instead of leaving the
   * field null, so the layout must contain every id listed here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One local view variable is reused for every lookup, and each lookup and cast pair writes
    // only its own field.
    view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = (View) finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit'");
    target.btnCommit = (Button) finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    view = (View) finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
    target.rlTitle = (RelativeLayout) finder.castView(view, R.id.rl_title, "field 'rlTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_ques_title, "field 'tvQuesTitle'");
    target.tvQuesTitle = (TextView) finder.castView(view, R.id.tv_ques_title, "field 'tvQuesTitle'");
    view = (View) finder.findRequiredView(source, R.id.btn_pro_connect, "field 'btnProConnect'");
    target.btnProConnect = (Button) finder.castView(view, R.id.btn_pro_connect, "field 'btnProConnect'");
    view = (View) finder.findRequiredView(source, R.id.btn_pro_quite, "field 'btnProQuite'");
    target.btnProQuite = (Button) finder.castView(view, R.id.btn_pro_quite, "field 'btnProQuite'");
    view = (View) finder.findRequiredView(source, R.id.btn_pro_data, "field 'btnProData'");
    target.btnProData = (Button) finder.castView(view, R.id.btn_pro_data, "field 'btnProData'");
    view = (View) finder.findRequiredView(source, R.id.btn_pro_slow, "field 'btnProSlow'");
    target.btnProSlow = (Button) finder.castView(view, R.id.btn_pro_slow, "field 'btnProSlow'");
    view = (View) finder.findRequiredView(source, R.id.btn_pro_simple, "field 'btnProSimple'");
    target.btnProSimple = (Button) finder.castView(view, R.id.btn_pro_simple, "field 'btnProSimple'");
    view = (View) finder.findRequiredView(source, R.id.btn_pro_other, "field 'btnProOther'");
    target.btnProOther = (Button) finder.castView(view, R.id.btn_pro_other, "field 'btnProOther'");
    view = (View) finder.findRequiredView(source, R.id.et_content, "field 'etContent'");
    target.etContent = (EditText) finder.castView(view, R.id.et_content, "field 'etContent'");
    view = (View) finder.findRequiredView(source, R.id.ll_mainview, "field 'llMainview'");
    target.llMainview = (LinearLayout) finder.castView(view, R.id.ll_mainview, "field 'llMainview'");
    view = (View) finder.findRequiredView(source, R.id.iv_camera, "field 'ivCamera'");
    target.ivCamera = (ImageView) finder.castView(view, R.id.iv_camera, "field 'ivCamera'");
  }

  /**
   * Clears exactly the fields that bind set, so the activity no longer holds references into the
   * view tree; the fields must not be used again until bind runs.
   */
  @Override public void unbind(T target) {
    target.ivBack = null;
    target.btnCommit = null;
    target.rlTitle = null;
    target.tvQuesTitle = null;
    target.btnProConnect = null;
    target.btnProQuite = null;
    target.btnProData = null;
    target.btnProSlow = null;
    target.btnProSimple = null;
    target.btnProOther = null;
    target.etContent = null;
    target.llMainview = null;
    target.ivCamera = null;
  }
}
