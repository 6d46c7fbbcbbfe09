package com.quadania.dudu.bean.json.req.im;

/**
 * Class comment：发送讨论组消息（duDuId 为讨论组 id）; the fields of ImSendMsgData
 */
public class ImSendDiscussData extends ImSendMsgData {

	private static final long serialVersionUID = 1L;

	/**
	 * Command 100/8 (ToCore_SendDiscussMsg).
	 */
	@Override
	protected int[] getCmds() {
		// Only the command differs; the body keeps ImSendMsgData's DuDuId and Message keys.
		int[] cmds = { 100, 8 };
		return cmds;
	}

}
