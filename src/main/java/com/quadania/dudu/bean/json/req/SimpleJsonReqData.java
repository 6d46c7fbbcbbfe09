/*
 * Builds a request whose payload is a free key-value map instead of fixed fields. The constructor
 * fixes the command pair, put, removeJsonKey and clearJsonMap edit the map, and makeReqJson sends
 * the map as a Gson JSON string rather than attaching this object.
 */
package com.quadania.dudu.bean.json.req;

import com.google.gson.Gson;
import com.quadania.dudu.bean.json.ReqJson;

import java.util.HashMap;
import java.util.Map;

public class SimpleJsonReqData extends BaseJsonReqData{

	private static final long serialVersionUID = 1L;
	
	private Map<String, Object> jsonMap;
	
	private int cmd1;
	
	private int cmd2;
	
	public SimpleJsonReqData(int cmd1, int cmd2) {
		this.cmd1 = cmd1;
		this.cmd2 = cmd2;
		jsonMap = new HashMap<String, Object>();
	}

	@Override
	public ReqJson makeReqJson(){
		int[] cmds = getCmds();
		ReqJson req = new ReqJson();
		req.majorCmd = cmds[0];
		req.minorCmd = cmds[1];
		Gson gson = new Gson();
		// Gson serializes the HashMap, so key order in the string is not fixed. Putting an
		// existing key replaces its earlier value.
		String jsonStr = gson.toJson(jsonMap);
		req.setDataStr(jsonStr);
		return req;
	}
	
	public void put(String jsonKey, String jsonValue) {
		jsonMap.put(jsonKey, jsonValue);
	}
	
	public void removeJsonKey(String jsonKey) {
		jsonMap.remove(jsonKey);
	}
	
	public void clearJsonMap() {
		jsonMap.clear();
	}

	/**
	 * Returns the live map, so changes made through it show up in the next makeReqJson call.
	 */
	public Map<String, Object> getJsonMap() {
		return jsonMap;
	}

	public void setJsonMap(Map<String, Object> jsonMap) {
		this.jsonMap = jsonMap;
	}

	@Override
	protected int[] getCmds(){
		int[] cmds= {cmd1, cmd2};
		return cmds;
	}
	
}
