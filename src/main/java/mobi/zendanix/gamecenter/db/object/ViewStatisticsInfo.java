/*
 * Plain data holder for one view-statistics record, shaped like the download record but with no
 * download path or reason and with an extra free-form extend string. Each field is reached only
 * through its getter and setter, which copy the value in or out without checks. The annotations
 * give the table string view_statistics and one column-style string per field, with id alone
 * marked as the key.
 */
package mobi.zendanix.gamecenter.db.object;

import mobi.zendanix.gamecenter.db.core.DatabaseName;
import mobi.zendanix.gamecenter.db.core.FieldKeyName;
import mobi.zendanix.gamecenter.db.core.FieldName;

@DatabaseName("view_statistics")
public class ViewStatisticsInfo {

	
	@FieldKeyName("id")
	private int id;
	
	@FieldName("app_id")
	private int appId;//app id
	
	
	@FieldName("event_type")
	private int eventType;//事件类型


	@FieldName("device_code")
	private String deviceCode;//设备编号
	
	
	@FieldName("version_code")
	private int versionCode;//客户端版本编号
	
	
	@FieldName("view_code")
	private String viewCode;//页面编号
	
	
	@FieldName("src_view_code")
	private String srcViewCode;
	
	
	@FieldName("login_account")
	private String loginAccount;

	

	/**
	 * actDatetime and actDate are independent strings; nothing here keeps them consistent with
	 * each other.
	 */
	@FieldName("act_datetime")
	private String actDatetime;
	
	@FieldName("act_date")
	private String actDate;

	/**
	 * A String here, unlike the int referer of the download record, so values are not
	 * interchangeable between the two classes without conversion.
	 */
	@FieldName("referer")
	private String referer;

	
	/**
	 * Free-form string with no structure imposed by this class.
	 */
	@FieldName("extend")
	private String extend;


	public String getExtend() {
		return extend;
	}

	public void setExtend(String extend) {
		this.extend = extend;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getReferer() {
		return referer;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}
	
	
	
	
}
