package com.quadania.dudu.core.push.content;

/**
 * Payload of the push sent to this user's alias (type 100). AliasPushProcess only opens
 * PushMvcActivity and reads nothing from it, so it declares no field; it is typed on
 * SingerInvitePushContent, so this content is one.
 */
public class AliasPushContent extends SingerInvitePushContent {

	@Override
	public String toString() {
		return "AliasPushContent []";
	}

}
