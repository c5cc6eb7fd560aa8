/*
 * Shows the download manager's tasks and keeps each row's button in step with its task. Each
 * inflated row owns one DownloadBtnOnClick, kept as the view's tag and retargeted to the row's
 * task on every bind, so recycled rows reuse it. The constructor registers this adapter as a
 * DownloadListener through SendDownloadInfoBroadcastReceiver, and onDownload redraws the list
 * unless setScrolled(true) was called. The delete button removes the task through the shared
 * DownloadManager and then notifies other screens with a broadcast.
 */
package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.gamecenter.download.core.DownloadListener;
import mobi.zendanix.gamecenter.download.core.SendDownloadInfoBroadcastReceiver;
import mobi.zendanix.gamecenter.download.helper.DownloadBtnHelper;
import mobi.zendanix.gamecenter.download.helper.DownloadBtnOnClick;
import mobi.zendanix.gamecenter.download.manager.DownloadManager;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;

/**
 * Rows of the download manager's tasks: icon, name, downloaded / total size, progress, a button
 * that pauses, continues or installs the task (the game buttons' states), and a delete button.
 * The rows are redrawn on each download broadcast unless the list has been scrolled; deleting a
 * task broadcasts game_state_refresh with event_child 11 (the download list).
 */
public class DownloadGameAdapter extends BaseCommonAdapter<DownloadInfo> implements DownloadListener {

    private int layoutId;
    private DownloadManager downloadManager;
    /**
     * Set by the screen while the list scrolls; while true, download updates leave the rows as
     * they are.
     */
    private boolean scrolled;

    public DownloadGameAdapter(Context context, List<DownloadInfo> tasks, int layoutId,
                               DownloadManager downloadManager) {
        super(context, tasks, null);
        this.layoutId = layoutId;
        this.downloadManager = downloadManager;
        // The adapter is passed as the listener and the receiver's reference is not kept here.
        new SendDownloadInfoBroadcastReceiver(context, this);
    }

    public void setScrolled(boolean scrolled) {
        this.scrolled = scrolled;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadBtnOnClick onClick;
        // Only a newly inflated row gets a new click handler and view source; recycled rows take
        // theirs back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
            onClick = new DownloadBtnOnClick(context);
            onClick.setViewSource(StatisticsConstant.gameDowloadPage);
            convertView.findViewById(R.id.btn_download).setOnClickListener(onClick);
            convertView.setTag(onClick);
        } else {
            onClick = (DownloadBtnOnClick) convertView.getTag();
        }
        final DownloadInfo task = datas.get(position);
        // The handler works on a GameInfo, so one is built from the task's id, name, package, icon
        // and download path (the path doubles as the download URL).
        GameInfo game = new GameInfo();
        game.setAppId(task.getAppId());
        game.setAppName(task.getAppName());
        game.setPackageName(task.getPackageName());
        game.setIconUrl(task.getIconPath());
        game.setDownloadUrl(task.getPath());
        // Position and game are set before refreshButtonState, which is given this handler, so it
        // sees this row's task rather than the one of the row that was recycled.
        onClick.setGameInfo(game);
        onClick.setPosition(position);

        ImageLoader.getInstance().displayImage(task.getIconPath(),
                (ImageView) convertView.findViewById(R.id.icon), R.drawable.loading_small);
        ((TextView) convertView.findViewById(R.id.name)).setText(task.getAppName());
        ((TextView) convertView.findViewById(R.id.file_size)).setText(
                task.getDownloadSizeStr() + "/" + task.getTotalSizeStr());
        ProgressBar progress = (ProgressBar) convertView.findViewById(R.id.progress);
        // The bar's range is the task's total and its fill is getPercent; both are set on each
        // bind.
        progress.setMax(task.getTotal());
        progress.setProgress(task.getPercent());
        DownloadBtnHelper.refreshButtonState(context, (Button) convertView.findViewById(R.id.btn_download),
                progress, onClick);
        convertView.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The task is deleted by its path, the same value given to the click handler as
                // download URL.
                downloadManager.deleteTask(task.getPath());
                Intent intent = new Intent("com.zendanix.gamecenter.game_state_refresh");
                // 11 is the event_child value the receivers of game_state_refresh read for the
                // download list.
                intent.putExtra("event_child", 11);
                context.sendBroadcast(intent);
            }
        });
        return convertView;
    }

    @Override
    public void onDownload(DownloadInfo downloadInfo) {
        // Updates that arrive while scrolled are dropped, not queued; clearing the flag alone
        // draws nothing, and the rows catch up on the next update.
        if (!scrolled) {
            notifyDataSetChanged();
        }
    }
}
