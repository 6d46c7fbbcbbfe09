package com.quadania.dudu.core.push;

/**
 * Typed payload of a push ("MessageContent"); DuduPushManager parses it with Gson into the class
 * registered for the push type.
 */
public interface IPushContent {

}
