/*
 * Returns the first letter of the toneless pinyin of the name's first non-blank character, e.g. w
 * for a character read wei; an empty name, null or any failure gives an empty string.
 */
package com.zenlanor.cma.clauncher.allapplist;

import android.text.TextUtils;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

public class PinyinUtils {

  public static String pinyinInitial(String appNameTrimmed) {
    try {
      appNameTrimmed = appNameTrimmed.trim().substring(0, 1);
      String hanziPinyin = PinyinHelper.convertToPinyinString(appNameTrimmed,
          ",",
          PinyinFormat.WITHOUT_TONE);
      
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
