// Stand-in for the vivo ad SDK, which no registry serves: a native ad loader that answers nothing by itself.
// It keeps its listener and counts the loads asked of it.
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.nativead.NativeAdListener;

public class VivoNativeAd {
    public static VivoNativeAd latest;
    public final NativeAdParams params;
    public final NativeAdListener listener;
    public int loads = 0;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.params = params;
        this.listener = listener;
        latest = this;
    }

    public void loadAd() {
        loads++;
    }
}
