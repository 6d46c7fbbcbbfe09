/*
 * Routes each RespJson down a tree of dispatchers: a dispatcher looks up the message's key in its
 * own table of children and forwards to the match, or handles the message in onNextRespJson when
 * no child is registered for that key.
 */
package com.quadania.dudu.core.dispatch;

import android.util.SparseArray;

import com.quadania.dudu.bean.json.RespJson;
import com.quadania.dudu.core.jni.OnCmdAccptCallback2;

public abstract class ADispatch extends OnCmdAccptCallback2 {

	protected SparseArray<ADispatch> sparseArray = new SparseArray<ADispatch>();

	public void addDispatch(ADispatch callback, int... cmds) {
		if (cmds == null) {
			return;
		}
		for (int cmd : cmds) {
			sparseArray.put(cmd, callback);
		}
	}

	public void removeDispatch(int... cmds) {
		if (cmds == null) {
			return;
		}
		for (int cmd : cmds) {
			sparseArray.remove(cmd);
		}
	}

	@Override
	public void onRespJson(RespJson respJson) {
		int majorCmd = respJson.majorCmd;
		int minorCmd = respJson.minorCmd;
		ADispatch forward = sparseArray.get(getJsonKey(respJson));
		if (forward != null) {
			forward.onRespJson(respJson);
		} else {
			onNextRespJson(majorCmd, minorCmd, respJson);
		}
	}

	/**
	 * Defaults to minorCmd; for example, a child added for cmd 5 receives every message whose
	 * minorCmd is 5, and subclasses may override this to route on another field.
	 */
	protected int getJsonKey(RespJson respJson) {
		return respJson.minorCmd;
	}

	public abstract void onNextRespJson(int majorCmd, int minorCmd, RespJson respJson);
}
