/*
 * Sorts entries by their firstSpell character, putting every '#' entry after all others and
 * ordering the rest by character code.
 */
package com.quadania.dudu.util;

import com.quadania.dudu.bean.json.ISortObj;

import java.util.Comparator;

/**
 * 好友列表排序
 */
public class PinyinComparator implements Comparator<ISortObj> {

  @Override
  public int compare(ISortObj friend1, ISortObj friend2) {
    int ret = -1;
    char char1 = friend1.firstSpell;
    char char2 = friend2.firstSpell;
    // Two '#' entries compare equal. 'B' against '#' gives -1, and '#' against 'A' gives 1.
    if(char1 != '#' && char2 == '#') {
      ret = -1;
    } else if(char1 == '#' && char2 != '#') {
      ret = 1;
    } else if(char1 == '#' && char2 == '#') {
      ret = 0;
    } else if(char1 > char2) {
      ret = 1;
    } else if(char1 == char2) {
      ret = 0;
    } else {
      ret = -1;
    }
    return ret;
  }

}
