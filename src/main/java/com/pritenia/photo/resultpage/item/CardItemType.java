/*
 * Card kinds with int codes: 101 to 103, and 201 for AD. getValue reads the code, and setValue can
 * change it at runtime.
 */
package com.pritenia.photo.resultpage.item;

import java.util.ArrayList;

public enum CardItemType {

  ONCE_MORE(101),
  RATE(102),
  SAVE_AND_SHARE(103),

  AD(201);

  private int mType;

  CardItemType(int type){
    this.mType = type;
  }

  public int getValue(){
    return this.mType;
  }

  public void setValue(int value){
    this.mType = value;
  }

  public static void handleItems(ArrayList<CardItemType> list){
  }

}
