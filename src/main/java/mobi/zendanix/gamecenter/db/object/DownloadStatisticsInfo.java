/*
 * Plain data holder for one download-statistics record: each private field has a getter and setter
 * that read or write it unchanged. The annotations attach the string download_statistics to the
 * class and a column-style string to every field. Only id is marked with @FieldKeyName and every
 * other field with @FieldName, so whatever reads these annotations can tell the key apart from the
 * rest. Nothing here validates, converts or formats values, so any checks on them must happen in
 * the callers.
 */
package mobi.zendanix.gamecenter.db.object;

import mobi.zendanix.gamecenter.db.core.DatabaseName;
import mobi.zendanix.gamecenter.db.core.FieldKeyName;
import mobi.zendanix.gamecenter.db.core.FieldName;

@DatabaseName("download_statistics")
public class DownloadStatisticsInfo {

	/**
	 * The single field tagged as the key; it stays 0 until setId is called.
	 */
	@FieldKeyName("id")
	private int id;

	@FieldName("app_id")
	private int appId;// app id

	@FieldName("event_type")
	private int eventType;// 事件类型

	@FieldName("device_code")
	private String deviceCode;// 设备编号

	@FieldName("version_code")
	private int versionCode;// 客户端版本编号

	@FieldName("view_code")
	private String viewCode;// 页面编号

	@FieldName("src_view_code")
	private String srcViewCode;

	@FieldName("login_account")
	private String loginAccount;

	@FieldName("download_path")
	private String downloadPath;

	/**
	 * Both act timestamps are stored as strings, so their format is whatever the caller writes;
	 * this class never parses them or derives actDate from actDatetime.
	 */
	@FieldName("act_datetime")
	private String actDatetime;

	@FieldName("act_date")
	private String actDate;

	/**
	 * Held as an int here, while the view record keeps referer as a String, so code copying
	 * between the two must convert the value.
	 */
	@FieldName("referer")
	private int referer;

	@FieldName("reason")
	private String reason;

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
	
	
	public int getReferer() {
		return referer;
	}

	public void setReferer(int referer) {
		this.referer = referer;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public int getEventType() {
		return eventType;
	}

	public void setEventType(int eventType) {
		this.eventType = eventType;
	}

	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getViewCode() {
		return viewCode;
	}

	public void setViewCode(String viewCode) {
		this.viewCode = viewCode;
	}

	public String getSrcViewCode() {
		return srcViewCode;
	}

	public void setSrcViewCode(String srcViewCode) {
		this.srcViewCode = srcViewCode;
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public void setDownloadPath(String downloadPath) {
		this.downloadPath = downloadPath;
	}

	public String getActDatetime() {
		return actDatetime;
	}

	public void setActDatetime(String actDatetime) {
		this.actDatetime = actDatetime;
	}

	public String getActDate() {
		return actDate;
	}

	public void setActDate(String actDate) {
		this.actDate = actDate;
	}

}
