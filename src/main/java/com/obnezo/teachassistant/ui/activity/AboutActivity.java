/*
 * Shows an about screen with a logo, a name and a version line. onCreate binds the views, routes
 * the back arrow's clicks through OnClickEvent into OnClick, and writes a shortened version name
 * into tvVersion. The back arrow is the only view with a listener, and pressing it closes the
 * screen.
 */
package com.obnezo.teachassistant.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.log.DLOG;
import com.obnezo.teachassistant.R;
import com.obnezo.teachassistant.constant.Constant;
import com.obnezo.teachassistant.ui.listener.OnClickEvent;
import com.obnezo.teachassistant.ui.listener.TOnClick;
import com.obnezo.teachassistant.util.PackageUtil;

public class AboutActivity extends BaseActivity implements TOnClick {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.iv_logo)
    ImageView ivLogo;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.ll_mainview)
    RelativeLayout llMainview;
    @Bind(R.id.tv_version)
    TextView tvVersion;

    private OnClickEvent onClickEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        // OnClickEvent gets this activity both as context and as the TOnClick callback, so clicks
        // on any view it is attached to end up in OnClick below.
        onClickEvent = new OnClickEvent(this, this);
        ivBack.setOnClickListener(onClickEvent);
        String versionName = PackageUtil.getVersionName(AboutActivity.this);
        DLOG.d("SPLISH", "onCreate a = " + versionName);
        // This drops the last dotted segment of the version name, so "1.4.2" is shown as "1.4".
        // When there is no dot, index is -1, and when the only dot leads, it is 0. In both cases
        // the name is left whole.
        int index = versionName.lastIndexOf(".");
        if (index > 0) {
            versionName = versionName.substring(0, index);
        }
        // The shortened name gets a fixed "Bate v" prefix, so "1.4" is displayed as "Bate v1.4".
        tvVersion.setText("Bate v" + versionName);
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected Constant.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    public void OnClick(View v) {
        // Only iv_back has this listener attached, so every other id falls through to the empty
        // default.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

}
