/*
 * Holds app-wide constants: storage paths built from the external storage root, a database name,
 * two list keys, remote endpoints, content-type codes and two small enums. None of these values
 * change at run time.
 */
package com.obnezo.teachassistant.constant;

import android.os.Environment;

public class Constant {

    public static final String BASE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath(); // 得到根目录
    public static final String DB_NAME = "joke-db";

	public static final String MEDIA_LIST = "MEDIA_LIST";
	public static final String RESOURCE_LIST = "RESOURCE_LIST";

    /**
     * Resolved once when the class loads, so it follows whatever the external storage root was at
     * that moment.
     */
    public final static String IMAGE_LOADER_CACHE_PATH = BASE_PATH + "/test/Images/";

    /**
     * Default config address; RT.getUpdate uses it only when no UPDATE_URL preference is stored.
     */
    public final static String UPDATE_URL = "http://res.teachvendor.example/client/android/config.json";
    public final static String JOKE_URL = "http://apis.baidu.com/showapi_open_bus/showapi_joke/joke_text";
    public final static String PIC_JOKE_URL = "http://apis.baidu.com/showapi_open_bus/showapi_joke/joke_pic";
    public final static String BEAUTY_JOKE_URL = "http://apis.baidu.com/txapi/mvtp/meinv";

    //正式的反馈地址
    public static final String FeedBackUrl_Nor = "http://www.teachvendor.example/";
    //内网反馈地址
    public static final String FeedBackUrl_In = "http://192.168.1.58/";

    public static final byte instruct=0x05;

    //decice content-Type
    public static final int TYPR_NONE = 0;
    /**
     * Content-type codes run from 0 to 5, with TYPR_NONE as 0.
     */
    public static final int TYPR_PPT = 1;
    public static final int TYPR_DOC = 2;
    public static final int TYPR_MP3 = 3;
    public static final int TYPR_MP4 = 4;
    public static final int TYPR_JPG = 5;


    public enum TransitionMode {
		LEFT, RIGHT, TOP, BOTTOM, SCALE, FADE
	}

    public enum MainEvent{
        UPDATE_NOTE,
        CHANGE_THEME
    }
}
