/*
 * Shows the slide pages passed in the intent under "datalist" as a two-column grid and fetches
 * missing page thumbnails from a socket server, one at a time. reqGetImage finds the first page
 * whose image file is missing, sends an image request and records that page's index and name.
 * onResponse writes the returned bytes to that file, refreshes the row and calls reqGetImage
 * again, so the requests form a chain. Tapping a page sends a page-select request, returns the
 * page as the activity result and closes. onDestroy unregisters the delegate and cancels the last
 * page-select packet.
 */
package com.obnezo.teachassistant.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.obnezo.teachassistant.R;
import com.obnezo.teachassistant.TeachAssistantApplication;
import com.obnezo.teachassistant.bean.PPTItem;
import com.obnezo.teachassistant.bean.RequestCode;
import com.obnezo.teachassistant.bean.ResponseObj;
import com.obnezo.teachassistant.constant.Constant;
import com.obnezo.teachassistant.runtime.RT;
import com.obnezo.teachassistant.ui.adapter.PPTItemAdapter;
import com.obnezo.teachassistant.ui.adapter.listener.OnRecyclerViewItemClickListener;
import com.obnezo.teachassistant.ui.listener.OnClickEvent;
import com.obnezo.teachassistant.ui.listener.TOnClick;
import com.obnezo.teachassistant.ui.socket.SocketClient;
import com.obnezo.teachassistant.ui.socket.helper.SocketClientDelegate;
import com.obnezo.teachassistant.ui.socket.helper.SocketPacket;
import com.obnezo.teachassistant.ui.socket.helper.SocketResponsePacket;
import com.obnezo.teachassistant.ui.widget.DividerGridItemDecoration;
import com.obnezo.teachassistant.util.FileUtils;
import com.obnezo.teachassistant.util.ToastUtil;
import com.obnezo.teachassistant.util.TransUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PPTListActivity extends BaseActivity implements TOnClick, XRecyclerView.LoadingListener, OnRecyclerViewItemClickListener {
    @Bind(R.id.ppt_list)
    RecyclerView mRecyclerView;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;

    private PPTItemAdapter mAdapter;
    private List<PPTItem> mNoteList;

    private OnClickEvent onClickEvent;
    /**
     * The first list index that reqGetImage scans. It is private and never reassigned, so every
     * scan starts at the first page.
     */
    private int lastIndex = 0;
    /**
     * The image name and list index of the page whose image was requested last; onResponse uses
     * them to check the reply and name the file.
     */
    private String name = "";
    /**
     * Taken from the first page in init and used in every file name, so all pages share one
     * prefix. It stays empty when the list is empty.
     */
    String PPTid = "";
    int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ppt_list);
        ButterKnife.bind(this);
        onClickEvent = new OnClickEvent(this, this);
        ivBack.setOnClickListener(onClickEvent);
        init();
        if (socketClientDelegate == null) {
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
                    if (responsePacket != null) {
                        ResponseObj responseObj = responsePacket.parse();
                        // instruction 23: page thumbnail image data
                        if (responseObj != null && responseObj.getInstruct() == RequestCode.INSTRUCT_PPT_GETIMG) {
                            int num = responsePacket.getPageNum();
                            // A reply for any page other than the one requested is ignored and
                            // does not continue the chain.
                            if (num == mNoteList.get(index).getCurPage()) {
                                try {
                                    FileOutputStream out;
                                    byte[] s = responsePacket.getImageData(responseObj.getLen());
                                    if (s != null) {
                                        // This is the same path that reqGetImage checks, so once
                                        // it is written the next scan skips this page.
                                        out = new FileOutputStream(RT.defaultImage + PPTid + "-" + name);
                                        out.write(s);
                                        out.close();
                                    }
                                    // The row is refreshed and the next request is sent even when
                                    // no image data came back.
                                    mAdapter.notifyItemChanged(index);
                                    reqGetImage();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                    ToastUtil.showDebugtoast("目录不存在");
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    ToastUtil.showDebugtoast("转换错误不存在");
                                }
                            }
                        }
                    }
                }
            };
        }
        // Starts the chain by requesting the first missing image.
        reqGetImage();
        TeachAssistantApplication.socketClient.registerSocketClientDelegate(socketClientDelegate);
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
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    private void init() {
        Bundle bundle = getIntent().getExtras();
        mNoteList = new ArrayList<>();
        // The empty list made above is replaced by the extras list. If the key is missing,
        // mNoteList is null, the grid is empty and reqGetImage sends nothing.
        mNoteList = bundle.getParcelableArrayList("datalist");
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new PPTItemAdapter(this, mNoteList);
        mAdapter.setOnRecyclerViewItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new DividerGridItemDecoration(this));
        if (mNoteList != null && mNoteList.size() > 0) {
            PPTid = mNoteList.get(0).getPptId();
        }
    }

    SocketClientDelegate socketClientDelegate;
    SocketPacket socketPacket;

    @Override
    public void onItemClick(View view, int position) {
        int page = mNoteList.get(position).getCurPage();
        String ID = mNoteList.get(position).getPptId();
        Intent intent = new Intent();
        intent.putExtra("pCurPage", page);
        setResult(100001, intent);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("PptId", ID);
            jsonObject.put("CurPage", page);
            jsonObject.put("IsReloadData", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        socketPacket = new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_PPT_NUM, jsonObject.toString()));
        TeachAssistantApplication.socketClient.sendPacket(socketPacket);
        finish();
    }

    /**
     * Sends at most one request per call and returns at the first page whose file is missing. When
     * every file exists, nothing is sent and the chain ends.
     */
    public void reqGetImage() {
        if (mNoteList != null && mNoteList.size() > 0) {
            for (int i = lastIndex; i < mNoteList.size(); i++) {
                String lname = mNoteList.get(i).getImageName();
                if (!FileUtils.isFileExist(RT.defaultImage + PPTid + "-" + lname)) {
                    getImage(mNoteList.get(i).getPptId(), mNoteList.get(i).getCurPage());
                    name = lname;
                    index = i;
                    return;
                }
            }
        }
    }

    public void getImage(String pptid, int curPage) {
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("PptId", pptid);
            jsonObject1.put("CurPage", curPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A local packet is used here rather than the field, so onDestroy does not cancel image
        // requests.
        SocketPacket socketPacket = new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_PPT_GETIMG, jsonObject1.toString()));
        TeachAssistantApplication.socketClient.sendPacket(socketPacket);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops image responses from reaching this finished activity.
        if (socketClientDelegate != null)
            TeachAssistantApplication.socketClient.removeSocketClientDelegate(socketClientDelegate);

        if (socketPacket != null) {
            TeachAssistantApplication.socketClient.cancelSend(socketPacket);
        }
    }
}
