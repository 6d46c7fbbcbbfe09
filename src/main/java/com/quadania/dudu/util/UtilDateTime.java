package com.quadania.dudu.util;

public class UtilDateTime {
  /**
   * 时长秒格式化为String
   * @param secound 秒
   * @return 格式化后的时长
   */
  public static String formatTime(int secound){
    String res = "";
    
    // 秒
    String second;
    // 分
    String minute;
    // 时
    String hour;
    
    // Hours are split off first, so minutes stay 0-59; e.g. 3725 gives 1时2分5秒.
    int d1 = secound % 3600;
    int d2 = d1 / 60;
    int d3 = d1 % 60;
    int h = secound / 3600;
    
    // 时
    if(h > 0){
      // Under an hour the hour part is omitted, but minutes always show, e.g. 65 gives 1分5秒.
      hour = h + "时"; 
    }else{
      hour = "";
    }
    
    // 分
    minute = d2 + "分";
    
    // 秒
    second = d3 + "秒";
    
    res = hour + minute + second;
    return res;
  }

  /**
   * 时长秒格式化为String
   * @param secound 秒
   * @return 格式化后的时长  mm:ss or hh:mm:ss
   */
  public static String formatTime2(int secound){
    String res = "";
    
    // 秒
    int second;
    // 分
    int minute;
    // 时
    int hour;
    
    // e.g. 3725 gives 01:02:05 and 125 gives 02:05; hours are not capped at 24.
    int d1 = secound % 3600;
    second = d1 % 60;
    minute = d1 / 60;
    hour = secound / 3600;
    
    if(hour == 0){ // 不到一小时, mm:ss
      res = String.format("%02d:%02d", minute, second);
    }else{
      res = String.format("%02d:%02d:%02d", hour, minute, second);
    }
    
    return res;
  }
}
