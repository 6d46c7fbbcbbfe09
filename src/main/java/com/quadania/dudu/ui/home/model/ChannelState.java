package com.quadania.dudu.ui.home.model;

/**
 * State of the current channel session, kept by ChannelInnerModule.
 */
public enum ChannelState {
	/** not in a channel */
	NONE,
	/** entering a channel, the channel screen is not up yet */
	BEGIN,
	/** in the channel with its screen in front */
	RUN,
	/** in the channel with its screen left (running in the background) */
	BACK_RUN,
	/** in the channel, hung up (idle lock) */
	HANG
}
