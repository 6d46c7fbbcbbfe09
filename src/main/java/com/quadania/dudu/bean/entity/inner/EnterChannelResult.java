/*
 * Defines the integer result codes for an attempt to enter a channel, compared by value. JC_BEGIN
 * and JC_END mark the ends of the main range.
 */
package com.quadania.dudu.bean.entity.inner;

/**
 * 进入频道回调结果
 *
 */
public class EnterChannelResult {


    /** Begin */
    public static final int JC_BEGIN = 0;
    /** 允许登陆 */
    public static final int JC_ALLOW = 1;
    /** 人数限制 */
    public static final int JC_LIMIT = 2;
    /** 权限不足 */
    public static final int JC_NOPOWER = 3;
    /** 密码错误 */
    public static final int JC_PASS_ERR = 4;
    /** 频道未找到 */
    public static final int JC_NOTFOUND = 5;
    /** 未知错误 */
    public static final int JC_UNKNOW = 6;
    /** 需要密码 */
    public static final int JC_NEEDPASSWD = 7;
    /** 自动加入到dudu频道中 */
    public static final int JC_ADDED = 8;
    /** 频道Id已经改变 */
    public static final int JC_CHANNEL_ID_CHANGED = 9;
    public static final int JC_CHANNEL_USERID_LOCKED = 10;
    public static final int JC_CHANNEL_MAC_LOCKED = 11;
    public final static int JC_CHANNEL_KICK_OFF_TIME = 12;
    public final static int JC_CHANNEL_RESTOREING = 13;
    public final static int JC_CHANNEL_SERVER_BUSY = 14;
    /**
     * No constant uses the value 15, which lies between JC_CHANNEL_SERVER_BUSY (14) and this one.
     */
    public final static int JC_CHANNEL_LOCKED = 16;
    /** PC已经占住 */
    public static final int JC_PCENTERED = 888;
    /**
     * At 100 this sits just below JC_END (101). JC_PCENTERED (888) lies above JC_END, so a check
     * between JC_BEGIN and JC_END leaves out 888 but keeps 100.
     */
    public static final int JC_SUBCHANNEL_NOTFOUND = 100;
    /** End 101 */
    public static final int JC_END = 101;

}
