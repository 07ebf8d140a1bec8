package com.norrorio.optimization.ad.uninstall;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.norrorio.optimization.R;
import com.norrorio.optimization.external.BaseExternalActivity;
import com.norrorio.optimization.junkfilemanager.ui.JunkCleanActivity;
import com.norrorio.optimization.permission.BoosterPermissionsHelper;
import com.norrorio.optimization.ui.MainActivity;

import analytics.Analytics;

import java.math.BigDecimal;

public class UninstallActivity extends BaseExternalActivity implements View.OnClickListener {
    public ImageView closeButton;
    public Button actionButton;
    public boolean pendingPermissionRequest;
    public int requestCode = 100 + 31;
    public TextView sizeText;
    public int packageSize;

    /**
     * A missing "pkgsize" extra gives 0, which hides the size text.
     */
    public final void readPackageSize(Intent intent) {
        packageSize = intent.getExtras().getInt("pkgsize", 0);
    }

    /**
     * size is in bytes. 512000 gives 500.0 in the first unit. 2097152 gives 2048 in kb, which
     * falls between the bounds and shows 2.0. Units switch at 1000 rather than 1024, so 1024000
     * shows 0.98.
     */
    public final String formatSize(long size) {
        float sizeKB = (float) size / 1024;
        BigDecimal decimal = new BigDecimal(sizeKB);

        long kb = size / 1024;
        if (kb < 1000) {
            String sizeUnit = getResources().getString(R.string.CCRemoveViewController_01);
            return String.valueOf(decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()) + sizeUnit;
        } else if (kb >= 1000 * 1024l) {
            // Taken when kb is at least 1024000, that is size >= 1048576000. 1073741824 gives 1.0.
            // The value is rounded before this division and again after it.
            double sizeGB = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() / (1024 * 1024);
            BigDecimal decimal1 = new BigDecimal(sizeGB);
            String sizeUnit = getResources().getString(R.string.CCRemoveViewController_03);
            return String.valueOf(decimal1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()) + sizeUnit;
        } else {
            double sizeMB = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() / 1024;
            BigDecimal decimal1 = new BigDecimal(sizeMB);
            String sizeUnit = getResources().getString(R.string.CCRemoveViewController_02);
            return String.valueOf(decimal1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()) + sizeUnit;
        }


    }

    public void openJunkClean() {
        // 准备intent
        Intent startAppIntent = new Intent(this, JunkCleanActivity.class);
        // 清理垃圾界面的父Card 设置为 main Card, 则返回时进入main Card
        startActivities(new Intent[]{new Intent(this, MainActivity.class), startAppIntent});
        this.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This code is shared by the settings-screen launch and the runtime permission request.
        // The permission is checked again rather than trusting resultCode.
        if (requestCode == this.requestCode) {
            // Cleared only here, so a second settings launch is blocked until a result with this
            // code arrives.
            pendingPermissionRequest = false;

            if (BoosterPermissionsHelper.checkStoragePermission()) {
                openJunkClean();
            }
        }
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_button:
                finish();
                break;

            case R.id.action_button:
                if (BoosterPermissionsHelper.checkStoragePermission()) {
                    openJunkClean();
                } else if (BoosterPermissionsHelper.isStorageDeniedForever()) {
                    // Repeated taps before returning from the settings screen open it only once.
                    if (!pendingPermissionRequest) {
                        pendingPermissionRequest = true;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // With NO_HISTORY the settings screen is not kept in the back stack after
                        // the user leaves it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_NO_USER_ACTION
                                | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        this.startActivityForResult(intent, requestCode);
                        overridePendingTransition(0, 0);
                    }
                } else {
                    BoosterPermissionsHelper.requestStoragePermissionsInActivity(this, code -> {
                        // Only a callback code of 0 continues to the junk clean screen.
                        if (code == 0) {
                            openJunkClean();
                        }
                        return null;
                    }, requestCode);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This has to run before setContentView, or the window feature cannot be applied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        readPackageSize(getIntent());
        setContentView(R.layout.activity_uninstall_guide);
        // The layout fills the width and wraps the height. It is set after the content view.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initViews();
        setFinishOnTouchOutside(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The popup is reused for a later uninstall, so the size is read again without logging
        // another show event.
        readPackageSize(intent);
        updateSizeText();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void initViews() {
        // Logged once per creation, not on onNewIntent.
        Analytics.logEvent(null, "Uninstall Popup", "Uninstall Popup Show", 0L, "");
        closeButton = findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);
        final Drawable closeDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(this, R.drawable.common_right_arrow));
        DrawableCompat.setTint(closeDrawable, Color.parseColor("#b2b2b2"));
        closeButton.setImageDrawable(closeDrawable);

        sizeText = findViewById(R.id.package_size_text);
        updateSizeText();

        actionButton = findViewById(R.id.action_button);
        actionButton.setOnClickListener(this);
    }

    public final void updateSizeText() {
        // Zero or negative sizes hide the text instead of showing "0".
        if (packageSize > 0) {
            String packageSizeText = formatSize(packageSize);
            sizeText.setText(packageSizeText);
            sizeText.setVisibility(View.VISIBLE);
        } else {
            sizeText.setVisibility(View.GONE);
        }
    }
}
