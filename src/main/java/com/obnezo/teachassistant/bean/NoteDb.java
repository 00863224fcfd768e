/*
 * Maps a lesson note to the ORMLite table "note" and lets it pass between screens as a Parcelable.
 * The parcel constructor reads the fields in exactly the order writeToParcel writes them: id,
 * content, brief, createTime, updateTime.
 */
package com.obnezo.teachassistant.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A lesson note: its blocks as Teletext JSON in content, the joined text in brief, and its times in seconds.
 */
@DatabaseTable(tableName = "note")
public class NoteDb implements Parcelable {

    /**
     * Assigned by the database when the row is inserted; the class has no setter for it, so it
     * travels only through ORMLite and the parcel.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String content;
    @DatabaseField
    private String brief;
    @DatabaseField
    private int createTime;
    /**
     * Stored in the column "updatetime", while the other columns take their field names, so
     * renaming this field keeps the column but renaming the others does not.
     */
    @DatabaseField(columnName = "updatetime")
    private int updateTime;

    public NoteDb() {
    }

    /**
     * Must mirror writeToParcel field for field; adding or reordering a field on only one side
     * shifts every later value.
     */
    protected NoteDb(Parcel in) {
        id = in.readInt();
        content = in.readString();
        brief = in.readString();
        createTime = in.readInt();
        updateTime = in.readInt();
    }

    public static final Creator<NoteDb> CREATOR = new Creator<NoteDb>() {
        @Override
        public NoteDb createFromParcel(Parcel in) {
            return new NoteDb(in);
        }

        @Override
        public NoteDb[] newArray(int size) {
            return new NoteDb[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(content);
        dest.writeString(brief);
        dest.writeInt(createTime);
        dest.writeInt(updateTime);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special flags are needed.
        return 0;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }
}
