/*
 * Runs a menu fragment whose buttons open the book selector, take and upload a photo, flip a
 * screen button's state, open today's note and post a disconnect event. A photo passes through a
 * chain: OnClick requests camera permission and starts the camera on a file path. onActivityResult
 * then shows a dialog and calls commpressImage, whose success callback calls uploadImageToPc. That
 * method sends the Base64 image over the shared SocketClient and hands the new id to
 * notifyShouPic. onSaveInstanceState saves cameraPath, lastid and isUpload, and onCreateView reads
 * them back to resume that chain.
 */
package com.obnezo.teachassistant.ui.fragment;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.toolsfinal.DeviceUtils;

import com.android.volley.log.DLOG;
import com.android.volley.misc.AsyncTask;
import com.anthonycr.grant.PermissionsManager;
import com.anthonycr.grant.PermissionsResultAction;
import com.obnezo.teachassistant.R;
import com.obnezo.teachassistant.TeachAssistantApplication;
import com.obnezo.teachassistant.bean.NoteDb;
import com.obnezo.teachassistant.bean.RequestCode;
import com.obnezo.teachassistant.constant.Constant;
import com.obnezo.teachassistant.runtime.PreferenceHelper;
import com.obnezo.teachassistant.runtime.RT;
import com.obnezo.teachassistant.ui.activity.AddNoteActivity;
import com.obnezo.teachassistant.ui.activity.EditNoteActivity;
import com.obnezo.teachassistant.ui.activity.MainActivity;
import com.obnezo.teachassistant.ui.bluetooth.event.PPTEvent;
import com.obnezo.teachassistant.ui.db.dao.NoteDao;
import com.obnezo.teachassistant.ui.listener.OnClickEvent;
import com.obnezo.teachassistant.ui.listener.TOnClick;
import com.obnezo.teachassistant.ui.socket.SocketClient;
import com.obnezo.teachassistant.ui.socket.helper.SocketClientDelegate;
import com.obnezo.teachassistant.ui.socket.helper.SocketPacket;
import com.obnezo.teachassistant.ui.socket.helper.SocketResponsePacket;
import com.obnezo.teachassistant.util.Base64Util;
import com.obnezo.teachassistant.util.TimeUtil;
import com.obnezo.teachassistant.util.ToastUtil;
import com.obnezo.teachassistant.util.TransUtil;
import com.obnezo.teachassistant.util.image.ImageCompress;
import com.obnezo.teachassistant.util.image.OnCompressListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RightDrawerFragment extends BaseLazyFragment implements TOnClick{


    @Bind(R.id.btn_book)
    Button btnBook;
    @Bind(R.id.btn_photo)
    Button btnPhoto;
    @Bind(R.id.btn_screen)
    Button btnScreen;
    @Bind(R.id.btn_note)
    Button btnNote;
    @Bind(R.id.btn_disconnect)
    Button btnDisconnect;

    private OnClickEvent onClickEvent;

    /**
     * Holds only 0 or 1. OnClick flips it, and setScreenState maps 0 to the selected look and 1 to
     * the unselected one. It is not saved, so it restarts at 0 after recreation.
     */
    private int screen = 0;

    /**
     * Set in onAttach by casting the host activity; the book, photo, note and disconnect clicks
     * call openRightMenu through it.
     */
    private MainActivity mainActivity;

    SocketPacket socketPacket;
    SocketClientDelegate socketClientDelegate;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        DLOG.e(TAG_LOG,"onActivityCreated");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_right_drawer, container, false);
        ButterKnife.bind(this,rootView);

        onClickEvent = new OnClickEvent(getActivity(),this);
        btnPhoto.setOnClickListener(onClickEvent);
        btnNote.setOnClickListener(onClickEvent);
        btnBook.setOnClickListener(onClickEvent);
        btnDisconnect.setOnClickListener(onClickEvent);
        btnScreen.setOnClickListener(onClickEvent);


        // On recreation the state saved in onSaveInstanceState is restored. If the upload had
        // finished, the last id is shown again (its list entry is already stored); otherwise a
        // surviving cameraPath is compressed again.
        if(savedInstanceState == null){
             DLOG.e(TAG_LOG,"onCreateView  = null");
        }else{
            cameraPath = savedInstanceState.getString("cameraPath");
            lastid = savedInstanceState.getString("lastid");
            isUpload = savedInstanceState.getBoolean("isUpload");
            if(isUpload){
                EventBus.getDefault().post(new PPTEvent(100004,lastid));
            }else if(cameraPath != null){
                commpressImage();
            }
            DLOG.e(TAG_LOG,"onCreateView  != null"+cameraPath);
        }

        // Applies the current screen value to the button's label and selected state; it must run
        // after ButterKnife.bind because it touches btnScreen.
        setScreenState();


        // Created once per fragment instance, so after onDestroyView removes it a recreated view
        // registers the same object again.
        if(socketClientDelegate == null){
            socketClientDelegate = new SocketClientDelegate() {
                @Override
                public void onConnected(SocketClient client) {

                }

                @Override
                public void onDisconnected(SocketClient client) {
                    ToastUtil.showtoast("连接已经断开");
                }

                // Parses each reply but uses none of its fields; only a disconnect leads to a
                // toast.
                @Override
                public void onResponse(SocketClient client, @NonNull SocketResponsePacket responsePacket) {
                    if(responsePacket != null){
                        responsePacket.parse();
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
        // cameraPath is still null here when no photo was taken, and onCreateView then skips
        // compression.
        outState.putString("cameraPath",cameraPath);
        outState.putString("lastid",lastid);
        outState.putBoolean("isUpload",isUpload);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that is not a MainActivity makes attach fail with a ClassCastException, so this
        // fragment can only live in that activity.
        try {
            mainActivity = (MainActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement NavigationDrawerCallbacks.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dialogDismiss();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_book://打开课本
                // Skipped while mainActivity is null.
                if(mainActivity!=null){
                    mainActivity.showSelect();
                    mainActivity.openRightMenu();
                }
                break;
            case R.id.btn_photo://拍摄图片
                // Without external storage the click returns early, before close(), so
                // openRightMenu is not called.
                if (!DeviceUtils.existSDCard()) {
                    ToastUtil.showtoast(getString(R.string.empty_sdcard));
                    return;
                }

                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(getActivity(), new String[] {
                        Manifest.permission.CAMERA
                },new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        // The name embeds the current time in milliseconds, e.g. a clock of 123
                        // gives RT.defaultImage + "upload-123.jpg". Parent folders are created
                        // first so the capture can be written to that path.
                        cameraPath = RT.defaultImage + "upload-" + System.currentTimeMillis() + ".jpg";
                        File file = new File(cameraPath);
                        if (!file.exists()) {
                            File parent = file.getParentFile();
                            parent.mkdirs();
                        }
                        Uri photo = Uri.fromFile(file);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); //"android.media.action.IMAGE_CAPTURE"

                        intent.putExtra(MediaStore.EXTRA_OUTPUT, photo);
                        // FLAG_CHOOSE_CAMERA is the request code that onActivityResult matches to
                        // start compression.
                        startActivityForResult(intent, FLAG_CHOOSE_CAMERA);
                    }
                    @Override
                    public void onDenied(String permission) {
                        ToastUtil.showtoast("授权被拒绝");
                    }
                });
                // Follows the permission request call itself, not its result callbacks.
                close();
                break;
            case R.id.btn_screen://开启/关闭屏幕
                // Maps 0 to 1 and 1 to 0, then updates the button to match.
                screen = screen == 0 ? 1 : 0;
                setScreenState();
                break;
            case R.id.btn_note://查看笔记
                NoteDao noteDao = new NoteDao(getActivity());
                // Looks up notes for today's day value. The first match is opened for editing
                // under "NoteDb" with request code 10000; when there is none, a new note is
                // started.
                List<NoteDb> noteDbs = noteDao.queryBuilderByDayTime(TimeUtil.paseDayToLong(TimeUtil.formattoDate(System.currentTimeMillis())));
                if(noteDbs!=null&&noteDbs.size()>0){
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("NoteDb",noteDbs.get(0));
                    readyGoForResult(EditNoteActivity.class,10000,bundle);
                }else{
                    readyGo(AddNoteActivity.class);
                }
                close();
                break;
            case R.id.btn_disconnect:
                // The disconnect event is posted only while the shared client reports a
                // connection; openRightMenu is called either way.
                if(TeachAssistantApplication.socketClient.isConnected()){
                    EventBus.getDefault().post(
                            new PPTEvent(100005,""));
                }
                mainActivity.openRightMenu();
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
        ButterKnife.unbind(this);
        TeachAssistantApplication.socketClient.removeSocketClientDelegate(socketClientDelegate);
    }

    /**
     * 拍照
     */
    private static final int FLAG_CHOOSE_CAMERA = 18;
    private Uri imageUri;
    private String localpath;

    protected static String mPhotoTargetFolder;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than -1 (Activity.RESULT_OK), such as a cancelled capture, returns
        // before the dialog or compression starts.
        if(resultCode != -1){
            return;
        }

        switch (requestCode) {
            case FLAG_CHOOSE_CAMERA:
                // Dismissed in the compression callbacks or in onDetach.
                dialogShow("上传中...");
                commpressImage();
                break;
            default:
                break;
        }
    }

    /**
     * Path of the captured photo: set when the camera is launched, replaced by the compressed
     * file's path on success, and null until the first photo.
     */
    private String cameraPath;
    /**
     * Result of the last commpressImage run, set in onPostExecute. When true after recreation,
     * onCreateView re-posts lastid instead of compressing again.
     */
    private boolean isUpload = false;
    /**
     * Compresses the file at cameraPath on an AsyncTask with putGear(3) and dismisses the progress
     * dialog in both callbacks. The one-element array lets the anonymous listener write the flag
     * that doInBackground returns.
     */
    public void commpressImage(){
        new AsyncTask<Void,Void,Boolean>(){

            @Override
            protected Boolean doInBackground(Void... params) {
                final boolean[] isok = {false};ImageCompress.get(getActivity())
                        .load(new File(cameraPath))
                        .putGear(3)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onSuccess(File file) {
                                // From here on cameraPath names the compressed file, so a later
                                // resume in onCreateView compresses that file rather than the
                                // capture.
                                cameraPath = file.getAbsolutePath();
                                File file1 = new File(cameraPath);
                                if(file1.exists()){
                                    isok[0] = true;
                                    DLOG.e("KKK","cameraPath = " + cameraPath);
                                }else{
                                    isok[0] = false;
                                    DLOG.e("KKK","cameraPath 0000= " + cameraPath);
                                }
                                // uploadImageToPc runs whatever the existence check found; isok
                                // only records that check.
                                dialogDismiss();
                                uploadImageToPc(file);
                            }
                            @Override
                            public void onError(Exception e) {
                                DLOG.e("KKK","cameraPath FAIL= " + cameraPath);
                                isok[0] = false;
                                dialogDismiss();
                            }
                        }).launch();


                return isok[0];
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);

                isUpload = aBoolean;

            }
        }.execute();

    }


    /**
     * Sends a JSON body with FileId, ImageName and ImageContent as INSTRUCT_UPLOAD_IMAGE. The id
     * is the current time in milliseconds plus "-name.jpg", e.g. 123 gives "123-name.jpg", and
     * goes to notifyShouPic right after the send, without waiting for a reply.
     */
    public void uploadImageToPc(File file){
        String imagecontent = "";
        try {
            // If encoding throws, ImageContent is sent as an empty string.
            imagecontent =  Base64Util.encodeBase64File(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject jsonObject = new JSONObject();
        String id = System.currentTimeMillis()+"-name.jpg";

        try {
            jsonObject.put("FileId", id);
            jsonObject.put("ImageName", id);
            jsonObject.put("ImageContent", imagecontent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //发包
        socketPacket = new SocketPacket(
                TransUtil.getSendBytes(RequestCode.INSTRUCT_UPLOAD_IMAGE, jsonObject.toString()));
        TeachAssistantApplication.socketClient.sendPacket(socketPacket);
        notifyShouPic(id);
    }
    /**
     * 发消息
     * @param id
     */
    String lastid = "";
    /**
     * Records lastid, posts PPTEvent(100004, id) and appends a jpg entry to RESOURCE_LIST. If the
     * stored value is absent or not a JSON array, a new array is started. There is no duplicate
     * check, so each call appends.
     */
    public void notifyShouPic(String id){
        lastid = id;
        EventBus.getDefault().post(
                new PPTEvent(100004,id));
        ArrayList<String> arrayList = new ArrayList<>();
        String json = PreferenceHelper.ins().getStringShareData(Constant.RESOURCE_LIST, "");
        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(jsonArray == null){
            jsonArray = new JSONArray();
        }
        JSONObject jsonObject1 = new JSONObject();
        try {
            jsonObject1.put("Id",id);
            jsonObject1.put("HandoutsName",id);
            jsonObject1.put("HandoutsType","jpg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonObject1);
        // The whole array is written back as one string under RESOURCE_LIST, so each call rewrites
        // the full list.
        PreferenceHelper.ins().storeShareStringData(Constant.RESOURCE_LIST, jsonArray.toString());
        PreferenceHelper.ins().commit();
    }

    /**
     * 切换屏幕状态
     */
    public void setScreenState(){
        // Needs btnScreen to be bound, so it can only run between ButterKnife.bind and unbind.
        if(screen == 0){
            btnScreen.setText("黑屏");
            btnScreen.setSelected(true);
        }else{
            btnScreen.setText("亮屏");
            btnScreen.setSelected(false);
        }
    }
    public void close(){
        // Skipped while no MainActivity is attached.
        if(mainActivity!=null){
           mainActivity.openRightMenu();
        }
    }
}
