/*
 * Turns button presses into image-viewer commands, sends them over the application-wide socket
 * client, and reports the replies. onCreateView binds the views and routes nine views through one
 * OnClickEvent. It also builds a {"FileId": id} payload from the "id" argument and registers a
 * response delegate on TeachAssistantApplication.socketClient. OnClick maps each view id to one
 * RequestCode instruction and sends it with that payload. The delegate reacts only to replies in
 * the JPG instruction range, and onDestroyView unbinds the views and removes that delegate.
 */
package com.obnezo.teachassistant.ui.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obnezo.teachassistant.R;
import com.obnezo.teachassistant.TeachAssistantApplication;
import com.obnezo.teachassistant.bean.RequestCode;
import com.obnezo.teachassistant.bean.ResponseObj;
import com.obnezo.teachassistant.ui.bluetooth.event.PPTEvent;
import com.obnezo.teachassistant.ui.listener.OnClickEvent;
import com.obnezo.teachassistant.ui.listener.TOnClick;
import com.obnezo.teachassistant.ui.socket.SocketClient;
import com.obnezo.teachassistant.ui.socket.helper.SocketClientDelegate;
import com.obnezo.teachassistant.ui.socket.helper.SocketPacket;
import com.obnezo.teachassistant.ui.socket.helper.SocketResponsePacket;
import com.obnezo.teachassistant.util.ToastUtil;
import com.obnezo.teachassistant.util.TransUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PPTJPGFragment extends BaseLazyFragment implements TOnClick {

    @Bind(R.id.btn_jpg_close)
    Button btnJPGClose;
    @Bind(R.id.iv_controll)
    ImageView ivControll;
    @Bind(R.id.btn_right)
    ImageView btnRight;
    @Bind(R.id.btn_left)
    ImageView btnLeft;
    @Bind(R.id.btn_top)
    ImageView btnTop;
    @Bind(R.id.btn_bottom)
    ImageView btnBottom;
    @Bind(R.id.rly_controll)
    RelativeLayout rlyControll;
    @Bind(R.id.btn_jpg_large)
    Button btnJpgLarge;
    @Bind(R.id.btn_jpg_narrow)
    Button btnJpgNarrow;
    @Bind(R.id.btn_jpg_left)
    Button btnJpgLeft;
    @Bind(R.id.btn_jpg_right)
    Button btnJpgRight;

    /**
     * One instance is shared by all nine clickable views and is built with this fragment as its
     * TOnClick callback.
     */
    private OnClickEvent onClickEvent;

    /**
     * Keeps its initial value when the fragment was created without arguments.
     */
    String filedId="";

    /**
     * The payload for every command, built once per onCreateView, so all commands from one view
     * carry the same FileId.
     */
    JSONObject jsonObject;

    /**
     * Holds only the packet from the latest click; each case of OnClick replaces it before
     * sending.
     */
    SocketPacket socketPacket;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout must contain every id bound in PPTJPGFragment$$ViewBinder, or bind
        // fails.
        View view=inflater.inflate(R.layout.fragment_ppttype,container,false);
        ButterKnife.bind(this,view);
        onClickEvent=new OnClickEvent(getActivity(),this);
        btnJpgLarge.setOnClickListener(onClickEvent);
        btnJpgLeft.setOnClickListener(onClickEvent);
        btnJpgNarrow.setOnClickListener(onClickEvent);
        btnJpgRight.setOnClickListener(onClickEvent);
        btnJPGClose.setOnClickListener(onClickEvent);
        btnTop.setOnClickListener(onClickEvent);
        btnRight.setOnClickListener(onClickEvent);
        btnBottom.setOnClickListener(onClickEvent);
        btnLeft.setOnClickListener(onClickEvent);
        if(getArguments()!=null){
            filedId=getArguments().getString("id");
        }
        jsonObject=new JSONObject();
        try {
            jsonObject.put("FileId",filedId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The delegate is created only once per fragment instance and reused when the view is
        // recreated. This lets onDestroyView remove exactly the object that was registered.
        if(socketClientDelegate==null) {
            socketClientDelegate=new SocketClientDelegate(){
                @Override
                public void onConnected(SocketClient client) {

                }

                @Override
                public void onDisconnected(SocketClient client) {
                    ToastUtil.showtoast("连接已经断开");
                }

                @Override
                public void onResponse(SocketClient client, @NonNull SocketResponsePacket responsePacket) {
                    if (responsePacket != null) {
                        ResponseObj responseObj = responsePacket.parse();
                        // Only replies whose instruct code lies in the inclusive range
                        // INSTRUCT_JPG_OPEN to INSTRUCT_JPG_NEXT are handled; anything else on the
                        // shared client is ignored here.
                        if (responseObj != null&&responseObj.getInstruct()>=RequestCode.INSTRUCT_JPG_OPEN&&responseObj.getInstruct()<=RequestCode.INSTRUCT_JPG_NEXT) {
                            // A flag of 0 counts as success, and every other value counts as
                            // failure.
                            if (responseObj.getFlag()==0){
                                // Only a successful close posts a PPTEvent on the default
                                // EventBus. Other successful commands just show the debug toast.
                                if(RequestCode.INSTRUCT_JPG_CLOSE==responseObj.getInstruct()){
                                    EventBus.getDefault().post(new PPTEvent(100000, ""));
                                }
                                ToastUtil.showDebugtoast("JPG命令成功");
                            }else {
                                ToastUtil.showDebugtoast("JPG命令失败");
                            }
                        }
                    }
                }
            };
        }
        // Registered on every onCreateView and removed in onDestroyView, so the delegate is active
        // only while this fragment has a view.
        TeachAssistantApplication.socketClient.registerSocketClientDelegate(socketClientDelegate);
        return view;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void init() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private ActionBar getActionBar() {
        return getActivity().getActionBar();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void OnClick(View v) {
        // btn_left/btn_right (arrow ImageViews) send LEFT/RIGHT, while btn_jpg_left/btn_jpg_right
        // (buttons) send PRE/NEXT. ivControll and rlyControll get no listener, and an id not
        // listed here sends nothing.
        switch (v.getId()){
            case R.id.btn_left:
                // Each case encodes its instruction together with the JSON text through
                // TransUtil.getSendBytes and sends it at once. Nothing waits here, because the
                // reply arrives later through the delegate's onResponse.
                socketPacket=new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_JPG_LEFT,jsonObject.toString()));
                TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                break;
            case R.id.btn_right:
                socketPacket=new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_JPG_RIGHT,jsonObject.toString()));
                TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                break;
            case R.id.btn_jpg_close:
                socketPacket=new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_JPG_CLOSE,jsonObject.toString()));
                TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                break;
            case R.id.btn_top:
                socketPacket=new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_JPG_TOP,jsonObject.toString()));
                TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                break;
            case R.id.btn_bottom:
                socketPacket=new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_JPG_BOTTOM,jsonObject.toString()));
                TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                break;
            case R.id.btn_jpg_large:
                socketPacket=new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_JPG_ZOOMIN,jsonObject.toString()));
                TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                break;
            case R.id.btn_jpg_narrow:
                socketPacket=new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_JPG_ZOOMOUT,jsonObject.toString()));
                TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                break;
            case R.id.btn_jpg_left:
                socketPacket=new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_JPG_PRE,jsonObject.toString()));
                TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                break;
            case R.id.btn_jpg_right:
                socketPacket=new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_JPG_NEXT,jsonObject.toString()));
                TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                break;
        }
    }

    /**
     * Shared by onCreateView, which creates and registers it, and onDestroyView, which removes it.
     */
    SocketClientDelegate socketClientDelegate;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Removing the delegate stops replies and disconnect toasts from reaching a fragment whose
        // views have just been unbound.
        TeachAssistantApplication.socketClient.removeSocketClientDelegate(socketClientDelegate);
    }
}
