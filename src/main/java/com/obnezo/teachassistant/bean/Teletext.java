/*
 * One block of a note, converted to and from a JSON object with the keys "type", "content" and
 * "img".
 */
package com.obnezo.teachassistant.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One block of a note: type 1 is text in content, type 2 an image path in img.
 */
public class Teletext {

    private int type;
    private String content = "";
    private String img = "";

    /**
     * A null argument leaves the current values untouched. A missing key reads as 0 for type and
     * as an empty string for the others, through the opt methods.
     */
    public void fromJson(JSONObject json) {
        if (json != null) {
            type = json.optInt("type");
            content = json.optString("content");
            img = json.optString("img");
        }
    }

    /**
     * Always returns an object; a failed put is only printed, and the object holds whatever keys
     * were set before the failure.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("content", content);
            json.put("img", img);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
