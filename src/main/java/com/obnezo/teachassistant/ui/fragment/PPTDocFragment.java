/*
 * Remote control for a document opened on the other end of the application's shared socket
 * connection. Eight buttons each send one command code with the same JSON body carrying the file
 * id. A delegate registered on that socket client reports the replies to those commands.
 * onCreateView binds the views, wires the listeners, builds the payload once from the "id"
 * argument and registers the delegate; onDestroyView unbinds and removes the delegate, so the two
 * calls must stay paired. A successful close reply is broadcast as a PPTEvent on EventBus.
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
import android.widget.LinearLayout;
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

public class PPTDocFragment extends BaseLazyFragment implements TOnClick {
    @Bind(R.id.btn_doc_close)
    Button btnDocClose;
    @Bind(R.id.btn_font_add)
    Button btnFontAdd;
    @Bind(R.id.btn_font_nor)
    Button btnFontNor;
    @Bind(R.id.btn_font_desc)
    Button btnFontDesc;
    @Bind(R.id.rly_controll)
    RelativeLayout rlyControll;
    @Bind(R.id.btn_word_up)
    Button btnWordUp;
    @Bind(R.id.btn_word_down)
    Button btnWordDown;
    @Bind(R.id.btn_page_up)
    Button btnPageUp;
    @Bind(R.id.btn_page_down)
    Button btnPageDown;
    @Bind(R.id.ly_bootom)
    LinearLayout lyBootom;
    /**
     * Stays at its initial value when the fragment was created without arguments, and the payload
     * is then built from that value.
     */
    String filedId = "";
    /**
     * Built once in onCreateView and serialised again on every click, so every command carries the
     * same FileId.
     */
    JSONObject jsonObject;
    /**
     * Holds only the most recently sent packet; each click replaces it.
     */
    SocketPacket socketPacket;
    /**
     * Created only when still null, so a fragment whose view is recreated registers the same
     * delegate object again. onDestroyView needs that same object to remove it from the client.
     */
    SocketClientDelegate socketClientDelegate;

    /**
     * Single listener shared by all eight buttons; it is given this fragment as its TOnClick
     * target, so clicks arrive in OnClick.
     */
    private OnClickEvent onClickEvent;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_ppttypedoc, container, false);
        // Must run before the setOnClickListener calls below, because the button fields are null
        // until bind assigns them.
        ButterKnife.bind(this, view);
        onClickEvent = new OnClickEvent(getActivity(), this);
        btnDocClose.setOnClickListener(onClickEvent);
        btnFontAdd.setOnClickListener(onClickEvent);
        btnFontDesc.setOnClickListener(onClickEvent);
        btnFontNor.setOnClickListener(onClickEvent);
        btnPageDown.setOnClickListener(onClickEvent);
        btnPageUp.setOnClickListener(onClickEvent);
        btnWordDown.setOnClickListener(onClickEvent);
        btnWordUp.setOnClickListener(onClickEvent);

        // Without arguments, the file id keeps its field default.
        if (getArguments() != null) {
            filedId = getArguments().getString("id");

        }
        jsonObject = new JSONObject();
        try {
            jsonObject.put("FileId", filedId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The anonymous delegate captures this fragment. It stays reachable from the static socket
        // client until it is removed in onDestroyView.
        if (null == socketClientDelegate) {
            socketClientDelegate = new SocketClientDelegate() {

                @Override
                public void onConnected(SocketClient client) {
                }


                @Override
                public void onDisconnected(SocketClient client) {
                    // Shown for every disconnect of the shared client while this delegate is
                    // registered, not only for document commands.
                    ToastUtil.showtoast("连接已经断开");
                }


                @Override
                public void onResponse(SocketClient client, @NonNull SocketResponsePacket responsePacket) {
                    // Replies are filtered by instruction range, so replies to other screens'
                    // commands on the same connection are ignored here.
                    if (responsePacket != null) {
                        // parse can yield null, and a null result is skipped by the check below.
                        ResponseObj responseObj = responsePacket.parse();
                        // only the document commands (0x21..0x29) are handled here
                        if (responseObj != null && responseObj.getInstruct() >= RequestCode.INSTRUCT_WORD_OPEN && responseObj.getInstruct() <= RequestCode.INSTRUCT_WORD_PAGE_DOWN) {
                            // A flag of 0 counts as success; any other value takes the failure
                            // branch, which only shows a debug toast.
                            if (responseObj.getFlag() == 0) {
                                // 0x22: document closed
                                if (RequestCode.INSTRUCT_WORD_CLOSE == responseObj.getInstruct()) {
                                    // Only a successful close is broadcast, so listeners on
                                    // EventBus learn that the document was closed.
                                    EventBus.getDefault().post(new PPTEvent(100000, ""));
                                }

                                ToastUtil.showDebugtoast("Word命令成功");
                            } else {
                                ToastUtil.showDebugtoast("Word命令失败");

                            }
                        }
                    }
                }
            };
        }
        // The client is a static field of the application, so registration outlives this view and
        // must be undone in onDestroyView.
        TeachAssistantApplication.socketClient.registerSocketClientDelegate(socketClientDelegate);


        return view;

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


    /**
     * Maps each button id to one instruction code, then wraps TransUtil.getSendBytes(code,
     * payload) in a packet and sends it on the shared client. For example, tapping btn_page_up
     * sends INSTRUCT_WORD_PAGE_UP with body {"FileId":<the id argument>}. Any other id reaches
     * default and sends nothing. Replies come back asynchronously through the delegate's
     * onResponse, not here.
     */
    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_doc_close:
                socketPacket = new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_WORD_CLOSE, jsonObject.toString()));
                TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                break;
            case R.id.btn_font_add:
                socketPacket = new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_WORD_FONT_INC, jsonObject.toString()));
                TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                break;
            case R.id.btn_font_nor:
                socketPacket = new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_WORD_FONT_NOR, jsonObject.toString()));
                TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                break;
            case R.id.btn_font_desc:
                socketPacket = new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_WORD_FONT_DEC, jsonObject.toString()));
                TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                break;
            case R.id.btn_word_up:
                socketPacket = new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_WORD_SCROL_UP, jsonObject.toString()));
                TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                break;
            case R.id.btn_word_down:
                socketPacket = new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_WORD_SCROL_DOWN, jsonObject.toString()));
                TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                break;
            case R.id.btn_page_up:
                socketPacket = new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_WORD_PAGE_UP, jsonObject.toString()));
                TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                break;
            case R.id.btn_page_down:
                socketPacket = new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_WORD_PAGE_DOWN, jsonObject.toString()));
                TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                break;
            default:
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
        // Nulls the bound view fields through the binder's unbind. Clicks can no longer arrive
        // after this, because the views are gone.
        ButterKnife.unbind(this);
        // Removes the delegate registered in onCreateView. Without this, every recreated view
        // would leave a delegate behind on the shared client, and old delegates would keep
        // reacting to replies and disconnects.
        TeachAssistantApplication.socketClient.removeSocketClientDelegate(socketClientDelegate);
    }

    public static interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int position);
    }
}
