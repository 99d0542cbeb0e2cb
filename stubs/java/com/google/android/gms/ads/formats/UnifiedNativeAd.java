/*
 * Stand-in for the ad network's native ad (not linked here): only the member the app calls.
 * No ad network fills one in this build.
 */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public abstract void destroy();
}
