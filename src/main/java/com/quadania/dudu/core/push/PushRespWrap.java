/*
 * Holds one parsed push: the notification id, title and alert text from the bundle, the raw extra
 * JSON, the decoded response and the typed content for its processor.
 */
package com.quadania.dudu.core.push;

public class PushRespWrap {
	public int notifactionId;
	public String title;
	public String content;

	public PushResp pushResp;
	public String extra;

	public PushRespWrap() {
	}

	public IPushContent pushContent;

	@Override
	public String toString() {
		return "PushRespWrap [notifactionId=" + notifactionId + ", title="
				+ title + ", content=" + content + ", pushResp=" + pushResp
				+ ", extra=" + extra + ", pushContent=" + pushContent + "]";
	}

}
