/*
 * Two static helpers. One registers the two native ad layouts and their view ids with
 * AdLibraryContext; the other checks whether a package is in a fixed list.
 */
package app.usage;

import com.library.ad.AdLibraryContext;
import com.norrorio.optimization.R;

import java.util.Arrays;
import java.util.List;

/**
 * Ad setup shared by the screens that show ads.
 */
public class AdHelper {

    /** The sister apps, never boosted and never shown as running apps. */
    private static final List<String> AD_PACKAGES = Arrays.asList("com.cxzh.antivirus", "com.zrgiu.antivirus",
            "com.netqin.mm", "com.norrorio.stk", "com.netqin.ps", "com.picoo.antivirus", "com.cxzh.wifi",
            "com.picoo.launcher");

    /**
     * The two MAX native layouts, as MainActivity sets them, for screens opened before it.
     */
    public static void initNativeAdViewBinders() {
        // Each call overwrites both binders, so calling it twice leaves the same values in place.
        AdLibraryContext.setmMaxNativeAdViewBinder(R.layout.max_custom_layout, R.id.max_ad_media_content_view,
                R.id.max_ad_icon_image, R.id.max_custom_template_layout, R.id.max_ad_headline, R.id.max_ad_body,
                R.id.max_ad_advertiser_name, R.id.max_pangle_ad_call_to_action_btn);
        AdLibraryContext.setmMaxNativeAdViewBinder2(R.layout.max_custom_layout2, R.id.max2_ad_media, R.id.max2_ad_icon,
                R.id.max2_ad_options, R.id.max2_ad_title, R.id.max2_ad_body, R.id.max2_ad_advertiser, R.id.max2_ad_cta);
    }

    public static boolean isAdPackage(String packageName) {
        // Matching is exact and case-sensitive; a null name gives false.
        return AD_PACKAGES.contains(packageName);
    }
}
