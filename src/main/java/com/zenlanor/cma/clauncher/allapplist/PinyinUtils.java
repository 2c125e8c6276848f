package com.zenlanor.cma.clauncher.allapplist;

import android.text.TextUtils;

public class PinyinUtils {

  /**
   * Returns the first character of the converted form of the name's first non-blank character. Any
   * failure, including an empty name, gives "".
   */
  public static String pinyinInitial(String appNameTrimmed) {
    try {
      appNameTrimmed = appNameTrimmed.trim().substring(0, 1);
      String hanziPinyin = u2bd.u2be.u2bb.u2bb.u2bf_2.ʻ(appNameTrimmed,
          ",",
          u2bd.u2be.u2bb.u2bb.u2be_2.WITHOUT_TONE);
      
      if (TextUtils.isEmpty(hanziPinyin)) {
        return "";
      }
      hanziPinyin = hanziPinyin.substring(0, 1);
      return hanziPinyin;
    } catch (Throwable e) {
    }
    
    return "";
  }
}
