// Stand-in for the vivo ad SDK, which no registry serves: a reward video loader that answers nothing by itself.
// It keeps its listener and counts the loads asked of it.
package com.vivo.mobilead.video;

import android.app.Activity;

import com.vivo.ad.video.VideoAdListener;

public class VivoVideoAd {
    public static VivoVideoAd latest;
    public final VideoAdParams params;
    public final VideoAdListener listener;
    public int loads = 0;

    public VivoVideoAd(Activity activity, VideoAdParams params, VideoAdListener listener) {
        this.params = params;
        this.listener = listener;
        latest = this;
    }

    public void loadAd() {
        loads++;
    }
}
