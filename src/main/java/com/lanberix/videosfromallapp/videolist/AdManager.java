package com.lanberix.videosfromallapp.videolist;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.material.snackbar.Snackbar;
import com.lanberix.videosfromallapp.R;
import com.lanberix.videosfromallapp.listener.AdEventListener;
import com.lanberix.videosfromallapp.listener.AdListener2;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the ad settings that the splash reads from the app's server, and the sponsor apps that
 * MoreAppActivity reads. No ad network is linked into this build, so no ad ever loads: banners
 * and native ads stay empty, and showInterstitial goes on at once.
 */
public class AdManager {
    // The app's server; the page names are added to it.
    public static String BASE_URL = "http://127.0.0.1:3056/";

    /**
     * Ad unit ids and provider as the splash reads them; nothing in this class reads them.
     */
    public static String facebookBannerId;
    public static String facebookInterstitialId;
    public static String admobBannerId;
    public static String admobInterstitialId;
    public static String admobNativeId;
    public static String facebookNativeId;
    public static String adProvider;
    // The address of the privacy policy page.
    public static String privacyPolicyUrl;
    // The sponsor apps, as MoreAppActivity last read them.
    public static ArrayList<VideoItem> videoList;

    /**
     * Null when the one-argument constructor is used, and then showInterstitial does nothing.
     */
    private AdEventListener listener;
    private UnifiedNativeAd nativeAd;
    private List<UnifiedNativeAd> nativeAds = new ArrayList<>();

    public AdManager(Context context) {
        this(context, null);
    }

    public AdManager(Context context, AdEventListener listener) {
        this.listener = listener;
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both a missing manager and no active network count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The listener gets the three values when the interstitial closes. No interstitial is ever
     * loaded, so it gets them at once.
     */
    public void showInterstitial(int id, String eventName, String params) {
        if (this.listener != null) {
            this.listener.onAdEvent(id, eventName, params);
        }
    }

    // No banner is loaded, so the container is left empty.
    public void showBanner(LinearLayout container) {
        // Clears whatever the container held before.
        container.removeAllViews();
    }

    // The listener would be told of each native ad loaded; none is.
    public void loadAds(Activity activity, AdListener2 adListener) {
    }

    public UnifiedNativeAd getNativeAd() {
        return this.nativeAd;
    }

    /**
     * The live list itself, not a copy; nothing in this class ever adds to it.
     */
    public List<UnifiedNativeAd> getNativeAds() {
        return this.nativeAds;
    }

    public void showFacebookNative(Activity activity, LinearLayout container) {
        // Nothing in this class sets nativeAd, so this returns at once.
        if (this.nativeAd == null) {
            return;
        }
        UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.cash_cowad_unified_admob, null);
        populateNativeAdView(this.nativeAd, adView);
        container.removeAllViews();
        container.addView(adView);
    }

    public void populateNativeAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        adView.setNativeAd(ad);
    }

    public void showSnackbar(Activity activity, View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
