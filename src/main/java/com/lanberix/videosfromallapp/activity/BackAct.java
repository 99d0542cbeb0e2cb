/*
 * Exit screen that StartPage opens on its back event: it offers to quit, return, or rate the app,
 * and fills the rest with a native ad and a three-column grid of promoted apps. The ad arrives
 * through the AdListener2 callback handed to AdManager.loadAds. On a google response the newest
 * native ad is swapped into the container; on a facebook response AdManager draws its own ad
 * there. The grid is built once from the static AdManager.videoList shared with MoreAppActivity,
 * so it shows whatever that list held when onCreate ran.
 */
package com.lanberix.videosfromallapp.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanberix.videosfromallapp.R;
import com.lanberix.videosfromallapp.listener.AdListener2;
import com.lanberix.videosfromallapp.videolist.AdManager;
import com.lanberix.videosfromallapp.videolist.ItemClickSupport;
import com.lanberix.videosfromallapp.videolist.VideoAdapter;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class BackAct extends AppCompatActivity implements View.OnClickListener {
    public TextView rateUsButton;
    public TextView yesButton;
    public TextView noButton;
    /**
     * The Google native ad now on screen, kept so it can be destroyed when replaced or when the
     * activity ends.
     */
    public UnifiedNativeAd nativeAd;
    RecyclerView recyclerView;
    AdManager adManager;
    LinearLayout nativeAdContainer;
    private AdListener2 adListener;

    private void initViews() {
        yesButton = findViewById(R.id.yes);
        yesButton.setOnClickListener(this);

        rateUsButton = findViewById(R.id.rateus);
        rateUsButton.setOnClickListener(this);

        noButton = findViewById(R.id.no);
        noButton.setOnClickListener(this);

    }

    /**
     * Back is swallowed, so the screen can only be left through its three buttons.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.no:
                // No returns to StartPage and finishes this screen, so repeated round trips do not
                // stack copies of it.
                startActivity(new Intent(this, StartPage.class));
                finish();
                break;
            case R.id.rateus:
                String appName = getPackageName();
                // Opens this app's own store listing by package name; NEW_TASK launches the store
                // in its own task rather than this one.
                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appName));
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent2);
                    break;
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    break;
                }
            case R.id.yes:
                // Yes ends the whole process at once rather than only finishing this activity.
                System.exit(0);
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_back);
        adManager = new AdManager(BackAct.this);
        initViews();

        nativeAdContainer = findViewById(R.id.native_ad_container_ll);
        adListener = new AdListener2() {
            @Override
            public void onAdLoaded(boolean isFinished, String adNetworkResponse) {
                // Only the response names facebook and google are handled; any other string leaves
                // the container untouched.
                if (adNetworkResponse.equals("facebook")) {
                    if (adManager != null && adManager.getNativeAd() != null) {
                        nativeAdContainer = findViewById(R.id.native_ad_container_ll);

                        adManager.showFacebookNative(BackAct.this, nativeAdContainer);
                    }
                } else if (adNetworkResponse.equals("google")) {
                    if (adManager != null && adManager.getNativeAds().size() > 0) {
                        // The earlier Google ad is destroyed before its reference is overwritten,
                        // and only the first ad in the list is ever shown.
                        if (nativeAd != null) {
                            nativeAd.destroy();
                        }
                        nativeAd = adManager.getNativeAds().get(0);

                        // Inflated without a parent, then swapped in after removeAllViews, so the
                        // container never holds more than one ad view.
                        UnifiedNativeAdView googleNativeAd = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.cash_cowad_unified_admob, null);

                        adManager.populateNativeAdView(nativeAd, googleNativeAd);
                        nativeAdContainer.removeAllViews();
                        nativeAdContainer.addView(googleNativeAd);

                    }
                }
            }
        };

        adManager.loadAds(this, adListener);

        recyclerView = findViewById(R.id.recyel_view);
        ItemClickSupport.get(recyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, int position, View v) {
                // The item's url field holds a package name, which MoreAppActivity fills from
                // apppkg. The store app is tried first; if no app handles market links, the same
                // listing opens on the Play website.
                String appPackageName = AdManager.videoList.get(position).getUrl();

                try {
                    startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id="
                                    + appPackageName)));
                }
            }
        });

        // With a null or empty list no adapter is attached and the grid stays blank; it is not
        // rebuilt if the list fills later.
        if (AdManager.videoList != null && AdManager.videoList.size() > 0) {


            VideoAdapter mAdapter = new VideoAdapter(getApplicationContext(), AdManager.videoList);
            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 3, GridLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);


        }
    }

    @Override
    public void onDestroy() {
        // Releases the last Google native ad before the activity is torn down.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
