package com.quadania.dudu.bean.entity.im;

/**
 * One row of the chat screen. msgType true = received (shown on the left), false = sent by me.
 * refresh is the send state of my own rows: 0 sending, 1 delivered, any other value failed.
 * userParam is the request id a sent row waits for; received and history rows carry "".
 */
public class ChatMsgInfo {

	private long uid;
	private String name;
	private String img;
	private String message;
	private long dateTime;
	private String timeFormate;
	/**
	 * Defaults to false, so a new row counts as sent by me until set.
	 */
	private boolean msgType;
	/**
	 * A new object starts at 0, the sending state, until setRefresh is called.
	 */
	private int refresh;
	/**
	 * Null until set; a reply is matched to its sent row by this value.
	 */
	private String userParam;

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public long getDateTime() {
		return dateTime;
	}

	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}

	public String getTimeFormate() {
		return timeFormate;
	}

	public void setTimeFormate(String timeFormate) {
		this.timeFormate = timeFormate;
	}

	public boolean getMsgType() {
		return msgType;
	}

	public void setMsgType(boolean msgType) {
		this.msgType = msgType;
	}

	public int getRefresh() {
		return refresh;
	}

	public void setRefresh(int refresh) {
		this.refresh = refresh;
	}

	public String getUserParam() {
		return userParam;
	}

	public void setUserParam(String userParam) {
		this.userParam = userParam;
	}

}
