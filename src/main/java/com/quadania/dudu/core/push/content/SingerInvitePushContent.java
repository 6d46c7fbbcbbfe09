/*
 * Plain data holder for a singer invite push payload; Gson fills each public field from the
 * capitalised JSON key named in its @SerializedName, and SingerInvitePushProcess reads channelId
 * and singerId from it.
 */
package com.quadania.dudu.core.push.content;

import com.google.gson.annotations.SerializedName;
import com.quadania.dudu.core.push.IPushContent;

public class SingerInvitePushContent implements IPushContent {

	@SerializedName("ChannelShowId") public int channelShowId;
	@SerializedName("ChannelId") public int channelId;
	@SerializedName("ChannelName") public String channelName;
	@SerializedName("SingerId") public int singerId;
	@SerializedName("SingerName") public String singerName;
	
	@Override
	public String toString() {
		// Prints every field for logging; a null channel or singer name appears as the text null.
		return "SingerInvitePushContent [channelShowId=" + channelShowId
				+ ", channelId=" + channelId + ", channelName=" + channelName
				+ ", singerId=" + singerId + ", singerName=" + singerName + "]";
	}
	
	
}
