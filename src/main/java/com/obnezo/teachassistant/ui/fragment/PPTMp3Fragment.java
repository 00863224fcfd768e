/*
 * Sends audio-player commands over the application-wide socket client: close, play/pause toggle,
 * volume up, mute and volume down. onCreateView binds the views, sends five buttons through one
 * OnClickEvent, and reads "id" and "type" from the arguments. It then builds a {"FileId": id}
 * payload and registers a response delegate. The play button keeps a local isPlay state and its
 * icon in step. When type is 1, the play button sends INSTRUCT_PPT_MP3_OPEN with the separately
 * supplied jsonObjectplay instead of plain play/pause. onDestroyView unbinds the views and removes
 * the delegate.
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

public class PPTMp3Fragment extends BaseLazyFragment implements TOnClick {

    @Bind(R.id.btn_mp3_close)
    Button btnMp3Close;
    @Bind(R.id.btn_add_volume)
    Button btnAddVolume;
    @Bind(R.id.btn_mute)
    Button btnMute;
    @Bind(R.id.btn_dec_volume)
    Button btnDecVolume;
    @Bind(R.id.rly_controll)
    RelativeLayout rlyControll;
    @Bind(R.id.btn_play)
    Button btnPlay;

    private OnClickEvent onClickEvent;

    String filedId = "";

    JSONObject jsonObject;

    SocketPacket socketPacket;

    /**
     * true means playing: the pause icon is shown and the next press of btnPlay sends a pause.
     */
    boolean isPlay = true;

    /**
     * Read from the "type" argument, defaulting to 0; only the value 1 changes what the play
     * button sends.
     */
    private int type = 0;


    /**
     * Returns the same object the play toggle edits in place.
     */
    public JSONObject getJsonObjectplay() {
        return jsonObjectplay;
    }

    /**
     * Stores the caller's object itself, so later "IsPlay" writes in OnClick change that caller's
     * object too.
     */
    public void setJsonObjectplay(JSONObject jsonObjectplay) {
        this.jsonObjectplay = jsonObjectplay;
    }

    /**
     * The payload for play/pause when type is 1; it is set only through setJsonObjectplay.
     */
    private JSONObject jsonObjectplay;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pptmp3, container, false);
        ButterKnife.bind(this,v);
        onClickEvent = new OnClickEvent(getActivity(),this);
        btnAddVolume.setOnClickListener(onClickEvent);
        btnMute.setOnClickListener(onClickEvent);
        btnDecVolume.setOnClickListener(onClickEvent);
        btnPlay.setOnClickListener(onClickEvent);
        btnMp3Close.setOnClickListener(onClickEvent);
        if (getArguments() != null) {
            filedId = getArguments().getString("id");
            // getInt returns 0 when "type" is absent, so such fragments use the plain MP3
            // play/pause instructions.
            type = getArguments().getInt("type",0);
        }
        jsonObject = new JSONObject();
        try {
            jsonObject.put("FileId", filedId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Created only once per fragment instance, so the object removed in onDestroyView is the
        // one registered below.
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
                    ResponseObj responseObj = null;
                    if (responsePacket != null) {
                        responseObj = responsePacket.parse();
                        // Only replies with an instruct code in the inclusive range
                        // INSTRUCT_MP3_OPEN to INSTRUCT_MP3_PAUSE are handled; a flag of 0 means
                        // success.
                        if (responseObj != null&&responseObj.getInstruct()>=RequestCode.INSTRUCT_MP3_OPEN&&responseObj.getInstruct()<=RequestCode.INSTRUCT_MP3_PAUSE) {
                            if (responseObj.getFlag()==0){
                                ToastUtil.showDebugtoast("MP3命令成功");
                                // After the success toast, a successful close also posts a
                                // PPTEvent on the default EventBus.
                                if (RequestCode.INSTRUCT_MP3_CLOSE==responseObj.getInstruct()){
                                    EventBus.getDefault().post(new PPTEvent(100000, ""));
                                }
                            }else{
                                ToastUtil.showDebugtoast("MP3命令失败");
                            }
                        }
                    }
                }
            };
        }
        TeachAssistantApplication.socketClient.registerSocketClientDelegate(socketClientDelegate);
        socketPacket=new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_MP3_PLAY,jsonObject.toString()));
        // The initial pause icon matches isPlay = true, so the icon and the state agree before the
        // first press.
        btnPlay.setBackgroundResource(R.drawable.ic_mp3_pause_normal);
        return v;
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


    public static interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }


    @Override
    public void OnClick(View v) {
        switch (v.getId()){
            case R.id.btn_mp3_close:
                socketPacket=new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_MP3_CLOSE,jsonObject.toString()));
                TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                break;
            case R.id.btn_play:
                // Trace with type 0: the first press sends MP3_PAUSE, shows the play icon and sets
                // isPlay to false. The second press sends MP3_PLAY, shows the pause icon and sets
                // isPlay back to true.
                if (isPlay){
                    // With type 1, both directions send INSTRUCT_PPT_MP3_OPEN, and only the IsPlay
                    // field of jsonObjectplay says which direction.
                    if (type==1){
                        if (jsonObjectplay!=null){
                            try {
                                // IsPlay 2 is written when pausing and 1 when resuming,
                                // overwriting the previous value in the shared object.
                                jsonObjectplay.put("IsPlay",2);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            socketPacket = new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_PPT_MP3_OPEN,jsonObjectplay.toString()));
                        }

                    }else{
                        socketPacket=new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_MP3_PAUSE,jsonObject.toString()));
                    }
                    btnPlay.setBackgroundResource(R.drawable.ic_mp3_play_normal);
                }else{
                    if (type==1){
                        if (jsonObjectplay!=null){
                            try {
                                jsonObjectplay.put("IsPlay",1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            socketPacket = new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_PPT_MP3_OPEN,jsonObjectplay.toString()));
                        }
                    }else{
                        socketPacket=new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_MP3_PLAY,jsonObject.toString()));
                    }
                    btnPlay.setBackgroundResource(R.drawable.ic_mp3_pause_normal);
                }
                // The state and the icon flip even when type is 1 and jsonObjectplay is null.
                isPlay=!isPlay;
                TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                break;
            case R.id.btn_add_volume:
                // The volume and mute buttons carry the same FileId payload and do not touch
                // isPlay or the play icon.
                socketPacket=new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_MP3_VOLUME_ADD,jsonObject.toString()));
                TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                break;
            case R.id.btn_mute:
                socketPacket=new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_MP3_VOLUME_NONE,jsonObject.toString()));
                TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                break;
            case R.id.btn_dec_volume:
                socketPacket=new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_MP3_VOLUME_DESC,jsonObject.toString()));
                TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                break;

        }
    }

    SocketClientDelegate socketClientDelegate;
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Removal mirrors the registration in onCreateView, so replies and disconnect toasts stop
        // once the views are unbound.
        TeachAssistantApplication.socketClient.removeSocketClientDelegate(socketClientDelegate);
    }


}
