package com.norrorio.optimization.ad.nq;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.library.ad.core.BaseAdView;
import com.norrorio.optimization.R;
import com.norrorio.optimization.ad.config.FitWidthImageView;

import analytics.Analytics;

import app.usage.SystemUtils;

/**
 * Cross-promotion card bound to a Pair: first is the referrer suffix, second is the target package
 * name.
 */
public abstract class BaseNqFamilyAdView extends BaseAdView<Pair<String, String>>
{
    /**
     * Referrer suffixes appended to the market link. They must stay compile-time constants because
     * getShowEvent and getClickEvent use them as switch case labels.
     */
    public static final String NewReferrer =
        "&referrer=utm_source%3DBooster%26utm_medium%3DVaultPromo%26utm_campaign%3DMorePage";
    public static final String BoosterReferrer =
        "&referrer=utm_source%3DBooster%26utm_medium%3DBoost%26utm_content%3DBanner%26utm_campaign%3DNQself";
    public static final String OneTapOptimizeReferrer =
        "&referrer=utm_source%3DBooster%26utm_medium%3DOptimize%26utm_content%3DBanner%26utm_campaign%3DNQself";
    public static final String CleanReferrer =
        "&referrer=utm_source%3DBooster%26utm_medium%3DClean%26utm_content%3DBanner%26utm_campaign%3DNQself";
    public static final String UninstallReferrer =
        "&referrer=utm_source%3DBooster%26utm_medium%3DUninstall%26utm_content%3DBanner%26utm_campaign%3DNQself_ad";
    public static final String MoreReferrer =
        "&referrer=utm_source%3DBooster%26utm_medium%3DMore%26utm_content%3DBanner%26utm_campaign%3DNQself";

    public BaseNqFamilyAdView(Context context)
    {
        super(context, "FM");
    }

    public BaseNqFamilyAdView(Context context, AttributeSet attrs)
    {
        super(context, "FM", attrs);
    }

    @Override
    public int[] layoutIds()
    {
        return new int[]{getViewId()};
    }

    @Override
    public void onBindData(@NonNull Pair<String, String> data)
    {
        String referrer = data.first;
        String packageName = data.second;
        // The layout is inflated at bind time, so the findViewById calls only work after this
        // line.
        inflate(getContext(), getLayoutId(), this);
        ImageView adImageView = new FitWidthImageView(getContext());
        ((FrameLayout) findViewById(R.id.adImageArea)).addView(adImageView);
        adImageView.setImageResource(getCoverImage(packageName));
        ((ImageView) findViewById(R.id.adImageLogo)).setImageResource(getLogo(packageName));
        ((TextView) findViewById(R.id.adTitle)).setText(getTitle(packageName));
        ((TextView) findViewById(R.id.adSubtitle)).setText(getSubtitle(packageName));
        ((Button) findViewById(R.id.adButtonView)).setText(getContext().getResources().getString(R.string.free_ad_button));

        // Must be assigned before the walk below, which copies this reference onto each
        // descendant.
        mClickListener = new AdClickListener(referrer, packageName);
        setClickListener(this);

        Analytics.logEvent(null, "Ad Impressions", getShowEvent(referrer), 0L, getGaEvent(packageName));
    }

    private View.OnClickListener mClickListener;

    public final class AdClickListener implements View.OnClickListener
    {
        public final String referrer;
        public final String packageName;

        public AdClickListener(String referrer, String packageName)
        {

            this.referrer = referrer;
            this.packageName = packageName;
        }

        @Override
        public void onClick(View v)
        {
            // Every descendant shares this listener, so the close view is recognized by its id.
            // Closing skips tracking and the market page.
            if (v.getId() == R.id.adClose)
            {
                mAdEventListener.onClose(mAdInfo, 0);
                return;
            }
            String referrer = this.referrer;
            if (packageName.equals("com.puff.antivirus")
                || packageName.equals("com.lexing.applock")
                || packageName.equals("com.scone.reading")
                || packageName.equals("com.lexing.sign&referrer"))
            {
                // These packages always use NewReferrer, which matches no case in getClickEvent,
                // so their clicks are tracked as "More Page NQself Click".
                referrer = NewReferrer;
            }
            Analytics.logEvent(null, "Ad Clicks", getClickEvent(referrer), 0L, getGaEvent(packageName));
            onAdClick();
            SystemUtils.openMarketPage(getContext(), packageName, referrer);
        }
    }

