package mobi.zendanix.gamecenter.entity.object;

/**
 * Result of the SDK initialisation: the device id the platform gave this device (kept in the
 * local storage under "device_id" once received).
 */
public class InitializeResult {

	public String deviceId;

	public InitializeResult(String deviceId) {
		this.deviceId = deviceId;
	}
}
