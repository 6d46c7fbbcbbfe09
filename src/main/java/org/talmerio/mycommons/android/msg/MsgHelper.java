package org.talmerio.mycommons.android.msg;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.talmerio.mycommons.android.annotation.OnMsg;
import org.talmerio.mycommons.android.log.McLog;

/**
 * Message bus: registered objects receive, through their @OnMsg methods (int msg, Object data),
 * the messages sent with sendMsg.
 */
public class MsgHelper {

	private static MsgHelper instance = new MsgHelper();

	public static MsgHelper getInstance() {
		return instance;
	}

	private MsgHelper() {
	}

	static class Receiver {
		Object obj;
		Method method;
		OnMsg onMsg;
	}

	private final List<Receiver> receivers = new ArrayList<Receiver>();

	/** last data sent per message id, for useLastMsg receivers */
	private final SparseArray<Object> lastMsgs = new SparseArray<Object>();

	private final Handler handler = new Handler(Looper.getMainLooper());

	public void registMsg(Object obj) {
		List<Receiver> added = new ArrayList<Receiver>();
		for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				OnMsg onMsg = method.getAnnotation(OnMsg.class);
				if (onMsg != null) {
					method.setAccessible(true);
					Receiver receiver = new Receiver();
					receiver.obj = obj;
					receiver.method = method;
					receiver.onMsg = onMsg;
					added.add(receiver);
				}
			}
		}
		synchronized (this) {
			receivers.addAll(added);
		}
		for (Receiver receiver : added) {
			if (receiver.onMsg.useLastMsg()) {
				for (int msg : receiver.onMsg.msg()) {
					Object data;
					boolean has;
					synchronized (this) {
						has = lastMsgs.indexOfKey(msg) >= 0;
						data = lastMsgs.get(msg);
					}
					if (has) {
						deliver(receiver, msg, data);
					}
				}
			}
		}
	}

	public void unRegistMsg(Object obj) {
		synchronized (this) {
			for (int i = receivers.size() - 1; i >= 0; i--) {
				if (receivers.get(i).obj == obj) {
					receivers.remove(i);
				}
			}
		}
	}

	public void sendMsg(int msg, Object data) {
		List<Receiver> targets = new ArrayList<Receiver>();
		synchronized (this) {
			lastMsgs.put(msg, data);
			for (Receiver receiver : receivers) {
				for (int m : receiver.onMsg.msg()) {
					if (m == msg) {
						targets.add(receiver);
						break;
					}
				}
			}
		}
		for (Receiver receiver : targets) {
			deliver(receiver, msg, data);
		}
	}

	void deliver(final Receiver receiver, final int msg, final Object data) {
		if (receiver.onMsg.ui() && Looper.myLooper() != Looper.getMainLooper()) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					invoke(receiver, msg, data);
				}
			});
		} else {
			invoke(receiver, msg, data);
		}
	}

	void invoke(Receiver receiver, int msg, Object data) {
		try {
			receiver.method.invoke(receiver.obj, msg, data);
		} catch (Exception e) {
			McLog.e("OnMsg " + receiver.method + " msg = " + msg, e);
		}
	}

}
