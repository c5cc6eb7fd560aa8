/*
 * Scans external storage for APK files in a background task and lists them, letting the user
 * delete or install each one. The task builds the list adapter over installedApks and attaches it
 * on the UI thread. Each APK found on the scanning thread goes into scannedApks under its lock,
 * and a progress update later moves that batch into installedApks on the UI thread, so the
 * adapter's list is only changed there. When the scan ends, click and install handlers go on the
 * adapter. backPressCount controls the back button: a first press stops the scan through shared
 * AppState, and a later press leaves.
 */
package mobi.zendanix.gamecenter.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.adapter.ApkListAdapter;
import mobi.zendanix.gamecenter.adapter.ViewPagerAdapter;
import mobi.zendanix.gamecenter.app.AppState;
import mobi.zendanix.gamecenter.dialog.ConfirmDialog;
import mobi.zendanix.gamecenter.entity.ApkInformation;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.listener.MyOnPageChangeListener;
import mobi.zendanix.gamecenter.util.ApkScanner;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.listener.DialogListener;
import mobi.zendanix.wanjingyou.common.util.StatisticsAgent;

/**
 * 安装包管理
 */
public class PackageManagementActivity extends BaseActivity {
    private ImageView backButton;
    private ViewPager mPager;// 页卡内容
    private View packageView;// 安装包页面
    private List<View> pageViews;// 页面列表
    private Button editButton;
    private ListView packageList;
    private TextView statusText;
    private ProgressBar progressBar;
    private ApkListAdapter packageAdapter;
    private LinearLayout installLayout;
    private LinearLayout installItemLayout;

    /**
     * Backing list of the adapter; changed only on the UI thread, by progress updates and by
     * deletions.
     */
    private List<ApkInformation> installedApks = new ArrayList<ApkInformation>();
    /**
     * Hand-off buffer between the scanning thread and the UI thread; every access holds its own
     * lock.
     */
    private List<ApkInformation> scannedApks = new ArrayList<ApkInformation>();

