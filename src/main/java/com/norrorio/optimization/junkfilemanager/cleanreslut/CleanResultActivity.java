package com.norrorio.optimization.junkfilemanager.cleanreslut;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import premium.AdFreeCheck;

import com.norrorio.optimization.R;
import com.library.ad.AdLibraryContext;
import com.library.ad.AdManager;
import com.library.ad.core.AdInfo;
import com.library.ad.core.BaseAdView;
import com.library.ad.core.OnRequestListener;
import com.norrorio.optimization.ui.BaseActivity;
import com.smaato.sdk.interstitial.EventListener;
import com.smaato.sdk.interstitial.InterstitialAd;
import com.smaato.sdk.interstitial.InterstitialError;
import com.smaato.sdk.interstitial.InterstitialRequestError;

import app.system.AppScanner;

import settings.AppPreferences;

import app.usage.ConfigHelper;
import app.usage.SystemUtils;

import ads.AdViewLoader;

/**
 * Result screen shown after a junk clean: a transition animation, then the freed size, a title
 * change and an optional ad. Back presses and title taps do nothing until animationDone is set.
 */
public class CleanResultActivity extends BaseActivity {
    public long totalSize;
    public TextView sizeText;
    public TextView titleText;
    public LinearLayout adContainer;
    public int sourceType;
    public boolean animationDone = false;
    public int slideOffset;

    public boolean adFailed;
    public InterstitialAd interstitialAd;

