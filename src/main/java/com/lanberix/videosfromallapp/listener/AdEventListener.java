package com.lanberix.videosfromallapp.listener;

/**
 * Told when a screen may go on after an interstitial: id, eventName and params are the values
 * given to AdManager.showInterstitial.
 */
public interface AdEventListener {
    /**
     * Called at once on the caller's thread from showInterstitial.
     */
    void onAdEvent(int id, String eventName, String params);
}
