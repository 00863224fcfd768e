package com.obnezo.teachassistant.util.image;

import java.io.File;

/**
 * Callback interface for image compression success and failure
 */
public interface OnCompressListener {
  /**
   * 压缩成功
   *
   * @param file 压缩后的图片文件
   */
  void onSuccess(File file);

  /**
   * 压缩失败
   *
   * @param e 失败信息
   */
  void onError(Exception e);
}
