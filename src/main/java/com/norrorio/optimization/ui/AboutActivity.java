package com.norrorio.optimization.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrorio.optimization.R;

import java.util.Locale;

import app.usage.SystemUtils;

/**
 * Shows the app name, the version name and a fixed build label.
 */
public class AboutActivity extends BaseActivity {
    public String versionName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TextView actionBarTitle = findViewById(R.id.action_bar_title);
        actionBarTitle.setText(R.string.about_title);
        TextView titleView = findViewById(R.id.title);
        titleView.setText(SystemUtils.getAppName(this));

        TextView versionView = findViewById(R.id.version);

        TextView buildView = findViewById(R.id.build_version);
        TextView changelog = findViewById(R.id.changelog);
        LinearLayout rate = findViewById(R.id.rate);
        ImageView icon = findViewById(R.id.icon);
        icon.setImageResource(R.drawable.about_icon);

        TextView helpTranslate = findViewById(R.id.help_translate_this_project);

        Locale currentLocale = Locale.getDefault();
        String country = currentLocale.getCountry();
        String language = currentLocale.getLanguage();

        // The translation hint shows only for Chinese with country CN or TW, ignoring case; other
        // regions and languages hide it.
        if ((language.equalsIgnoreCase("zh") && country.equalsIgnoreCase("CN")) || (language.equalsIgnoreCase("zh") && country.equalsIgnoreCase("TW")))
            helpTranslate.setVisibility(View.VISIBLE);
        else
            helpTranslate.setVisibility(View.GONE);

        // If the lookup fails, versionName stays empty and the version view shows no text.
        try {
            versionName = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), PackageManager.GET_META_DATA).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        versionView.setText(versionName);
        // The build label is a fixed string, not read from package info.
        buildView.setText("9");
        changelog.setVisibility(View.GONE);

        rate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SystemUtils.rateApp(AboutActivity.this);

            }
        });

    }

}
