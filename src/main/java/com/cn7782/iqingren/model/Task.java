/*
 * Holds int codes for task kinds, such as register, login, address and coordinate lookup, member
 * management, monitoring, fall-down warnings and head-image change. Each constant is public static
 * final, and no instance state exists.
 */
package com.cn7782.iqingren.model;

import java.io.Serializable;

/**
 * The codes run from 1 to 26 with no gaps or repeats, so a new kind must take a value not yet
 * used. Serializable has no effect on these static constants.
 */
public class Task implements Serializable {
	/**注册*/
	public static final int REGISTER = 1;
	/**登陆*/
	public static final int LOGIN = 2;
	/**查询地址*/
	public static final int GET_ADDR = 3;
	/**获取坐标*/
	public static final int GET_LATLNG = 4;
	/**发送定位信息*/
	public static final int SEND_GEOIFNO = 5;
	/**获取成员列表*/
	public static final int GET_MEMBERS = 6; 
	/**设置成员列表*/
	public static final int SET_MEMBERS = 7;
	/**设置单个成员*/
	public static final int SET_SINMEMBER = 8;
	/**获取个人信息*/
	public static final int GET_MYINFO = 9;
	/**修改成员信息*/
	public static final int MODMEM_INFO = 10;
	/**修改个人信息*/
	public static final int MODMY_INFO = 11;
	/**获取个人位置信息*/
	public static final int SEEMY_LOC = 12;
	/**获取成员位置信息*/
	public static final int SEEMEM_LOC = 13;
	/**添加成员*/
	public static final int ADD_MEMBER = 14;
	/**找回密码*/
	public static final int FIND_PWD = 15;
	/**从数据库里面获取成员列表*/
	public static final int GET_MEMBERS_FROM_LOCAL = 16;
	/**修改监护信息*/
	public static final int MONITOR_MODIFY = 17;
	/**取消监护*/
	public static final int MONITOR_DEL = 18;
	/**监护查询*/
	public static final int MONITOR_QUERY = 19;
	/**监护暂停或继续*/
	public static final int MONITOR_PAUSE_CONTINUE = 20;
	/**获取可监护列表*/
	public static final int MONITOR_MONITORABLE_LIST = 21;
	/**设置地址共享*/
	public static final int MONITOR_LOCATION_SHARE = 22;
	/**编辑地址共享*/
	public static final int MONITOR_MODIFY_LOCATION_SHARE = 23;
	/**摔倒警报通知*/
	public static final int FALL_DOWN_WARN_CALL = 24;
	/**摔倒警报历史查询*/
	public static final int FALL_DOWN_WARN_HISTORY_QUERY = 25;
	/**修改头像*/
	public static final int MODIFY_HEAD = 26;
}
