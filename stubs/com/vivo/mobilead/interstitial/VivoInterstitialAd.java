// Stand-in for the vivo ad SDK, which no registry serves: an interstitial that answers nothing by itself.
// It keeps its listener and counts the loads and shows asked of it.
package com.vivo.mobilead.interstitial;

import android.app.Activity;

import com.vivo.mobilead.listener.IAdListener;

public class VivoInterstitialAd {
    public static VivoInterstitialAd latest;
    public final InterstitialAdParams params;
    public final IAdListener listener;
    public int loads = 0;
    public int shows = 0;

    public VivoInterstitialAd(Activity activity, InterstitialAdParams params, IAdListener listener) {
        this.params = params;
        this.listener = listener;
        latest = this;
    }

    public void load() {
        loads++;
    }

    public void showAd() {
        shows++;
    }
}
