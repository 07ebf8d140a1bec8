package com.norrorio.optimization.ad.nq;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.library.ad.utils.AdUtil;
import com.norrorio.optimization.MobileGuardApplication;
import com.norrorio.optimization.R;
import com.safedk.android.utils.Logger;

import analytics.Analytics;
import app.usage.SystemUtils;

/**
 * Shows a header image and one install-or-open item per package, each lazily loading its artwork
 * once it scrolls on screen.
 */
public class NqFamilyNativeView extends ScrollView {
	/**
	 * Indexed in parallel with ITEM_IDS; the item loop is bounded by this array's length.
	 */
	public static final String[] PACKAGE_NAMES = {
			"com.cxzh.antivirus",
			"com.netqin.ps",
			"com.norrorio.stk",
			"com.nqmobile.antivirus20"};

	public static final int[] ITEM_IDS = {
			2131362155,
			2131362156,
			2131362159,
			2131362158,
			2131362157};

	public NqFamilyNativeView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LinearLayout container = new LinearLayout(context, attrs);
		container.setOrientation(LinearLayout.VERTICAL);

		ImageView header = new ImageView(context, attrs);
		// Header keeps the image's aspect ratio at full screen width: a 720x360 image on a 1080 px
		// screen gets size {1080, 540}, so height = 1080*540/1080 = 540.
		int[] size = FamilyAppItem.computeScaledSize(R.drawable.nq_family_header);
		int width = getResources().getDisplayMetrics().widthPixels;
		container.addView(header, new LinearLayout.LayoutParams(width, width * size[1] / size[0]));
		header.setBackgroundResource(R.drawable.nq_family_header);

		for (int i = 0; i < PACKAGE_NAMES.length; i++) {
			FamilyAppItem familyAppItem = new FamilyAppItem(context, PACKAGE_NAMES[i]);
			familyAppItem.setButtonId(ITEM_IDS[i]);
			container.addView(familyAppItem);
		}

