/*
 * Wraps received socket bytes with an optional text message and decodes them. parse reverses the
 * first four bytes and converts them with PhoneUtil.byte2int into a length, reads an instruction
 * byte and a flag byte, and for non-image instructions turns the bytes after that 6-byte header
 * into text. getImageData and getPageNum read from the same buffer.
 */
package com.obnezo.teachassistant.ui.socket.helper;

import com.obnezo.teachassistant.bean.RequestCode;
import com.obnezo.teachassistant.bean.ResponseObj;
import com.obnezo.teachassistant.util.PhoneUtil;
import com.obnezo.teachassistant.util.ToastUtil;

import java.util.Arrays;

/**
 * socket 接收数据封装类
 */
public class SocketResponsePacket {

    final SocketResponsePacket self = this;
    private final byte[] data;
    private final String message;

    public SocketResponsePacket(byte[] data, String message) {
        this.data = data;
        this.message = message;
    }

    public boolean isMatch(String message) {
        // A null stored message never matches, even when the argument is also null.
        return getMessage() == null ? false : getMessage().equals(message);
    }

    public boolean isMatch(byte[] bytes) {
        return Arrays.equals(getData(), bytes);
    }

    public byte[] getData() {
        return self.data;
    }

    public String getMessage() {
        return self.message;
    }

    /**
     * 解析数据包
     */
    public ResponseObj parse() {
        ResponseObj responseObj = null;
        // Packets of 6 bytes or fewer yield null, so callers must handle a null result.
        if(data.length > 6) {
            byte[] b = {data[3], data[2], data[1], data[0]};
            int len = PhoneUtil.byte2int(b);

            byte instruct = data[4];

            byte flag = data[5];

            String s = "";
            // For image packets the payload is not decoded here and the text stays empty.
            if(instruct == RequestCode.INSTRUCT_PPT_GETIMG){

            }else if(len > 2 && data.length > len + 3){
                byte[] dataS = new byte[len - 2];
                for(int i = 0; i < len - 2; i++){
                    dataS[i] = data[i + 6];
                }
                // Decoded with the platform default charset, not a configured one.
                s = new String(dataS);
            }

            responseObj = new ResponseObj(len, instruct, flag, s);
        }

        return responseObj;
    }

    /**
     * 获取图片数据
     */
    public byte[] getImageData(int len){

        ToastUtil.showDebugtoast("消息长度为:" + len + "   数据长度:" + data.length);
        byte[] imgData = null;
        // Image bytes start at index 7, after the header and the byte at index 6 that getPageNum
        // reads. For example, len 10 copies 7 bytes from indices 7 to 13, which needs a length of
        // at least 14.
        if(data != null && data.length >= 4 + len &&len>3){
            imgData = new byte[len - 3];
            for(int i = 0; i < len - 3; i++){
                imgData[i] = data[i + 7];
            }
        }else{
            ToastUtil.showDebugtoast("图片格式不正确");
        }
        return imgData;
    }

    public int getPageNum(){

        int num;
        if(data != null && data.length > 6){
            // Java bytes are signed, so stored values above 127 come out negative.
            num = data[6];
        }else{
            ToastUtil.showDebugtoast("图片格式不正确");
            // -1 marks a packet too short to hold the byte at index 6.
            num = -1;
        }

        return num;
    }
}
