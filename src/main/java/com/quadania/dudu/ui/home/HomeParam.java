/*
 * Serializable home arguments: title replaces the page title, groupId and groupName choose which
 * channel group HomeFragment requests; toString prints all four fields.
 */
package com.quadania.dudu.ui.home;

import java.io.Serializable;

public class HomeParam implements Serializable{

	private static final long serialVersionUID = 1L;
	
	public boolean	isGameChannel = false;		//是否地游戏频道
	public String   title;
	public int		groupId;
	public String	groupName;
	
	@Override
	public String toString() {
		return "HomeParam [isGameChannel=" + isGameChannel + ", title="
				+ title + ", groupId=" + groupId + ", groupName=" + groupName
				+ "]";
	}
	
	
}
