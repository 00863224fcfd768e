/*
 * Shows one slide of a presentation (page counter, text, image and a play button) and drives page
 * changes over a shared socket connection. Pages come from a list passed in the arguments: curPage
 * is a 1-based index into that list, and pptItem is the entry shown. Button clicks only send
 * requests. Replies arrive through a socket delegate that switches pages, saves slide images to
 * disk and stores media lists, redrawing through init where needed. The delegate and the EventBus
 * subscription are registered in onCreateView and removed in onDestroyView, so both last only as
 * long as the view.
 */
package com.obnezo.teachassistant.ui.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.android.volley.log.DLOG;
import com.obnezo.teachassistant.R;
import com.obnezo.teachassistant.TeachAssistantApplication;
import com.obnezo.teachassistant.bean.PPTItem;
import com.obnezo.teachassistant.bean.RequestCode;
import com.obnezo.teachassistant.bean.ResponseObj;
import com.obnezo.teachassistant.constant.Constant;
import com.obnezo.teachassistant.runtime.PreferenceHelper;
import com.obnezo.teachassistant.runtime.RT;
import com.obnezo.teachassistant.ui.activity.PPTListActivity;
import com.obnezo.teachassistant.ui.bluetooth.event.PPTEvent;
import com.obnezo.teachassistant.ui.bluetooth.event.PPTItemEvent;
import com.obnezo.teachassistant.ui.listener.OnClickEvent;
import com.obnezo.teachassistant.ui.listener.TOnClick;
import com.obnezo.teachassistant.ui.socket.SocketClient;
import com.obnezo.teachassistant.ui.socket.helper.SocketClientDelegate;
import com.obnezo.teachassistant.ui.socket.helper.SocketPacket;
import com.obnezo.teachassistant.ui.socket.helper.SocketResponsePacket;
import com.obnezo.teachassistant.util.FileUtils;
import com.obnezo.teachassistant.util.ToastUtil;
import com.obnezo.teachassistant.util.TransUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks reach OnClick through an OnClickEvent wrapper, and PPTItemEvent messages arrive on the
 * main thread through reciveMsg.
 */
public class PPTInfoFragment extends BaseLazyFragment implements  TOnClick {
    @Bind(R.id.tv_num)
    TextView tvNum;
    @Bind(R.id.rly_title)
    RelativeLayout rlyTitle;
    @Bind(R.id.btn_allppt)
    Button btnAllppt;
    @Bind(R.id.rly_bottom)
    RelativeLayout rlyBottom;
    @Bind(R.id.btn_left)
    Button btnLeft;
    @Bind(R.id.btn_right)
    Button btnRight;
    @Bind(R.id.tv_ppt_content)
    TextView tvPptContent;
    @Bind(R.id.iv_play)
    ImageView ivPlay;
    @Bind(R.id.iv_ppt_image)
    GFImageView ivPptImage;

    private OnClickEvent onClickEvent;
    /**
     * Page currently shown. init, getImage, the click handlers and the image reply all read it,
     * and it is reset from list whenever curPage changes to a page inside the list.
     */
    public PPTItem pptItem;
    SocketClientDelegate socketClientDelegate;
    /**
     * Holds the last packet sent from OnClick; getImage builds its own local packet instead.
     */
    SocketPacket socketPacket;

    /**
     * Pages in order, so page n sits at index n - 1. It is replaced by the argument list on first
     * view creation and passed whole to PPTListActivity.
     */
    List<PPTItem> list = new ArrayList<>();

