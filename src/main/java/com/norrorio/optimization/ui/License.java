package com.norrorio.optimization.ui;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrorio.optimization.R;

/**
 * Shows the license page in a WebView, with a progress bar until it loads.
 */
public class License extends BaseActivity {
    public WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
        TextView titleView = findViewById(R.id.action_bar_title);
        final ProgressBar progressBar = findViewById(R.id.progress_bar);
        titleView.setText(R.string.license_title);
        mWebView = findViewById(R.id.license);
        // The progress bar hides when the page finishes or fails; when the page itself fails the
        // WebView hides too. This error overload is only called from API 23 and also fires for
        // failed sub-resources, which leave the WebView shown.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                progressBar.setVisibility(View.GONE);
                if (request.isForMainFrame()) mWebView.setVisibility(View.GONE);
            }


        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loaded in onResume, so the page reloads each time the screen comes back to the front,
        // shown again after an earlier failure.
        mWebView.setVisibility(View.VISIBLE);
        mWebView.loadUrl("https://www.eula.example/eula.html");
    }
}
