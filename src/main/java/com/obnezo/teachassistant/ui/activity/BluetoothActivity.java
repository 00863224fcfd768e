/*
 * Connects the application-wide socket client to a host whose ip:port list comes back from
 * CaptureActivity, then hands the host's opening presentation state to MainActivity. The scan
 * button starts CaptureActivity with request code 10001. onActivityResult tries the first IPLIST
 * entry, and the delegate's onDisconnected tries each following entry until the list runs out,
 * with curIndex marking the next entry. Once connected, the delegate sends INSTRUCT_PPT_BEGIN, and
 * the reply is turned into a Bundle for MainActivity before this activity finishes. The delegate
 * is registered in onCreate and removed in onDestroy, and every dialog goes through the single
 * dialogBuilder field.
 */
package com.obnezo.teachassistant.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.log.DLOG;
import com.android.volley.request.StringRequest;
import com.gitonway.lee.niftymodaldialogeffects.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.NiftyDialogBuilder;
import com.obnezo.teachassistant.R;
import com.obnezo.teachassistant.TeachAssistantApplication;
import com.obnezo.teachassistant.bean.PPTItem;
import com.obnezo.teachassistant.bean.RequestCode;
import com.obnezo.teachassistant.bean.ResponseObj;
import com.obnezo.teachassistant.bean.UpdateInfo;
import com.obnezo.teachassistant.constant.Constant;
import com.obnezo.teachassistant.runtime.PreferenceHelper;
import com.obnezo.teachassistant.service.UpdateService;
import com.obnezo.teachassistant.ui.activity.qrcode.CaptureActivity;
import com.obnezo.teachassistant.ui.listener.OnClickEvent;
import com.obnezo.teachassistant.ui.listener.TOnClick;
import com.obnezo.teachassistant.ui.socket.SocketClient;
import com.obnezo.teachassistant.ui.socket.helper.SocketClientDelegate;
import com.obnezo.teachassistant.ui.socket.helper.SocketPacket;
import com.obnezo.teachassistant.ui.socket.helper.SocketResponsePacket;
import com.obnezo.teachassistant.ui.socket.util.IPUtil;
import com.obnezo.teachassistant.util.ToastUtil;
import com.obnezo.teachassistant.util.TransUtil;
import com.obnezo.teachassistant.util.VolleyHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements TOnClick so that OnClick can handle the clicks of the views that use the shared
 * OnClickEvent.
 */