    /**
     * Recursive: sets the listener on every descendant, ViewGroups included, not only on leaves.
     */
    private void setClickListener(ViewGroup rootView)
    {
        for (int i = 0; i < rootView.getChildCount(); i++)
        {
            View view = rootView.getChildAt(i);
            if (view instanceof ViewGroup)
            {
                setClickListener((ViewGroup) view);
            }
            view.setOnClickListener(mClickListener);
        }
    }

    /**
     * The four resource lookups share the same package list, and unknown packages fall back to the
     * atf resources. A new package must be added to all four.
     */
    public int getCoverImage(String packageName)
    {
        int coverImageResId;
        switch (packageName)
        {
            case "com.lexing.applock":
                coverImageResId = R.drawable.ad_fm_vault_cover;
                break;
            case "com.cxzh.wifi":
                coverImageResId = R.drawable.ad_fm_wiu_cover;
                break;
            case "com.puff.antivirus":
                coverImageResId = R.drawable.ad_fm_nqa_cover;
                break;
            case "com.nqmobile.antivirus20":
                coverImageResId = R.drawable.ad_fm_nqms_cover;
                break;
            case "com.lexing.dream.interpretation":
                coverImageResId = R.drawable.ad_fm_dream_cover;
                break;
            case "com.netqin.mm":
                coverImageResId = R.drawable.ad_fm_ccb_cover;
                break;
            case "com.lexing.greenbattery":
                coverImageResId = R.drawable.ad_fm_green_battery_icon_cover;
                break;
            case "com.scone.reading":
                coverImageResId = R.drawable.ad_fm_hcr_cover;
                break;
            case "com.norrorio.stk":
                coverImageResId = R.drawable.ad_fm_stk_cover;
                break;
            case "com.netqin.ps":
                coverImageResId = R.drawable.ad_fm_cps_cover;
                break;
            case "com.lexing.sign&referrer":
                coverImageResId = R.drawable.ad_fm_sign_cover;
                break;
            case "com.norrorio.ai":
                coverImageResId = R.drawable.ad_fm_ai_cover;
                break;
            default:
                coverImageResId = R.drawable.ad_fm_atf_cover;
                break;
        }
        return coverImageResId;
    }

    public int getLogo(String packageName)
    {
        int logoResId;
        switch (packageName)
        {
            case "com.lexing.applock":
                logoResId = R.drawable.ad_fm_vault_logo;
                break;
            case "com.cxzh.wifi":
                logoResId = R.drawable.ad_fm_wiu_logo;
                break;
            case "com.puff.antivirus":
                logoResId = R.drawable.ad_fm_nqa_logo;
                break;
            case "com.nqmobile.antivirus20":
                logoResId = R.drawable.ad_fm_nqms_logo;
                break;
            case "com.lexing.dream.interpretation":
                logoResId = R.drawable.ad_fm_dream_logo;
                break;
            case "com.netqin.mm":
                logoResId = R.drawable.ad_fm_ccb_logo;
                break;
            case "com.lexing.greenbattery":
                logoResId = R.drawable.ad_fm_green_battery_logo;
                break;
            case "com.scone.reading":
                logoResId = R.drawable.ad_fm_hcr_logo;
                break;
            case "com.norrorio.stk":
                logoResId = R.drawable.ad_fm_stk_logo;
                break;
            case "com.netqin.ps":
                logoResId = R.drawable.ad_fm_cps_logo;
                break;
            case "com.lexing.sign&referrer":
                logoResId = R.drawable.ad_fm_sign_logo;
                break;
            case "com.norrorio.ai":
                logoResId = R.drawable.ad_fm_ai_logo;
                break;
            default:
                logoResId = R.drawable.ad_fm_atf_logo;
                break;
        }
        return logoResId;
    }

    public int getTitle(String packageName)
    {
        int titleResId;
        switch (packageName)
        {
            case "com.lexing.applock":
                titleResId = R.string.ad_fm_vault_title;
                break;
            case "com.cxzh.wifi":
                titleResId = R.string.ad_fm_wiu_title;
                break;
            case "com.puff.antivirus":
                titleResId = R.string.ad_fm_nqa_title;
                break;
            case "com.nqmobile.antivirus20":
                titleResId = R.string.ad_fm_nqms_title;
                break;
            case "com.lexing.dream.interpretation":
                titleResId = R.string.ad_fm_dream_title;
                break;
            case "com.netqin.mm":
                titleResId = R.string.ad_fm_ccb_title;
                break;
            case "com.lexing.greenbattery":
                titleResId = R.string.ad_fm_green_battery_title;
                break;
            case "com.scone.reading":
                titleResId = R.string.ad_fm_hcr_title;
                break;
            case "com.norrorio.stk":
                titleResId = R.string.ad_fm_stk_title;
                break;
            case "com.netqin.ps":
                titleResId = R.string.ad_fm_cps_title;
                break;
            case "com.lexing.sign&referrer":
                titleResId = R.string.ad_fm_sign_title;
                break;
            case "com.norrorio.ai":
                titleResId = R.string.ad_fm_ai_title;
                break;
            default:
                titleResId = R.string.ad_fm_atf_title;
                break;
        }
        return titleResId;
    }

