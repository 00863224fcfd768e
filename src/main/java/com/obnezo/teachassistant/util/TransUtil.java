/*
 * Builds outgoing frames from three parts: the length converted by PhoneUtil.int2byte, one
 * instruction byte, then the payload bytes. Also maps file-type names to numeric type codes.
 */
package com.obnezo.teachassistant.util;

import java.nio.charset.Charset;

import org.apache.commons.lang3.ArrayUtils;

public class TransUtil {
    /**
     * Writes the caller-supplied length unchanged. The payload is encoded with the platform
     * default charset.
     */
    public static byte[] getSendBytes(int jsonLength, byte instruct, String json) {
        byte[] bytes = PhoneUtil.int2byte(jsonLength);
        byte[] bytes1 = {instruct};
        byte[] allByte = ArrayUtils.addAll(bytes, bytes1);
        allByte = ArrayUtils.addAll(allByte, json.getBytes());
        return allByte;
    }

    /**
     * The length counts the payload bytes plus the instruction byte, so a 10-byte payload gives
     * 11.
     */
    public static byte[] getSendBytes(byte instruct, String json) {
        int jsonLength = json.getBytes().length + 1;
        byte[] bytes = PhoneUtil.int2byte(jsonLength);
        byte[] bytes1 = {instruct};
        byte[] allByte = ArrayUtils.addAll(bytes, bytes1);
        allByte = ArrayUtils.addAll(allByte, json.getBytes(Charset.forName("UTF-8")));
        return allByte;
    }

    /**
     * Applies the same framing to a payload that is already encoded.
     */
    public static byte[] getSendBytes(byte instruct, byte[] json) {
        int jsonLength = json.length + 1;
        byte[] bytes = PhoneUtil.int2byte(jsonLength);
        byte[] bytes1 = {instruct};
        byte[] allByte = ArrayUtils.addAll(bytes, bytes1);
        allByte = ArrayUtils.addAll(allByte, json);
        return allByte;
    }

    /**
     * Produces exactly the same frame as the byte-array getSendBytes; nothing is decoded here.
     */
    public static byte[] decodePPTImage(byte instruct, byte[] json) {
        int jsonLength = json.length + 1;
        byte[] bytes = PhoneUtil.int2byte(jsonLength);
        byte[] bytes1 = {instruct};
        byte[] allByte = ArrayUtils.addAll(bytes, bytes1);
        allByte = ArrayUtils.addAll(allByte, json);
        return allByte;
    }

    /**
     * Unknown types fall back to 100000, and mp3 and mp4 share 100003. A null fileType throws
     * NullPointerException from the string switch.
     */
    public static int transformType(String fileType) {
        int type = 100000;
        switch (fileType) {
            case "ppt":
                type = 100001;
                break;
            case "word":
                type = 100005;
                break;
            case "jpg":
                type = 100004;
                break;
            case "mp3":
            case "mp4":
                type = 100003;
                break;
            case "swf":
                type = 100006;
                break;
        }
        return type;
    }
}
