/*
 * One controller type from CONTROLLER_TYPE; GameInfo matches its id against ID_METHOD_* constants.
 */
package mobi.zendanix.wanjingyou.common.entity;

import com.google.gson.annotations.SerializedName;

public class HandlerMethod {
	@SerializedName("ID")
	public int id;
	@SerializedName("CONTROLLER_NAME")
	public String name;

}
