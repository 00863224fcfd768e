/*
 * Collects user feedback made of toggled problem categories, free text and at most one picture,
 * and sends it to the server in two steps. OnClick flips each category button's selected state and
 * stores or clears that button's label in its own string. commitFeedBack joins the non-empty
 * strings and the typed text into one comma-separated message. postText posts that message to the
 * mobileTxt endpoint; if a picture was chosen, the response string becomes the uuid for commpress,
 * which shrinks the picture in a background task and calls postImg to post it as Base64 to
 * mobileImg. The loading dialog from dialogShow stays up through this chain until a callback
 * closes it, and success also finishes the activity.
 */
package com.obnezo.teachassistant.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.log.DLOG;
import com.android.volley.misc.AsyncTask;
import com.android.volley.request.StringRequest;
import com.gitonway.lee.niftymodaldialogeffects.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.NiftyDialogBuilder;
import com.obnezo.teachassistant.R;
import com.obnezo.teachassistant.constant.Constant;
import com.obnezo.teachassistant.runtime.PreferenceHelper;
import com.obnezo.teachassistant.ui.listener.OnClickEvent;
import com.obnezo.teachassistant.ui.listener.PicSelectListener;
import com.obnezo.teachassistant.ui.listener.TOnClick;
import com.obnezo.teachassistant.ui.widget.ChosePicLayout;
import com.obnezo.teachassistant.util.Base64Util;
import com.obnezo.teachassistant.util.StringUtil;
import com.obnezo.teachassistant.util.ToastUtil;
import com.obnezo.teachassistant.util.VolleyHelper;
import com.obnezo.teachassistant.util.image.ImageCompress;
import com.obnezo.teachassistant.util.image.OnCompressListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements TOnClick{

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.btn_commit)
    Button btnCommit;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.tv_ques_title)
    TextView tvQuesTitle;
    @Bind(R.id.btn_pro_connect)
    Button btnProConnect;
    @Bind(R.id.btn_pro_quite)
    Button btnProQuite;
    @Bind(R.id.btn_pro_data)
    Button btnProData;
    @Bind(R.id.btn_pro_slow)
    Button btnProSlow;
    @Bind(R.id.btn_pro_simple)
    Button btnProSimple;
    @Bind(R.id.btn_pro_other)
    Button btnProOther;
    @Bind(R.id.et_content)
    EditText etContent;
    @Bind(R.id.ll_mainview)
    LinearLayout llMainview;
    @Bind(R.id.iv_camera)
    ImageView ivCamera;

    /**
     * Each string holds its button's label while that button is selected and the empty string
     * otherwise; commitFeedBack reads them in this fixed order.
     */
    String coonectError="";//连接断开
    String quiteError="";//客户端闪退
    String dataError="";//数据异常
    String slowError="";//运行速度慢
    String simpleError="";//体验过于简单
    String otherError="";//其他错误

    /**
     * Built with this activity as its TOnClick target and shared by every clickable view
     * registered in onCreate.
     */
    private OnClickEvent onClickEvent;

    /**
     * Limited to one picture in onCreate, which is why commpress reads only the first entry of its
     * path list.
     */
    ChosePicLayout mPicLayout;//选择图片

    /**
     * Starts as the chosen picture's path and is overwritten with the compressed file's path once
     * compression succeeds.
     */
    String path="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);

        // Found with plain findViewById because it is not among the bound fields; the limit is set
        // before init runs.
        mPicLayout = (ChosePicLayout) findViewById(R.id.ll_chose_pic);
        mPicLayout.setMaxSize(1);
        mPicLayout.init();
        // The picture layout reports through show and hide whether the camera icon should be
        // offered, and the icon's visibility follows those calls.
        mPicLayout.setSelectListener(new PicSelectListener() {
            @Override
            public void show() {
                ivCamera.setVisibility(View.VISIBLE);
            }

            @Override
            public void hide() {
                ivCamera.setVisibility(View.GONE);
            }
        });

        // Only the views registered below reach OnClick; rlTitle, tvQuesTitle and the text field
        // get no click listener.
        onClickEvent = new OnClickEvent(this,this);
        ivBack.setOnClickListener(onClickEvent);
        btnCommit.setOnClickListener(onClickEvent);
        btnProConnect.setOnClickListener(onClickEvent);
        btnProData.setOnClickListener(onClickEvent);
        btnProOther.setOnClickListener(onClickEvent);
        btnProQuite.setOnClickListener(onClickEvent);
        btnProSimple.setOnClickListener(onClickEvent);
        btnProSlow.setOnClickListener(onClickEvent);
        ivCamera.setOnClickListener(onClickEvent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so the picture layout refreshes its grid visibility whenever the
        // screen comes back into view.
        mPicLayout.setGvIsVisiable();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected Constant.TransitionMode getOverridePendingTransitionMode() {
        return Constant.TransitionMode.SCALE;
    }
    @Override
    public void OnClick(View v) {
        // Dispatches on the view id; any id not listed is ignored.
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_camera:
                mPicLayout.showSelect();
                break;
            // Only starts the submission; the outcome arrives later through the request callbacks.
            case R.id.btn_commit:
                commitFeedBack();

                break;
            case R.id.btn_pro_connect:
                // Flips the selection, then keeps the label only if the button ended up selected.
                // Example: a first tap selects it and copies its text into coonectError; a second
                // tap deselects it and resets coonectError to empty, so it drops out of the next
                // commit.
                btnProConnect.setSelected(btnProConnect.isSelected()?false:true);
                if(btnProConnect.isSelected()){
                    coonectError = btnProConnect.getText().toString();
                }else {
                    coonectError = "";
                }
                break;
            case R.id.btn_pro_quite:
                // Same toggle pattern for each remaining category, each writing only its own
                // string.
                btnProQuite.setSelected(btnProQuite.isSelected()?false:true);
                if(btnProQuite.isSelected()){
                    quiteError = btnProQuite.getText().toString();
                }else {
                    quiteError = "";
                }
                break;
            case R.id.btn_pro_data:
                btnProData.setSelected(btnProData.isSelected()?false:true);
                if(btnProData.isSelected()){
                    dataError = btnProData.getText().toString();
                }else {
                    dataError = "";
                }
                break;
            case R.id.btn_pro_slow:
                btnProSlow.setSelected(btnProSlow.isSelected()?false:true);
                if(btnProSlow.isSelected()){
                    slowError = btnProSlow.getText().toString();
                }else {
                    slowError = "";
                }
                break;
            case R.id.btn_pro_simple:
                btnProSimple.setSelected(btnProSimple.isSelected()?false:true);
                if(btnProSimple.isSelected()){
                    simpleError = btnProSimple.getText().toString();
                }else {
                    simpleError="";
                }
                break;
            case R.id.btn_pro_other:
                btnProOther.setSelected(btnProOther.isSelected()?false:true);
                if(btnProOther.isSelected()){
                    otherError = btnProOther.getText().toString();
                }else {
                    otherError="";
                }
                break;
        }

    }

    /**
     * 提交内容
     */
    public void commitFeedBack(){
        // Each selected label is appended followed by a comma, then the typed text without one.
        // Example: with the connect and slow buttons selected and the text "app froze", total
        // becomes the connect label, a comma, the slow label, a comma, then "app froze". With no
        // typed text, the message ends in a comma.
        String total="";
        if(!StringUtil.isEmpty(coonectError)){
            total += coonectError;
            total += ",";
        }
        if(!StringUtil.isEmpty(quiteError)){
            total += quiteError;
            total += ",";
        }
        if(!StringUtil.isEmpty(dataError)){
            total += dataError;
            total += ",";
        }
        if(!StringUtil.isEmpty(slowError)){
            total += slowError;
            total += ",";
        }
        if(!StringUtil.isEmpty(simpleError)){
            total += simpleError;
            total += ",";
        }
        if(!StringUtil.isEmpty(otherError)){
            total += otherError;
            total += ",";
        }
        String etC = etContent.getText().toString();
        if(!StringUtil.isEmpty(etC)){
            total += etC;
        }
        // Empty only when no category is selected and the text field is empty, in which case
        // nothing is sent.
        if(StringUtil.isEmpty(total)){
            ToastUtil.showtoast("反馈内容不能为空");
        }else {
            postText(total);
        }
    }

    public void postText(final String text){
        // This dialog is closed by the text request's error callback, by its success path when no
        // picture was chosen, or later by the picture steps.
        dialogShow("提交中...");
        // The base URL comes from the FEEDBACK_URL preference, with Constant.FeedBackUrl_In as the
        // fallback, and the endpoint path is appended to it.
        StringRequest request = new StringRequest(Request.Method.POST,
                PreferenceHelper.ins().getStringShareData("FEEDBACK_URL", Constant.FeedBackUrl_In) + "a/home/mobileTxt",
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response) {
                        // The response body is passed on as the id that links the picture to the
                        // text just posted; with no picture the flow ends here.
                        if(mPicLayout.getPathList()!=null && mPicLayout.getPathList().size()>0){
                            commpress(response);
                        }else {
                            ToastUtil.showtoast("提交成功");
                            dialogDismiss();
                            finish();
                        }
                    }
                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialogDismiss();
                        ToastUtil.showtoast("提交文字 网络错误");
                    }
                });

        // The message goes out as the form parameter txt, and caching is turned off for this
        // request.
        Map<String, String> stringUploads = new HashMap<String, String>();
        stringUploads.put("txt", text);
        request.setParams(stringUploads);
        request.setShouldCache(false);
        VolleyHelper.getInstance().getRequestQueue().add(request);
    }
    public void commpress(final String uuid){
        // Reached only when postText found a non-empty path list; only the first entry is read,
        // which matches the limit of one set in onCreate.
        final PhotoInfo photoInfo = (PhotoInfo) mPicLayout.getPathList().get(0);
        path = photoInfo.getPhotoPath();
        new AsyncTask<Void,Void,Boolean>(){
            @Override
            protected Boolean doInBackground(Void... params) {
                // A one-element array lets the listener callbacks write the value that
                // doInBackground then returns.
                final boolean[] result = {false};
                // Loads the picture from path and passes 3 to putGear; on success, the compressed
                // file's path replaces path and the upload starts from inside the callback.
                ImageCompress.get(FeedBackActivity.this).load(new File(path)).putGear(3)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onSuccess(File file) {
                                // postImg is called whether or not the output file exists; result
                                // only records that existence check for onPostExecute.
                                path = file.getAbsolutePath();
                                File outFile = new File(path);
                                if(outFile.exists()){
                                    result[0] =true;
                                    DLOG.e("KKK","cameraPath = " + path);
                                }else {
                                    result[0] =false;
                                    DLOG.e("KKK","cameraPath 0000= " + path);
                                }
                                postImg(uuid,file);
                            }

                            @Override
                            public void onError(Exception e) {
                                // On a compression error no upload is made and result stays false.
                                DLOG.e("KKK","cameraPath FAIL= " + path);
                                result[0] =false;
                            }
                        }).launch();
                return result[0];
            }
            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                // The text is in; a picture that cannot be compressed ends the wait here.
                if (!aBoolean) {
                    dialogDismiss();
                    ToastUtil.showtoast("提交图片失败");
                }
            }
        }.execute();
    }

    /**
     * Posts the picture together with the id from the text response as uuId; the dialog is closed
     * on either outcome, but the activity finishes only on success.
     */
    public void postImg(String uuid,File file){
        StringRequest request = new StringRequest(Request.Method.POST,
                PreferenceHelper.ins().getStringShareData("FEEDBACK_URL", Constant.FeedBackUrl_In) + "a/home/mobileImg",
                new Response.Listener<String>(){
                    @Override
                    public void onResponse(String response) {
                        ToastUtil.showtoast("提交成功");
                        dialogDismiss();
                        finish();
                    }
                },
                new Response.ErrorListener(){
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dialogDismiss();

                        ToastUtil.showtoast("提交图片 网络错误");
                    }
                });
        Map<String, String> stringUploads = new HashMap<String, String>();
        stringUploads.put("uuId",uuid);
        // If the file is missing or encoding throws, img is left out and the request still goes
        // out carrying uuId alone.
        if(file.exists()){
            try {
                stringUploads.put("img", Base64Util.encodeBase64File(file));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        request.setParams(stringUploads);
        VolleyHelper.getInstance().getRequestQueue().add(request);
    }

    @Override
    public void dialogShow(String title) {
        // Any dialog still showing is closed first, so a second call does not stack on top of a
        // visible one.
        dialogDismiss();
        LinearLayout convertView = (LinearLayout) getLayoutInflater().inflate(R.layout.loading_view,null);
        TextView dialog_confirm_content = (TextView) convertView.findViewById(R.id.dialog_confirm_content);
        dialog_confirm_content.setText(title);
        dialogBuilder = NiftyDialogBuilder.getInstance(this);
        // Touching outside does not cancel the dialog, so it stays up until some callback calls
        // dialogDismiss.
        dialogBuilder.withDuration(700).isCancelableOnTouchOutside(false).withEffect(Effectstype.Fadein).setCustomView(convertView, this);
        dialogBuilder.show();
    }
    @Override
    public void dialogDismiss() {
        // Does nothing when no dialog was built or it is already hidden, so every callback can
        // call it without checking first.
        if(dialogBuilder!=null && dialogBuilder.isShowing()){
            dialogBuilder.dismiss();
        }
    }
}
