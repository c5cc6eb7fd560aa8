/*
 * Binds each row to one ApkInformation from the adapter's list and wires three click targets (the
 * whole row, the install button and the delete button) to listeners the screen sets through the
 * setters. Each handler reports the row's position, the row view and the parent, so the screen
 * decides what each tap does. editMode is fixed at construction and decides whether the install
 * choice starts out shown. A target whose listener was never set ignores taps.
 */
package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mobi.zendanix.gamecenter.entity.ApkInformation;
import mobi.zendanix.wanjingyou.R;

/**
 * Rows of the installation packages found on the storage: icon, name, version, size and whether
 * the app is installed. A tap on a row is handed to the OnItemClickListener (the screen opens the
 * row's install choice); the choice's install and delete buttons to the OnInstallListener and
 * OnDeleteListener.
 */
public class ApkListAdapter extends BaseCommonAdapter<ApkInformation> {

    /**
     * Read on each getView: true shows the install / delete choice on every row; false hides it
     * until the screen shows it itself.
     */
    private boolean editMode;
    private OnDeleteListener onDeleteListener;
    private OnItemClickListener onItemClickListener;
    private OnInstallListener onInstallListener;

    public ApkListAdapter(Context context, List<ApkInformation> apks, boolean editMode) {
        // The third argument is null; rows here are built by getView, not by the base adapter.
        super(context, apks, null);
        this.editMode = editMode;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A recycled row keeps its old views, so every field below is set again for the new item.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.packagemanagement_list_item, parent, false);
        }
        ApkInformation apk = datas.get(position);
        ((ImageView) convertView.findViewById(R.id.icon)).setImageDrawable(apk.getIcon());
        ((TextView) convertView.findViewById(R.id.name)).setText(apk.getAppName());
        ((TextView) convertView.findViewById(R.id.version_name)).setText("版本：" + apk.getVersionName());
        ((TextView) convertView.findViewById(R.id.file_size)).setText(apk.getSize());
        ((TextView) convertView.findViewById(R.id.state_tv)).setText(apk.isInstalled() ? "已安装" : "未安装");
        // The install choice (install / delete) opens on a tap; in edit mode every row shows it.
        convertView.findViewById(R.id.install_layout).setVisibility(editMode ? View.VISIBLE : View.GONE);

        // A final copy of the row so the anonymous listeners can hand that view to the screen.
        final View row = convertView;
        // Listeners are replaced on each getView, so a recycled row reports its current position
        // and not the one it was first drawn for.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after the rows were drawn
                // still receives taps.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, row, parent);
                }
            }
        });
        // The install button reports the row view (not the button itself), so the screen can reach
        // the row's other views.
        convertView.findViewById(R.id.install_game).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onInstallListener != null) {
                    onInstallListener.onInstall(position, row, parent);
                }
            }
        });
        // Same as install: the delete button hands over position, row and parent, and does nothing
        // while no OnDeleteListener is set.
        convertView.findViewById(R.id.installDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteListener != null) {
                    onDeleteListener.onDelete(position, row, parent);
                }
            }
        });
        return convertView;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnInstallListener(OnInstallListener onInstallListener) {
        this.onInstallListener = onInstallListener;
    }

    public interface OnDeleteListener {
        void onDelete(int position, View convertView, ViewGroup parent);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View convertView, ViewGroup parent);
    }

    public interface OnInstallListener {
        void onInstall(int position, View convertView, ViewGroup parent);
    }
}
