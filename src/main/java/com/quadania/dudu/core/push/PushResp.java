package com.quadania.dudu.core.push;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope carried in the push extra: {"MessageType":"101","MessageContent":{...}}. The content is
 * kept as raw JSON and parsed again into the class registered for the type.
 */
public class PushResp {

	/**
	 * A quoted number such as "101" still fills this int, since Gson parses numeric strings.
	 */
	@SerializedName("MessageType") public int type;
	@SerializedName("MessageContent") public JsonElement content;

	@Override
	public String toString() {
		return "PushResp [type=" + type + ", content=" + content + "]";
	}

}
