/*
 * Main menu that routes to the app's other screens, several of them behind an interstitial. Start,
 * More and the back key call showInterstitial with an event name. navigationListener, registered
 * with AdManager, then opens ActivityMain, MoreAppActivity or BackAct and finishes this page.
 * Rate, Share and Privacy open directly, and Start also needs both storage permissions. A native
 * ad fills the container through the shared AdListener2 callback, and the held Google ad is
 * destroyed when replaced and in onDestroy.
 */
package com.lanberix.videosfromallapp.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.lanberix.videosfromallapp.R;
import com.lanberix.videosfromallapp.listener.AdEventListener;
import com.lanberix.videosfromallapp.listener.AdListener2;
import com.lanberix.videosfromallapp.utils.AppHelper;
import com.lanberix.videosfromallapp.videolist.AdManager;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class StartPage extends AppCompatActivity {
    Button startButton;
    Button rateButton;
    Button shareButton;
    Button moreButton;
    Button privacyButton;
    RelativeLayout mainLayout;
    LinearLayout adContainer;
    public UnifiedNativeAd nativeAd;
    private AdListener2 adListener;
    /**
     * Both must be granted before Start proceeds; request code 1 ties this request to
     * onRequestPermissionsResult.
     */
    private String[] permissions = {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE};
    private AdManager adManager;

    @Override
    public void onBackPressed() {
        // Back never closes this page directly; it goes through an interstitial whose back event
        // opens the exit screen BackAct.
        adManager.showInterstitial(0, "back", "0");
    }

    AdEventListener navigationListener = new AdEventListener() {
        @Override
        public void onAdEvent(int id, String eventName, String params) {
            // Each case starts the next screen, then finishes this page so it is not left
            // underneath; names other than start, more and back are ignored.
            switch (eventName) {
                case "start":
                    Intent intent = new Intent(StartPage.this, ActivityMain.class);
                    startActivity(intent);
                    finish();
                    break;
                case "more":
                    Intent intent1 = new Intent(StartPage.this, MoreAppActivity.class);
                    startActivity(intent1);
                    finish();
                    break;
                case "back":
                    Intent back = new Intent(StartPage.this, BackAct.class);
                    startActivity(back);
                    finish();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_page);
        mainLayout = findViewById(R.id.main_rl);
        adContainer = findViewById(R.id.lly_native_ad_container_approve_loan);

        adManager = new AdManager(StartPage.this, navigationListener);



        adListener = new AdListener2() {
            @Override
            public void onAdLoaded(boolean isFinished, String adNetworkResponse) {

                if (adNetworkResponse.equals("facebook")) {
                    if (adManager != null && adManager.getNativeAd() != null) {
                        adManager.showFacebookNative(StartPage.this, adContainer);
                    }
                } else if (adNetworkResponse.equals("google")) {
                    // Only the first loaded Google ad is shown, and the earlier one is destroyed
                    // before its reference is overwritten.
                    if (adManager != null && adManager.getNativeAds().size() > 0) {
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = adManager.getNativeAds().get(0);

                        UnifiedNativeAdView googleNativeAd = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.cash_cowad_unified_admob, null);

                        adManager.populateNativeAdView(nativeAd, googleNativeAd);
                        adContainer.removeAllViews();
                        adContainer.addView(googleNativeAd);

                    }
                }
            }
        };
        adManager.loadAds(this, adListener);
        startButton = findViewById(R.id.startbtn);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With permissions missing, the tap only raises the system prompt. After granting,
                // the user must tap Start again, because the result handler does not go on to the
                // interstitial.
                if (AppHelper.hasPermissions(StartPage.this, permissions)) {
                    adManager.showInterstitial(0, "start", "0");
                } else {
                    ActivityCompat.requestPermissions(StartPage.this, permissions, 1);
                }

            }
        });
        rateButton = findViewById(R.id.rate);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String appName = getPackageName();

                try {
                    // Tries the store app first; if no app takes market links, the same listing
                    // opens on the Play website.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appName));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + appName));
                    startActivity(intent2);
                }

            }
        });

        shareButton = findViewById(R.id.share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // The text names the app and links to its Play listing by package name; any
                    // exception from startActivity, such as no app accepting plain text, is
                    // swallowed.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, " Try this App:" + getString(R.string.app_name) + "\n Download it for following link : https://play.google.com/store/apps/details?id=" + getPackageName());
                    shareIntent.setType("text/plain");
                    startActivity(shareIntent);
                } catch (Exception e) {
                }
            }
        });

        moreButton = findViewById(R.id.more);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adManager.showInterstitial(0, "more", "0");
            }
        });

        privacyButton = findViewById(R.id.privacy);
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A null or empty policy address shows a snackbar instead. Otherwise
                // PrivacyActivity opens on top without finishing this page, so its back returns
                // here.
                if (AdManager.privacyPolicyUrl != null && !AdManager.privacyPolicyUrl.equals("")) {
                    startActivity(new Intent(getApplicationContext(), PrivacyActivity.class));
                } else {
                    adManager.showSnackbar(StartPage.this, mainLayout, "No data Found! Please Try Again");
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == 1) {
            // Only the first result is checked, which belongs to WRITE_EXTERNAL_STORAGE; an empty
            // array, as on a cancelled prompt, counts as denied.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(StartPage.this, "Permission is denied !", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onDestroy() {
        // Releases the displayed Google ad before the activity is torn down.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
