/*
 * Data holder for a singer's profile; isFollow() is true only when the int isFollow equals 1.
 */
package com.quadania.dudu.bean.entity.channel;

public class SingerInfo {
	public int duDuId;
	public int duDuShowId;
	public String displayName;
	public String micPic;
	public int isFollow;
	public int vIPState;
	public int level;
	public int wealthLevel;
	public int wealthStar;
	public int time;

	public int medal;
	public int flowerNum;
	
	public boolean isFollow(){
		return isFollow == 1;
	}
}
