/*
 * Intro screen with a skip button and a native ad slot; both ways out lead to StartPage. Skip asks
 * AdManager for an interstitial tagged with the event name go. navigationListener, given to
 * AdManager at construction, opens StartPage when an event with that name reaches it. Native ads
 * load through the same AdListener2 callback used on the other screens.
 */
package com.lanberix.videosfromallapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lanberix.videosfromallapp.R;
import com.lanberix.videosfromallapp.listener.AdEventListener;
import com.lanberix.videosfromallapp.listener.AdListener2;
import com.lanberix.videosfromallapp.videolist.AdManager;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class StartActivity extends AppCompatActivity {
    Button startButton;
    ImageView backButton;
    public UnifiedNativeAd nativeAd;
    private AdManager adManager;
    LinearLayout adContainer;
    private AdListener2 adListener;

    @Override
    public void onBackPressed() {

        startActivity(new Intent(this, StartPage.class));
        finish();
    }

    /**
     * Only the event name is checked; id and params are ignored, as are names other than go.
     */
    AdEventListener navigationListener = new AdEventListener() {
        @Override
        public void onAdEvent(int id, String eventName, String params) {
            switch (eventName) {
                case "go":
                    Intent intent = new Intent(StartActivity.this, StartPage.class);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // navigationListener is handed over only here, so it is the sole route by which the go
        // event can open StartPage.
        adManager = new AdManager(StartActivity.this, navigationListener);
        startButton = findViewById(R.id.skip);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes id 0, event go and params 0; the navigation itself happens in
                // navigationListener, not in this click.
                adManager.showInterstitial(0, "go", "0");
            }
        });

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        adContainer = findViewById(R.id.lly_native_ad_container_approve_loan);
        adListener = new AdListener2() {
            @Override
            public void onAdLoaded(boolean isFinished, String adNetworkResponse) {
                if (adNetworkResponse.equals("facebook")) {

                    if (adManager != null && adManager.getNativeAd() != null) {
                        adManager.showFacebookNative(StartActivity.this, adContainer);
                    }
                } else if (adNetworkResponse.equals("google")) {
                    // Destroys the held Google ad, takes the first new one, and replaces the
                    // container's contents with one freshly inflated view.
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
