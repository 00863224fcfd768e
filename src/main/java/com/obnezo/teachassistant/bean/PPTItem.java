/*
 * Carries one page of a presentation: an id, its text, the current and total page, an image name
 * and content, and a video/image flag. fromJson fills it from a server JSON object, and the
 * Parcelable members let it pass between Android components. The two public constructors fill
 * fixed sample values instead.
 */
package com.obnezo.teachassistant.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class PPTItem implements Parcelable{
    private String pptId;//主键id
    private String pptText;//课程文字
    private int curPage;//当前页面下标
    private int totalPage;//总页数
    private String imageName;//文件名称
    private String imageContent;//内容
    /**
     * 1 means video and 0 means image; fromJson sets 1 only for the exact string "video".
     */
    private int imageType;//1、视频  0 图片

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other assigns values to the wrong fields.
     */
    protected PPTItem(Parcel in) {
        pptId = in.readString();
        pptText = in.readString();
        curPage = in.readInt();
        totalPage = in.readInt();
        imageName = in.readString();
        imageContent = in.readString();
        imageType = in.readInt();
    }

    public static final Creator<PPTItem> CREATOR = new Creator<PPTItem>() {
        @Override
        public PPTItem createFromParcel(Parcel in) {
            return new PPTItem(in);
        }

        @Override
        public PPTItem[] newArray(int size) {
            return new PPTItem[size];
        }
    };

    public PPTItem(){
        pptId="1";
        pptText="这是测试数据";
        curPage=10;
        totalPage=100;
        imageName="testjpg";
        imageContent="testjpg";
        imageType=1;
    }

    /**
     * Same sample values as the no-argument constructor except the page index, so new PPTItem(3)
     * is page 3 of 100.
     */
    public PPTItem(int i){
        pptId="1";
        pptText="这是测试数据";
        curPage=i;
        totalPage=100;
        imageName="testjpg";
        imageContent="testjpg";
        imageType=1;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pptId);
        dest.writeString(pptText);
        dest.writeInt(curPage);
        dest.writeInt(totalPage);
        dest.writeString(imageName);
        dest.writeString(imageContent);
        dest.writeInt(imageType);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * A null object leaves every field as it was. Key case is mixed ("pptId" and "totalPage" start
     * lowercase, the rest are capitalised). A missing key still overwrites its field, with "" or 0
     * from optString/optInt.
     */
    public void fromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            pptId=jsonObject.optString("pptId");
            pptText=jsonObject.optString("PptText");
            imageName=jsonObject.optString("ImageName");
            imageContent=jsonObject.optString("ImageContent");
            curPage=jsonObject.optInt("CurPage");
            totalPage=jsonObject.optInt("totalPage");
            // optString yields "" for a missing key, so equals never runs on null; any other
            // value, including "Video", gives 0.
            if(jsonObject.optString("ImageType").equals("video")){
                imageType=1;
            }else{
                imageType=0;
            }
        }
    }

    public String getPptId() {
        return pptId;
    }

    public void setPptId(String pptId) {
        this.pptId = pptId;
    }

    public String getPptText() {
        return pptText;
    }

    public void setPptText(String pptText) {
        this.pptText = pptText;
    }

    public int getCurPage() {
        return curPage;
    }

    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getImageContent() {
        return imageContent;
    }

    public void setImageContent(String imageContent) {
        this.imageContent = imageContent;
    }

    public int getImageType() {
        return imageType;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }
}
