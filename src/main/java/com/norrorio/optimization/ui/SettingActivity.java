package com.norrorio.optimization.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;

import premium.AdFreeCheck;

import com.android.billingclient.api.Purchase;
import com.norrorio.optimization.R;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.norrorio.optimization.MobileGuardApplication;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import app.usage.ActionDialog;
import app.usage.SystemUtils;
import app.system.DeviceUtils;
import app.system.MarketLinks;
import settings.AppPreferences;

public class SettingActivity extends BaseActivity implements View.OnClickListener{
	public RelativeLayout autoKillLayout;
	public CheckBox autoKillCheckBox;
	public LinearLayout autoKillLevelLayout;
	public LinearLayout whiteListLayout;
	public LinearLayout feedbackLayout;
	public TextView autoKillText;
	public LinearLayout ringtoneLayout;
	public LinearLayout licenseLayout;
	public LinearLayout shareLayout;
	public LinearLayout aboutLayout;

	public RelativeLayout keepAliveLayout;
	public CheckBox keepAliveCheckBox;
	public CheckBox uninstallReminderCheckBox;
	public RelativeLayout rechargeLayout;
	public CheckBox rechargeCheckBox;
	public TextView rechargeSummary;

	public TextView modeText;
	public View feedbackDivider;

	public boolean settingsChanged;
	public Uri pickedRingtoneUri = null;

	private static final int REQUEST_RINGTONE_PICKER = 11;
	public View superBoosterLayout;
	public CheckBox superBoosterCheckBox;
	public LinearLayout rateLayout;
	public static TextView getStatusText(SettingActivity settingActivity) { return settingActivity.modeText; }

	public LinearLayout subscriptionLayout;
	public static com.norrorio.optimization.boostbilling.BoostBillingHelper getBillingManager(SettingActivity settingActivity) { return settingActivity.billingManager; }
	public com.norrorio.optimization.boostbilling.BoostBillingHelper billingManager;
	public BillingListener billingListener;
	public String sku = "";
	public static void setSku(SettingActivity settingActivity, String sku) {
		settingActivity.sku = sku;
		// keep the manage-subscription link in sync with the purchased sku
		settingActivity.subscriptionUrl = "https://play.google.com/store/account/subscriptions?sku=" + sku + "&package=com.norrorio.optimization";
	}
	public String subscriptionUrl = "https://play.google.com/store/account/subscriptions?sku=" + sku + "&package=com.norrorio.optimization";
	public boolean flag = false;
	public static void callShowPrivacyOptions(SettingActivity settingActivity){settingActivity.showPrivacyOptionsForm();}
	public static void onPrivacyFormDismissed(FormError formError) { }

