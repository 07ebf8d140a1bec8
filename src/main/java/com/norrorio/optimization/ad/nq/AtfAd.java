package com.norrorio.optimization.ad.nq;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrorio.optimization.R;

import entity.AdItem;

import analytics.Analytics;

import app.usage.SystemUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Promotion card for the com.cxzh.antivirus package. It starts GONE and becomes visible only when
 * updateView gets a valid item.
 */
public class AtfAd extends LinearLayout
{
    public Context context;

    public ImageView iconView;
    public TextView titleView;
    public TextView descriptionView;
    public RelativeLayout container;

    public int variant;

    public String aidlServiceAction = "android.intent.action.TASKAIDLService";

    public AtfAd(Context context, AttributeSet attr)
    {
        super(context, attr);
    }

    public boolean installed = false;
    public boolean firstRun = true;
    public boolean compact = false;

    /**
     * Static, so one flag is shared by every AtfAd instance, and the last updateView call decides
     * its value.
     */
    public static boolean shown = false;

    public long lastScanTime;
    /**
     * Set by getAtfItem and read by handleAction. 0 means not installed, 1 installed on first run,
     * 2 installed, and 3 a scan within three days with variant 0, which means no card.
     */
    public int action;

    /**
     * Builds the card from installed, firstRun, compact, variant and lastScanTime. It returns null
     * when action ends up as 3.
     */
    private AdItem getAtfItem()
    {
        String title = context.getString(R.string.atf_title);
        String desc = context.getString(R.string.atf_installed_dfm);
        String actionText = context.getString(R.string.atf_action_instantly);
        int iconRes = R.drawable.atf_icon_nqms;
        int textColor = R.color.button_text_color_gray;
        int bgColor = R.color.gray_button_selector;
        boolean closable = true;

        // Read once so every elapsed-time branch compares against the same instant.
        final long currentTimeMillis = System.currentTimeMillis();

        if(!installed)
        {
            // 未安装
            action = 0;
            // The count is wrapped in a font tag, so the text must go through Html.fromHtml in
            // updateView.
            desc = String.format(getResources().getString(R.string.atf_installed_dfm), "<font color='#ff5722'>" + SystemUtils.countLauncherApps(context) + "</font>");
            actionText = context.getString(R.string.atf_action_instantly);
            title = context.getString(R.string.atf_item_title);
        }
        else
        {
            if(firstRun)
            {
                // 安装
                action = 1;
                desc = context.getString(R.string.atf_auto_scan);
                actionText = context.getString(R.string.atf_auto_scan_btn);
                title = context.getString(R.string.atf_enter_afm);
                iconRes = R.drawable.atf_icon_enter_afm;
            }
            else
            {
                action = 2;

                // Zero means never scanned. It is checked first so the elapsed-time branches below
                // only see a real timestamp.
                if (0 == lastScanTime)
                {
                    // 从来没scan过
                    if (compact && 0 != variant)
                    {
                        desc = context.getString(R.string.atf_dfm_auto_scan);
                        actionText = context.getString(R.string.atf_dfm_auto_scan_btn);
                        bgColor = R.color.button_text_color_gray;
                        textColor = R.color.white;
                    }
                    else
                    {
                        desc = String.format(getResources().getString(R.string.atf_never_scanned),
                            "<font color='#ff5722'>" + SystemUtils.countLauncherApps(context) + "</font>");
                        actionText = context.getString(R.string.atf_action_instantly);
                    }
                }
                else if (currentTimeMillis - lastScanTime < 0)
                {
                    // 扫描时间晚于当前时间
                    if (0 == variant)
                    {
                        desc = context.getString(R.string.atf_recent);
                        if(compact)
                        {
                            desc = String.format(desc, formatDate(lastScanTime));
                        }
                        else
                        {
                            desc = String.format(context.getString(R.string.atf_all_files), formatDate(lastScanTime));
                        }
                    }
                    else
                    {
                        desc = context.getString(R.string.atf_dfm_auto_scan);
                        actionText = context.getString(R.string.atf_dfm_auto_scan_btn);
                        bgColor = R.color.button_text_color_gray;
                        textColor = R.color.white;
                    }
                }
                else if (currentTimeMillis - lastScanTime > 86400000L)
                {
                    // 超过1天
                    String days = "<font color='#ff5722'>" + ((int) ((currentTimeMillis - lastScanTime) / 86400000L)) + "</font>";

                    if (0 == variant)
                    {
                        desc = context.getString(R.string.atf_scan_overdue_days, days);
                        actionText = context.getString(R.string.atf_action_instantly);
                    }
                    else
                    {
                        desc = context.getString(R.string.atf_dfm_auto_scan);
                        actionText = context.getString(R.string.atf_dfm_auto_scan_btn);
                        bgColor = R.color.button_text_color_gray;
                        textColor = R.color.white;
                    }
                }
                else if (currentTimeMillis - lastScanTime < 300000L)
                {
                    desc = context.getString(R.string.atf_ok2);
                    if (compact)
                    {
                        desc = context.getString(R.string.atf_ok);
                        closable = false;
                    }
                    else
                    {
                        closable = false;
                    }

                    // A non-zero variant overrides the text set above and makes the card closable
                    // again.
                    if (0 != variant)
                    {
                        desc = context.getString(R.string.atf_dfm_auto_scan);
                        actionText = context.getString(R.string.atf_dfm_auto_scan_btn);
                        bgColor = R.color.button_text_color_gray;
                        textColor = R.color.white;
                        closable = true;
                    }
                }
                else
                {
                    desc = context.getString(R.string.atf_recent);
                    if(compact)
                    {
                        desc = String.format(desc, formatTime(lastScanTime));
                    }
                    else
                    {
                        desc = String.format(context.getString(R.string.atf_all_files), formatTime(lastScanTime));
                    }
                    closable = false;

                    if (0 != variant)
                    {
                        desc = context.getString(R.string.atf_dfm_auto_scan);
                        actionText = context.getString(R.string.atf_dfm_auto_scan_btn);
                        bgColor = R.color.button_text_color_gray;
                        textColor = R.color.white;
                        closable = true;
                    }
                }

                if(0 == variant)
                {
                    title = context.getString(R.string.atf_item_title);
                    iconRes = R.drawable.atf_icon_nqms;
                }
                else
                {
                    iconRes = R.drawable.atf_icon_full_nqms;
                }

                // 3天内扫描过则不显示
                if ((currentTimeMillis - lastScanTime > 0) && (currentTimeMillis - lastScanTime < 259200000L) && (0 == variant))
                {
                    action = 3;
                }
            }
        }

        AdItem atfItem = null;
        if(action != 3)
        {
            atfItem = new AdItem(title, desc, iconRes, actionText, textColor, bgColor, closable, clickListener);
            atfItem.setSource("ATF");
            // Unlike the check above, this also runs for actions 0 and 1. With variant 0, a scan
            // time within three days makes those cards non-closable too.
            if ((System.currentTimeMillis() - lastScanTime > 0) && (System.currentTimeMillis() - lastScanTime < 259200000L) && (0 == variant))
            {
                atfItem.setClosable(false);
            }
            if(variant != 0)
            {
                atfItem.setPriority(101);
            }
            else
            {
                atfItem.setPriority(3);
            }
            atfItem.setLayoutType(1);
            atfItem.setPackageName("com.cxzh.antivirus");
        }
        return atfItem;
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();
        // The views must exist before checkInstalled, because updateView writes into them.
        initViews();
    }

