/*
 * Keeps the latest app-update info in static fields shared across the process. parseUpdateJsonobj
 * fills them from server JSON and saves them through PreferenceHelper, and loadUpdate restores
 * them under the same keys. checkVersionCode and checkIsForce compare the stored codes with the
 * installed version code from PackageUtil. Callers must parse or load first; with the empty
 * defaults, both checks return false.
 */
package com.obnezo.teachassistant.bean;

import com.obnezo.teachassistant.runtime.PreferenceHelper;
import com.obnezo.teachassistant.runtime.RT;
import com.obnezo.teachassistant.util.PackageUtil;
import com.obnezo.teachassistant.util.StringUtil;

import org.json.JSONObject;

public class UpdateInfo {

	public static boolean HasShowUpgrade =false;

	public static String version="";
	public static String version_code= "";

	public static String download_url= "";
	public static boolean force_update= false;
	public static String changelog= "";
	
	/**
	 * Minimum version code; checkIsForce treats any installed version below it as a forced update.
	 */
	public static String forceVerionCode="";//强制更新的 的版本的版本号
	public static String forceVerion="";//强制更新的 的版本
	
	public static void parseUpdateJsonobj(JSONObject updateObj) {
		if(updateObj!=null){
			try {
				version=updateObj.optString("version");
				version_code=updateObj.optString("versionCode");
				download_url=updateObj.optString("url");
				changelog=updateObj.optString("describe");
				forceVerionCode=updateObj.optString("reqVersionCode");
				forceVerion=updateObj.optString("reqVersion");
				force_update=updateObj.optBoolean("force");
				// Saves the values just parsed; a key missing from the JSON is stored as "" or
				// false and replaces the earlier saved value.
				UpdateInfo.saveUpdate();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}



	public static void saveUpdate(){
		PreferenceHelper.ins().storeShareStringData("version", version);
		PreferenceHelper.ins().storeShareStringData("versionCode", version_code); 
		PreferenceHelper.ins().storeShareStringData("url", download_url);
		PreferenceHelper.ins().storeBooleanShareData("force", force_update);
		PreferenceHelper.ins().storeShareStringData("describe", changelog);
		PreferenceHelper.ins().storeShareStringData("reqVersionCode", forceVerionCode);
		PreferenceHelper.ins().storeShareStringData("reqVersion", forceVerion);
		PreferenceHelper.ins().commit();
	}

	/**
	 * Uses the same keys as saveUpdate, with defaults equal to the fields' initial values.
	 */
	public static void loadUpdate(){
		version=PreferenceHelper.ins().getStringShareData("version", "");
		version_code=PreferenceHelper.ins().getStringShareData("versionCode", "");
		download_url=PreferenceHelper.ins().getStringShareData("url", "");
		force_update=PreferenceHelper.ins().getBooleanShareData("force", false);
		changelog=PreferenceHelper.ins().getStringShareData("describe", "");
		forceVerionCode=PreferenceHelper.ins().getStringShareData("reqVersionCode", "");
		forceVerion=PreferenceHelper.ins().getStringShareData("reqVersion", "");
	}

	/**
	 * Returns true only when version_code parses as a long strictly above the installed code. For
	 * example, server "42" against installed 41 gives true, and against 42 gives false. A
	 * non-numeric string is caught and gives false, and so does an installed code of 0 or less.
	 */
	public static boolean checkVersionCode(){
		long current_version = PackageUtil.getVersionCode(RT.application);
		if(!StringUtil.isEmpty(version_code) && current_version>0){
			try {
				long server_version=Long.parseLong(version_code);
				if(server_version > current_version) {
					return true;
				} else {
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * A true force flag wins at once. Otherwise reqVersionCode is compared like in
	 * checkVersionCode, so "30" against installed 25 returns true even though force is false.
	 */
	public static boolean checkIsForce(){
		long current_version = PackageUtil.getVersionCode(RT.application);
		if(!force_update){
			if(!StringUtil.isEmpty(forceVerionCode) && current_version>0){
				try {
					long server_version=Long.parseLong(forceVerionCode);
					if(server_version > current_version) {
						return true;
					} else {
						return false;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return false;
		}else{
			return force_update;
		}
	}
}
