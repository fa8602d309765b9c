/*
 * Material categories, each holding a path string and a flag that MaterialUtils.getTypeFlag
 * derives from that path when the constants load.
 */
package com.pritenia.photo.material.utils;

import app.events.MaterialUtils;

public enum ProductType {

  REMOVER_PEN("remover_pen"), CLONE_STAMP("clone_stamp"), WATER_REFLEX("water_reflex");

  private final String mPath;
  private int mFlag;

  ProductType(String path) {
    mPath = path;
    mFlag = MaterialUtils.getTypeFlag(path);
  }

  public String getPath() {
    return mPath;
  }

  public int getFlag() {
    return mFlag;
  }

}
