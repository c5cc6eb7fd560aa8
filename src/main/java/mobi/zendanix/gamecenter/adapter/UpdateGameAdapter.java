/*
 * Lists games with a newer version to download, one row each, and ties each row's button to the
 * download manager's record for the game's download URL. Each inflated row gets one
 * DownloadBtnOnClick, stored as its tag. On every getView the listener is given the row's game,
 * position and download code, so a recycled row acts for its current game. Download events reach
 * onDownload, which redraws the list when the event's appId is listed.
 */
package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.gamecenter.download.core.DownloadListener;
import mobi.zendanix.gamecenter.download.core.SendDownloadInfoBroadcastReceiver;
import mobi.zendanix.gamecenter.download.helper.AppInfo;
import mobi.zendanix.gamecenter.download.helper.AppUtil;
import mobi.zendanix.gamecenter.download.helper.DownloadBtnOnClick;
import mobi.zendanix.gamecenter.download.manager.DownloadManager;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;

/**
 * Rows of the installed games that have a newer version: icon, name, installed and new version,
 * size, and a button that downloads the new version (then pauses, continues or installs it, as
 * the download manager's state of that package says). Download progress redraws the rows.
 */
public class UpdateGameAdapter extends BaseCommonAdapter<GameInfo> implements DownloadListener {

    /**
     * Row layout; getView looks up icon, name, version_info, file_size and btn_update in it by id.
     */
    private int layoutId;

    public UpdateGameAdapter(Context context, List<GameInfo> games, int layoutId) {
        super(context, games, null);
        this.layoutId = layoutId;
        // The receiver is given this adapter as its DownloadListener; no reference to it is kept
        // here.
        new SendDownloadInfoBroadcastReceiver(context, this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadBtnOnClick onClick;
        // Only a newly inflated row gets a listener with the gameUpdatePage view source. A
        // recycled row reuses the listener stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
            onClick = new DownloadBtnOnClick(context);
            onClick.setViewSource(StatisticsConstant.gameUpdatePage);
            convertView.findViewById(R.id.btn_update).setOnClickListener(onClick);
            convertView.setTag(onClick);
        } else {
            onClick = (DownloadBtnOnClick) convertView.getTag();
        }
        GameInfo game = datas.get(position);
        // These setters run on every call because the listener belongs to the row view, not to a
        // game. Without them a recycled row would act on its previous game.
        onClick.setGameInfo(game);
        onClick.setPosition(position);
        ImageLoader.getInstance().displayImage(game.getIconUrl(),
                (ImageView) convertView.findViewById(R.id.icon), R.drawable.loading_small);
        ((TextView) convertView.findViewById(R.id.name)).setText(game.getAppName());
        // When getAppInfo returns null, the installed side is blank, giving text such as " → 2.0".
        AppInfo installed = AppUtil.getAppInfo(context, game.getPackageName());
        ((TextView) convertView.findViewById(R.id.version_info)).setText(
                (installed != null ? installed.getVersionName() : "") + " → " + game.getVersionName());
        ((TextView) convertView.findViewById(R.id.file_size)).setText(game.getFileSize());

        // The game is installed, so the button follows the download of the new version only.
        Button button = (Button) convertView.findViewById(R.id.btn_update);
        DownloadInfo download = DownloadManager.getInstance().getDownloadInfo(game.getDownloadUrl());
        // With no download record the code is -1, which falls to the default label. The listener
        // gets the same code the label is chosen from.
        int code = download != null ? download.getCode() : -1;
        onClick.setCode(code);
        switch (code) {
            case 1:
                button.setText("安装");
                break;
            case 2:
                button.setText(download.getPercentStr());
                break;
            case 3:
                button.setText("重试");
                break;
            case 4:
                button.setText("继续");
                break;
            case 5:
                button.setText("等待");
                break;
            default:
                button.setText("更新");
                break;
        }
        return convertView;
    }

    /** Redraws the rows when the game of that appId is listed. */
    public void refreshItem(int appId) {
        // Returns at the first match, so a listed appId causes one notifyDataSetChanged, which
        // redraws every row, not only the matching one. An unlisted appId changes nothing.
        for (GameInfo game : datas) {
            if (game.getAppId() == appId) {
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public void onDownload(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            refreshItem(downloadInfo.getAppId());
        }
    }
}
