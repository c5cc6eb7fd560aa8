/*
 * Holds the app id, channel and packet id that go with a request, and converts them to and from a
 * JSONObject under the keys appId, channel and packetId. JSON errors on either side are printed
 * and swallowed, so both converters always return an object. Comparison uses TextUtils.equals on
 * each field, which counts two nulls as equal.
 */
package mobi.zendanix.gamecenter.entity;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求时的通道信息
 *
 */
public class ReferChannel {
	private String appId;
	private String channel;
	private String packetId;

	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public String getChannel() {
		return channel;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public String getPacketId() {
		return packetId;
	}
	public void setPacketId(String packetId) {
		this.packetId = packetId;
	}

	public static JSONObject toJson(ReferChannel referChannel){
		JSONObject jsonObject = new JSONObject();
		try {
			// Under Android's org.json, putting a null value removes the key, so a null field is
			// simply left out of the JSON.
			jsonObject.put("appId", referChannel.getAppId());
			jsonObject.put("channel", referChannel.getChannel());
			jsonObject.put("packetId", referChannel.getPacketId());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	public static ReferChannel toObject(JSONObject jsonObject){
		ReferChannel referChannel = new ReferChannel();
		try {
			// getString throws on a missing key, and the catch then leaves that field and every
			// later one null. For example, JSON without channel yields appId set but channel and
			// packetId null.
			referChannel.setAppId(jsonObject.getString("appId"));
			referChannel.setChannel(jsonObject.getString("channel"));
			referChannel.setPacketId(jsonObject.getString("packetId"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return referChannel;
	}
	
	public boolean equals(ReferChannel obj){
		// A null argument gives false; otherwise all three fields must match.
		return obj!=null && TextUtils.equals(obj.getAppId(), this.appId)
				&& TextUtils.equals(obj.getChannel(), this.channel)
				&& TextUtils.equals(obj.getPacketId(), this.packetId);
	}
	
	@Override
	public String toString() {
		return "ReferChannel{" +
                "appId='" + appId + '\'' +
                ", channel='" + channel + '\'' +
                ", packetId='" + packetId + '\'' +
                '}';
	}
	
}
