/*
 * Reports the outcome of entering a channel: the parsed result, or the failure response text.
 */
package com.quadania.dudu.ui.home.model;

import com.quadania.dudu.bean.json.resp.channel.EnterChannelResutlRespObj;

public interface IEnterChannelCallback{
	void onSuccess(EnterChannelResutlRespObj obj);
	void onFail(String resp);
}