	/**
	 * Opens the system picker for notification sounds with the silent choice hidden. The current
	 * default notification sound is marked as the existing choice when the system has one. Any
	 * failure to launch is only printed.
	 */
	public final void pickRingtone() {
		try {
			Intent newIntent = new Intent();
			newIntent.setAction(RingtoneManager.ACTION_RINGTONE_PICKER);
			newIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
			newIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
			newIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
			Uri existingRingtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			if (existingRingtone != null) { newIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, existingRingtone); }

			// The result arrives in onActivityResult under REQUEST_RINGTONE_PICKER.
			safedkStartActivityForResult(this, newIntent, REQUEST_RINGTONE_PICKER);
			    } catch (Exception ex) {
        ex.printStackTrace();}
	}

	/**
	 * Builds the subject as A(Bversion,Crelease,Dmodel) from four string resources plus the app
	 * version name, the OS release and the device model. Any failure, including a missing package
	 * entry or no app handling mailto, shows a long toast instead.
	 */
	public final void sendFeedbackEmail() {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(this.getPackageName(), PackageManager.GET_META_DATA);
			Intent newIntent = new Intent();
			newIntent.setAction(Intent.ACTION_SENDTO);
			newIntent.setData(Uri.parse("mailto:" + MarketLinks.supportEmail));
			newIntent.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.feedback_subject_app) + "(" +
					this.getResources().getString(R.string.feedback_subject_version) + packageInfo.versionName + "," + this.getResources()
					.getString(R.string.feedback_subject_os) + android.os.Build.VERSION.RELEASE + "," + this.getResources()
					.getString(R.string.feedback_subject_model) + SystemUtils.getDeviceModel() + ")");
			newIntent.putExtra(Intent.EXTRA_TEXT, this.getResources().getString(R.string.feedback_body));
			safedkStartActivity(this, newIntent);} catch (Exception ex) {
			Toast.makeText(getApplicationContext(),getResources().getString(R.string.feedback_no_mail), Toast.LENGTH_LONG).show();}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Other request codes are ignored; only the ringtone picker result is stored.
		if (requestCode != REQUEST_RINGTONE_PICKER) {
			return;}
		// A cancelled picker can give a null intent or a null picked URI. The resulting exception
		// is caught, so the stored ringtone is left as it was.
		try {pickedRingtoneUri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
			AppPreferences.setTipsRingtone(getApplicationContext(), pickedRingtoneUri.toString());
			    } catch (Exception ex) {
        ex.printStackTrace();}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			// The toggle cases below read the stored preference rather than the checkbox state. A
			// tap on the row or on its checkbox therefore flips the same value, and both end in
			// agreement.
			case R.id.setting_white_list:
				intent = new Intent(this, WhiteListAdd.class);
				safedkStartActivity(this, intent);
				break;
			case R.id.setting_subscription:
				// The subscription URL carries the sku reported by billing. Without a
				// subscription, the general subscriptions page opens instead.
				if (AdFreeCheck.isAdFree()){openUrl(subscriptionUrl);} else {openUrl("https://play.google.com/store/account/subscriptions");}
				break;
			case R.id.auto_kill_layout:
			case R.id.auto_kill_checkbox:
				if (AppPreferences.isAutoKill(this)) {
					AppPreferences.setAutoKill(this, false);
					autoKillText.setTextColor(getResources().getColor(R.color.auto_kill_text_off));
					autoKillCheckBox.setChecked(false);
					autoKillLevelLayout.setEnabled(false);
				} else {
					autoKillText.setTextColor(getResources().getColor(R.color.auto_kill_text_on));
					AppPreferences.setAutoKill(this, true);
					autoKillCheckBox.setChecked(true);
					autoKillLevelLayout.setEnabled(true);}
				break;
			// The chosen level is stored by the dialog's item listener, not here.
			case R.id.auto_kill_level_layout:
				if (SystemUtils.isRapidCall()){return;}
				showModeDialog();
				break;
			case R.id.recharge_layout:
			case R.id.recharge_checkbox:
				if (AppPreferences.isWhenRechargeComplete(this)) {
					rechargeCheckBox.setChecked(false);
					AppPreferences.setWhenRechargeComplete(this, false);
					// The summary is reset only when the option is switched off; switching it on
					// leaves the text unchanged.
					rechargeSummary.setText(R.string.recharge_summary);
				} else {
					rechargeCheckBox.setChecked(true);
					AppPreferences.setWhenRechargeComplete(this, true);}
				break;
			case R.id.license:
				intent = new Intent(this, License.class);
				safedkStartActivity(this, intent);
				break;
			case R.id.setting_ringtone:
				if (SystemUtils.isRapidCall()){return;}
				pickRingtone();
				break;
			case R.id.setting_about:
				intent = new Intent(this, AboutActivity.class);
				safedkStartActivity(this, intent);
				break;
			case R.id.setting_share:
				if (SystemUtils.isRapidCall()){return;}
				intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text) + MarketLinks.boosterHost);
				intent.putExtra(Intent.EXTRA_TITLE, MarketLinks.boosterHost);
				safedkStartActivity(this, Intent.createChooser(intent, getString(R.string.share_chooser_title)));
				break;
			case R.id.setting_feedback:
				sendFeedbackEmail();
				break;
			case R.id.setting_rate:
				// If rateApp throws, the web market URL is opened instead.
				try {
					SystemUtils.rateApp(this);
				} catch (Exception ex) {
					Uri uri = Uri.parse(MarketLinks.webMarketUrl);
					Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
					safedkStartActivity(this, rateIntent);
				}
				break;
			case R.id.uninstall_reminder_layout:
			case R.id.uninstall_reminder_checkbox:
				// Marks the switch as touched so onDestroy knows whether to start the background
				// task.
				settingsChanged = true;
				boolean isUninstallReminder = AppPreferences.isUninstallReminder(this);
				// setUninstallReminder also writes the preference, so passing the negated stored value
				// toggles it.
				setUninstallReminder(!isUninstallReminder);
				break;
			case R.id.notification_bar_layout:
			case R.id.notification_bar_checkbox:
				if (AppPreferences.isNotificationBar(this)) {
					keepAliveCheckBox.setChecked(false);
					AppPreferences.setNotificationBar(this, false);
				} else {
					keepAliveCheckBox.setChecked(true);
					AppPreferences.setNotificationBar(this, true);}
				break;
			case R.id.super_booster_layout:
			case R.id.super_booster_checkbox:
				if (AppPreferences.isSuperBoosterOpen(this)) {
					AppPreferences.setSuperBoosterOpen(this, false);
					superBoosterCheckBox.setChecked(false);
				} else {
					AppPreferences.setSuperBoosterOpen(this, true);
					superBoosterCheckBox.setChecked(true);}
				break;
			default:
				break;
		}
	}

	/**
	 * Bridges billing callbacks into this activity: once billing is ready it queries purchases,
	 * and each update stores the purchased sku.
	 */
	public class BillingListener implements com.norrorio.optimization.boostbilling.BoostBillingHelper.BoostBillingListener {
		@Override
		public void onBillingReady()
		{
			getBillingManager(SettingActivity.this).queryPurchases();
		}

		@Override
		public void onPurchaseUpdated(List<Purchase> purchases) {
			// Only the first purchase and its first sku are used.
			Purchase purchase = purchases.get(0);
			ArrayList<String> skus = purchase.getSkus();
			String sku_temp = skus.get(0);
			setSku(SettingActivity.this, sku_temp);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_setting);
		TextView title = this.findViewById(R.id.action_bar_title);
		title.setText(R.string.setting_title);
		settingsChanged = false;
		// Views must be bound here before onResume reads them.
		initViews();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MobileGuardApplication app = MobileGuardApplication.getInstance();
		// The application instance is used because this activity is going away. The background
		// task starts only if the switch was touched in this session and is left enabled.
		boolean isUninstallReminder = AppPreferences.isUninstallReminder(app);
		if (settingsChanged && isUninstallReminder) {
			app.startBackgroundTask();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (AppPreferences.isAutoKill(this)) {
			autoKillCheckBox.setChecked(true);
			autoKillLevelLayout.setEnabled(true);
			autoKillText.setTextColor(getResources().getColor(R.color.auto_kill_text_on));
		} else {
			autoKillCheckBox.setChecked(false);
			autoKillLevelLayout.setEnabled(false);
			autoKillText.setTextColor(getResources().getColor(R.color.auto_kill_text_off));}
		// This rewrites the stored value with itself and refreshes the label next to the checkbox.
		setUninstallReminder(AppPreferences.isUninstallReminder(this));
		if (AppPreferences.isNotificationBar(this)) {
			keepAliveCheckBox.setChecked(true);
		} else {
			keepAliveCheckBox.setChecked(false);}
		if (AppPreferences.isWhenRechargeComplete(this)) {
			rechargeCheckBox.setChecked(true);
		} else {
			rechargeCheckBox.setChecked(false);
			rechargeSummary.setText(R.string.recharge_summary);}
		// Levels 1 to 3 use the same texts as the dialog. Any other stored value leaves the text
		// as laid out.
		int mode = AppPreferences.getAutoKillLevel(this);
		switch (mode) {
			case 1:
				modeText.setText(R.string.auto_kill_level_light);
				break;
			case 2:
				modeText.setText(R.string.auto_kill_level_normal);
				break;
			case 3:
				modeText.setText(R.string.auto_kill_level_strong);
				break;
		}
		feedbackLayout.setVisibility(View.VISIBLE);
		feedbackDivider.setVisibility(View.VISIBLE);
		if (superBoosterLayout.getVisibility() == View.VISIBLE) {
			superBoosterCheckBox.setChecked(AppPreferences.isSuperBoosterOpen(this));
		}
	}

	/**
	 * Dialog position p stores auto-kill level p + 1; for example, position 2 stores level 3. The
	 * dialog closes after any item is chosen, including positions outside 0 to 2.
	 */
	public final void showModeDialog() {
		String [] strArr = this.getResources().getStringArray(R.array.auto_kill_levels);
		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				switch (position) {
					case 0:
						AppPreferences.setAutoKillLevel(SettingActivity.this, 1);
						getStatusText(SettingActivity.this).setText(R.string.auto_kill_level_light);
						break;
					case 1:
						getStatusText(SettingActivity.this).setText(R.string.auto_kill_level_normal);
						AppPreferences.setAutoKillLevel(SettingActivity.this, 2);
						break;
					case 2:
						getStatusText(SettingActivity.this).setText(R.string.auto_kill_level_strong);
						AppPreferences.setAutoKillLevel(SettingActivity.this, 3);
						break;
				}
				ActionDialog.dismiss();
			}
		};
		ActionDialog.show(this, strArr, onItemClickListener, aboutLayout, getResources().getString(R.string.auto_kill_level_title));
	}

	/**
	 * The dismiss callback ignores any form error.
	 */
	public final void showPrivacyOptionsForm(){ UserMessagingPlatform.showPrivacyOptionsForm(this, formError -> onPrivacyFormDismissed(formError));
	}

	/**
	 * A parse or launch failure is only printed, so a bad URL never leaves the screen.
	 */
	public final void openUrl(String urlString) {
		try {
			Uri uri = Uri.parse(urlString);
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(uri);
			safedkStartActivity(this, intent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public final void initViews() {
		whiteListLayout = this.findViewById(R.id.setting_white_list);
		autoKillLayout = this.findViewById(R.id.auto_kill_layout);
		autoKillCheckBox = this.findViewById(R.id.auto_kill_checkbox);
		autoKillLevelLayout = this.findViewById(R.id.auto_kill_level_layout);
		autoKillText = this.findViewById(R.id.auto_kill_text);
		modeText = this.findViewById(R.id.auto_kill_level_text);
		subscriptionLayout = this.findViewById(R.id.setting_subscription);
		uninstallReminderCheckBox = this.findViewById(R.id.uninstall_reminder_checkbox);
		keepAliveLayout = this.findViewById(R.id.notification_bar_layout);
		keepAliveCheckBox = this.findViewById(R.id.notification_bar_checkbox);
		rechargeLayout = this.findViewById(R.id.recharge_layout);
		rechargeCheckBox = this.findViewById(R.id.recharge_checkbox);
		rechargeSummary = this.findViewById(R.id.recharge_summary);
		ringtoneLayout = this.findViewById(R.id.setting_ringtone);
		licenseLayout = this.findViewById(R.id.license);
		shareLayout = this.findViewById(R.id.setting_share);
		aboutLayout = this.findViewById(R.id.setting_about);
		superBoosterLayout = this.findViewById(R.id.super_booster_layout);
		View superBoosterPanel = this.findViewById(R.id.super_booster_panel);
		superBoosterCheckBox = this.findViewById(R.id.super_booster_checkbox);
		feedbackLayout = this.findViewById(R.id.setting_feedback);
		rateLayout = this.findViewById(R.id.setting_rate);
		feedbackDivider = this.findViewById(R.id.setting_feedback_divider);
		// The license row is hidden, although its click listener is still attached below.
		licenseLayout.setVisibility(View.GONE);
		// Super booster controls get click listeners only when the device is not rooted.
		if (!DeviceUtils.isDeviceRooted()) {
			superBoosterPanel.setVisibility(View.VISIBLE);
			superBoosterLayout.setOnClickListener(this);
			superBoosterCheckBox.setOnClickListener(this);}
		whiteListLayout.setOnClickListener(this);
		rechargeCheckBox.setOnClickListener(this);
		rechargeLayout.setOnClickListener(this);
		findViewById(R.id.uninstall_reminder_layout).setOnClickListener(this);
		uninstallReminderCheckBox.setOnClickListener(this);
		keepAliveCheckBox.setOnClickListener(this);
		keepAliveLayout.setOnClickListener(this);
		autoKillLayout.setOnClickListener(this);
		autoKillCheckBox.setOnClickListener(this);
		autoKillLevelLayout.setOnClickListener(this);
		ringtoneLayout.setOnClickListener(this);
		licenseLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		rateLayout.setOnClickListener(this);
		subscriptionLayout.setOnClickListener(this);
		this.billingListener = new BillingListener();
		// The helper calls back into billingListener; onBillingReady triggers the purchase query
		// that fills sku.
		this.billingManager = new com.norrorio.optimization.boostbilling.BoostBillingHelper(this, this.billingListener);

		findViewById(R.id.setting_privacy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callShowPrivacyOptions(SettingActivity.this);
			}
		});
	}

	/**
	 * Keeps the checkbox, the stored uninstall-reminder preference and the label text in step.
	 * Changing one without the others would leave the screen out of sync.
	 */
	public final void setUninstallReminder(boolean enabled) {
		uninstallReminderCheckBox.setChecked(enabled);
		AppPreferences.setUninstallReminder(this, enabled);
		TextView tv = findViewById(R.id.uninstall_reminder_text);
		int resId = 0;
		if (enabled) {
			resId = R.string.uninstall_reminder_on;
		} else {
			resId = R.string.uninstall_reminder_off;
		}
		tv.setText(resId);
	}

	/**
	 * Writes a debug log line and does nothing for a null intent. Otherwise it starts the activity
	 * for a result.
	 */
	public static void safedkStartActivityForResult(ComponentActivity activity, Intent intent, int requestCode){
		Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
		if (intent == null)
		{
			return;
		}
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Writes a debug log line and does nothing for a null intent. Otherwise it starts the
	 * activity.
	 */
	public static void safedkStartActivity(Context context, Intent intent){
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
		if (intent == null)
		{
			return;
		}
		context.startActivity(intent);
	}
}
