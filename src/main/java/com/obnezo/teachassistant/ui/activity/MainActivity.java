/*
 * Hosts a viewer for files that are opened on a remote peer over the application-wide socket
 * client, swapping one content fragment at a time into the container. A request starts from an
 * EventBus PPTEvent, from one of the two ActionSheet pickers, or from the launching intent's
 * extras, and is sent as an instruct packet. The socket delegate's onResponse opens the matching
 * fragment when the reply arrives. The fields fileId, name and pptName carry state from request to
 * reply, so they must be set before a packet goes out. The delegate and the EventBus registration
 * are added in onCreate and removed in onDestroy, and a disconnect sends the user back to
 * BluetoothActivity.
 */
package com.obnezo.teachassistant.ui.activity;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;

import com.android.volley.log.DLOG;
import com.gitonway.lee.niftymodaldialogeffects.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.NiftyDialogBuilder;
import com.obnezo.teachassistant.R;
import com.obnezo.teachassistant.TeachAssistantApplication;
import com.obnezo.teachassistant.bean.PPTItem;
import com.obnezo.teachassistant.bean.PPTListItem;
import com.obnezo.teachassistant.bean.RequestCode;
import com.obnezo.teachassistant.bean.ResponseObj;
import com.obnezo.teachassistant.constant.Constant;
import com.obnezo.teachassistant.runtime.PreferenceHelper;
import com.obnezo.teachassistant.runtime.RT;
import com.obnezo.teachassistant.ui.bluetooth.event.PPTEvent;
import com.obnezo.teachassistant.ui.fragment.PPTDocFragment;
import com.obnezo.teachassistant.ui.fragment.PPTInfoFragment;
import com.obnezo.teachassistant.ui.fragment.PPTJPGFragment;
import com.obnezo.teachassistant.ui.fragment.PPTMp3Fragment;
import com.obnezo.teachassistant.ui.fragment.PPTNoneFragment;
import com.obnezo.teachassistant.ui.fragment.PPTSwfFragment;
import com.obnezo.teachassistant.ui.fragment.back.BackHandlerHelper;
import com.obnezo.teachassistant.ui.listener.OnClickEvent;
import com.obnezo.teachassistant.ui.listener.TOnClick;
import com.obnezo.teachassistant.ui.socket.SocketClient;
import com.obnezo.teachassistant.ui.socket.helper.SocketClientDelegate;
import com.obnezo.teachassistant.ui.socket.helper.SocketPacket;
import com.obnezo.teachassistant.ui.socket.helper.SocketResponsePacket;
import com.obnezo.teachassistant.ui.widget.ActionSheet;
import com.obnezo.teachassistant.util.FrescoImageLoader;
import com.obnezo.teachassistant.util.ToastUtil;
import com.obnezo.teachassistant.util.TransUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements TOnClick {

    @Bind(R.id.container)
    FrameLayout container;

    private FragmentManager fm;

    private final int REQUEST_CODE_GALLERY = 1001;
    /**
     * Holds the most recent outgoing packet; each send overwrites it.
     */
    SocketPacket socketPacket;
    SocketClientDelegate socketClientDelegate;

    /**
     * Gallery configuration built by init and installed globally through GalleryFinal.init.
     */
    ImageLoader imageLoader;
    FunctionConfig.Builder functionConfigBuilder;
    FunctionConfig functionConfig;
    /**
     * Shared by showUpdateDialog and showConnectDialog; each button listener dismisses whatever
     * dialog this field holds when clicked, which is the one just shown because the field is set
     * before show().
     */
    NiftyDialogBuilder dialogBuilder;
    public LayoutInflater mInflater;

    /**
     * Each field keeps the last instance created for that view type. Only pptInfoFragment is read
     * back: by setNoneFragment to return to the slides, and by showMediaList to read the current
     * deck and slide.
     */
    PPTMp3Fragment pptMp3Fragment;
    PPTDocFragment pptDocFragment;
    PPTJPGFragment pptJPGFragment;
    PPTSwfFragment pptSWFFragment;
    PPTInfoFragment pptInfoFragment;
    PPTNoneFragment pptNoneFragment;

    /**
     * Time of the last back press that did not exit; 0 means none yet, so the first press always
     * falls outside the window.
     */
    private long exitClickTimestamp = 0;

    /**
     * Window in milliseconds within which a second back press exits.
     */
    private static final int EXIT_DOUBLE_CLICK_DIFF_TIME = 2000;

    @Bind(R.id.home_drawer)
    DrawerLayout homeDrawer;

    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.iv_left)
    ImageView ivLeft;

    @Bind(R.id.iv_right)
    ImageView ivRight;

    private OnClickEvent onClickEvent;

    /**
     * Gate for INSTRUCT_PPT_MP3_OPEN replies: showMediaList sets it true before sending, and
     * onResponse acts on one reply and then clears it, so further replies of that instruct are
     * dropped until the next request.
     */
    private boolean isListener = true;
    /**
     * Id of the file whose open request is pending or shown; set before the request is sent,
     * because the reply handlers read no id from the reply and pass this field to the fragment.
     */
    String fileId = "";
    /**
     * Title for non-slide views, taken from the intent extras or from the picked list item.
     */
    String name = "";
    /**
     * Title for the slide view, taken from the PPT open reply or the intent extras;
     * setNoneFragment restores it.
     */
    String pptName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Must run after setContentView so the @Bind fields are found in the inflated layout; the
        // listener setup below dereferences ivLeft and ivRight.
        ButterKnife.bind(this);

        fm = getSupportFragmentManager();

        // Registered before getData so that events posted from here on reach reciveMsg; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        // One OnClickEvent serves both header icons and calls back OnClick with the tapped view.
        onClickEvent = new OnClickEvent(this, MainActivity.this);

        ivLeft.setOnClickListener(onClickEvent);

        ivRight.setOnClickListener(onClickEvent);

        // Configures GalleryFinal before anything on this screen can open the gallery.
        init();

        // The delegate is built once per activity instance and registered at the end of onCreate.
        if (null == socketClientDelegate) {
            socketClientDelegate = new SocketClientDelegate() {
                @Override
                public void onConnected(SocketClient client) {
                    ToastUtil.showtoast("连接成功");
                }

                @Override
                public void onDisconnected(SocketClient client) {
                    // Any disconnect ends this screen and returns to device selection.
                    ToastUtil.showtoast("连接已经断开");
                    readyGo(BluetoothActivity.class);
                    MainActivity.this.finish();
                }

                @Override
                public void onResponse(SocketClient client, @NonNull SocketResponsePacket responsePacket) {
                    // A reply that does not parse to a ResponseObj is ignored, leaving any
                    // progress dialog on screen.
                    if (responsePacket != null) {
                        ResponseObj responseObj = responsePacket.parse();
                        if (responseObj != null) {
                            // Dispatch on the reply's instruct; in every branch, flag 0 opens the
                            // view and any other flag only shows a debug toast.
                            switch (responseObj.getInstruct()) {
                                case RequestCode.INSTRUCT_PPT_OPEN:
                                    // The PPT request from showSelect opened a progress dialog, so
                                    // it is closed before the reply is examined.
                                    dialogDismiss();
                                    if (responseObj.getFlag() == 0) {
                                        ToastUtil.showDebugtoast("PPT OPEN 命令成功");
                                        String json = responseObj.getJson();
                                        try {
                                            JSONObject pptJson = new JSONObject(json);
                                            if (pptJson != null) {
                                                // PptId and TotalPage come from the outer object and
                                                // are copied onto every slide item built below.
                                                String pptid = pptJson.optString("PptId");
                                                int total = pptJson.optInt("TotalPage");
                                                int CurIndex = pptJson.optInt("CurIndex");
                                                pptName = pptJson.optString("PptName");
                                                JSONArray jsonArray = pptJson.optJSONArray("AllpptContent");
                                                List<PPTItem> list = new ArrayList<PPTItem>();
                                                // A missing AllpptContent array gives an empty list,
                                                // which still replaces the container with a slide
                                                // view; for example, 12 entries with TotalPage 12
                                                // yield 12 items, each carrying total 12.
                                                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                                                    PPTItem pptItem = new PPTItem();
                                                    pptItem.fromJson(jsonArray.optJSONObject(i));
                                                    pptItem.setPptId(pptid);
                                                    pptItem.setTotalPage(total);
                                                    list.add(pptItem);
                                                }
                                                // Opens the slide view at CurIndex; the ArrayList
                                                // built above satisfies the cast in setMainFragment.
                                                setMainFragment(list, CurIndex);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        ToastUtil.showDebugtoast("PPT CLOSE 命令失败");
                                    }
                                    break;
                                case RequestCode.INSTRUCT_WORD_OPEN:
                                    if (responseObj.getFlag() == 0) {
                                        // fileId was set by showSelect just before the request, so
                                        // the view opens the file that was requested.
                                        setDOCFragment(fileId);
                                        ToastUtil.showDebugtoast("PPT OPEN 命令成功");
                                    } else {
                                        ToastUtil.showDebugtoast("PPT CLOSE 命令失败");
                                    }
                                    break;
                                case RequestCode.INSTRUCT_JPG_OPEN:
                                    if (responseObj.getFlag() == 0) {
                                        ToastUtil.showDebugtoast("PPT OPEN 命令成功");
                                        setJPGFragment(fileId);
                                    } else {
                                        ToastUtil.showDebugtoast("PPT CLOSE 命令失败");
                                    }
                                    break;
                                case RequestCode.INSTRUCT_SWF_OPEN:
                                    if (responseObj.getFlag() == 0) {
                                        ToastUtil.showDebugtoast("PPT OPEN 命令成功");
                                        setSWFFragment(fileId);
                                    } else {
                                        ToastUtil.showDebugtoast("PPT CLOSE 命令失败");
                                    }
                                    break;
                                case RequestCode.INSTRUCT_MP3_OPEN:
                                    if (responseObj.getFlag() == 0) {
                                        setMP3Fragment(fileId);
                                        ToastUtil.showDebugtoast("PPT OPEN 命令成功");
                                    } else {
                                        ToastUtil.showDebugtoast("PPT CLOSE 命令失败");
                                    }
                                    break;
                                case RequestCode.INSTRUCT_PPT_MP3_OPEN:
                                    // Only the first reply after showMediaList re-armed the gate
                                    // is acted on.
                                    if (isListener) {
                                        isListener = false;
                                        if (responseObj.getFlag() == 0) {
                                            setPPtMP3Fragment(fileId);
                                            ToastUtil.showDebugtoast("INSTRUCT_PPT_MP3_OPEN 命令成功");
                                        } else {
                                            ToastUtil.showDebugtoast("INSTRUCT_PPT_MP3_OPEN 命令失败");
                                        }
                                    } else {
                                        // Returning here also skips the dialogDismiss call after
                                        // the switch.
                                        return;
                                    }
                                    break;
                            }
                            // Runs for every parsed reply that reaches the end of the switch,
                            // including instructs that match no case.
                            dialogDismiss();
                        }

                    }
                }
            };
        }
        // Builds the first view from the intent extras; the delegate is registered only
        // afterwards.
        getData();
        DLOG.e(TAG_LOG, "onCreate");
        // The client is held by the application, so this registration must be undone in onDestroy
        // or by the close event, or replies would keep reaching a finished activity.
        TeachAssistantApplication.socketClient.registerSocketClientDelegate(socketClientDelegate);


    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return true;
    }

    @Override
    protected Constant.TransitionMode getOverridePendingTransitionMode() {
        return Constant.TransitionMode.RIGHT;
    }

    /**
     * double touch to exit.
     */
    public void doubleTouchToExit() {
        long clickTime = System.currentTimeMillis();
        // Example: a press at t=10000 ms stores the time and shows a hint; a second press at 11500
        // is 1500 ms later, under 2000, and exits; a press at 12500 instead is 2500 ms later and
        // only restarts the window.
        if (clickTime - exitClickTimestamp < EXIT_DOUBLE_CLICK_DIFF_TIME) {
            finish();
            // Besides finishing, the process is killed and the VM exited, so the application-wide
            // socket client and all other in-memory state end with it.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);

        } else {
            exitClickTimestamp = clickTime;
            ToastUtil.showtoast(RT.getString(R.string.press_more_times_for_exit));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here; fragments get the first chance through
        // BackHandlerHelper, and the double-press exit applies only when none of them handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!BackHandlerHelper.handleBackPress(this)) {
                doubleTouchToExit();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Toggles the left drawer: closes it if open, otherwise opens it.
     */
    public void openLeftMenu() {
        if (homeDrawer.isDrawerOpen(Gravity.LEFT)) {
            homeDrawer.closeDrawer(Gravity.LEFT);
        } else {
            homeDrawer.openDrawer(Gravity.LEFT);
        }
    }

    /**
     * Same toggle as openLeftMenu, for the right-hand drawer.
     */
    public void openRightMenu() {
        if (homeDrawer.isDrawerOpen(Gravity.RIGHT)) {
            homeDrawer.closeDrawer(Gravity.RIGHT);
        } else {
            homeDrawer.openDrawer(Gravity.RIGHT);
        }
    }

    /**
     * Inflates dialog_update and shows it through the shared dialogBuilder with a 700 ms fade-in;
     * both buttons dismiss it.
     */
    public void showUpdateDialog() {
        mInflater = LayoutInflater.from(this);
        LinearLayout convertView = (LinearLayout) mInflater.inflate(R.layout.dialog_update, null);
        TextView view1 = (TextView) convertView.findViewById(R.id.title);
        Button btn_update = (Button) convertView.findViewById(R.id.btn_update);
        Button btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
            }
        });

        // The builder is stored before show(), and the listeners read the field only when clicked,
        // so they dismiss this instance.
        dialogBuilder = NiftyDialogBuilder.getInstance(this);
        dialogBuilder
                .withDuration(700)
                .withEffect(Effectstype.Fadein)
                .isCancelableOnTouchOutside(true)
                .setCustomView(convertView, this)
                .show();
    }

    /**
     * Shown after a lost connection: the first button dismisses and calls connect on the
     * application-wide client; the second leaves for BluetoothActivity and finishes this activity.
     */
    public void showConnectDialog() {
        mInflater = LayoutInflater.from(this);
        LinearLayout convertView = (LinearLayout) mInflater.inflate(R.layout.dialog_ex_connect, null);
        TextView view1 = (TextView) convertView.findViewById(R.id.title);
        Button btn_update = (Button) convertView.findViewById(R.id.btn_update);
        Button btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
                TeachAssistantApplication.socketClient.connect();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogBuilder.dismiss();
                readyGo(BluetoothActivity.class);
                MainActivity.this.finish();
            }
        });

        dialogBuilder = NiftyDialogBuilder.getInstance(this);
        dialogBuilder
                .withDuration(700)
                .withEffect(Effectstype.Fadein)
                .isCancelableOnTouchOutside(true)
                .setCustomView(convertView, this)
                .show();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The PPT close event may already have removed the delegate; removal is attempted again
        // here.
        if (null != socketClientDelegate) {
            TeachAssistantApplication.socketClient.removeSocketClientDelegate(socketClientDelegate);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Shows an empty slide view with no arguments while a PPT open request is in flight; the reply
     * replaces it through the list overload.
     */
    public void setMainFragment() {
        FragmentTransaction transaction = fm.beginTransaction();
        pptInfoFragment = new PPTInfoFragment();
        transaction.replace(R.id.container, pptInfoFragment);
        transaction.commit();
    }

    /**
     * Passes one item to the slide view under the initdata key.
     */
    public void setMainFragment(PPTItem pptItem) {
        FragmentTransaction transaction = fm.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putParcelable("initdata", pptItem);
        pptInfoFragment = new PPTInfoFragment();
        pptInfoFragment.setArguments(bundle);
        transaction.replace(R.id.container, pptInfoFragment);
        transaction.commit();
    }

    /**
     * The list must be an ArrayList, or the cast throws ClassCastException; callers pass either
     * the list built in onResponse or the one from getParcelableArrayList. The title comes from
     * pptName, so pptName must be updated before the call.
     */
    public void setMainFragment(List<PPTItem> pptItemList, int page) {
        FragmentTransaction transaction = fm.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("datalist", (ArrayList<? extends Parcelable>) pptItemList);
        bundle.putInt("curPage", page);
        pptInfoFragment = new PPTInfoFragment();
        pptInfoFragment.setArguments(bundle);
        setTitle(pptName);
        transaction.replace(R.id.container, pptInfoFragment);
        transaction.commit();
    }

    /**
     * Creates a new fragment, passes id under the id key, replaces the container and takes its
     * title from name; an empty id is passed as is. The DOC, JPG and SWF setters below follow the
     * same steps.
     */
    public void setMP3Fragment(String id) {
        FragmentTransaction transaction = fm.beginTransaction();
        pptMp3Fragment = new PPTMp3Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        pptMp3Fragment.setArguments(bundle);
        transaction.replace(R.id.container, pptMp3Fragment);
        transaction.commit();
        setTitle(name);
    }

    /**
     * Adds type 1 and the mp3json built by showMediaList, so it must follow that request; mp3json
     * is null if showMediaList never sent one.
     */
    public void setPPtMP3Fragment(String id) {
        FragmentTransaction transaction = fm.beginTransaction();
        pptMp3Fragment = new PPTMp3Fragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("type", 1);
        pptMp3Fragment.setArguments(bundle);
        pptMp3Fragment.setJsonObjectplay(mp3json);
        transaction.replace(R.id.container, pptMp3Fragment);
        transaction.commit();
        setTitle(name);
    }

    public void setDOCFragment(String id) {
        FragmentTransaction transaction = fm.beginTransaction();
        pptDocFragment = new PPTDocFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        pptDocFragment.setArguments(bundle);
        transaction.replace(R.id.container, pptDocFragment);
        transaction.commit();
        setTitle(name);
    }

    public void setJPGFragment(String id) {
        FragmentTransaction transaction = fm.beginTransaction();
        pptJPGFragment = new PPTJPGFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        pptJPGFragment.setArguments(bundle);
        transaction.replace(R.id.container, pptJPGFragment);
        transaction.commit();
        setTitle(name);
    }

    public void setSWFFragment(String id) {
        FragmentTransaction transaction = fm.beginTransaction();
        pptSWFFragment = new PPTSwfFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        pptSWFFragment.setArguments(bundle);
        transaction.replace(R.id.container, pptSWFFragment);
        transaction.commit();
        setTitle(name);
    }

    /**
     * Returns to the existing slide view if one was ever created and restores its title; otherwise
     * it shows the empty view with an empty title. Example: after a JPG is opened from the slides,
     * event 100000 brings back the same slide fragment instance.
     */
    public void setNoneFragment() {
        FragmentTransaction transaction = fm.beginTransaction();
        if (null != pptInfoFragment) {
            transaction.replace(R.id.container, pptInfoFragment);
            setTitle(pptName);
        } else {
            pptNoneFragment = new PPTNoneFragment();
            transaction.replace(R.id.container, pptNoneFragment);
            setTitle("");
        }

        transaction.commit();
    }

    /**
     * EventBus delivers on the main thread, so the fragment transactions and view updates here run
     * on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reciveMsg(PPTEvent fristPPTEvent) {
        if (null != fristPPTEvent) {
            switch (fristPPTEvent.getType()) {

                case 100001: // PPT 打开
                    // Sends the event's parameter unchanged as the open payload and shows an empty
                    // slide view until the reply arrives.
                    socketPacket = new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_PPT_OPEN, fristPPTEvent.getParameter()));
                    TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                    setMainFragment();
                    break;
                case 100005: // PPT 关闭
                    // Removing the delegate first keeps its onDisconnected handler out of this
                    // planned close; the navigation is done explicitly below.
                    TeachAssistantApplication.socketClient.removeSocketClientDelegate(socketClientDelegate);
                    TeachAssistantApplication.socketClient.disconnect();
                    readyGo(BluetoothActivity.class);
                    finish();
                    break;
                case 100004:// PPT 图片打开
                    // Opens directly with the parameter as the id; no request is sent.
                    setJPGFragment(fristPPTEvent.getParameter());
                    break;
                case 100006:// PPT 视频打开
                    // The SWF view opens now with no id; the instruct 65 response opens it again
                    // with fileId, the FileId that the parameter sends.
                    try {
                        fileId = new JSONObject(fristPPTEvent.getParameter()).optString("FileId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    socketPacket = new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_SWF_OPEN, fristPPTEvent.getParameter()));
                    TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                    setSWFFragment("");
                    break;
                case 100002:// PPT mp3文件
                case 100003:// mp3文件
                    // Both media event types open the same media picker.
                    showMediaList();
                    break;
                case 100000:
                    setNoneFragment();
                    break;
            }
        }
    }

    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                openLeftMenu();
                break;
            case R.id.iv_right:
                openRightMenu();
                break;
        }
    }

    public void getData() {
        Bundle bundle = this.getIntent().getExtras();
        // Missing extras show the empty view.
        if (null == bundle) {
            setNoneFragment();
            return;
        } else {
            // TYPE defaults to 0 when absent, which matches no case below and leaves the container
            // empty.
            int type = bundle.getInt("TYPE");

            // Every type except 100001 carries id and name, including 100007, whose file view is
            // opened later by showFileFragment.
            if (type != 100001) {
                 fileId = bundle.getString("id");
                 name = bundle.getString("name");
            }

            switch (type) {
                case 100001: {
                    List<PPTItem> LL = bundle.getParcelableArrayList("pptlist");

                    pptName = bundle.getString("pptName");

                    // An empty or missing list shows nothing, though pptName has already been set.
                    if (null != LL && LL.size() > 0) {
                        int curPage = bundle.getInt("CURINDEX");

                        setMainFragment(LL, curPage);
                    }
                }
                break;
                case 100004: {
                    setJPGFragment(fileId);
                }
                break;
                case 100006: {
                    setSWFFragment(fileId);
                }
                break;
                case 100002: {
                    setMP3Fragment(fileId);
                }
                break;
                case 100003: {
                    setMP3Fragment(fileId);
                }
                break;
                case 100005: {
                    setDOCFragment(fileId);
                }
                break;
                case 100000: {
                    setNoneFragment();
                }
                break;

                case 100007: {
                    // Shows the slides first, so pptInfoFragment exists; then the container is
                    // replaced with the file view for TOPTYPE, and setNoneFragment can later
                    // return to those slides.
                    List<PPTItem> pptlist = bundle.getParcelableArrayList("pptlist");
                    if (null != pptlist && pptlist.size() > 0) {
                        int curPage = bundle.getInt("CURINDEX");
                        setMainFragment(pptlist, curPage);
                        pptName = bundle.getString("pptName");
                    }

                    // TOPTYPE defaults to 0 when absent, which matches no case in
                    // showFileFragment, so the slides stay shown.
                    int toptype = bundle.getInt("TOPTYPE");
                    showFileFragment(toptype);
                }
            }
        }

    }

    /**
     * Uses the same type-to-view mapping as getData, with the fileId and name already read from
     * the extras.
     */
    public void showFileFragment(int type) {
        switch (type) {
            case 100004: {
                setJPGFragment(fileId);
            }
            break;
            case 100006: {
                setSWFFragment(fileId);
            }
            break;
            case 100002: {
                setMP3Fragment(fileId);
            }
            break;
            case 100003: {
                setMP3Fragment(fileId);
            }
            break;
            case 100005: {
                setDOCFragment(fileId);
            }
            break;
            case 100000: {
                setNoneFragment();
            }
            break;
        }
    }

    /**
     * Builds the resource picker from the RESOURCE_LIST JSON stored in preferences; if that text
     * does not parse as an array, a toast is shown and the sheet still opens with no items.
     */
    public void showSelect() {
        final List<PPTListItem> pptListItems = new ArrayList<PPTListItem>();
        String json = PreferenceHelper.ins().getStringShareData(Constant.RESOURCE_LIST, "");
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray == null) {
            ToastUtil.showtoast("没有资源列表");
        } else {
            for (int i = 0; i < jsonArray.length(); i++) {
                PPTListItem pptListItem = new PPTListItem();
                pptListItem.fromJson(jsonArray.optJSONObject(i));
                pptListItems.add(pptListItem);
            }
        }

        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("选择讲义")
                .setOtherPPTListItems(pptListItems)
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                int type = pptListItems.get(index).getType();
                String id = pptListItems.get(index).getId();

                //FileId 文件ID
                if (type != 100001) {
                    name = pptListItems.get(index).getName();
                }
                JSONObject jsonObjectfile = new JSONObject();
                switch (type) {
                    // Only the PPT request shows a progress dialog; onResponse closes it when the
                    // reply comes.
                    case 100001: {

                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("FileId", id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dialogShow("PPT打开中...");
                        socketPacket = new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_PPT_OPEN, jsonObject.toString()));
                        TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                    }
                    break;
                    case 100004: {
                        try {
                            jsonObjectfile.put("FileId", id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // fileId is set before sending so that the reply handler opens this file;
                        // both MP3 types below send the same instruct.
                        fileId = id;
                        socketPacket = new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_JPG_OPEN, jsonObjectfile.toString()));
                        TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                    }
                    break;
                    case 100002: {
                        try {
                            jsonObjectfile.put("FileId", id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        fileId = id;
                        socketPacket = new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_MP3_OPEN, jsonObjectfile.toString()));
                        TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                    }
                    break;
                    case 100003: {
                        try {
                            jsonObjectfile.put("FileId", id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        fileId = id;
                        socketPacket = new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_MP3_OPEN, jsonObjectfile.toString()));
                        TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                    }
                    break;
                    case 100005: {
                        try {
                            jsonObjectfile.put("FileId", id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        fileId = id;
                        socketPacket = new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_WORD_OPEN, jsonObjectfile.toString()));
                        TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                    }
                    break;
                    case 100006: {
                        try {
                            jsonObjectfile.put("FileId", id);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        fileId = id;
                        socketPacket = new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_SWF_OPEN, jsonObjectfile.toString()));
                        TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                    }
                    break;
                }
            }
        }).show();
    }

    /**
     * An overload of Activity.setTitle taking a String, which writes the custom header TextView;
     * String arguments in this class resolve here.
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void init() {
        // Installs GalleryFinal's global configuration with a Fresco-backed loader and
        // multi-select capped at 20 items.
        imageLoader = new FrescoImageLoader(RT.application);
        functionConfigBuilder = new FunctionConfig.Builder();
        functionConfigBuilder.setMutiSelectMaxSize(20);
        functionConfig = functionConfigBuilder.build();

        CoreConfig coreConfig = new CoreConfig.Builder(RT.application, imageLoader, TeachAssistantApplication.themeConfig).setFunctionConfig(functionConfig).build();
        GalleryFinal.init(coreConfig);
    }

    /**
     * Payload of the last PPT media request, handed to the media fragment when the reply arrives.
     */
    private JSONObject mp3json;

    /**
     * Builds the media picker from MEDIA_LIST in preferences, parsed with fromMJson; a failed
     * parse shows a toast and an empty sheet.
     */
    public void showMediaList() {
        final List<PPTListItem> pptListItems = new ArrayList<PPTListItem>();
        String json = PreferenceHelper.ins().getStringShareData(Constant.MEDIA_LIST, "");
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray == null) {
            ToastUtil.showtoast("没有资源列表");
        } else {
            for (int i = 0; i < jsonArray.length(); i++) {
                PPTListItem pptListItem = new PPTListItem();
                pptListItem.fromMJson(jsonArray.optJSONObject(i));
                pptListItems.add(pptListItem);
            }
        }

        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("选择视频")
                .setOtherPPTListItems(pptListItems)
                .setCancelableOnTouchOutside(true).setListener(new ActionSheet.ActionSheetListener() {
            @Override
            public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

            }

            @Override
            public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                int type = pptListItems.get(index).getType();
                String id = pptListItems.get(index).getId();
                // name is updated for every pick, even when no request is sent below.
                name = pptListItems.get(index).getName();
                JSONObject jsonObjectfile = new JSONObject();
                switch (type) {
                    case 100002:
                    case 100003: {
                        //当处于PPT界面时候
                        if (null != pptInfoFragment) {
                            // Re-arms the reply gate so the next INSTRUCT_PPT_MP3_OPEN reply opens
                            // the view.
                            isListener = true;
                            //通过PPT界面获取数据
                            String pPtId = pptInfoFragment.pptItem.getPptId();
                            int CurPage = pptInfoFragment.curPage;
                            boolean isPlay = pptInfoFragment.isPlay;
                            try {
                                // The payload ties the media to the current deck and slide, for
                                // example CurPage 3 with the shown item's PptId; IsPlay is sent as
                                // 1.
                                jsonObjectfile.put("CurMediaId", id);
                                jsonObjectfile.put("pPtId", pPtId);
                                jsonObjectfile.put("CurPage", CurPage);
                                jsonObjectfile.put("IsPlay", 1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            mp3json = jsonObjectfile;
                            fileId = id;
                            socketPacket = new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_PPT_MP3_OPEN, jsonObjectfile.toString()));
                            TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                        }

                    }
                    break;
                }
            }
        }).show();

    }
}
