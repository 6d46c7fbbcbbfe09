package com.quadania.dudu.bean.json.req.im;

/**
 * Class comment：发送群消息（duDuId 为群 id）; the fields of ImSendMsgData
 */
public class ImSendFlockData extends ImSendMsgData {

	private static final long serialVersionUID = 1L;

	/**
	 * Command 100/6 (ToCore_SendFlockMsg).
	 */
	@Override
	protected int[] getCmds() {
		// The body is the same as ImSendMsgData's; only this command pair selects the flock send.
		int[] cmds = { 100, 6 };
		return cmds;
	}

}
