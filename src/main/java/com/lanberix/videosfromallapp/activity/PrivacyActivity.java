/*
 * Shows the privacy policy at the address held in AdManager.privacyPolicyUrl, inside a WebView
 * with JavaScript on and above a banner ad. StartPage opens this screen only when that address is
 * non-empty. Back and the arrow simply finish, returning to the screen below, which is StartPage
 * since it stays open when launching this one.
 */
package com.lanberix.videosfromallapp.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.lanberix.videosfromallapp.R;
import com.lanberix.videosfromallapp.videolist.AdManager;

public class PrivacyActivity extends AppCompatActivity {
    TextView titleText;
    AdManager adManager;
    ImageView backArrow;
    private WebView webView;
    LinearLayout adContainer;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Logs the address at error level before it is loaded.
        Log.e("getprivacyurl", "   :::      " + AdManager.privacyPolicyUrl);
        titleText = findViewById(R.id.web_text);
        titleText.setText("Privacy Policy");
        adManager = new AdManager(this);

        adContainer = findViewById(R.id.rl_ads);
        adManager.showBanner(adContainer);

        backArrow = findViewById(R.id.back_arrow);


        webView = findViewById(R.id.wvPrivacyPolicy);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors show the WebView's description text as a short toast; the screen
                // stays open.
                Toast.makeText(PrivacyActivity.this, description, Toast.LENGTH_SHORT).show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets http and https pages load inside this WebView; for every
                // other scheme true is returned so the WebView never loads it itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }

                // Otherwise allow the OS to handle it; a link that no app handles is left alone
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                }
                return true;
            }
        });

        // Reads the static address at creation time; a later change to it does not reload this
        // page.
        webView.loadUrl(AdManager.privacyPolicyUrl);

        backArrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
