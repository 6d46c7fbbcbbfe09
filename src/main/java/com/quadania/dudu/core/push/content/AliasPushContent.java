package com.quadania.dudu.core.push.content;

import com.quadania.dudu.core.push.IPushContent;

/**
 * Payload of the push sent to this user's alias (type 100). AliasPushProcess only opens
 * PushMvcActivity and reads nothing from it, so it declares no field.
 */
public class AliasPushContent implements IPushContent {

	@Override
	public String toString() {
		return "AliasPushContent []";
	}

}
