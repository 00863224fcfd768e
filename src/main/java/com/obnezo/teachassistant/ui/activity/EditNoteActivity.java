/*
 * Edits an existing note as a sequence of text and image blocks. The note comes from the launching
 * intent or from saved state, and 100 ms after creation its JSON content is parsed into Teletext
 * items and replayed into the rich editor. Images come from the gallery picker or the camera.
 * Before the camera starts, the current blocks are serialized into noteContent, and
 * onSaveInstanceState keeps that value with cameraPath so a recreated screen can rebuild the
 * blocks and add the photo. Posting rebuilds the JSON, sets a brief and an update time, writes
 * through NoteDao and finishes.
 */
package com.obnezo.teachassistant.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.CoreConfig;
import cn.finalteam.galleryfinal.FunctionConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.toolsfinal.DeviceUtils;

import com.android.volley.log.DLOG;
import com.log.KLog;
import com.obnezo.teachassistant.R;
import com.obnezo.teachassistant.TeachAssistantApplication;
import com.obnezo.teachassistant.bean.NoteDb;
import com.obnezo.teachassistant.bean.Teletext;
import com.obnezo.teachassistant.constant.Constant;
import com.obnezo.teachassistant.runtime.RT;
import com.obnezo.teachassistant.ui.db.dao.NoteDao;
import com.obnezo.teachassistant.ui.listener.OnClickEvent;
import com.obnezo.teachassistant.ui.listener.TOnClick;
import com.obnezo.teachassistant.ui.widget.editor.SEditorData;
import com.obnezo.teachassistant.ui.widget.editor.SortRichEditor;
import com.obnezo.teachassistant.util.FrescoImageLoader;
import com.obnezo.teachassistant.util.StringUtil;
import com.obnezo.teachassistant.util.TimeUtil;
import com.obnezo.teachassistant.util.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class EditNoteActivity extends BaseActivity implements TOnClick{
    /**
     * Request code for the capture started from iv_camera. onActivityResult matches it and adds
     * the photo after a 100 ms delay.
     */
    private static final int FLAG_CHOOSE_CAMERA = 18;

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.tv_cur_time)
    TextView tvCurTime;
    @Bind(R.id.richEditor)
    SortRichEditor richEditor;
    @Bind(R.id.btn_posts)
    Button btnPosts;

    private File mCurrentPhotoFile;
    /**
     * Request code used by openCamera. Its result adds the photo at once, with no delay.
     */
    public static final int REQUEST_CODE_CAPTURE_CAMEIA = 1022;
    /**
     * Evaluated once, when the class loads.
     */
    private static final File PHOTO_DIR = new File(
            Environment.getExternalStorageDirectory() + "/DCIM/Camera");
    private OnClickEvent onClickEvent;
    private NoteDb noteDb;
    /**
     * Path of the last photo handed to the camera. It stays empty until a capture starts and is
     * saved with the state, because onActivityResult reads it after the camera returns.
     */
    private String cameraPath = "";
    @Bind(R.id.iv_photo)
    ImageView ivPhoto;
    @Bind(R.id.iv_camera)
    ImageView ivCamera;
    /**
     * JSON of the blocks as loaded, or as serialized just before a capture. onSaveInstanceState
     * stores it, and onCreate uses a non-empty stored value to replace the note's content.
     */
    private String noteContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_note);
        // Binding must come before the listener calls below, which dereference the bound views.
        ButterKnife.bind(this);
        init();
        // The four clickable views share one OnClickEvent, built with this activity as its
        // TOnClick.
        onClickEvent = new OnClickEvent(this, this);
        ivBack.setOnClickListener(onClickEvent);
        ivPhoto.setOnClickListener(onClickEvent);
        btnPosts.setOnClickListener(onClickEvent);
        ivCamera.setOnClickListener(onClickEvent);
        tvCurTime.setText( TimeUtil.formatNoteTime(System.currentTimeMillis()));
        // On recreation, the note comes back from "sNotedb". A non-empty saved noteContent
        // overwrites its content, so blocks added before the camera opened are restored.
        if(savedInstanceState != null){
            ToastUtil.showtoast("savedInstanceState");
            noteDb = savedInstanceState.getParcelable("sNotedb");
            cameraPath = savedInstanceState.getString("cameraPath", "");
            String savedContent = savedInstanceState.getString("noteContent");
            if(!StringUtil.isEmpty(savedContent)){
                noteDb.setContent(savedContent);
                DLOG.e("OOO","savedInstanceState = " + savedContent);
            }
        }else{
            // On first start, the note must arrive as the "NoteDb" parcelable extra.
            noteDb = getIntent().getExtras().getParcelable("NoteDb");
        }
        // The fill runs 100 ms later on the thread that created the handler, here the main thread,
        // so it may touch the editor.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String content = noteDb.getContent();
                // Seeds noteContent, so saving state before any capture still stores the loaded
                // blocks.
                noteContent = content;
                JSONArray jsonArray = null;
                // Content that is not a JSON array prints a stack trace and leaves the editor
                // empty.
                try {
                    jsonArray = new JSONArray(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (jsonArray == null) {
                    return;
                }
                // Type 1 adds a text block. Any other type adds an image block from getImg, passed
                // as a one-item list. For example, [{type 1}, {type 2}] yields a text block
                // followed by an image.
                for(int i = 0;i<jsonArray.length();i++){
                    Teletext teletext = new Teletext();
                    teletext.fromJson(jsonArray.optJSONObject(i));
                    if(teletext.getType() == 1){
                        richEditor.addText(teletext.getContent());
                    }else{
                        DLOG.e(TAG_LOG,"teletext.getImg() = " + teletext.getImg());
                        List<String> list = new ArrayList<String>();
                        list.clear();
                        list.add(teletext.getImg());
                        richEditor.addImageList(list);
                    }
                }
            }
        }, 100);

    }


    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected Constant.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }



    /**
     * Dispatches on the clicked view's id.
     */
    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_photo:
                showSelect();
                break;
            case R.id.iv_camera:
                // Serializes the current blocks before leaving for the camera. An empty result
                // keeps the previous noteContent.
                String content =  dealContent(richEditor.buildEditData());
                if(!StringUtil.isEmpty(content)){
                    noteContent = content;
                }
                // Without an SD card, a toast is shown and no capture starts, though noteContent
                // has already been updated.
                if (!DeviceUtils.existSDCard()) {
                    ToastUtil.showtoast(getString(R.string.empty_sdcard));
                    return;
                }
                String filename = getPhotoFileName();
                // 拍照的图片将保存到这个路径
                cameraPath = PHOTO_DIR + "/" + filename;
                File photoFile = new File(cameraPath);

                // The parent folder is created only when the file does not exist yet, which is the
                // normal case for a new timestamped name.
                if(!photoFile.exists()){
                    File file = photoFile.getParentFile();
                    file.mkdirs();
                }
                // 拍照后的图片存到这个路径
                Uri uri = Uri.fromFile(photoFile);

                // 跳转到相机Activity requestCode用于标识拍照操作
                Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write the full image to cameraPath. The returned
                // intent is never read, and onActivityResult uses cameraPath instead.
                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intentFromCapture, FLAG_CHOOSE_CAMERA);
                break;
            case R.id.btn_posts:
                // Saving writes the note to the database and closes the screen; the result is set
                // before, as finish() hands it on.
                Intent intent = new Intent();
                setResult(20000,intent);
                // dealEditData writes the note and finishes the activity.
                List<SEditorData> editList = richEditor.buildEditData();
                dealEditData(editList);
                break;
        }
    }

    /**
     * Uses the same block-to-JSON mapping as dealContent and also builds a brief from the text
     * blocks, each followed by "。". For example, blocks "a", an image and "b" give brief "a。b。"
     * and a three-entry array of types 1, 2, 1. A block with neither text nor image is dropped.
     * With no text at all, the brief becomes a fixed placeholder.
     */
    private void dealEditData(List<SEditorData> editList) {
        final JSONArray jsonArray = new JSONArray();
        String brief = "";
        for (SEditorData itemData : editList) {
            Teletext teletext = new Teletext();
            // Text is checked first, so a block with both text and an image is stored as text.
            if (itemData.getInputStr() != null) {
                Log.d("RichEditor", "commit inputStr=" + itemData.getInputStr());
                teletext.setType(1);
                teletext.setContent(itemData.getInputStr());
                teletext.setImg("");
                jsonArray.put(teletext.toJson());
                brief = brief + itemData.getInputStr()+"。";
            } else if (itemData.getImagePath() != null) {
                Log.d("RichEditor", "commit imgePath=" + itemData.getImagePath());
                teletext.setType(2);
                teletext.setContent("");
                teletext.setImg(itemData.getImagePath());
                jsonArray.put(teletext.toJson());
            }
        }
        // Seconds since the epoch, cast to int; an edit keeps the note's createTime.
        int time = (int)(System.currentTimeMillis()/1000);
        noteDb.setUpdateTime(time);
        noteDb.setContent(jsonArray.toString());
        brief = StringUtil.isEmpty(brief)?"这次没有笔记":brief;
        noteDb.setBrief(brief);
        // The changed note is written before finish closes the screen.
        new NoteDao(this).update(noteDb);
        finish();
    }


    /**
     * Returns the blocks as a JSON array string without touching noteDb. An empty editor gives
     * "[]".
     */
    public String dealContent(List<SEditorData> editList) {
        final JSONArray jsonArray = new JSONArray();
        for (SEditorData itemData : editList) {
            Teletext teletext = new Teletext();
            if (itemData.getInputStr() != null) {
                Log.d("RichEditor", "commit inputStr=" + itemData.getInputStr());
                teletext.setType(1);
                teletext.setContent(itemData.getInputStr());
                teletext.setImg("");
                jsonArray.put(teletext.toJson());
            } else if (itemData.getImagePath() != null) {
                Log.d("RichEditor", "commit imgePath=" + itemData.getImagePath());
                teletext.setType(2);
                teletext.setContent("");
                teletext.setImg(itemData.getImagePath());
                jsonArray.put(teletext.toJson());
            }
        }
        return jsonArray.toString();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK adds an image. A cancelled capture leaves the editor unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) {
                richEditor.addImage(cameraPath);
            }
            if (requestCode ==FLAG_CHOOSE_CAMERA ) {
                // Posted with the fill's delay, so a recreated screen gets its blocks back first.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        richEditor.addImage(cameraPath);
                    }
                }, 100);
            }
        }
    }

    /**
     * Creates PHOTO_DIR, names the file and records its path in both mCurrentPhotoFile and
     * cameraPath before starting the capture with REQUEST_CODE_CAPTURE_CAMEIA. If no activity
     * handles the intent, nothing starts.
     */
    private void openCamera() {
        try {
            PHOTO_DIR.mkdirs();
            String filename = getPhotoFileName();
            mCurrentPhotoFile = new File(PHOTO_DIR, filename);
            cameraPath = PHOTO_DIR + "/" + filename;
            DLOG.e("kkk", "cameraPath = " + cameraPath);
            Intent intent = getTakePickIntent(mCurrentPhotoFile);
            startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Builds a capture intent whose output is the given file, as a file URI.
     */
    public Intent getTakePickIntent(File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }


    /**
     * The name is the literal IMG, an underscore, the local date and the time to the second with
     * hyphens, plus ".jpg".
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyy-MM-dd HH-mm-ss");
        return dateFormat.format(date) + ".jpg";
    }


    /**
     * Turns the camera on in the shared builder, then opens the multi-picker with request code
     * 1001. The 20-photo limit comes from init, and the results go to mOnHanlderResultCallback.
     */
    public void showSelect(){
            functionConfigBuilder.setEnableCamera(true);
        GalleryFinal.openGalleryMuti(1001, functionConfigBuilder.build(), mOnHanlderResultCallback);
    }

    private GalleryFinal.OnHanlderResultCallback mOnHanlderResultCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList) {
            // Each chosen photo is added as an image block, in list order.
            if (resultList != null) {
                KLog.e("resultList","resultList = " + resultList.size());
                for(PhotoInfo photoInfo : resultList){
                    richEditor.addImage(photoInfo.getPhotoPath());
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {

        }
    };

    /**
     * Set by init. The builder is kept so showSelect can change it and build again.
     */
    FunctionConfig functionConfig;
    ImageLoader imageLoader;
    FunctionConfig.Builder functionConfigBuilder;
    /**
     * Configures GalleryFinal with a Fresco loader, the application's theme and a 20-photo limit.
     * onCreate calls it before any click can reach showSelect, which needs functionConfigBuilder.
     */
    public void init(){
        imageLoader = new FrescoImageLoader(RT.application); //Fresco图片加载库

        //配置功能
        functionConfigBuilder = new FunctionConfig.Builder();
        functionConfigBuilder.setMutiSelectMaxSize(20);
        functionConfig = functionConfigBuilder.build();

        //配置imageloader
        CoreConfig coreConfig = new CoreConfig.Builder(RT.application, imageLoader, TeachAssistantApplication.themeConfig)
                .setFunctionConfig(functionConfig)
                .build();
        GalleryFinal.init(coreConfig);
    }

    /**
     * Stores the note, the latest serialized content and the camera's path under the keys onCreate
     * reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        DLOG.e("OOO","cameraPath = "+cameraPath);
        DLOG.e("OOO","cameraPath = "+cameraPath);
        outState.putParcelable("sNotedb", noteDb);
        outState.putString("noteContent", noteContent);
        outState.putString("cameraPath", cameraPath);
    }
}
