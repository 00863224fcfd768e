/*
 * Describes one entry in a list of teaching files: an id, a display name and a numeric type code
 * (100001 ppt, 100003 mp3/mp4, 100004 jpg, 100005 word, 100006 swf). fromMJson fills media entries
 * and fromJson fills handout entries from server JSON, and the Parcelable members pass an entry
 * between components.
 */
package com.obnezo.teachassistant.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 描述：列表PPT内容id 和 名称
 */
public class PPTListItem implements Parcelable{

	private int type=100001;//文件类型 100001 ppt,100003 mp3/mp4，100004 jpg, 100005 word,100006 swf
	private String name="测试";//文件名称
	private String id="12"; //id

	public PPTListItem(){};

	/**
	 * Must read type, name, id in the same order writeToParcel writes them.
	 */
	public PPTListItem(Parcel in) {
		type=in.readInt();
		name=in.readString();
		id=in.readString();
	}

	public static final Creator<PPTListItem> CREATOR = new Creator<PPTListItem>() {
		@Override
		public PPTListItem createFromParcel(Parcel in) {
			return new PPTListItem(in);
		}

		@Override
		public PPTListItem[] newArray(int size) {
			return new PPTListItem[size];
		}
	};

	/**
	 * Only the type is set; id and name keep their defaults "12" and the sample name.
	 */
	public PPTListItem(int type){
		this.type=type;
	}
	
	public PPTListItem(String id,String name,int type){
		this.id=id;
		this.name=name;
		this.type=type;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(name);
		dest.writeString(id);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}


	/**
	 * Always sets type 100003, whatever the JSON holds.
	 */
	public void fromMJson(JSONObject jsonObject) {
		id=jsonObject.optString("MediaId");
		name=jsonObject.optString("MediaName");
		type=100003;
	}

	public void fromJson(JSONObject jsonObject) {
		id=jsonObject.optString("Id");
		name=jsonObject.optString("HandoutsName");
		String handoutstype=jsonObject.optString("HandoutsType");
		// An unknown or missing HandoutsType matches no case and leaves type unchanged, which on a
		// new instance is 100001.
		switch (handoutstype) {
		case "mp4":
		case "mp3":
			type=100003;
			break;
		case "ppt":
			type=100001;
			break;
		case "jpg":
			type=100004;
			break;
		case "swf":
			type=100006;
			break;
		case "word":
			type=100005;
			break;
		}
	}
}
