package mobi.zendanix.sdk.app;

/**
 * The distribution channel this app was published through, as AppInfoProvider reads it from the
 * manifest. Both values are null when the manifest names no channel.
 */
public class AppInfo {

    private final String channelId;
    private final String channelParam2;

    public AppInfo(String channelId, String channelParam2) {
        this.channelId = channelId;
        this.channelParam2 = channelParam2;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelParam2() {
        return channelParam2;
    }
}
