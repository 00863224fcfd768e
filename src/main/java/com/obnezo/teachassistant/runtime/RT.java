/*
 * Keeps process-wide runtime state in static fields: build switches, app and device info, and
 * storage paths under one folder on external storage. Class loading computes the paths, and its
 * static block tries to create the root folder. init() then creates the four subfolders, loads
 * saved update info and starts a fetch of the remote config. That fetch writes into the download
 * folder and hands the config's data object to UpdateInfo, so mkdirs() has to run before
 * getUpdate(). The single instance comes from ins().
 */
package com.obnezo.teachassistant.runtime;

import android.content.IntentFilter;
import android.os.Environment;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.request.DownloadRequest;
import com.obnezo.teachassistant.TeachAssistantApplication;
import com.obnezo.teachassistant.bean.UpdateInfo;
import com.obnezo.teachassistant.constant.Constant;
import com.obnezo.teachassistant.util.ToastUtil;
import com.obnezo.teachassistant.util.VolleyHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RT {
	@SuppressWarnings("unused")
	private final String TAG = RT.class.getSimpleName();
	
    /**
     * Must be assigned before getString is called, which uses it directly.
     */
    public static TeachAssistantApplication application = null;

    public static final boolean PUBLISH = true;   //true:release, false:debug

	/* 调试模式下的开关 */
    public static final boolean DEBUG = PUBLISH ? false : true;

	public static final String ONLINE_CACHE = PUBLISH ? null : "http://192.168.2.195/";

	/* 调试模式下的日志输出开关 */
	public static boolean WriteLog = PUBLISH ? false : false;

	public static boolean IsShake = PUBLISH ? false : false;

    public static String mLocalExternalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
	
    public static String ROOT = "pptassistant";
	private static RT self = null;

    public static class AppInfo {
        public static String Version = "BB_1.0.0.00_A_CN";
        public static String Channel = "1000";
        public static String Areacode = "CN";
        static{
            Version = "BB_1.0.0.00_A_CN";
                if (Version != null) {
                    try {
                        String[] splitstrs = Version.split("_");
                        if (splitstrs != null && splitstrs.length > 0){
                            Areacode = splitstrs[splitstrs.length-1];
                        }
                    }catch(Exception e) {

                    }
                }

        }
    }

	public static class PhoneInfo {
        public static String phoneNumber = "";
		public static String devi = ""; // destici id
		public static String imei = ""; // IMEI
		public static String imsi = ""; // SubNetworkOperatorId
		public static String userAgent = ""; // 设备型号
		public static String mechineid = "";
		public static String cls = ""; // Android OS
		public static String gls = ""; // OpenGL-ES Version
		public static int netType = 0;
		public static boolean isDoubleSimcard = false;
		public static boolean isInHandSet = false; // 是不是手机

		public static String onlyCode = "";
	}

	private RT() {
		// NOP
	}
	
    /**
     * Static fields load in source order, so the four sub-paths below are built from this first
     * value. The static block further down runs after them, and any new value it gives
     * defaultRootPath does not reach them.
     */
    public static String defaultRootPath = mLocalExternalPath.concat("/").concat(
            ROOT);
    
    public static String defaultCache = defaultRootPath.concat("/cache/");
    
    public static String defaultImage = defaultRootPath.concat("/images/");

    public static String defaultDownLoad = defaultRootPath.concat("/downloadImages/");

    public static String defaultLog = defaultRootPath.concat("/logs");

    public static boolean hasGetHome = false;

    public static boolean mIsInit = false;
	    
    /**
     * Lazily creates the single instance; synchronized so that concurrent first calls get the same
     * object.
     */
    public static synchronized RT ins() {
        if (self == null) {
            self = new RT();
        }
        return self;
    }

    private IntentFilter mFilter;

    private IntentFilter pFilter;
	
    /**
     * Marks the runtime as initialised, then prepares folders, loads stored update info and
     * requests a fresh config. The folders come first because the config download writes into
     * defaultDownLoad.
     */
    public void init() {

        synchronized (this) {
            if (!mIsInit) {
                mIsInit = true;
            }
        }
        mkdirs();
        UpdateInfo.loadUpdate();
		getUpdate();

    }
    
    /**
     * Creates the images, cache, logs and download folders. Each folder has its own try, so a
     * failure on one is only printed and the others are still tried.
     */
    public static void mkdirs() {
        try {
            File d = new File(defaultImage);
            if (!d.exists()) {
                d.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        try {
            File d = new File(defaultCache);
            if (!d.exists()) {
                d.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            File d = new File(defaultLog);
            if (!d.exists()) {
                d.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try{
            File dh = new File(defaultDownLoad);
            if(!dh.exists()){
                dh.mkdirs();
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    static {
        // If the root folder is missing, it looks for a folder at mLocalExternalPath/pptassistant
        // and tries to rename it onto the root, keeping that path if the rename fails. If no such
        // folder exists, it creates the root, and resets ROOT and defaultRootPath when creation
        // fails while storage is writable. Any throwable is only printed, so class loading does
        // not fail here.
        try {
            File f = new File(defaultRootPath.endsWith("/") ? defaultRootPath
                    : defaultRootPath.concat("/"));
            if (!f.exists()) {
                String path = mLocalExternalPath.concat("/").concat("pptassistant");
                File dPath = new File(path);
                if (dPath.exists()) {
                    if (!dPath.renameTo(f)) {
                        defaultRootPath = path;
                    }
                } else if(!f.mkdirs() && isMount()) {
                    ROOT = "pptassistant";
                    defaultRootPath = mLocalExternalPath.concat("/")
                            .concat(ROOT);
                }
               
            }

        } catch (Throwable t) {
            t.printStackTrace();
        }
    }



    private static void startServices() {
    }

	public static String getString(int id) {
		return application.getString(id);
	}

	
	/**
	 * Treats external storage as mounted when its root folder is writable.
	 */
	public static boolean isMount() {
		File f = new File(mLocalExternalPath);
		return f.canWrite();
	}

    /**
     * Downloads the config to CONFIG.json in the download folder, from the UPDATE_URL preference
     * or from Constant.UPDATE_URL when none is stored. Caching is off, so every call fetches it
     * again.
     */
    public  void getUpdate(){
        DownloadRequest jsonObjectRequest =new DownloadRequest(
				PreferenceHelper.ins().getStringShareData("UPDATE_URL", Constant.UPDATE_URL), defaultDownLoad+"CONFIG.json", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The success callback receives the saved file's path, not its content.
				File file= new File(response);
				InputStreamReader inputReader = null;
				try {
					inputReader = new InputStreamReader(new FileInputStream(file),"UTF-8");
					BufferedReader bufReader=new BufferedReader(inputReader);
					String line="";
					String str="";
					// Lines are concatenated without their line breaks.
					while((line=bufReader.readLine())!=null){
						str+=line;
					}

					try {
						JSONObject jsonObject2 = new JSONObject(str);
						jsonObject2.optInt("code");
						// A missing or non-object data field yields null, which is passed on as it
						// is.
						JSONObject dataObj= jsonObject2.optJSONObject("data");
						UpdateInfo.parseUpdateJsonobj(dataObj);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// Closing the reader also closes the FileInputStream it wraps.
					if (inputReader != null) {
						try {
							inputReader.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}



			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A request error only shows a toast; nothing is retried.
				ToastUtil.showtoast("网络出现问题");
			}
		});
		jsonObjectRequest.setShouldCache(false);
		VolleyHelper.getInstance().getRequestQueue().add(jsonObjectRequest);
    }
	
}
