/*
 * Holds one decoded server reply: a length, an instruction byte, a flag byte and the JSON text.
 * The constructor sets all four, and the setters can replace each one later.
 */
package com.obnezo.teachassistant.bean;

/**
 * 响应服务器的数据
 */
public class ResponseObj {
    /**
     * Nothing in this class ties len to the length of json.
     */
    private int len;
    private byte instruct;
    private byte flag;
    private String json;

    public ResponseObj(int len, byte instruct, byte flag, String json){
        this.len = len;
        this.instruct = instruct;
        this.flag = flag;
        this.json = json;
    }

    public int getLen() {
        return len;
    }

    public void setLen(int len) {
        this.len = len;
    }

    public byte getInstruct() {
        return instruct;
    }

    public void setInstruct(byte instruct) {
        this.instruct = instruct;
    }

    public byte getFlag() {
        return flag;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
