/*
 * Defines one-byte command codes, grouped by the kind of file they act on: PPT, MP3, SWF, Word,
 * JPG and upload. Apart from PPT, each group sits in its own high nibble: Word 0x2x, JPG 0x3x, SWF
 * 0x4x, MP3 0x5x, upload 0x61. Every value stays below 0x7F, so it fits in a signed byte without
 * going negative.
 */
package com.obnezo.teachassistant.bean;

public class RequestCode {


	/**
	 * The PPT codes mix hex and decimal but form one run: 0x11 begin, 0x12 open, 19 = 0x13 jump,
	 * 20 = 0x14 previous, 21 = 0x15 next, 22 = 0x16, 23 = 0x17, 24 = 0x18.
	 */
	public static final byte INSTRUCT_PPT_OPEN=0x12;//打开文件
    public static final byte INSTRUCT_PPT_BEGIN=0x11;//开始放映 
    public static final byte INSTRUCT_PPT_NUM=19; //跳到指定页面
    public static final byte INSTRUCT_PPT_NEXT=21; //下一页
    public static final byte INSTRUCT_PPT_PRE=20; //上一页
    public static final byte INSTRUCT_PPT_VIDEO=22;//打开视频或者音频
    /**
     * Shares the value 22 with INSTRUCT_PPT_VIDEO, so a received 22 cannot tell the two apart.
     */
    public static final byte INSTRUCT_PPT_MP3_OPEN=22;//打开音频
    public static final byte INSTRUCT_PPT_GETIMG=23;//获取PPT内容
    public static final byte INSTRUCT_PPT_VIDEOLIST=24;//获取列表
	
	
	//MP3
    public static final byte INSTRUCT_MP3_OPEN=0x51;//打开
    /**
     * MP3 commands run 0x51 open to 0x57 pause, one value each.
     */
    public static final byte INSTRUCT_MP3_CLOSE=0x52;//关闭
    public static final byte INSTRUCT_MP3_VOLUME_NONE=0x53;//静音
    public static final byte INSTRUCT_MP3_VOLUME_ADD=0x54;//音量加
    public static final byte INSTRUCT_MP3_VOLUME_DESC=0x55;//音量减
    public static final byte INSTRUCT_MP3_PLAY=0x56;//播放
    public static final byte INSTRUCT_MP3_PAUSE=0x57;//暂停
    
    //SWF
    public static final byte INSTRUCT_SWF_OPEN=0x41;//打开
    public static final byte INSTRUCT_SWF_CLOSE=0x42;//关闭
    
    //WORD
    public static final byte INSTRUCT_WORD_OPEN=0x21;//打开
    public static final byte INSTRUCT_WORD_CLOSE=0x22;//关闭
    /**
     * Word commands run 0x21 to 0x29.
     */
    public static final byte INSTRUCT_WORD_FONT_INC=0x23;//字号加大
    public static final byte INSTRUCT_WORD_FONT_DEC=0x24;//字号减小
    public static final byte INSTRUCT_WORD_FONT_NOR=0x25;//字号正常
    public static final byte INSTRUCT_WORD_SCROL_UP=0x26;//向上滚动
    public static final byte INSTRUCT_WORD_SCROL_DOWN=0x27;//向下滚动
    public static final byte INSTRUCT_WORD_PAGE_UP=0x28;//上一页
    public static final byte INSTRUCT_WORD_PAGE_DOWN=0x29;//下一页

    //JPG
    public static final byte INSTRUCT_JPG_OPEN=0x30;//打开
    /**
     * JPG commands run 0x30 to 0x39.
     */
    public static final byte INSTRUCT_JPG_CLOSE=0x31;//关闭
    public static final byte INSTRUCT_JPG_LEFT=0x32;//左
    public static final byte INSTRUCT_JPG_RIGHT=0x33;//右
    public static final byte INSTRUCT_JPG_TOP=0x34;//上
    public static final byte INSTRUCT_JPG_BOTTOM=0x35;//下
    public static final byte INSTRUCT_JPG_ZOOMIN=0x36;//放大
    public static final byte INSTRUCT_JPG_ZOOMOUT=0x37;//缩小
    public static final byte INSTRUCT_JPG_PRE=0x38;//上一张
    public static final byte INSTRUCT_JPG_NEXT=0x39;//下一张
    
    //上传
    public static final byte INSTRUCT_UPLOAD_IMAGE=0x61;//上传
    

	
	
}
