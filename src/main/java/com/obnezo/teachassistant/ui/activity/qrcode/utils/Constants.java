/*
 * Message ids for QR and barcode decoding, offset from 256: 266 restarts the preview, 276 decodes,
 * 286 means failure, 296 means success and 306 quits.
 */
package com.obnezo.teachassistant.ui.activity.qrcode.utils;

public class Constants {

	public static final int ID_START = 256;
	public static final int ID_RESTART_PREVIEW = ID_START + 10; // 重新打开摄像头预览
	public static final int ID_DECODE = ID_START + 20; // 解析二维码/条形码
	public static final int ID_DECODE_SUCCESS = ID_START + 40;// 解码成功
	public static final int ID_DECODE_FAILED = ID_START + 30;// 解码失败
	public static final int ID_QUIT = ID_START + 50;// 退出程序
}
