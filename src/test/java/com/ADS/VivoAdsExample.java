/*
 * Runs one pass of the game's ad flow under Robolectric and prints what the game would see: the
 * banner, then the interstitial, then the reward video. The code calls VivoAds as the game would.
 * It then plays the ad network and the viewer by calling the listener of each ad object directly,
 * which it reaches through the static latest field that each vivo ad constructor sets. Callbacks
 * go through ADSHelper, and runOnGLThread runs its task at once, so each line prints before the
 * triggering call returns.
 */
package com.ADS;

import android.view.View;
import android.widget.FrameLayout;

import com.vivo.ad.video.VideoAdResponse;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.video.VivoVideoAd;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.ResizeLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The example: plays the game's part, while the vivo stand-ins answer as the ad network and the
 * viewer would. Run it with: mvn -q test -Dtest=VivoAdsExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ADS", shadows = VivoAdsExample.Game.class)
public class VivoAdsExample {
    /** The game's C++: prints each callback it gets. */
    @Implements(ADSHelper.class)
    public static class Game {
        /**
         * Robolectric swaps this in for the native method, so a callback prints instead of needing
         * the game's library.
         */
        @Implementation
        protected static void nativeVivoAdsCallBack(int viewTag, int code) {
            System.out.println("game got callback: viewTag " + viewTag + ", code " + code);
        }
    }

    @Test
    public void run() {
        Cocos2dxActivity activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        ResizeLayout layout = new ResizeLayout(activity);
        activity.setContentView(layout);
        // The last argument is the view tag that every callback from this instance carries, so
        // each printed line shows viewTag 1.
        VivoAds ads = new VivoAds(activity, layout, 1);
        ads.init("app-id", "banner-id", "interstitial-id", "video-id");

        // An offset set before CreateBanner becomes the banner view's bottom margin, so this
        // prints a margin of 50.
        ads.SetBannerOffsetPostion(0, 50);
        ads.CreateBanner();
        VivoBannerAd.latest.listener.onAdReady();
        ads.ShowBanner();
        View banner = VivoBannerAd.latest.getAdView();
        System.out.println("banner visible: " + (((View) banner.getParent()).getVisibility() == View.VISIBLE)
                + ", bottom margin: " + ((FrameLayout.LayoutParams) banner.getLayoutParams()).bottomMargin);

        ads.CreateInterstitial();
        ads.PreLoaderInterstitial();
        VivoInterstitialAd.latest.listener.onAdReady();
        // This reads true only because onAdReady was just called on the interstitial's listener.
        if (ads.InterstitialIsReady()) {
            ads.ShowInterstitial();
            VivoInterstitialAd.latest.listener.onAdShow();
            VivoInterstitialAd.latest.listener.onAdClosed();
        }

        ads.CreateRewardVideo();
        ads.PreLoaderRewardedVideo();
        VivoVideoAd.latest.listener.onAdLoad(new VideoAdResponse());
        if (ads.RewardVideoIsReady("")) {
            ads.ShowRewardedVideo("");
            VivoVideoAd.latest.listener.onVideoCompletion();
            VivoVideoAd.latest.listener.onVideoCloseAfterComplete();
        }
    }
}
