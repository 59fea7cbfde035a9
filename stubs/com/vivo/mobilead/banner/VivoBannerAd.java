// Stand-in for the vivo ad SDK, which no registry serves: a banner that answers nothing by itself.
// It keeps its listener and one plain view; whoever plays the ad network calls the listener.
package com.vivo.mobilead.banner;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.listener.IAdListener;

public class VivoBannerAd {
    public static VivoBannerAd latest;
    public final BannerAdParams params;
    public final IAdListener listener;
    public int refreshSeconds;
    private final View adView;

    public VivoBannerAd(Activity activity, BannerAdParams params, IAdListener listener) {
        this.params = params;
        this.listener = listener;
        adView = new View(activity);
        latest = this;
    }

    public void setRefresh(int seconds) {
        refreshSeconds = seconds;
    }

    public View getAdView() {
        return adView;
    }

    /** Releases the ad; its view stays wherever the app put it. */
    public void destroy() {
    }
}