    /**
     * 1-based: every lookup into list subtracts one, so only values from 1 to list.size() can
     * fetch a page.
     */
    public int curPage = 1;
    /**
     * Both setPlay and setPause flip this flag rather than set it, so it matches the icon only
     * while the two calls alternate.
     */
    public boolean isPlay =true;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Indicate that this fragment would like to influence the set of actions in the action bar.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pptinfo, container, false);
        ButterKnife.bind(this, view);
        // Arguments are read only while no page is held. A view recreated after reciveMsg or a
        // page change keeps its current page instead of resetting to the argument page.
        if(getArguments()!=null && pptItem==null)
        {
            // getParcelableArrayList returns null without a "datalist" entry, so the list must be
            // present, since it is indexed right away.
            list = getArguments().getParcelableArrayList("datalist");
            curPage = 1;
            // getInt yields 0 when "curPage" is absent, which would make the lookup below use
            // index -1. Callers must pass a 1-based page within the list.
            curPage = getArguments().getInt("curPage");
            pptItem = list.get(curPage -1);
        }
        // With no arguments and no page held yet, init leaves the view as inflated.
        init(pptItem);
        onClickEvent = new OnClickEvent(getActivity(), this);
        btnAllppt.setOnClickListener(onClickEvent);
        btnLeft.setOnClickListener(onClickEvent);
        btnRight.setOnClickListener(onClickEvent);
        ivPlay.setOnClickListener(onClickEvent);
        tvPptContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        // The delegate is built once per fragment instance and reused when the view is recreated.
        // It is registered again below and removed in onDestroyView.
        if(null==socketClientDelegate)
        {
            // 实例化
            socketClientDelegate = new SocketClientDelegate()
            {
                @Override
                public void onConnected(SocketClient client)
                {
                    //连接已经连接

                }
                @Override
                public void onDisconnected(SocketClient client)
                {
                    //连接已经断开
                    ToastUtil.showtoast("连接已经断开");
                }
                @Override
                public void onResponse(SocketClient client, @NonNull SocketResponsePacket responsePacket)
                {
                    //收到指令
                    if (responsePacket != null)
                    {
                        ResponseObj responseObj = responsePacket.parse();
                        if (responseObj != null)
                        {

                            if(responseObj.getInstruct() == RequestCode.INSTRUCT_PPT_GETIMG)
                            {
                                // Image replies for any page other than the one shown are dropped,
                                // so a late reply that arrives after a page change cannot
                                // overwrite the new slide.
                                if(responsePacket.getPageNum() == pptItem.getCurPage())
                                {
                                    try
                                    {
                                        //保存文件
                                        byte[] imageData = responsePacket.getImageData(responseObj.getLen());
                                        // The file name is pptId-imageName, the same key init
                                        // checks on disk, so once saved the image loads locally
                                        // next time without a request. The name must be a single
                                        // path component, as checked by isPlainFileName, for the
                                        // bytes to be written.
                                        if(imageData!=null && isPlainFileName(pptItem.getPptId()+"-" +pptItem.getImageName())) {
                                            FileOutputStream out = new FileOutputStream(RT.defaultImage + pptItem.getPptId()+"-" +pptItem.getImageName());
                                            out.write(imageData);
                                            out.close();
                                        }
                                        ToastUtil.showDebugtoast("保存路径:"+RT.defaultImage + pptItem.getPptId()+"-"+pptItem.getImageName());
                                        DLOG.e("KKK",RT.defaultImage + pptItem.getImageName());
                                        // Displays from the saved path at 1080 x 590, with the
                                        // default drawable as the placeholder.
                                        GalleryFinal.getCoreConfig().getImageLoader().displayImage(getActivity(),
                                                RT.defaultImage + pptItem.getPptId()+"-"+pptItem.getImageName() , ivPptImage, getActivity().getResources().getDrawable(R.drawable.ic_default_home), 1080, 590);
                                        // Asks for a redraw once now and again after 100 ms, so
                                        // the image view is repainted a second time shortly after
                                        // the display call.
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                ivPptImage.postInvalidate();
                                            }
                                        }, 100);

                                        ivPptImage.postInvalidate();
                                    }catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        ToastUtil.showDebugtoast("目录不存在");
                                    } catch (IOException ee) {
                                        ee.printStackTrace();
                                        ToastUtil.showDebugtoast("转换错误不存在");
                                    }

                                }
                            }
                            else if (responseObj.getInstruct() >= 17
                                    && responseObj.getInstruct() <= 22)
                            {
                                //命令成功解析JSon
                                if(responseObj.getFlag() ==0)
                                {
                                    ToastUtil.showDebugtoast("PPT命令成功");

                                    if(responseObj.getInstruct() == RequestCode.INSTRUCT_PPT_PRE
                                            ||responseObj.getInstruct() == RequestCode.INSTRUCT_PPT_NEXT
                                            )
                                    {
                                        String json = responseObj.getJson();

                                        JSONObject jsonObject = null;
                                        try
                                        {
                                            jsonObject = new JSONObject(json);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        if(jsonObject!=null)
                                        {
                                            // Example: while page 3 is shown, a next-page reply
                                            // with CurPage 4 and a 10-page list sets curPage to 4,
                                            // shows list index 3 and redraws. A reply equal to
                                            // curPage changes nothing. curPage takes the new value
                                            // in any case, but the item changes only when the page
                                            // fits in the list.
                                            int lcurpage = jsonObject.optInt("CurPage");
                                            if(lcurpage != curPage)
                                            {
                                                curPage = lcurpage;
                                                if(list.size()>=curPage) {
                                                    pptItem = list.get(curPage - 1);
                                                    init(pptItem);
                                                }
                                            }
                                        }

                                    }
                                }
                                else
                                {
                                        ToastUtil.showDebugtoast("PPT命令失败");
                                }
                            }
                            else if(responseObj.getInstruct() == RequestCode.INSTRUCT_PPT_VIDEOLIST)
                            {
                                String json = responseObj.getJson();

                                DLOG.e(TAG_LOG, "JJ = "+json.toString());
                                JSONObject jsonObject = null;
                                try {
                                    jsonObject = new JSONObject(json);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                if(jsonObject!=null)
                                {
                                    JSONArray jsonArray = jsonObject.optJSONArray("MediaList");

                                    if(jsonArray!= null && jsonArray.length() >0)
                                    {

                                        PreferenceHelper.ins().storeShareStringData(Constant.MEDIA_LIST, jsonArray.toString());
                                        PreferenceHelper.ins().commit();

                                        EventBus.getDefault().post(new PPTEvent(100003, ""));

                                    }
                                }
                            }
                        }
                    }
                }
            };
        }
        // Registered on every onCreateView; the matching removal in onDestroyView keeps one
        // registration per live view.
        TeachAssistantApplication.socketClient.registerSocketClientDelegate(socketClientDelegate);

        // EventBus rejects registering the same subscriber twice, so this must stay paired with
        // the unregister in onDestroyView.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    protected void init() {

    }

    /**
     * Draws the given page: counter, text, play-button visibility and image, and asks for the
     * image over the socket when no cached file exists. A null argument leaves the view unchanged.
     * getImage reads the pptItem field, not this argument, and every caller here passes that
     * field.
     */
    public void init(PPTItem pptItem1)
    {

        if(pptItem1!=null)
        {
            String curpagestr = String.valueOf(pptItem1.getCurPage());
            String totalPage = String.valueOf(pptItem1.getTotalPage());
            // Example: page 3 of 12 gives "3/12". start0 is 1 and end0 is 2, so style0 covers "3"
            // over [0, 1) and style1 covers "/12" over [1, 4); the +1 accounts for the slash.
            SpannableString ss = new SpannableString(curpagestr+"/"+totalPage);
            int start0 = curpagestr.length();
            int end0 = totalPage.length();

            ss.setSpan(new TextAppearanceSpan(getActivity(), R.style.style0), 0, start0,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ss.setSpan(new TextAppearanceSpan(getActivity(), R.style.style1), start0, start0+1+end0,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvNum.setText(ss, TextView.BufferType.SPANNABLE);

            // Carriage returns become newlines so that each line break in the slide text shows in
            // the TextView. getPptText must not return null here.
            String content = pptItem1.getPptText().replace("\r","\n");
            tvPptContent.setText(content);

            // Image type 1 is the only type that shows the play button, and OnClick sends the
            // video-list request only for that same type.
            if(pptItem1.getImageType()==1)
            {
                ivPlay.setVisibility(View.VISIBLE);
            }
            else
            {
                ivPlay.setVisibility(View.GONE);
            }

            // The reply to getImage is handled later, in the delegate, which saves the file under
            // this same path and displays it.
            if(!FileUtils.isFileExist(RT.defaultImage +pptItem1.getPptId()+"-"+ pptItem1.getImageName()))
            {
                getImage();
            }
            else
            {
                GalleryFinal.getCoreConfig().getImageLoader().displayImage(getActivity(),
                        RT.defaultImage+pptItem1.getPptId()+"-"+ pptItem1.getImageName() , ivPptImage, getActivity().getResources().getDrawable(R.drawable.ic_default_home),  1080, 590);
                ivPptImage.postInvalidate();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    /**
     * Returns the {@link android.app.ActionBar} of the hosting activity.
     */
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
     * Buttons only send requests. The shown page changes when the server's reply reaches the
     * delegate, not here.
     */
    @Override
    public void OnClick(View v)
    {


        switch (v.getId())
        {
            case R.id.iv_play:
                if(pptItem.getImageType()==1)
                {
                    JSONObject jsonObjectV = new JSONObject();
                    try
                    {
                        jsonObjectV.put("PptId", pptItem.getPptId());
                        jsonObjectV.put("CurPage", pptItem.getCurPage());

                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    socketPacket = new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_PPT_VIDEOLIST, jsonObjectV.toString()));
                    TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                }
                break;
            case R.id.btn_allppt:
                // Passes the whole page list, and request code 1001 is what onActivityResult
                // matches to pick up the chosen page. The cast holds because list is only ever
                // assigned ArrayList instances here.
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("datalist", (ArrayList<? extends Parcelable>) list);

                readyGoForResult(PPTListActivity.class, 1001, bundle);
                break;
            case R.id.btn_left:
                // Sends the current PptId and CurPage with IsReloadData 0; the new page number
                // comes back in the reply.
                JSONObject jsonObject = new JSONObject();
                try
                {
                    jsonObject.put("PptId", pptItem.getPptId());
                    jsonObject.put("CurPage", pptItem.getCurPage());
                    jsonObject.put("IsReloadData", 0);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                socketPacket = new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_PPT_PRE, jsonObject.toString()));
                TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                break;
            case R.id.btn_right:
                // Same request as btn_left, but with the next-page instruction.
                JSONObject jsonObject1 = new JSONObject();
                try
                {
                    jsonObject1.put("PptId", pptItem.getPptId());
                    jsonObject1.put("CurPage", pptItem.getCurPage());
                    jsonObject1.put("IsReloadData", 0);
                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
                socketPacket = new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_PPT_NEXT, jsonObject1.toString()));
                TeachAssistantApplication.socketClient.sendPacket(socketPacket);
                break;
        }
    }

    /**
     * Shows the stop icon and flips isPlay, so repeated calls to this same method toggle the flag
     * back and forth.
     */
    public void setPlay()
    {

        ivPlay.setImageResource(R.drawable.ic_home_stop);
        isPlay  = !isPlay;
    }

    public void setPause()
    {
        ivPlay.setImageResource(R.drawable.ic_home_play);
        isPlay  = !isPlay;
    }



    public static interface NavigationDrawerCallbacks {
        /**
         * Called when an item in the navigation drawer is selected.
         */
        void onNavigationDrawerItemSelected(int position);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void onDestroyView() {
        // Removing the delegate and unsubscribing here stops socket replies and PPTItemEvents from
        // reaching the view fields that unbind has just set to null.
        super.onDestroyView();
        ButterKnife.unbind(this);
        TeachAssistantApplication.socketClient.removeSocketClientDelegate(socketClientDelegate);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread. The event's JSON overwrites the current page's fields in place, or
     * fills a new item when none is held; then any open dialog is dismissed and the page redrawn.
     * The held item is usually the same object as an entry of list, so that entry changes too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reciveMsg(PPTItemEvent event)
    {
        ToastUtil.showtoast(event.getMessage().optString("requestCode"));
        JSONObject jsonObject = event.getMessage();

        jsonObject.optInt("showType");

        if(pptItem==null)
        {
            pptItem = new PPTItem();
        }
        pptItem.fromJson(jsonObject);
        dialogDismiss();
        init(pptItem);
    }


    /**
     * Only request code 1001 from btn_allppt is handled, and any non-null result is used whatever
     * resultCode says. "pCurPage" must be a 1-based page within list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(requestCode == 1001)
        {
            if(data != null)
            {
                //是否改变ppt页面
                curPage = data.getExtras().getInt("pCurPage");
                pptItem = list.get(curPage-1);
                init(pptItem);
            }
        }
    }


    /**
     * Accepts only a name made of one path component: not empty, not . or .., with no slash or
     * backslash, and unchanged by File.getName. Example: "12-slide3.png" passes, while
     * "12-../a.png" fails on the slash.
     */
    private static boolean isPlainFileName(String name)
    {
        return name.length() > 0 && !name.equals(".") && !name.equals("..")
                && name.indexOf('/') < 0 && name.indexOf('\\') < 0
                && new File(name).getName().equals(name);
    }

    /**
     * Requests the image for the page in the pptItem field. The reply carries the image bytes and
     * a page number, and the delegate keeps it only if that page is still the one shown.
     */
    public void getImage()
    {
        JSONObject jsonObject1 = new JSONObject();
        try
        {
            jsonObject1.put("PptId",   pptItem.getPptId());
            jsonObject1.put("CurPage" , pptItem.getCurPage());
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        SocketPacket socketPacket = new SocketPacket(TransUtil.getSendBytes(RequestCode.INSTRUCT_PPT_GETIMG, jsonObject1.toString()));
        TeachAssistantApplication.socketClient.sendPacket(socketPacket);
    }
}
