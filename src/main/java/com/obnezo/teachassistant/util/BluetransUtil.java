/*
 * Frames a request code as JSON, prefixed by its byte length written as eight zero-padded decimal
 * digits.
 */
package com.obnezo.teachassistant.util;

import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BluetransUtil {

    /**
     * Chooses the zero padding from the byte count divided by ten: for 42 bytes, i is 4, giving
     * "00000042". Counts of 100,000,000 or more match no branch and return an empty string.
     */
    public static String getLenght(byte[] content){
        int sumlenght = content.length;
        int i = sumlenght / 10;
        String alllenght = "";
        if (i == 0 ){
            alllenght = "0000000"+sumlenght;
        }else if (i > 0 && i < 10 ){
            alllenght = "000000"+sumlenght;
        }else if (10 <= i && i < 100){
            alllenght = "00000"+sumlenght;
        }else if (10 <= i && i < 100){
            alllenght = "00000"+sumlenght;
        }else if (100 <= i && i < 1000){
            alllenght = "0000"+sumlenght;
        }else if (1000 <= i && i < 10000){
            alllenght = "000"+sumlenght;
        }else if (10000 <= i && i < 100000){
            alllenght = "00"+sumlenght;
        }else if (100000 <= i && i < 1000000){
            alllenght = "0"+sumlenght;
        }else if (1000000 <= i && i < 10000000){
            alllenght = ""+sumlenght;
        }

        return alllenght;

    }

    public static void sendSimpleCode(String requestcode){
        String simplecode = toRJson(requestcode);
        byte[] lenght = getLenght(simplecode.getBytes()).getBytes();
        lenght = ArrayUtils.addAll(lenght,simplecode.getBytes());

    }
    /**
     * Wraps the code as {"requestCode": code}. A JSONException is printed, and the object is
     * returned as built so far.
     */
    public static String toRJson(String requestcode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("requestCode", requestcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
