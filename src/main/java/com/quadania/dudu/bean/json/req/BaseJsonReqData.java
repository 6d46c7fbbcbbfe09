/*
 * Turns a request object into a ReqJson: getCmds supplies the command pair that fills majorCmd and
 * minorCmd, and the object itself is attached as the data. Subclasses only override getCmds and
 * add their fields.
 */
package com.quadania.dudu.bean.json.req;

import com.quadania.dudu.bean.json.ReqJson;

/**
 * Class comment：所有请求的json数据的基类
 */
public class BaseJsonReqData implements IJsonData {

	private static final long serialVersionUID = 1L;

	public ReqJson makeReqJson(){
		// getCmds must return at least two entries, or this throws ArrayIndexOutOfBoundsException.
		// The default here is {0, 0}.
		int[] cmds = getCmds();
		ReqJson req = new ReqJson();
		req.majorCmd = cmds[0];
		req.minorCmd = cmds[1];
		req.setDataObj(this);
		return req;
	}
	
	protected int[] getCmds(){
		int[] cmds= new int[2];
		return cmds;
	}
}