    /**
     * 用户按退出键的次数。
     * 第一次：停止扫描并提示；第二次：退出
     */
    int backPressCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packagemanagement);
        initTitleBar("安装包管理");
        init();
        initViewPager();
        new ApkScanTask().execute();
    }

    /**
     * 初始化各项组件
     */
    private void init() {
        getLayoutInflater();
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBackPress();
            }
        });
        // Inflated without a parent; it reaches the ViewPager through pageViews, and its list,
        // status text and progress bar are looked up from it right away.
        packageView = LayoutInflater.from(this).inflate(
                R.layout.packagemanagement_viewpager_package, null);
        pageViews = new ArrayList<View>();
        pageViews.add(packageView);
        editButton = (Button) findViewById(R.id.package_edit);
        packageList = (ListView) packageView.findViewById(R.id.package_list);
        statusText = (TextView) packageView.findViewById(R.id.loging_textView);
        progressBar = (ProgressBar) packageView.findViewById(R.id.progressBar);

        editButton.setOnClickListener(noOpClickListener);
        packageList.setDivider(null);
    }

    private View.OnClickListener noOpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        mPager = (ViewPager) findViewById(R.id.vPager);
        mPager.setAdapter(new ViewPagerAdapter(pageViews));
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener(this, 0, null, null));
    }

    private class ApkScanTask extends AsyncTask<String, Integer, String> {
        @Override
        protected void onCancelled() {
        }

        @Override
        protected void onPreExecute() {
        }

        /**
         * Runs on a worker thread. The adapter is only built here; it is attached through
         * publishProgress(1) because views must be touched on the UI thread. The scan of the
         * external storage root returns before this method does, after which onPostExecute runs.
         */
        @Override
        protected String doInBackground(String... params) {
            packageAdapter = new ApkListAdapter(getApplicationContext(),
                    installedApks, false);
            publishProgress(1);

            ApkScanner util = new ApkScanner(getApplicationContext());
            util.setScanListener(new ApkScanner.ScanListener() {
                @Override
                public void onApkFound(ApkInformation apkInformation) {
                    // Locked because the UI thread may be draining this same list at that moment.
                    synchronized (scannedApks) {
                        scannedApks.add(apkInformation);
                    }

                    // Each find posts code 2. By the time the UI handles that post, more APKs may
                    // have arrived, so the UI side drains the whole buffer, and a later post may
                    // find it empty.
                    publishProgress(2);
                }
            });
            util.scan(Environment.getExternalStorageDirectory());
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            handleProgress(values);
        }

        /**
         * Code 1 attaches the adapter and its delete handler, code 2 moves buffered APKs into the
         * displayed list, and any other code is ignored.
         */
        protected void handleProgress(Integer... values) {
            switch (values[0]) {
                case 1:
                    packageList.setAdapter(packageAdapter);

                    packageAdapter.setOnDeleteListener(new ApkListAdapter.OnDeleteListener() {
                        @Override
                        public void onDelete(final int position, View convertView,
                                      ViewGroup parent) {
                            ConfirmDialog dialog = new ConfirmDialog(
                                    PackageManagementActivity.this, "确实删除该安装包吗?");
                            dialog.setDialogListener(new DialogListener() {

                                @Override
                                public void onConfirm() {
                                    // The row counts as deleted if the delete succeeds or the file
                                    // no longer exists, for example because it was removed
                                    // elsewhere; the failure toast appears only while the file is
                                    // still present.
                                    File file = new File(installedApks.get(
                                            position).getFilePath());
                                    if (!file.delete() && file.exists()) {
                                        Toast.makeText(getApplicationContext(),
                                                "删除失败", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // The size is read for the message before the entry is removed
                                    // from the list.
                                    Toast.makeText(
                                            getApplicationContext(),
                                            "删除成功，为您节剩"
                                                    + installedApks.get(position)
                                                    .getSize() + "空间", Toast.LENGTH_SHORT).show();
                                    // Removing shifts every later position down by one, and
                                    // notifyDataSetChanged rebinds the rows to match.
                                    installedApks.remove(position);
                                    packageAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            dialog.show();
                        }
                    });
                    break;
                case 2:
                    synchronized (scannedApks) {
                        // Copy and clear happen under one lock, so an APK found in between can
                        // neither be lost nor shown twice.
                        installedApks.addAll(scannedApks);
                        scannedApks.clear();
                    }

                    // 告诉Adapter列表数据有变动
                    packageAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // Setting 2 makes the next back press raise the count to 3, which passes the >= 2
            // check and finishes without the stop-scan step.
            backPressCount = 2;
            packageAdapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
            // The count shown is the number of rows the list reports from the adapter.
            statusText.setText("扫描完成，共" + packageList.getCount() + "个安装包。");
            packageAdapter.setOnItemClickListener(new ApkListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, View convertView, ViewGroup parent) {
                    //这是点击展示选择安装点击事件
                    installLayout = (LinearLayout) convertView.findViewById(R.id.install_layout);
                    // Only rows currently attached to the list are checked, and the loop stops at
                    // the first other row with a visible panel.
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        installItemLayout = (LinearLayout) parent.getChildAt(i).findViewById(R.id.install_layout);
                        if (installItemLayout.getVisibility() == View.VISIBLE && parent.getChildAt(i) != convertView) {
                            installItemLayout.setVisibility(View.GONE);
                            break;
                        }
                    }
                    if (installLayout.getVisibility() != View.VISIBLE) {
                        installLayout.setVisibility(View.VISIBLE);
                        AppState.scanState.installLayoutShown = true;
                    } else {
                        installLayout.setVisibility(View.GONE);
                        AppState.scanState.installLayoutShown = false;
                    }
                }
            });
            // Hands the APK to the system installer with a VIEW intent that carries a file URI and
            // the package-archive MIME type, then collapses the row's panel.
            packageAdapter.setOnInstallListener(new ApkListAdapter.OnInstallListener() {
                @Override
                public void onInstall(int position, View convertView, ViewGroup parent) {
                    //获取文件路径
                    String stringPath = installedApks.get(position).getFilePath();
                    Uri localUri = Uri.fromFile(new File(stringPath));
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(localUri, "application/vnd.android.package-archive");
                    startActivity(intent);
                    ((LinearLayout) convertView.findViewById(R.id.install_layout)).setVisibility(View.GONE);
                }
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        StatisticsAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsAgent.onPause(this);
    }

    /**
     * A first press during a scan sets AppState.scanState.stopScan, hides the progress bar and
     * reports the count so far. A later press clears that flag before finishing, so it does not
     * stay set after this screen closes.
     */
    public void handleBackPress() {
        backPressCount++;

        if (backPressCount == 1) {
            AppState.scanState.stopScan = true;
            progressBar.setVisibility(View.GONE);
            statusText.setText("扫描停止，共" + packageList.getCount() + "个安装包。");
            Toast.makeText(getApplicationContext(), "扫描停止，再按一次返回。",
                    Toast.LENGTH_SHORT).show();
        }

        if (backPressCount >= 2) {
            AppState.scanState.stopScan = false;
            PackageManagementActivity.this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key takes the same path as the title bar's back icon.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                handleBackPress();
                break;
            default:
                break;
        }
        return false;
    }
}