public class BluetoothActivity extends BaseActivity implements TOnClick {
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.iv_bluetooth)
    ImageView ivBluetooth;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.rly_scanning)
    Button rlyScanning;
    @Bind(R.id.ll_mainview)
    RelativeLayout llMainview;
    @Bind(R.id.iv_left)
    ImageView ivLeft;
    @Bind(R.id.home_drawer)
    DrawerLayout homeDrawer;
    /**
     * One listener shared by the bluetooth icon, the scan button and the left icon, built with
     * this activity as its TOnClick.
     */
    private OnClickEvent onClickEvent;
    /**
     * Holds only the dialog shown most recently: each show method overwrites it, and dialogDismiss
     * and the dialog buttons act on whatever it holds at that moment.
     */
    public NiftyDialogBuilder dialogBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network);
        // Must follow setContentView, because the fields are looked up in the layout just
        // inflated; before this call they are null.
        ButterKnife.bind(this);

        init();

        onClickEvent = new OnClickEvent(this, this);

        // Any click on these three views reaches OnClick, which tells them apart by view id.
        ivBluetooth.setOnClickListener(onClickEvent);
        rlyScanning.setOnClickListener(onClickEvent);
        ivLeft.setOnClickListener(onClickEvent);

        if (socketClientDelegate == null) {
            // The delegate is kept in a field so that onDestroy can remove the same instance it
            // registered.
            socketClientDelegate = new SocketClientDelegate() {
                @Override
                public void onConnected(SocketClient client) {
                    dialogShow("加载数据中...");
                    SocketPacket socketPacket = new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_PPT_BEGIN, ""));
                    TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                }

                @Override
                public void onDisconnected(SocketClient client) {
                    // A disconnect counts as a failed attempt, so the next entry is tried;
                    // curIndex already points past the entry just used. Example with two entries:
                    // onActivityResult tries index 0 and sets curIndex to 1, the first disconnect
                    // tries index 1 and sets 2, and the next disconnect finds 2 equal to the
                    // length, shows the failure toast and closes the dialog.
                    if (ipList != null && curIndex < ipList.length) {
                        // Each entry must be ip:port; a port that is not a number makes
                        // Integer.parseInt throw.
                        String[] data = ipList[curIndex].split(":");
                        String ip = data[0];
                        String port = data[1];
                        dialogShow("连接中...");
                        TeachAssistantApplication.socketClient.getAddress().setRemoteIP(ip);
                        TeachAssistantApplication.socketClient.getAddress().setRemotePort(Integer.parseInt(port));
                        TeachAssistantApplication.socketClient.getAddress().setConnectionTimeout(2000);
                        TeachAssistantApplication.socketClient.connect();
                        curIndex++;
                    } else {
                        ToastUtil.showtoast("连接失败");
                        dialogDismiss();
                    }
                }

                @Override
                public void onResponse(SocketClient client, @NonNull SocketResponsePacket responsePacket) {
                    // A reply that cannot be parsed only shows a toast; no retry is sent.
                    ResponseObj responseObj = responsePacket.parse();
                    if (responseObj == null) {
                        ToastUtil.showtoast("服务器数据出现问题");
                        return;
                    }
                    // Image replies are dropped here, and any instruct other than
                    // INSTRUCT_PPT_BEGIN also falls through with no action.
                    if(responseObj.getInstruct() == RequestCode.INSTRUCT_PPT_GETIMG){
                        return;
                    }
                    if (responseObj.getInstruct() == RequestCode.INSTRUCT_PPT_BEGIN) {
                        String json = responseObj.getJson();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // The Resource array is stored as JSON text under RESOURCE_LIST, or as
                            // an empty string when it is missing or empty, so a list from an
                            // earlier connection never survives; commit then writes the change.
                            JSONArray reJa = jsonObject.optJSONArray("Resource");
                            if (reJa != null && reJa.length() > 0) {
                                PreferenceHelper.ins().storeShareStringData(Constant.RESOURCE_LIST, reJa.toString());
                            } else {

                                PreferenceHelper.ins().storeShareStringData(Constant.RESOURCE_LIST, "");
                            }
                            PreferenceHelper.ins().commit();
                            // Picks one of three outcomes. With Pptinfo, TYPE is 100001 or 100007
                            // depending on whether Fileinfo is also present. With only Fileinfo,
                            // TYPE comes from the file type. With neither, MainActivity starts
                            // with no extras.
                            Bundle bundle=new Bundle();
                            JSONObject pptJson = jsonObject.optJSONObject("Pptinfo");
                            JSONObject fileJson = jsonObject.optJSONObject("Fileinfo");
                            if (pptJson != null) {
                                String pptid = pptJson.optString("PptId");
                                int total = pptJson.optInt("TotalPage");
                                // This local curIndex is the page index from the reply; it shadows
                                // the field that counts address attempts.
                                int curIndex = pptJson.optInt("CurIndex");
                                String pptName = pptJson.optString("PptName");
                                JSONArray jsonArray = pptJson.optJSONArray("AllpptContent");
                                List<PPTItem> list = new ArrayList<>();
                                // The null check in the loop condition turns a missing
                                // AllpptContent into an empty list; every item is stamped with the
                                // presentation id and its total page count.
                                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                                    PPTItem pptItem = new PPTItem();
                                    pptItem.fromJson(jsonArray.optJSONObject(i));
                                    pptItem.setPptId(pptid);
                                    pptItem.setTotalPage(total);
                                    list.add(pptItem);
                                }
                                if(fileJson==null){
                                    DLOG.e("AA", "curIndex = " + curIndex);
                                    bundle.putInt("TYPE",100001);
                                    // The cast holds because list was created as an ArrayList.
                                    bundle.putParcelableArrayList("pptlist", (ArrayList<? extends Parcelable>) list);
                                    bundle.putInt("CURINDEX",curIndex);
                                    bundle.putString("pptName",pptName);
                                    readyGo(MainActivity.class,bundle);

                                }else{
                                    // When both parts are present, the file's type goes under
                                    // TOPTYPE, because TYPE is fixed at 100007 for this case.
                                    int type= TransUtil.transformType(fileJson.optString("FileType"));
                                    String id=fileJson.optString("FileId");
                                    bundle.putInt("TOPTYPE",type);
                                    bundle.putString("id",id);
                                    bundle.putString("pptName",pptName);
                                    bundle.putInt("TYPE",100007);
                                    bundle.putParcelableArrayList("pptlist", (ArrayList<? extends Parcelable>) list);
                                    bundle.putInt("CURINDEX",curIndex);
                                    readyGo(MainActivity.class,bundle);
                                }
                            } else if (fileJson != null) {
                                // A file with no presentation passes its converted type directly
                                // as TYPE.
                                int type= TransUtil.transformType(fileJson.optString("FileType"));
                                String id=fileJson.optString("FileId");
                                String name = fileJson.optString("FileId");
                                bundle.putInt("TYPE",type);
                                bundle.putString("id",id);
                                bundle.putString("name",id);
                                readyGo(MainActivity.class,bundle);
                            } else {
                                readyGo(MainActivity.class);
                            }
                            // The activity finishes once MainActivity has been started, on every
                            // branch that parsed without error.
                            ToastUtil.showtoast("连接成功");
                            finish();
                        } catch ( JSONException e) {
                            // On malformed JSON the begin request is sent again, so the server can
                            // answer a second time over the same connection.
                            ToastUtil.showtoast("服务器JSON格式数据出现问题");
                            SocketPacket socketPacket = new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_PPT_BEGIN, ""));
                            TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                            e.printStackTrace();
                        }
                    }

                }
            };

        }
        // The socket client outlives this screen, which is why the registration is undone in
        // onDestroy.
        TeachAssistantApplication.socketClient.registerSocketClientDelegate(socketClientDelegate);
        // getControl may close this screen asynchronously, after onCreate has already returned.
        getControl();
        // Without Wi-Fi, a dialog is shown that the user must acknowledge; the screen itself stays
        // open.
        if(!IPUtil.checkWifi(this)){
            showWifi();
        }
    }

    /**
     * Opts out of BaseActivity's pending transition; the mode getter below returns null alongside
     * it.
     */
    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected Constant.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    private void init() {
    }

    /**
     * ip:port entries from the last scan result; curIndex is the index of the next entry to try
     * and is reset to 0 before each scan.
     */
    private String[] ipList;
    private int curIndex = 0;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 10001 is the request code OnClick passes when it starts CaptureActivity; only a result
        // that carries data starts a connection attempt.
        if (requestCode == 10001) {
            if (data != null) {
                ipList = data.getExtras().getStringArray("IPLIST");
                String[] data1 = ipList[curIndex].split(":");
                String ip = data1[0];
                String port = data1[1];
                dialogShow("连接中...");
                TeachAssistantApplication.socketClient.getAddress().setRemoteIP(ip);
                TeachAssistantApplication.socketClient.getAddress().setRemotePort(Integer.parseInt(port));
                TeachAssistantApplication.socketClient.connect();
                curIndex++;
            }
        }
        // super still runs for every request code, including ones this activity does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closing the dialog here keeps it from outliving the activity window that shows it.
        dialogDismiss();

        // Removing the delegate stops the application-wide client from calling into this destroyed
        // activity.
        if (socketClientDelegate != null) {
            TeachAssistantApplication.socketClient.removeSocketClientDelegate(socketClientDelegate);
        }
    }

    SocketClientDelegate socketClientDelegate;

    /**
     * Dismisses any current dialog first, because dialogBuilder can reference only one; shows the
     * loading layout with its default text.
     */
    public void dialogShow() {
        dialogDismiss();
        dialogBuilder = NiftyDialogBuilder.getInstance(this);
        dialogBuilder.withDuration(700).isCancelableOnTouchOutside(false).
                withEffect(Effectstype.Fadein).setCustomView(R.layout.loading_view, this);
        dialogBuilder.show();
    }

    @Override
    public void dialogShow(String title) {
        dialogDismiss();

        LinearLayout convertView = (LinearLayout) getLayoutInflater().inflate(R.layout.loading_view, null);
        TextView dialog_confirm_content = (TextView) convertView.findViewById(R.id.dialog_confirm_content);
        dialog_confirm_content.setText(title);

        dialogBuilder = NiftyDialogBuilder.getInstance(this);
        dialogBuilder.withDuration(700).isCancelableOnTouchOutside(false).
                withEffect(Effectstype.Fadein).setCustomView(convertView, this);
        dialogBuilder.show();
    }

    @Override
    public void dialogDismiss() {
        if (dialogBuilder != null && dialogBuilder.isShowing()) {
            dialogBuilder.dismiss();
        }
    }

    /**
     * Toggles the left drawer: it closes the drawer if open and opens it otherwise.
     */
    public void openLeftMenu() {
        if (homeDrawer.isDrawerOpen(Gravity.LEFT)) {
            homeDrawer.closeDrawer(Gravity.LEFT);
        } else {
            homeDrawer.openDrawer(Gravity.LEFT);
        }
    }

    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_left:
                openLeftMenu();
                break;

            // Resetting curIndex makes the new list start from its first entry even after earlier
            // failed attempts.
            case R.id.rly_scanning:
                curIndex = 0;
                readyGoForResult(CaptureActivity.class, 10001);
                break;

        }
    }

    @Override
    public void checkUpdate() {
        boolean needUp =UpdateInfo.checkVersionCode();
        if (needUp) {
            if (UpdateInfo.checkIsForce()) {
                // The forced variant can be closed neither by touching outside nor by the back
                // key; its only button starts the download.
                LinearLayout convertView = (LinearLayout) LayoutInflater.from(BluetoothActivity.this).inflate(R.layout.dialog_force_update, null);
                TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                Button btn_update = (Button) convertView.findViewById(R.id.btn_update);
                btn_update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogBuilder.dismiss();
                        Intent updateIntent = new Intent(BluetoothActivity.this, UpdateService.class);
                        updateIntent.putExtra("titleId", R.string.app_name);
                        updateIntent.putExtra("updateurl", UpdateInfo.download_url);
                        updateIntent.putExtra("newversion", UpdateInfo.version_code);
                        startService(updateIntent);
                        ToastUtil.showtoast("后台下载中...");
                    }
                });

                tv_content.setText(UpdateInfo.changelog);

                dialogBuilder = NiftyDialogBuilder.getInstance(BluetoothActivity.this);
                dialogBuilder.withDuration(700)
                        .withEffect(Effectstype.Fadein)
                        .isCancelableOnTouchOutside(false)
                        .setCustomView(convertView, BluetoothActivity.this)
                        .isCancelable(false)
                        .show();
            } else {
                // The optional variant adds a cancel button and can be closed by touching outside
                // it.
                LinearLayout convertView = (LinearLayout) LayoutInflater.from(BluetoothActivity.this).inflate(R.layout.dialog_update, null);
                TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                Button btn_update = (Button) convertView.findViewById(R.id.btn_update);
                Button btn_cancel = (Button) convertView.findViewById(R.id.btn_cancel);

                tv_content.setText(UpdateInfo.changelog);

                btn_update.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogBuilder.dismiss();
                        Intent updateIntent = new Intent(BluetoothActivity.this, UpdateService.class);
                        updateIntent.putExtra("titleId", R.string.app_name);
                        updateIntent.putExtra("updateurl", UpdateInfo.download_url);
                        updateIntent.putExtra("newversion", UpdateInfo.version_code);
                        startService(updateIntent);
                        ToastUtil.showtoast("后台下载中...");
                    }
                });

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogBuilder.dismiss();
                    }
                });

                dialogBuilder = NiftyDialogBuilder.getInstance(BluetoothActivity.this);
                dialogBuilder.withDuration(700).withEffect(Effectstype.Fadein)
                        .isCancelableOnTouchOutside(true).setCustomView(convertView, BluetoothActivity.this).show();

                TextView title = (TextView) convertView.findViewById(R.id.title);
            }

        }
    }

    // Queries the control endpoint; this screen is closed unless it answers "1".
    public void getControl() {

        // The endpoint is read from preferences under CONTROL_URL, with a built-in fallback; the
        // reply must equal "1" exactly, so "1\n" or " 1" also closes the screen.
        StringRequest request = new StringRequest(StringRequest.Method.GET,
                PreferenceHelper.ins().getStringShareData("CONTROL_URL", "http://203.0.113.10:8088/vc/getZdz"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if(!response.equals("1")){
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Caching is turned off so each call reaches the endpoint instead of reusing an earlier
        // answer.
        request.setShouldCache(false);
        VolleyHelper.getInstance().getRequestQueue().add(request);

    }

    /**
     * Shows a notice that cannot be dismissed by the back key or by touching outside; the ensure
     * button only closes it. It replaces whatever dialogBuilder held before.
     */
    public void showWifi(){
        LinearLayout convertView = (LinearLayout) LayoutInflater.from(BluetoothActivity.this).inflate(R.layout.dialog_wifi_connect, null);
        TextView tvContent = (TextView) convertView.findViewById(R.id.tv_content);
        Button btn_ensure = (Button) convertView.findViewById(R.id.btn_ensure);
        btn_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogBuilder.dismiss();
            }
        });
        dialogBuilder = NiftyDialogBuilder.getInstance(BluetoothActivity.this);
        dialogBuilder.withDuration(700)
                .withEffect(Effectstype.Fadein)
                .isCancelableOnTouchOutside(false)
                .setCustomView(convertView, BluetoothActivity.this)
                .isCancelable(false)
                .show();

    }

}