    /**
     * Slides the ad container up to its layout position from one screen height below, where initAd
     * parked it. When it lands, the first child, if there is one, is asked to check whether it is
     * shown.
     */
    public final void animateAdIn() {
        adContainer.animate().translationY(0).setInterpolator(new OvershootInterpolator(1.0F)).setListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator) {
                if (adContainer.getChildCount() > 0) {
                    BaseAdView adView = (BaseAdView) adContainer.getChildAt(0);
                    adView.checkIsShow();
                }

            }
        }).start();
    }

    /**
     * slideIn is true when the ad failed. The size text then starts its own height plus
     * slideOffset below its spot and rises to half of slideOffset. In both cases it grows from the
     * zero scale set in initSizeText.
     */
    public final void animateTitleIn(boolean slideIn) {
        View titleChild = ((ViewGroup) this.findViewById(R.id.title_layout)).getChildAt(0);
        titleChild.setBackgroundResource(R.drawable.junk_clean_success_frame2);
        if (slideIn) {
            this.sizeText.setTranslationY(this.sizeText.getHeight() + this.slideOffset);
            this.sizeText.animate().setDuration(200L).translationY(this.slideOffset >> 1).scaleX(1.0F).scaleY(1.0F).start();
        } else {
            this.sizeText.animate().setDuration(200L).scaleX(1.0F).scaleY(1.0F).start();
        }

        // Set 100 ms after the 200 ms animation ends, so back presses and title taps stay blocked
        // until the text has settled.
        this.runDelayed(new Runnable() {
            public void run() {
                CleanResultActivity.this.animationDone = true;
            }
        }, 300L);
    }

    /**
     * These extra keys must match the ones readIntentExtras reads.
     */
    public static Intent createIntent(Context context, long allSize, int sourceType) {
        Intent intent = new Intent();
        intent.setClass(context, CleanResultActivity.class);
        intent.putExtra("all_size", allSize);
        intent.putExtra("source_type", sourceType);
        return intent;
    }

    /**
     * Preloads the interstitial for slot "4" unless the user is ad-free or one is already cached.
     * startTransition shows it later.
     */
    public final void initAd() {

        if (!AdFreeCheck.isAdFree()) {
            // Returning here leaves adContainer null. showResult checks the same flag before
            // animateAdIn uses it.
            if (!ConfigHelper.getConfigValue("Ad", true)) {
                return;
            }
            if (!AdManager.hasCache("4")) {
                AdManager adManager = new AdManager("4");
                adManager.load();
            }
        }

        this.adContainer = this.findViewById(R.id.ad_container);
        // Parks the container a full screen height below its position so animateAdIn can slide it
        // in.
        adContainer.setTranslationY(this.getResources().getDisplayMetrics().heightPixels);
        AdViewLoader.load(adContainer, new OnRequestListener() {
            public void onFailure(AdInfo info) {
                // showResult reads this to skip the ad slide and move the size text instead.
                CleanResultActivity.this.adFailed = true;
            }

            public void onStart() {
            }

            public void onSuccess(AdInfo info) {
            }
        });
    }

    public final void initSizeText() {
        this.sizeText = this.findViewById(R.id.size_growth_text);
        this.sizeText.setScaleX(0.0F);
        this.sizeText.setScaleY(0.0F);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.junk_clean_success);
        // The icon is drawn at 70% of its intrinsic size, e.g. 100x80 becomes 70x56.
        drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * 0.7F), (int) (drawable.getIntrinsicHeight() * 0.7F));
        this.sizeText.setCompoundDrawablePadding(SystemUtils.dpToPxSystem(12.0F));

        this.sizeText.setCompoundDrawables(null, drawable, null, null);
        // A size of zero or less, including a missing extra that defaults to 0, shows the finish
        // text instead of a size.
        if (this.totalSize > 0L) {

            String sizeString = Formatter.formatFileSize(this, totalSize);
            // Spaces are removed so the size reads as one token, e.g. "12 MB" becomes "12MB".
            sizeString = sizeString.replace(" ", "");
            this.sizeText.setText(Html.fromHtml("<font color=#d8ff00>" + sizeString + "</font>"));
            this.sizeText.append(" ");
            this.sizeText.append(this.getString(R.string.content_storage));
        } else {
            this.sizeText.setText(R.string.junk_clean_finish);
        }

    }

    public final void initTitleAndClose() {
        this.findViewById(R.id.title_layout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (CleanResultActivity.this.animationDone) {
                    CleanResultActivity.this.finish();
                }

            }
        });
        this.titleText = this.findViewById(R.id.title_text);
        this.titleText.setText(R.string.junk_clean_process_text);
    }

    public final void readIntentExtras() {
        Intent intent = this.getIntent();
        this.totalSize = intent.getLongExtra("all_size", 0);
        this.sourceType = intent.getIntExtra("source_type", 0);
    }



    public final void showResult() {
        if (!this.adFailed && ConfigHelper.getConfigValue("Ad", true)) {
            this.animateAdIn();
        }
        this.animateTitleIn(this.adFailed);
        this.titleText.setText(R.string.junk_clean_process_text2);
    }


    public final void init() {
        setContentView(R.layout.junk_clean_done_layout);
        AdLibraryContext.initActivity(this);
        initTitleAndClose();
        initSizeText();
        initAd();
    }

    public void onBackPressed() {
        if (this.animationDone) {
            super.onBackPressed();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read before init, because initSizeText formats totalSize.
        readIntentExtras();
        init();
        AppPreferences.setCleanJunk(this, this.totalSize);
        // The counter rises only while it is below 1, so it stops at 1 after the first nonzero
        // clean with the market installed.
        if (AppScanner.isMarketInstalled(this) && this.totalSize > 0L && AppPreferences.getFirstCleanJunk(this) < 1) {
            int cnt = AppPreferences.getFirstCleanJunk(this);
            AppPreferences.setFirstCleanJunk(this, ++cnt);
        }
        this.startTransition();
    }

    public void onDestroy() {
        super.onDestroy();
    }


    public final void startTransition() {
        CleanResultTransitionAnimation transition = this.findViewById(R.id.transition_anim);
        transition.start(200L, new AnimatorListenerAdapter() {

            // Runs when the transition calls onAnimationEnd, 200 ms into its final fade. Any
            // cached interstitial is shown first, then the result.
            public void onAnimationEnd(Animator animator) {
                if (!AdFreeCheck.isAdFree()) {
                    if (ConfigHelper.getConfigValue("Ad", true) && AdManager.hasCache("4")) {
                        AdManager adManager = new AdManager("4");
                        adManager.show(new FrameLayout(CleanResultActivity.this));
                    }
                }
                CleanResultActivity.this.showResult();
            }
        });
    }
    /**
     * Keeps the last loaded interstitial in interstitialAd. All other callbacks do nothing.
     */
    public EventListener adListener = new EventListener() {
        public void onAdLoaded(@NonNull InterstitialAd ad) {
            CleanResultActivity.this.interstitialAd = ad;
        }

        public void onAdFailedToLoad(@NonNull InterstitialRequestError error) {
        }

        public void onAdError(@NonNull InterstitialAd ad, @NonNull InterstitialError error) {
        }

        public void onAdImpression(@NonNull InterstitialAd ad) {
        }

        public void onAdOpened(@NonNull InterstitialAd ad) {
        }

        public void onAdClicked(@NonNull InterstitialAd ad) {
        }

        public void onAdClosed(@NonNull InterstitialAd ad) {
        }

        public void onAdTTLExpired(@NonNull InterstitialAd ad) {
        }
    };
}
