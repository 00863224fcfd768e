/*
 * Hosts the PPT screen: a drawer layout whose container gets a PPTJPGFragment on first creation, a
 * picture chooser limited to eight images, a test button that opens a fade-in dialog, and two
 * header icons. onCreate must bind the views before it attaches any listener. Back presses go from
 * onKeyDown into a two-press exit check, and the left icon leaves for the feedback screen. onStart
 * and onStop set custom transition animations before they call the base class.
 */
package com.obnezo.teachassistant.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.gitonway.lee.niftymodaldialogeffects.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.NiftyDialogBuilder;
import com.obnezo.teachassistant.R;
import com.obnezo.teachassistant.constant.Constant;
import com.obnezo.teachassistant.runtime.RT;
import com.obnezo.teachassistant.ui.fragment.PPTJPGFragment;
import com.obnezo.teachassistant.ui.widget.ChosePicLayout;
import com.obnezo.teachassistant.util.ToastUtil;

public class PPTtypeActivity extends BaseActivity implements OnClickListener {

    @Bind(R.id.container)
    FrameLayout container;
    @Bind(R.id.btn_test)
    Button btnTest;
    @Bind(R.id.home_drawer)
    DrawerLayout homeDrawer;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.iv_right)
    ImageView ivRight;

    public LayoutInflater mInflater;
    NiftyDialogBuilder dialogBuilder;

    PPTJPGFragment pptInfoFragment;
    ChosePicLayout mPicLayout;

    private FragmentManager fm;
    private final int REQUEST_CODE_GALLERY = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ppt_type);
        // Binding has to come before the listener setup below, because btnTest, ivLeft and ivRight
        // are null until it runs.
        ButterKnife.bind(this);

        mPicLayout = (ChosePicLayout) findViewById(R.id.ll_chose_pic);
        btnTest.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpdateDialog();
            }
        });

        mPicLayout.setMaxSize(8);
        mPicLayout.init();
        // fm must be set before setMainFragment(), which begins its transaction on it. A recreated
        // screen gets its fragment back from the saved state.
        fm = getSupportFragmentManager();

        // add() does not remove a fragment already in the container, so adding again after a
        // restore would stack a second copy on top of the first.
        if (savedInstanceState == null) {
            setMainFragment();
        }

        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;//需要自己定义Activity转换动画
    }

    @Override
    protected Constant.TransitionMode getOverridePendingTransitionMode() {
        return Constant.TransitionMode.RIGHT;//从右边进入
    }

    /**
     * Holds the time of the last back press that did not exit. Starting at 0 puts the first press
     * outside the 2000 ms window every time.
     */
    private long exitClickTimestamp = 0;
    private static final int EXIT_DOUBLE_CLICK_DIFF_TIME = 2000;

    /**
     * Exits only when two presses land less than 2000 ms apart. A press at 10000 ms stores the
     * time and shows a toast. A second press at 11500 ms (gap 1500) finishes the activity and ends
     * the process. A press at 12500 ms instead (gap 2500) only restarts the window.
     */
    public void doubleTouchToExit() {
        long currentTimestamp = System.currentTimeMillis();
        if (currentTimestamp - exitClickTimestamp < EXIT_DOUBLE_CLICK_DIFF_TIME) {
            finish();
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        } else {
            exitClickTimestamp = currentTimestamp;
            ToastUtil.showtoast(RT.getString(R.string.press_more_times_for_exit));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean processed = false;

        // Back is reported as handled every time, so the default back behaviour never runs on this
        // screen; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doubleTouchToExit();
            processed = true;
        } else {
            processed = super.onKeyDown(keyCode, event);
        }

        return processed;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                // This screen finishes right after it starts the feedback screen, so it is not
                // left underneath it.
                readyGo(FeedBackActivity.class);
                finish();
                break;
            case R.id.iv_right:
                openRightMenu();
                break;
        }
    }

    /**
     * Closes the left drawer when it is open and opens it otherwise; openRightMenu does the same
     * for the right edge.
     */
    public void openLeftMenu() {
        if(homeDrawer.isDrawerOpen(Gravity.LEFT))
            homeDrawer.closeDrawer(Gravity.LEFT);
        else
            homeDrawer.openDrawer(Gravity.LEFT);
    }

    public void openRightMenu() {
        if(homeDrawer.isDrawerOpen(Gravity.RIGHT))
            homeDrawer.closeDrawer(Gravity.RIGHT);
        else
            homeDrawer.openDrawer(Gravity.RIGHT);
    }

    /**
     * Builds the dialog from dialog_update on every call, and both buttons only dismiss it. The
     * click handlers read dialogBuilder when they are pressed, which is after the assignment
     * below, so they dismiss the dialog that was just shown.
     */
    public void showUpdateDialog() {
        mInflater = LayoutInflater.from(PPTtypeActivity.this);
        LinearLayout convertView = (LinearLayout) mInflater.inflate(R.layout.dialog_update, null);

        TextView title = (TextView)  convertView.findViewById(R.id.title);
        Button btn_update = (Button)  convertView.findViewById(R.id.btn_update);
        Button btn_cancel = (Button)  convertView.findViewById(R.id.btn_cancel);

        btn_update.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBuilder.dismiss();
            }
        });

        btn_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBuilder.dismiss();
            }
        });

        dialogBuilder=NiftyDialogBuilder.getInstance(PPTtypeActivity.this);
        dialogBuilder
                .withDuration(700)
                .withEffect(Effectstype.Fadein)
                .isCancelableOnTouchOutside(true)
                .setCustomView( convertView, PPTtypeActivity.this)
                .show();
    }

    @Override
    protected void onStop() {
        // Sets left_in and scale_out as the pending transition before the base class handles the
        // stop.
        overridePendingTransition(R.anim.left_in, R.anim.scale_out);
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        overridePendingTransition(R.anim.scale_in, R.anim.scale_out);
        super.onStart();
    }

    /**
     * Adds a new PPTJPGFragment to the container and commits. The fragment manager carries out the
     * commit later, not during this call.
     */
    public void setMainFragment() {
        FragmentTransaction transaction = fm.beginTransaction();
        pptInfoFragment = new PPTJPGFragment();
        transaction.add(R.id.container, pptInfoFragment);
        transaction.commit();
    }

}
