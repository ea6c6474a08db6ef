/*
 * Carries the settings of one request: url, action name, view id, a JSON body, session id, method
 * and version values, method type, and the type, path key and path of a file. Every field is set
 * and read through plain accessors with no checks. toString prints all of them on one line.
 */
package com.zendera.bean;

import org.json.JSONObject;

public final class ConnectBean {
	private String url;
	private String actionName;
	/**
	 * viewId has a setter but no getter, so toString is the only place that reads it.
	 */
	private String viewId;
	/**
	 * Starts null. setMap stores the given JSONObject itself, so later changes to that object show
	 * through getMap.
	 */
	private JSONObject map = null;
	
	private String sessionId;
	
	private String teMethod;
	private String teVersion;
	private String methodType;
	
	private String fileType;
	private String pathKey;
	private String filePath;
	
	
	
	public final String getMethodType() {
		return methodType;
	}
	public final void setMethodType(String methodType) {
		this.methodType = methodType;
	}
	public final void setMap(JSONObject map) {
		this.map = map;
	}
	public final String getUrl() {
		return url;
	}
	public final void setUrl(String url) {
		this.url = url;
	}
	public final String getActionName() {
		return actionName;
	}
	public final void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public final JSONObject getMap() {
		return map;
	}
	public final void setViewId(String viewId) {
		this.viewId = viewId;
	}
	
	public final String getSessionId() {
		return sessionId;
	}
	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public final String getTeMethod() {
		return teMethod;
	}
	public final void setTeMethod(String teMethod) {
		this.teMethod = teMethod;
	}
	public final String getTeVersion() {
		return teVersion;
	}
	public final void setTeVersion(String teVersion) {
		this.teVersion = teVersion;
	}
	
	public final String getFileType() {
		return fileType;
	}
	public final void setFileType(String fileType) {
		this.fileType = fileType;
	}
	public final String getPathKey() {
		return pathKey;
	}
	public final void setPathKey(String pathKey) {
		this.pathKey = pathKey;
	}
	public final String getFilePath() {
		return filePath;
	}
	public final void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	@Override
	public final String toString() {
		// Prints teMethod and teVersion under the labels te_method and te_version, and prints map
		// through JSONObject's own toString.
		return "Connect [url=" + url + ", actionName=" + actionName
				+ ", viewId=" + viewId + ", map=" + map + ", sessionId="
				+ sessionId + ", te_method=" + teMethod + ", te_version="
				+ teVersion + ", methodType=" + methodType + ", fileType="
				+ fileType + ", pathKey=" + pathKey + ", filePath=" + filePath
				+ "]";
	}
	
}