    public int getSubtitle(String packageName)
    {
        int subtitleResId;
        switch (packageName)
        {
            case "com.lexing.applock":
                subtitleResId = R.string.ad_fm_vault_subtitle;
                break;
            case "com.cxzh.wifi":
                subtitleResId = R.string.ad_fm_wiu_subtitle;
                break;
            case "com.puff.antivirus":
                subtitleResId = R.string.ad_fm_nqa_subtitle;
                break;
            case "com.nqmobile.antivirus20":
                subtitleResId = R.string.ad_fm_nqms_subtitle;
                break;
            case "com.lexing.dream.interpretation":
                subtitleResId = R.string.ad_fm_dream_subtitle;
                break;
            case "com.netqin.mm":
                subtitleResId = R.string.ad_fm_ccb_subtitle;
                break;
            case "com.lexing.greenbattery":
                subtitleResId = R.string.ad_fm_green_battery_subtitle;
                break;
            case "com.scone.reading":
                subtitleResId = R.string.ad_fm_hcr_subtitle;
                break;
            case "com.norrorio.stk":
                subtitleResId = R.string.ad_fm_stk_subtitle;
                break;
            case "com.netqin.ps":
                subtitleResId = R.string.ad_fm_cps_subtitle;
                break;
            case "com.lexing.sign&referrer":
                subtitleResId = R.string.ad_fm_sign_subtitle;
                break;
            case "com.norrorio.ai":
                subtitleResId = R.string.ad_fm_ai_subtitle;
                break;
            default:
                subtitleResId = R.string.ad_fm_atf_subtitle;
                break;
        }
        return subtitleResId;
    }

    /**
     * Only four packages get their own label. Every other package, including others known to the
     * lookups above, reports as ATF_NQself_Banner.
     */
    private String getGaEvent(String packageName)
    {
        String gaEvent;
        switch (packageName)
        {
            case "com.cxzh.wifi":
                gaEvent = "WiFi_NQself_Banner";
                break;
            case "com.nqmobile.antivirus20":
                gaEvent = "NQMS_NQself_Banner";
                break;
            case "com.netqin.mm":
                gaEvent = "CB_NQself_Banner";
                break;
            case "com.lexing.greenbattery":
                gaEvent = "Battery_NQself_Banner";
                break;
            default:
                gaEvent = "ATF_NQself_Banner";
                break;
        }
        return gaEvent;
    }

    /**
     * MoreReferrer and any unmatched referrer share the default event.
     */
    private String getShowEvent(String referrer)
    {
        String showEvent;
        switch (referrer)
        {
            case BoosterReferrer:
                showEvent = "Boost Result Page NQself Show";
                break;
            case CleanReferrer:
                showEvent = "Clean Result Page NQself Show";
                break;
            case OneTapOptimizeReferrer:
                showEvent = "One Tap Optimize Result Page NQself Show";
                break;
            case UninstallReferrer:
                showEvent = "Uninstall Popup NQself Show";
                break;
            case MoreReferrer:
            default:
                showEvent = "More Page NQself Show";
                break;
        }
        return showEvent;
    }

    private String getClickEvent(String referrer)
    {
        String showEvent;
        switch (referrer)
        {
            case BoosterReferrer:
                showEvent = "Boost Result Page NQself Click";
                break;
            case CleanReferrer:
                showEvent = "Clean Result Page NQself Click";
                break;
            case OneTapOptimizeReferrer:
                showEvent = "One Tap Optimize Result Page NQself Click";
                break;
            case UninstallReferrer:
                showEvent = "Uninstall Popup NQself Click";
                break;
            case MoreReferrer:
            default:
                showEvent = "More Page NQself Click";
                break;
        }
        return showEvent;
    }

    /**
     * Layout resource that layoutIds reports as the single entry.
     */
    public abstract int getViewId();
}
