// Stand-in for the vivo ad SDK, which no registry serves: what a banner or interstitial reports.
package com.vivo.mobilead.listener;

import com.vivo.mobilead.model.VivoAdError;

public interface IAdListener {
    void onAdShow();

    void onAdFailed(VivoAdError adError);

    void onAdReady();

    void onAdClick();

    void onAdClosed();
}
