/*
 * Callback that receives a DownloadInfo whenever a download's state or progress changes.
 */
package mobi.zendanix.gamecenter.download.core;

import mobi.zendanix.gamecenter.db.object.DownloadInfo;

/**
 * 下载状态监听接口
 */
public interface DownloadListener {
	public void onDownload(DownloadInfo downloadInfo);
}
