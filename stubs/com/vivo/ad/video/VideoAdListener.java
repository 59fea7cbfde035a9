// Stand-in for the vivo ad SDK, which no registry serves: what a reward video reports.
package com.vivo.ad.video;

public interface VideoAdListener {
    void onAdLoad(VideoAdResponse videoADResponse);

    void onAdFailed(String s);

    void onVideoStart();

    void onVideoCompletion();

    void onVideoClose(int i);

    void onVideoCloseAfterComplete();

    void onVideoError(String s);

    void onFrequency();

    void onNetError(String s);

    void onRequestLimit();
}
