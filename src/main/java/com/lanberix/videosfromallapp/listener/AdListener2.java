package com.lanberix.videosfromallapp.listener;

/**
 * Told when a native ad has loaded; adNetworkResponse names the network, "facebook" or "google".
 */
public interface AdListener2 {
    /**
     * Nothing in AdManager.loadAds calls it.
     */
    void onAdLoaded(boolean isFinished, String adNetworkResponse);
}
