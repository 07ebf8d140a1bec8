package com.norrorio.optimization.junkfilemanager.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;
import androidx.documentfile.provider.DocumentFile;

import analytics.Analytics;
import cleaner.AdHelper;
import cleaner.DialogHelper;
import cleaner.JunkScanner;
import app.system.DeviceUtils;
import settings.AppPreferences;
import tracking.CleanTracker;
import app.usage.ConfigHelper;
import utils.StorageUtil;
import app.usage.SystemUtils;

import com.norrorio.optimization.R;
import com.norrorio.optimization.data.NqFile;
import com.norrorio.optimization.filemanager.FileManager;
import com.norrorio.optimization.junkfilemanager.cleanreslut.CleanResultActivity;
import com.norrorio.optimization.permission.overlay.SDCardTipActivity;
import com.norrorio.optimization.ui.BaseActivity;
import com.norrorio.optimization.ui.widget.TextProgressBar;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class JunkCleanActivity extends BaseActivity
        implements JunkScanner.ScanListener, ExpandableListView.OnChildClickListener,
        PinnedHeaderExpandableListView.OnHeaderUpdateListener,
        StickyLayout.StickyListener, View.OnClickListener {
    /**
     * Static, so the value is shared by every instance of this screen. It is set to the small
     * height on scan start and the big one when results show.
     */
    public static int headerHeight;
    public View contentView;
    public View emptyView;
    public LinearLayout titleLayout;
    public LinearLayout headerLayout;
    /**
     * 大小数字
     */
    public TextView sizeValueText;
    /**
     * 大小单位
     */
    public TextView sizeUnitText;
    public TextProgressBar progressBar;
    public Button cancelButton;
    public ImageView iconOne;
    public ImageView iconTwo;
    public ImageView iconThree;
    public ImageView iconFour;
    public LinearLayout footerLayout;
    public Animation rotateAnim;
    public Button scanButton;
    /**
     * 大小数字
     */
    public TextView sizeText;
    /**
     * 大小单位
     */
    public TextView unitText;
    public TextView footerText;
    public TextView statusText;
    public PinnedHeaderExpandableListView listView;
    public JunkFileExpandableAdapter adapter;
    public JunkScanner scanner;
    public DialogHelper dialogHelper;
    /**
     * 是否正在扫描,扫描完成会设置为false
     */
    public boolean fileScanRunning = true;
    /**
     * True until the cache scan finishes.
     */
    public boolean cacheScanRunning = true;
    public Context context;
    public int pushType;
    public String scanPath = DeviceUtils.getRootSdcardPath();
    /**
     * 所有文件的大小
     */
    public double totalSize = 0;
    /**
     * 预估的扫描总量,用于计算进度
     */
    public volatile long expectedSize = 0;
    /**
     * 开始扫描的时间
     */
    public long startTime = 0;
    /**
     * 当前进度值
     */
    public int progressValue = 1;
    /**
     * 根据上次扫描所耗费的时间,然后评估进度时间
     */
    public long estimatedDuration = -1;
    public Boolean fileScanFinished = false;
    public Boolean cacheScanFinished = false;
    public Boolean scanFailed = false;
    public TextView titleText;
    public ArrayList<NqFileGroup> fileGroups;
    public ArrayList<NqFile> allFiles;
    public ArrayList<NqFile> selectedFiles;
    public boolean everCollapsed = false;
    public boolean everExpanded = false;
    public boolean headerCollapsed = false;
    public long groupsTotalSize = 0;
    public boolean cancelClicked = false;
    public boolean backPressed = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.junk_activity_clean);
        context = this.getApplicationContext();
        // Views and lists must exist before the scanner can call back into them.
        initData();
        scanner = JunkScanner.getInstance();
        // Under scoped storage the scan waits for a document tree grant. Otherwise it starts at
        // once on the sdcard root path.
        if (StorageUtil.usesScopedStorage()) {
            this.requestTreePermission();
        } else {
            this.startScan();
        }
        AppPreferences.setJunkCleaned(true);
        CleanTracker.report(this, pushType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the adapter's cached thumbnails along with the adapter.
        if (adapter != null) {
            adapter.clearThumbnailCache();
            adapter = null;
        }
        System.gc();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Setting backPressed first stops showResults from opening the result page when the scan
        // found nothing.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            backPressed = true;
            finishClean();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * While either scan stream is still running, the shared scanner is only paused. Once both are
     * done it is stopped and dropped. In that case the dialog helper is released only if the
     * scanner was still present.
     */
    public final void finishClean() {
        if (fileScanRunning || cacheScanRunning) {
            if (scanner != null) {
                scanner.pause();
            }
            if (dialogHelper != null) {
                dialogHelper.release();
                dialogHelper = null;
            }
            this.finish();
        } else {
            if (scanner != null) {
                scanner.stop();
                scanner = null;
                if (dialogHelper != null) {
                    dialogHelper.release();
                    dialogHelper = null;
                }
            }
            this.finish();
        }
    }

    public final void showSize(double size, boolean isList) {
        String[] sizeStr = NqFile.formatSizeParts(size);
        sizeText.setText(sizeStr[0]);
        unitText.setText(sizeStr[1]);
    }

    public final void showSizeParts(String[] sizeStr) {
        sizeText.setText(sizeStr[0]);
        unitText.setText(sizeStr[1]);
    }

    @Override
    public void onResume() {
        super.onResume();
        titleText = findViewById(R.id.txt_title);
        titleText.setText(R.string.junkclean_title);
        titleLayout = findViewById(R.id.mainlayout);
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishClean();
            }
        });
        AppPreferences.setCleanPushClick(context, true);
        AppPreferences.setShowCleanPush(context, 0);
        AdHelper.getInstance(this)
                .setEnabled(true)
                .load();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        NqFile child = (NqFile) adapter.getChild(groupPosition, childPosition);
        TextView fileName = v.findViewById(R.id.name);
        // Cache entries get no detail dialog. The total is still refreshed, because the click may
        // have changed the selection.
        if (child.getFileType() != NqFile.FileType.CACHEFILE) {
            showDetailDialog(this, fileName.getText().toString(), child);
        }
        updateListener.onUpdate();
        adapter.notifyDataSetChanged();
        // Returning false leaves the click open to the list's default handling.
        return false;
    }

    /**
     * The dialog is shown before its window is sized and given the custom layout. The width is the
     * full display width, using the older getWidth call below API 13.
     */
    public final void showDetailDialog(Context context, String appName, final NqFile file) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int width;
        if (Build.VERSION.SDK_INT < 13) {
            Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
            width = d.getWidth();
        } else {
            Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
            Point size = new Point();
            d.getSize(size);
            width = size.x;
        }
        params.width = width;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.junk_alertdialog);
        TextView titleText = window.findViewById(R.id.dialog_title);
        titleText.setText(appName);
        TextView contentText = window.findViewById(R.id.txt_content);
        contentText.setText(getString(R.string.junckclean_detail_dialog_content, file.getDisplaySize()));
        TextView detailText = window.findViewById(R.id.txt_detail);
        detailText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        detailText.getPaint().setAntiAlias(true);
        detailText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Under scoped storage this opens the file manager at its root. Otherwise it opens
                // the file manager at the file's parent directory. Example: /sdcard/Download/a.apk
                // opens /sdcard/Download.
                if (StorageUtil.usesScopedStorage()) {
                    FileManager.launchAtRoot(JunkCleanActivity.this.context);
                } else {
                    String filePath = file.getPath();
                    String path = filePath.substring(0, filePath.trim().lastIndexOf("/"));
                    FileManager.launchAtDirectory(JunkCleanActivity.this.context, path);
                }
            }
        });
        TextView okText = window.findViewById(R.id.txt_ok);
        okText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Hides the scanning widgets and switches to the big header height used by the result list.
     */
    public final void hideScanViews() {
        statusText.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        sizeValueText.setVisibility(View.GONE);
        headerLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        showSize(totalSize, false);
        headerHeight = (int) (getResources().getDimension(R.dimen.junkclean_listview_big_header_height) + 0.5f);
    }

    /**
     * 显示结果 根据文件类型进行分组: APK文件,缓存文件,下载文件,大文件
     */
    public final void showResults() {
        if (scanner != null) {
            scanner.stop();
            scanner = null;
        }
        if (allFiles == null || allFiles.size() == 0) {
            if (backPressed) {
                return;
            }
            safeStartActivity(this, CleanResultActivity.createIntent(JunkCleanActivity.this, groupsTotalSize, pushType));
            finish();
            return;
        }
        hideScanViews();
        ArrayList<NqFile> apks = new ArrayList<NqFile>();
        ArrayList<NqFile> downloads = new ArrayList<NqFile>();
        ArrayList<NqFile> aux = new ArrayList<NqFile>();
        ArrayList<NqFile> thumbnails = new ArrayList<NqFile>();
        NqFile.FileType type;
        for (int i = 0, len = allFiles.size(); i < len; i++) {
            type = allFiles.get(i).getFileType();
            if (type == NqFile.FileType.APKFILE) {
                // White-listed APKs are still listed, but they start unselected.
                if (AppPreferences.isInApkWhiteList(context, allFiles.get(i).getKey())) {
                    allFiles.get(i).setChecked(false);
                }
                apks.add(allFiles.get(i));
            } else if (type == NqFile.FileType.DOWNLOADFILE) {
                downloads.add(allFiles.get(i));
            } else if (type == NqFile.FileType.LARGEFILE) {
                aux.add(allFiles.get(i));
            } else if (type == NqFile.FileType.CACHEFILE) {
                thumbnails.add(allFiles.get(i));
            }
        }
        // Groups appear in the fixed order APK, cache, download, large. Empty groups are left out,
        // so group indexes do not map to fixed types.
        if (apks.size() > 0) {
            Collections.sort(apks);
            NqFileGroup apkGroup = new NqFileGroup(getString(R.string.clean_apk), apks);
            fileGroups.add(apkGroup);
        }
        if (thumbnails.size() > 0) {
            Collections.sort(thumbnails);
            NqFileGroup thumbnailGroup = new NqFileGroup(getString(R.string.clean_thumbnail),
                    thumbnails);
            fileGroups.add(thumbnailGroup);
        }
        if (downloads.size() > 0) {
            Collections.sort(downloads);
            NqFileGroup downloadGroup = new NqFileGroup(getString(R.string.clean_download),
                    downloads);
            fileGroups.add(downloadGroup);
        }
        if (aux.size() > 0) {
            Collections.sort(aux);
            NqFileGroup auxGroup = new NqFileGroup(getString(R.string.clean_aux), aux);
            fileGroups.add(auxGroup);
        }
        adapter = new JunkFileExpandableAdapter(context, fileGroups, updateListener);
        // The total is computed before the adapter is attached so groupsTotalSize and the size
        // text are current.
        updateListener.onUpdate();
        listView.setAdapter(adapter);
        // Right after setAdapter every group is collapsed, so the count equals the number of
        // groups and each one gets expanded.
        int count = listView.getCount();
        for (int i = 0; i < count; i++) {
            listView.expandGroup(i);
        }
        listView.setOnHeaderUpdateListener(this);
        listView.setOnChildClickListener(this);
        emptyView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    public final void initViews() {
        emptyView = findViewById(R.id.junk_empty_view);
        contentView = findViewById(R.id.content_view);
        headerLayout = findViewById(R.id.progressbar_header);
        sizeValueText = findViewById(R.id.junk_clean_size_value);
        sizeUnitText = findViewById(R.id.junk_clean_size_unit);
        progressBar = findViewById(R.id.junkclean_progressbar);
        statusText = findViewById(R.id.status_text);
        cancelButton = findViewById(R.id.junkclean_cancel_btn);
        iconOne = findViewById(R.id.junk_view_one);
        iconTwo = findViewById(R.id.junk_view_two);
        iconThree = findViewById(R.id.junk_view_three);
        iconFour = findViewById(R.id.junk_view_four);
        footerLayout = findViewById(R.id.junkclean_footer_layout);
        sizeValueText.setText("0.00");
        listView = findViewById(R.id.junk_groups_listview);
        scanButton = findViewById(R.id.btn_scan);
        sizeText = findViewById(R.id.junk_clean_size);
        unitText = findViewById(R.id.junk_clean_unit);
        footerText = findViewById(R.id.junk_clean_free);
        // If the font asset cannot be loaded, the default typeface is kept.
        try {
            Typeface tf = Typeface.createFromAsset(getResources().getAssets(),
                    "fonts/Roboto-Light.ttf");
            sizeText.setTypeface(tf);
            sizeValueText.setTypeface(tf);
            sizeUnitText.setTypeface(tf);
            unitText.setTypeface(tf);
            footerText.setTypeface(tf);
        } catch (Exception e) {
        }
        sizeText.setIncludeFontPadding(false);
        unitText.setIncludeFontPadding(false);
        footerText.setIncludeFontPadding(false);
        dialogHelper = new DialogHelper(this);
        scanButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishClean();
            }
        });
        rotateAnim = AnimationUtils.loadAnimation(this, R.anim.junk_rotate_anim);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        rotateAnim.setInterpolator(linearInterpolator);
    }

    public final void startIconAnimation() {
        iconOne.setImageResource(R.drawable.junk_icon_loading);
        iconTwo.setImageResource(R.drawable.junk_icon_loading);
        iconThree.setImageResource(R.drawable.junk_icon_loading);
        iconFour.setImageResource(R.drawable.junk_icon_loading);
        iconOne.startAnimation(rotateAnim);
        iconTwo.startAnimation(rotateAnim);
        iconThree.startAnimation(rotateAnim);
        iconFour.startAnimation(rotateAnim);
    }

    public final void initData() {
        fileGroups = new ArrayList<NqFileGroup>();
        allFiles = new ArrayList<NqFile>();
        selectedFiles = new ArrayList<NqFile>();
        Intent intent = getIntent();
        pushType = 0;
        if (intent != null) {
            // A value of 1 means the screen was opened from the regular clean notification.
            pushType = intent.getIntExtra("form_clean_push", 0);
        }
        if (pushType == 1) {
            Analytics.logEvent(null, "Notification Push Clicks", "Regular Clean Push Click", 0L, null);
        }
        initViews();
        startIconAnimation();
    }


    /**
     * True when at least one group is fully selected. Partially selected groups do not count.
     */
    public final boolean hasSelectedGroup() {
        boolean ret = false;
        for (int i = 0; i < fileGroups.size(); i++) {
            if (fileGroups.get(i).getCheckedType(context) == NqFileGroup.GroupCheckedType.SELECTED) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 返回所有应该删除的文件对象
     */
    public final ArrayList<NqFile> collectSelectedFiles() {
        ArrayList<NqFile> list = new ArrayList<NqFile>();
        ArrayList<NqFile> tmp = null;
        for (int i = 0; i < fileGroups.size(); i++) {
            tmp = fileGroups.get(i).getSelectedFiles();
            if (tmp != null && tmp.size() > 0) {
                list.addAll(tmp);
            }
        }
        return list;
    }

    /**
     * Every listed file's key is added to the APK white list when it is ignorable and not
     * protected, and removed from the list otherwise. showResults reads this list to start
     * matching APKs unselected on the next scan.
     */
    public void rememberUnselectedApks() {

        ArrayList<NqFile> allFiles = new ArrayList<NqFile>();
        ArrayList<NqFile> tmp = null;

        for (int i = 0; i < fileGroups.size(); i++) {
            tmp = fileGroups.get(i).getFiles();
            if (tmp != null && tmp.size() > 0) {
                allFiles.addAll(tmp);
            }
        }

        if (allFiles.size() == 0) {
            return;
        }

        NqFile file = null;

        for (int i = 0; i < allFiles.size(); i++) {
            file = allFiles.get(i);

            if (file.isIgnorable() && !file.isProtected()) {
                AppPreferences.addToApkWhiteList(context, file.getKey());
            } else {
                AppPreferences.removeFromApkWhiteList(context, file.getKey());
            }
        }
    }

    /**
     * 处理清理按钮和取消按钮的点击
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_scan) {
            // Repeated rapid taps are ignored so the clean cannot start twice.
            if (SystemUtils.isRapidCall()) {
                return;
            }
            // The selection is read before rememberUnselectedApks changes the APK white list, and
            // both results are captured as finals for the background thread below.
            final ArrayList<NqFile> selected = collectSelectedFiles();
            final boolean hasSelected = hasSelectedGroup();
            boolean isSelectedEmpty = (!hasSelected && selected.size() == 0);
            if (isSelectedEmpty) {
                Toast.makeText(getApplicationContext(), R.string.junkclean_select_none,
                        Toast.LENGTH_SHORT).show();
            } else {
                // 没有被选择的记录下来, 如果再次取消, 下次就不会被选择了.
                rememberUnselectedApks();

                if (hasSelected) {
                    if (dialogHelper == null) {
                        dialogHelper = new DialogHelper(context);
                    }
                    dialogHelper.showCleaning(context);
                    AppPreferences.setLastDeleteCacheTime(context, System.currentTimeMillis());
                }
                if (selectedFiles != null && !scanFailed && selectedFiles.size() > 0) {
                }
                // The result page is started and this activity finished before the deletion thread
                // even starts. Deletion therefore continues after the screen is gone, using only
                // the captured lists.
                safeStartActivity(this, CleanResultActivity.createIntent(JunkCleanActivity.this, groupsTotalSize, pushType));
                this.finish();
                // 在后台线程中删除文件
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (selected.size() > 0) {
                            deleteFiles(selected);
                        }
                        boolean isMounted = Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED);
                        // Cache directories are removed only when a whole group is selected,
                        // selectedFiles came from the cache stream and external storage is
                        // mounted. Each package's path is built from the external storage root.
                        if (hasSelected && selectedFiles.size() > 0 && isMounted) {
                            String sdcard = Environment.getExternalStorageDirectory()
                                    .getAbsolutePath();
                            for (int i = 0; i < selectedFiles.size(); i++) {
                                // sdcard/android/data/com.example.____/cache
                                String cachePath = sdcard + "/android/data/"
                                        + selectedFiles.get(i).getPackageName() + "/cache";
                                File file = new File(cachePath);
                                deleteRecursively(file);
                            }
                            selectedFiles.clear();
                        }
                    }
                }).start();
            }
        } else if (v.getId() == R.id.junkclean_cancel_btn) {
            cancelClicked = true;
            if (cacheScanRunning || fileScanRunning) {
                if (scanner != null) {
                    // 暂停当前扫描
                    scanner.pause();
                }
                if (dialogHelper != null) {
                    dialogHelper.release();
                    dialogHelper = null;
                }
            } else {
                if (scanner != null) {
                    scanner.stop();
                    scanner = null;
                    if (dialogHelper != null) {
                        dialogHelper.release();
                        dialogHelper = null;
                    }
                }
            }
        }
    }

    /**
     * The value is stored before posting, and the UI reads totalSize when the runnable runs, so it
     * always shows the latest size.
     */
    @Override
    public void onFileSizeChange(double size) {
        totalSize = size;
        runOnUiThread(new Runnable() {
            public void run() {
                String[] sizeStr = NqFile.formatSizeParts(totalSize);
                sizeValueText.setText(sizeStr[0]);
                sizeUnitText.setText(sizeStr[1]);
            }
        });
    }

    @Override
    public void onScanProgress(final String log, final int fileCount) {

        // Progress has three modes. A file-count ratio is used once expectedSize is known, a time
        // ratio against the previous scan's duration is next, and otherwise a timed ladder is
        // used. Callbacks that arrive after the scan finished are dropped by the fileScanRunning
        // check.
        runOnUiThread(new Runnable() {
            public void run() {
                if (!fileScanRunning) {
                    return;
                }
                // 详细的进度
                if (expectedSize > 0) {
                    // Example: 450 files seen of an expected 1000 gives 45. This branch never
                    // changes progressValue, so the bar only moves once the timed ladder has
                    // already pushed progressValue above 10. It never goes backwards and is capped
                    // at 99, so 100 is only set by the finish callbacks.
                    int percent = (int) (fileCount / (float) expectedSize * 100);
                    statusText.setText(getResources().getString(R.string.junkFullScan) + log);
                    if (progressValue > 10) {
                        if (percent >= progressValue) {
                            if (percent < 99) {
                                progressBar.setProgress(percent);
                            } else {
                                progressBar.setProgress(99);
                            }
                        }
                    }
                    // 不确定的进度
                } else if (estimatedDuration > 0) {
                    // Elapsed time over the last recorded scan duration. Example: 6000 ms into a
                    // scan that last took 12000 ms gives 50. Values of 96 and above are not shown,
                    // leaving the end of the bar for the finish callbacks.
                    progressValue = (int) ((System.currentTimeMillis() - startTime)
                            / (float) estimatedDuration * 100);
                    statusText.setText(getResources().getString(R.string.junkFullScan) + log);
                    if (progressValue < 96) {
                        progressBar.setProgress(progressValue);
                    }
                    // 完全不确定,通过时间来增进
                } else {
                    // Each callback adds 1, up to a ceiling that rises with elapsed time. The
                    // ceiling is 5 before 3 s, 10 before 6 s, 15 before 10 s, 20 before 20 s, 26
                    // before 40 s, 35 before 60 s, 50 before 90 s, 75 before 180 s and 90 before
                    // 360 s. After 360 s the value stops rising. The speed depends on how often
                    // the scanner reports, not on the clock.
                    long now = System.currentTimeMillis();
                    if (now - startTime < 3 * 1000) {
                        if (progressValue < 5) {
                            progressValue += 1;
                        }
                    } else if (now - startTime < 3 * 2 * 1000) {
                        if (progressValue < 10) {
                            progressValue += 1;
                        }
                    } else if (now - startTime < 5 * 2 * 1000) {
                        if (progressValue < 15) {
                            progressValue += 1;
                        }
                    } else if (now - startTime < 10 * 2 * 1000) {
                        if (progressValue < 20) {
                            progressValue += 1;
                        }
                    } else if (now - startTime < 20 * 2 * 1000) {
                        if (progressValue < 26) {
                            progressValue += 1;
                        }
                    } else if (now - startTime < 30 * 2 * 1000) {
                        if (progressValue < 35) {
                            progressValue += 1;
                        }
                    } else if (now - startTime < 45 * 2 * 1000) {
                        if (progressValue < 50) {
                            progressValue += 1;
                        }
                    } else if (now - startTime < 90 * 2 * 1000) {
                        if (progressValue < 75) {
                            progressValue += 1;
                        }
                    } else if (now - startTime < 180 * 2 * 1000) {
                        if (progressValue < 90) {
                            progressValue += 1;
                        }
                    }
                    statusText.setText(getResources().getString(R.string.junkFullScan) + log);
                    progressBar.setProgress(progressValue);
                }
            }
        });
    }

    @Override
    public void onCacheSizeChange(double size) {
    }

    /**
     * One of two scan streams. This one sets fileScanFinished and clears fileScanRunning.
     * Whichever of the two finishes second moves the bar to 100 and schedules the results. The
     * last scan duration is recorded only when the user did not press cancel.
     */
    @Override
    public void onFileScanFinished(final ArrayList<NqFile> files) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (files != null && files.size() > 0) {
                    allFiles.addAll(files);
                }
                fileScanFinished = true;
                iconOne.clearAnimation();
                iconThree.clearAnimation();
                iconFour.clearAnimation();
                iconOne.animate().alpha(0.0f).scaleX(0.0f).scaleY(0.0f).setDuration(100).start();
                iconThree.animate().alpha(0.0f).scaleX(0.0f).scaleY(0.0f).setDuration(100).start();
                iconFour.animate().alpha(0.0f).scaleX(0.0f).scaleY(0.0f).setDuration(100).start();
                // The 100 ms delay matches the 100 ms shrink animation, so the checked icon grows
                // back only after the loading icon has disappeared.
                runDelayed(new Runnable() {
                    public void run() {
                        iconOne.setImageResource(R.drawable.junk_view_checked);
                        iconOne.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(100).start();

                        iconThree.setImageResource(R.drawable.junk_view_checked);
                        iconThree.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(100).start();

                        iconFour.setImageResource(R.drawable.junk_view_checked);
                        iconFour.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                    }
                }, 100);
                if (cancelClicked) {
                    if (cacheScanFinished) {
                        progressBar.setProgress(100);
                        fileScanRunning = false;
                        delayedFinish();
                    }
                } else {
                    if (cacheScanFinished) {
                        progressBar.setProgress(100);
                        fileScanRunning = false;
                        AppPreferences.setLastScanCostTime(context,
                                System.currentTimeMillis() - startTime);
                        delayedFinish();

                    }
                }
            }
        });
    }

    /**
     * The other scan stream. It sets cacheScanFinished and clears cacheScanRunning. A null result
     * marks the scan as failed. A non-empty result also becomes selectedFiles, which is the same
     * list object, and the cleaning thread later uses it to remove each package's cache
     * directory.
     */
    @Override
    public void onCacheScanFinished(final ArrayList<NqFile> files) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (files != null && files.size() > 0) {
                    allFiles.addAll(files);
                    selectedFiles = files;
                }
                if (files == null) {
                    scanFailed = true;
                }
                cacheScanFinished = true;
                iconTwo.clearAnimation();
                iconTwo.animate().alpha(0.0f).scaleX(0.0f).scaleY(0.0f).setDuration(100).start();
                runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iconTwo.setImageResource(R.drawable.junk_view_checked);
                        iconTwo.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f).setDuration(100).start();
                    }
                }, 100);
                if (cancelClicked) {
                    if (fileScanFinished) {
                        progressBar.setProgress(100);
                        cacheScanRunning = false;
                        delayedFinish();
                    }
                } else {
                    if (fileScanFinished) {
                        progressBar.setProgress(100);
                        cacheScanRunning = false;
                        AppPreferences.setLastScanCostTime(context,
                                System.currentTimeMillis() - startTime);
                        delayedFinish();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Must match the request code used in requestTreePermission. Cancelling or returning
            // no data closes the screen, because a scan under scoped storage needs a granted tree.
            case 1635:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    //拿到外部返回的路径
                    Uri uri = data.getData();
                    if (uri != null) {
                        handleTreeUri(uri);
                        // The grant is stored so later launches reuse it without showing the
                        // picker again.
                        ConfigHelper.putString("uriTree", uri.toString());
                    }
                } else {
                    finish();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求sdcard路径
     */
    public final void requestTreePermission() {
        // The picker is started first, and the tip activity is then opened above it. A stored tree
        // whose grant can no longer be taken throws SecurityException and falls back to asking
        // again.
        String uri = ConfigHelper.getString("uriTree", "");
        if (TextUtils.isEmpty(uri)) {
            safeStartActivityForResult(this, new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 1635);
            launchActivity(SDCardTipActivity.class);
        } else {
            try {
                //原来已经选过，则直接采用原来的路径，不需要重新选择。
                Uri uriTree = Uri.parse(uri);
                if (uriTree != null) {
                    handleTreeUri(uriTree);
                }
            } catch (SecurityException e) {
                safeStartActivityForResult(this, new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 1635);
                launchActivity(SDCardTipActivity.class);
            }
        }
    }

    public final void handleTreeUri(Uri uri) {
        // The read and write grant bits, the only flags takePersistableUriPermission accepts.
        int takeFlags = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
        getContentResolver().takePersistableUriPermission(uri, takeFlags);
        DocumentFile documentFile = DocumentFile.fromTreeUri(this, uri);
        if (documentFile != null) {
            String path = documentFile.getUri().getLastPathSegment();
            // The last path segment of the tree URI becomes the scan path, with "primary:" used
            // when there is none. The root must be set on the scanner before startScan.
            scanPath = path == null ? "primary:" : path;
            scanner.setRootFile(documentFile);
            startScan();
        }
    }

    /**
     * 开始扫描
     */
    public final void startScan() {
        scanner.start(context, scanPath, this, dialogHelper);
        startTime = Calendar.getInstance().getTimeInMillis();
        // Rounded to the nearest pixel by adding 0.5 before truncating. The small header is used
        // while scanning, and hideScanViews later switches to the big one.
        headerHeight = (int) (getResources().getDimension(R.dimen.junkclean_listview_small_header_height) + 0.5f);
        /**
         * 根据上次扫描所耗费的时间,预估进度.
         * 如果没有上次的扫描用时,就另开一个线程去计算
         * */
        estimatedDuration = AppPreferences.getLastScanCostTime(context);
        // With no previous duration, the expected size is computed on a separate thread. Until it
        // arrives, progress uses the timed ladder.
        if (estimatedDuration <= 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    expectedSize = scanner.calculateSize(scanPath);
                }
            }).start();
        }
    }

    // 处理完成后,延迟200毫秒,展示结果
    public final void delayedFinish() {
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            public void run() {
                showResults();
            }
        };
        int delayMillis = 200;
        handler.postDelayed(runnable, delayMillis);
    }

    /**
     * 删除真实的文件
     */
    public final void deleteFiles(ArrayList<NqFile> files) {
        NqFile tmp = null;
        for (int i = 0; i < files.size(); i++) {
            tmp = files.get(i);
            if (StorageUtil.usesScopedStorage()) {
                deleteDocument(tmp.getDocumentFile());
            } else {
                deleteLocalFile(tmp.getPath());
            }
        }
    }

    /**
     * 删除 DocumentFile
     */
    public final boolean deleteDocument(DocumentFile futureFile) {
        if (futureFile.exists()) {
            return futureFile.delete();
        } else {
            return false;
        }
    }

    public final boolean deleteLocalFile(String path) {
        File f = new File(path);
        if (f.exists() && f.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Depth first: children are removed before their directory. A directory that cannot be listed
     * is treated as empty and deleted directly.
     */
    public final void deleteRecursively(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < childFiles.length; i++) {
                deleteRecursively(childFiles[i]);
            }
            file.delete();
        }
    }

    @Override
    public void updatePinnedHeader(View header, int groupPosition) {
        NqFileGroup group = adapter.getGroup(groupPosition);
        TextView titleView = header.findViewById(R.id.text);
        titleView.setText(group.getTitle());
        if (listView.isGroupExpanded(groupPosition)) {
            ImageView indicatorView = header.findViewById(R.id.indicator);
            indicatorView.setBackgroundResource(R.drawable.group_expand);
        } else {
            ImageView indicatorView = header.findViewById(R.id.indicator);
            indicatorView.setBackgroundResource(R.drawable.group_collapse);
        }
        TextView sizeView = header.findViewById(R.id.size);
        sizeView.setText(NqFile.formatFileSize(adapter.getGroup(groupPosition).getTotalSize()));
        ImageButton checkButton = header.findViewById(R.id.group_bbox);
        // Any state other than SELECTED, including a partial selection, shows the unchecked box.
        NqFileGroup.GroupCheckedType type = adapter.getGroup(groupPosition).getCheckedType(context);
        if (type == NqFileGroup.GroupCheckedType.SELECTED) {
            checkButton.setBackgroundResource(R.drawable.junk_view_checked);
        } else if (type == NqFileGroup.GroupCheckedType.NONSELECT) {
            checkButton.setBackgroundResource(R.drawable.junk_view_unchecked);
        } else {
            checkButton.setBackgroundResource(R.drawable.junk_view_unchecked);
        }
    }

    @Override
    public View getPinnedHeader() {
        View view = getLayoutInflater()
                .inflate(R.layout.junk_list_head, null);
        // Full width, height wrapping the content.
        view.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
        return view;
    }

    @Override
    public boolean isListAtTop(MotionEvent event) {
        if (listView.getFirstVisiblePosition() == 0) {
            View view = listView.getChildAt(0);
            if (view != null && view.getTop() >= 0) {
                return true;
            }
        }
        return false;
    }

    public interface UpdateListener {
        void onUpdate();
    }

    // 刷新所有分组的文件大小总计，并显示在界面上
    public UpdateListener updateListener = new UpdateListener() {
        @Override
        public void onUpdate() {
            updateTotalSize();
        }
    };

    /**
     * Sums the sizes of all groups into groupsTotalSize, which is the value the result page
     * receives.
     */
    public final void updateTotalSize() {
        // 各分组大小的合计
        long size = 0;
        for (int i = 0; i < fileGroups.size(); i++) {
            size += fileGroups.get(i).getSize();
        }
        groupsTotalSize = size;
        showSize(size, true);
    }

    // 头部高度变化时，记录展开/收起状态并重新显示大小合计
    @Override
    public void onHeaderHeightChanged(boolean expanded, int height, int maxHeight) {
        if (expanded) {
            headerCollapsed = false;
            if (!everExpanded) {
                everExpanded = true;
            }
        } else {
            headerCollapsed = true;
            if (!everCollapsed) {
                everCollapsed = true;
            }
        }
        // The height is clamped to maxHeight, so the difference is never negative. The group sizes
        // are summed again so the header text follows the current selection.
        int deltaHeight = maxHeight - (height > maxHeight ? maxHeight : height);
        double percent = (double) deltaHeight / (double) maxHeight * 100;
        long size = 0;
        for (int i = 0; i < fileGroups.size(); i++) {
            size += fileGroups.get(i).getSize();
        }
        groupsTotalSize = size;
        String[] sizeStr = NqFile.formatSizeParts(size);
        showSizeParts(sizeStr);
    }

    /**
     * A null intent is ignored. Every call is logged before the null check.
     */
    public static void safeStartActivityForResult(ComponentActivity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void safeStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

}
