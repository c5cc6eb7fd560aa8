/*
 * Mutable holder for one download's name, source, path, URLs, sizes, state, speed and progress,
 * with public fields and no logic.
 */
package mobi.zendanix.gamecenter.entity;

public class DownloadTaskOld {
	public String appName;
	public String downloadSource;
	public String filePath; // 存储路径
	public int state;
	public int appId;
	public long currentSize;
	public long allSize;
	public String url;
	public String iconUrl;
	public String fileSize;
	public int speed = 0;
	public int needTime = 9999999;
	public int progress = 0; // displayed progress
}