    public final void initViews()
    {
        inflate(getContext(), R.layout.ad_atf, this);
        container = findViewById(R.id.id_ad_bg);
        iconView = findViewById(R.id.id_ad_icon);
        titleView = findViewById(R.id.id_ad_title);
        descriptionView = findViewById(R.id.id_ad_description);
        // context is set here rather than in the constructor, so getAtfItem and handleAction
        // depend on initViews having run.
        context = this.getContext();

        setVisibility(View.GONE);
        // Only the not-installed case refreshes here. When installed, the view stays GONE from the
        // line above until updateView is called again.
        checkInstalled();
    }

    public final void checkInstalled()
    {
        installed = SystemUtils.isPackageEnabled(context, "com.cxzh.antivirus");
        if(!installed)
        {
            updateView();
        }
    }

    public final void updateView()
    {
        AdItem atfItem = getAtfItem();

        // Reset first so that a null or invalid item leaves shown false.
        shown = false;
        if(atfItem != null && atfItem.isValid())
        {
            shown = true;
            setVisibility(View.VISIBLE);

            iconView.setImageResource(atfItem.getIconRes());
            titleView.setText(atfItem.getTitle());
            descriptionView.setText(Html.fromHtml(atfItem.getDescription()));

            container.setOnClickListener(atfItem.getClickListener());

            Analytics.logEvent(null, "Ad Impressions", "Customized Ad Show", 0L, atfItem.getSource());
        }
        else
        {
            setVisibility(GONE);
        }
    }

    public final String formatTime(long time)
    {
        String s;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        if(c.get(Calendar.DAY_OF_WEEK) == now.get(Calendar.DAY_OF_WEEK))
        {
            s = "HH:mm";
        }
        else
        {
            s = "MM-dd HH:mm";
        }
        SimpleDateFormat format = new SimpleDateFormat(s);
        return format.format(new Date(time));
    }

    public final String formatDate(long time)
    {
        String s = "yyyy-MM-dd";
        SimpleDateFormat format = new SimpleDateFormat(s);
        return format.format(new Date(time));
    }

    /**
     * Field initializers run before the constructor body, so this is non-null by the time
     * getAtfItem hands it to AdItem.
     */
    public View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            handleAction();
        }
    };

    /**
     * Dispatches on whatever action the last getAtfItem call left behind.
     */
    public final void handleAction()
    {
        switch(action)
        {
            case 0:
                final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
                dialog.setCanceledOnTouchOutside(true);
                // The dialog is shown before its window is configured. AlertDialog installs its
                // own content during show, and setContentView afterwards replaces it.
                dialog.show();

                Window window = dialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                // Width is 90% of the screen. For example, 1080 px gives 1080 * 9 / 10 = 972 px.
                params.width = getResources().getDisplayMetrics().widthPixels * 9 / 10;
                params.gravity = Gravity.CENTER;
                //透明度
                params.dimAmount = 0.2f;
                window.setAttributes(params);
                window.setContentView(R.layout.inapp_install_dialog);

                Analytics.logEvent(null, "Ad Clicks", "Customized Ad Click", 0L, "ATF");

                Button btn_install = window.findViewById(R.id.btn_install);
                btn_install.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dialog.cancel();
                        Analytics.logEvent(null, "Ad Pop-up Click", "InstallButton", 0L, "ATF");
                        SystemUtils.openAppPage(context);
                    }
                });
                break;
            case 1:
                SystemUtils.openAppPage(context);
                break;
            // Covers actions 2 and 3. Starting an activity in another package throws if that
            // package or component is absent, so any exception becomes a toast.
            default:
                try
                {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.cxzh.antivirus", "com.netqin.antivirus.atf.AtfScanActivity"));
                    intent.putExtra("call_type", 1);
                    context.startActivity(intent);
                }
                catch(Exception e)
                {
                    Toast.makeText(context, R.string.open_unsuccessfully, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
