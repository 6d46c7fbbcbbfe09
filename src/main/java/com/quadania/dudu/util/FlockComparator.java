/*
 * Sorts flock list items by ascending flockType, which groups items of the same type together.
 */
package com.quadania.dudu.util;

import com.quadania.dudu.bean.json.resp.im.ReturnFlockListObj;

import java.util.Comparator;

/**
 * 帮派简单排序
 */
public class FlockComparator implements Comparator<ReturnFlockListObj.FlockListItem> {

  @Override
  public int compare(ReturnFlockListObj.FlockListItem flock1, ReturnFlockListObj.FlockListItem flock2) {
    // A negative result puts flock1 first; types 1 and 3 give -2.
    return flock1.flockType - flock2.flockType;
  }

}
