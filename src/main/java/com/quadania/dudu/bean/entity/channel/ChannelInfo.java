/*
 * Plain data holder for a channel: its id, name, online count and flags.
 */
package com.quadania.dudu.bean.entity.channel;

public class ChannelInfo {
	public int channelId;
	public String name;
	public int onLineSize;
	public boolean isVideo;
	public boolean isFav;
	public int showId;
	
	public ChannelInfo() {
		channelId = 0;
	}
}
