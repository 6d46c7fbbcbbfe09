/*
 * Serializable channel description; a nonzero inviteSingerId marks an invitation, which isInvite
 * reports.
 */
package com.quadania.dudu.ui.home;

import java.io.Serializable;

public class ChannelParam implements Serializable {
	private static final long serialVersionUID = 1L;
	public int channelId, showId;
	public String name;
	public int inviteSingerId=0;
	public boolean isInvite() {
		return inviteSingerId != 0;
	}
}
