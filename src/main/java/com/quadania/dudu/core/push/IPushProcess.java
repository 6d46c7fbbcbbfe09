package com.quadania.dudu.core.push;

/**
 * Handler of one push type. Implementations are created by DuduPushManager through
 * Class.newInstance, so they need a public no-argument constructor.
 */
public interface IPushProcess<T extends IPushContent> {

	/**
	 * The push arrived as a notification.
	 */
	void onReceiverNotification(PushRespWrap resp, T content);

	/**
	 * The user opened the notification of the push.
	 */
	void process(PushRespWrap resp, T content);
}
