/*
 * Shows one close button that sends an SWF close instruction to the peer on the shared socket.
 * onCreateView binds the button, puts the "id" argument into a JSON body under FileId and
 * registers a socket delegate on the application's SocketClient. onDestroyView unbinds the view
 * and removes that delegate, so the two calls bracket each view's lifetime. A click sends the
 * instruction with the body and posts PPTEvent(100000, "") on the default EventBus. A success
 * reply to the same instruction posts that event from onResponse as well.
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

public class PPTSwfFragment extends BaseLazyFragment implements TOnClick{

    @Bind(R.id.btn_swf_close)
    Button btnSwfClose;
    private OnClickEvent onClickEvent;

    /**
     * Read from the "id" argument in onCreateView; stays empty when the fragment was created
     * without arguments.
     */
    String filedId = "";

    SocketPacket socketPacket;
    SocketClientDelegate socketClientDelegate;
    /**
     * Built once per onCreateView and reused by every close click, so the FileId sent is the one
     * read when the view was created.
     */
    JSONObject  jsonObject;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }
    @Override
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pptswf, container, false);
        ButterKnife.bind(this,rootView);
        onClickEvent = new OnClickEvent(getActivity(),this);
        btnSwfClose.setOnClickListener(onClickEvent);

        if(getArguments()!=null){
            filedId = getArguments().getString("id");
        }

        jsonObject = new JSONObject();
        try {
            jsonObject.put("FileId", filedId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The delegate is created once per fragment instance, so a recreated view registers the
        // same object again after onDestroyView removed it.
        if(socketClientDelegate == null){
            socketClientDelegate = new SocketClientDelegate() {
                @Override
                public void onConnected(SocketClient client) {

                }
                @Override
                public void onDisconnected(SocketClient client) {
                    ToastUtil.showtoast("连接已经断开");
                }
                @Override
                public void onResponse(SocketClient client, @NonNull SocketResponsePacket responsePacket) {
                    ResponseObj responseObj = responsePacket.parse();
                    if(responseObj.getInstruct() == RequestCode.INSTRUCT_SWF_CLOSE) {
                        if (responseObj.getFlag() == 0) {
                            ToastUtil.showDebugtoast("SWF命令成功");
                            EventBus.getDefault().post(
                                    new PPTEvent(100000,""));
                        }else{
                            ToastUtil.showDebugtoast("SWF命令失败");
                        }
                    }
                }
            };
        }
        // Paired with removeSocketClientDelegate in onDestroyView.
        TeachAssistantApplication.socketClient.registerSocketClientDelegate(socketClientDelegate);
        return rootView;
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
        switch (v.getId()) {
            // Sends the close instruction with the FileId body, then posts the event at once
            // without waiting for the reply that onResponse handles.
            case R.id.btn_swf_close:
                //发包
                socketPacket = new SocketPacket(
                        TransUtil.getSendBytes(RequestCode.INSTRUCT_SWF_CLOSE, jsonObject.toString()));
                TeachAssistantApplication.socketClient.sendPacket(socketPacket);

                EventBus.getDefault().post(
                        new PPTEvent(100000,""));


                break;
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound button first, then detaches the delegate that onCreateView registered.
        ButterKnife.unbind(this);
        TeachAssistantApplication.socketClient.removeSocketClientDelegate(socketClientDelegate);
    }

    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

}