		addView(container);
	}

	@Override
	public void fling(int velocityY) {
		// Only positive velocities are slowed, halved and capped at 3000: 8000 becomes 3000 and
		// 4000 becomes 2000. Negative flings pass unchanged.
		if (velocityY > 0) {
			velocityY = Math.min(3000, velocityY >> 1);
		}
		super.fling(velocityY);
	}

	public static class FamilyAppItem extends FrameLayout implements ViewTreeObserver.OnScrollChangedListener {

		public static final int SCREEN_WIDTH = MobileGuardApplication.getInstance().getResources().getDisplayMetrics().widthPixels;

		public ImageView actionButton;
		public ImageView appIcon;
		public FrameLayout.LayoutParams iconParams;
		/**
		 * Square button 11/36 of screen width; on a 1080 px screen that is 330 px, with the
		 * margins set in the constructor giving 240 px top and 120 px right.
		 */
		public LayoutParams buttonParams = new LayoutParams(11 * SCREEN_WIDTH / 36, 11 * SCREEN_WIDTH / 36, Gravity.TOP | Gravity.RIGHT);

		public Bitmap bitmap;
		public boolean shown;

		public String packageName;

		public FamilyAppItem(final Context context, final String packageName) {
			super(context);

			buttonParams.topMargin = 2 * SCREEN_WIDTH / 9;
			buttonParams.rightMargin = SCREEN_WIDTH / 9;

			this.packageName = packageName;
			appIcon = new ImageView(context);
			actionButton = new ImageView(context);

			iconParams = getIconLayoutParams(this.packageName);

			addView(appIcon, iconParams);
			addView(actionButton, buttonParams);

			actionButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// If the app has no launch intent, or starting it throws, control falls through
					// to the market page, so the click still leads somewhere. The "Open App" event
					// is sent only after the start call returns.
					Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
					if (AdUtil.isPackageInstall(context, packageName) && intent != null) {
						try {
							safedkStartActivity(context, intent);
							Analytics.logEvent(null, "Family Ad Click", getTrackingLabel(packageName),0L,"Open App" + "+" + getNetworkLabel());
							return;
						} catch (Exception ignored) {
						}
					}
					SystemUtils.openMarketPage(getContext(), packageName, "&referrer=utm_source%3Dbooster%26utm_medium%3DNQPromo%26utm_campaign%3DNQ_Family");
					Analytics.logEvent(null, "Family Ad Click",getTrackingLabel(packageName),0L,"Download" + "+" + getNetworkLabel());
				}
			});
		}

		// Loads the images once the item is inside the screen height
		public final void showIfOnScreen() {
			// Loading happens at most once; after success the scroll listener is removed and the
			// show event is not sent again.
			if (shown) return;
			int[] location = new int[2];
			getLocationOnScreen(location);
			// Counts as on screen when the item's top edge is above the bottom of the display,
			// including items scrolled above the top.
			shown = location[1] < MobileGuardApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
			if (shown) {
				int resId = getIconResource(packageName);
				// Decodes at the icon's layout size so the full-resolution drawable is never held
				// in memory.
				bitmap = decodeSampledBitmap(resId, iconParams.width, iconParams.height);
				appIcon.setImageBitmap(bitmap);
				actionButton.setImageResource(R.drawable.nq_family_button);
				getViewTreeObserver().removeOnScrollChangedListener(this);
				Analytics.logEvent(null, "Family Ad Show", getTrackingLabel(packageName), 0L, null);
			}
		}

		public void setButtonId(int buttonId) {
			actionButton.setId(buttonId);
		}

		/**
		 * Returns the largest power of two that keeps both halved dimensions at or above the
		 * request. For 1000x800 with 200x200 requested: 1, 2, 4, then 500/8 < 200 stops, giving 4
		 * (a 250x200 decode). A zero request dimension returns 1.
		 */
		public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
			if (0 == reqWidth || 0 == reqHeight) {
				return 1;
			}
			final int height = options.outHeight;
			final int width = options.outWidth;
			int inSampleSize = 1;
			if (height > reqHeight || width > reqWidth) {
				final int halfHeight = height >> 1;
				final int halfWidth = width >> 1;
				while ((halfWidth / inSampleSize) >= reqWidth
						&& (halfHeight / inSampleSize) >= reqHeight) {
					inSampleSize <<= 1;
				}
			}
			return inSampleSize;
		}

		public static Bitmap decodeSampledBitmap(int drawableRes, int reqWidth, int reqHeight) {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the bounds, allocating no pixels, so the sample size can
			// be chosen before the real decode.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(MobileGuardApplication.getInstance().getResources(), drawableRes, options);
			options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeResource(MobileGuardApplication.getInstance().getResources(), drawableRes, options);
		}

		public static FrameLayout.LayoutParams getIconLayoutParams(String packageName) {
			int resId = getIconResource(packageName);
			int[] size = computeScaledSize(resId);
			return new LayoutParams(size[0], size[1]);
		}

		@Override
		public void onDetachedFromWindow() {
			if (bitmap != null) {
				// Recycled before super so the native pixel memory is freed as soon as the item
				// leaves the window.
				bitmap.recycle();
			}
			super.onDetachedFromWindow();
		}

		@Override
		public void onScrollChanged() {
			showIfOnScreen();
		}

		@Override
		public void onSizeChanged(int w, int h, int oldw, int oldh) {
			// Registers for scroll updates and checks immediately, so items already visible load
			// without waiting for a scroll. The listener is removed first so it is never added twice.
			getViewTreeObserver().removeOnScrollChangedListener(this);
			getViewTreeObserver().addOnScrollChangedListener(this);
			showIfOnScreen();
		}

		public static int getIconResource(String packageName) {
			// Packages not listed keep 0.
			int resId = 0;
			switch (packageName) {
				case "com.cxzh.antivirus":
					resId = R.drawable.nq_family_atf;
					break;
				case "com.netqin.ps":
					resId = R.drawable.nq_family_ps;
					break;
				case "com.norrorio.stk":
					resId = R.drawable.nq_family_stk;
					break;
				case "com.nqmobile.antivirus20":
					resId = R.drawable.nq_family_nqms;
					break;
			}
			return resId;

		}

		/**
		 * 计算与屏幕等宽的缩放图片高度
		 *
		 * @param drawableResId 图片资源ID
		 * @return 宽、高
		 */
		public static int[] computeScaledSize(int drawableResId) {
			Resources resources = MobileGuardApplication.getInstance().getResources();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(resources, drawableResId, options);
			// Width is always the screen width and height keeps the image ratio, truncated by
			// integer division: 540x300 on a 1080 px screen gives 1080x600.
			return new int[]{SCREEN_WIDTH, SCREEN_WIDTH * options.outHeight / options.outWidth};
		}

		public static String getTrackingLabel(String packageName) {
			String appItemName = "";
			switch (packageName) {
				case "com.norrorio.stk":
					appItemName = "STK";
					break;
				case "com.cxzh.antivirus":
					appItemName = "ATF";
					break;
				case "com.netqin.ps":
					appItemName = "VT";
					break;
				case "com.nqmobile.antivirus20":
					appItemName = "NQMS";
					break;
			}
			return appItemName;
		}

		public static String getNetworkLabel() {
			String netWorkState = "No Network";
			// Appended after "+" in click events to separate clicks made with and without a
			// connection.
			if (SystemUtils.isNetworkConnected(MobileGuardApplication.getInstance())) {
				netWorkState = "Network";
			}
			return netWorkState;
		}
	}

	public static void safedkStartActivity(Context context, Intent intent){
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		// A null intent ends the call without starting anything; the log line is still written
		// first.
		if(intent == null){
	           return;
	        }
		
			
		context.startActivity(intent);
		
	}
}
