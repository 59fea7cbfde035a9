/*
 * Checks VivoAds against fake vivo ad objects under Robolectric. Each test drives VivoAds as the
 * game would, calls the stored ad listeners by hand, and then asserts on the view tree, the
 * counters of the ad objects and the callbacks that Game records. A callback is recorded as a
 * "viewTag:code" string, and because runOnGLThread runs its task at once, it is recorded before
 * the triggering call returns. The tests expect CreateBanner to build a VivoBannerAd unless
 * SetBannerContentSize came first, in which case it builds a VivoNativeAd.
 */
package com.ADS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tyou.vivo.R;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.ad.video.VideoAdResponse;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.video.VivoVideoAd;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.ResizeLayout;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.ADS", shadows = VivoAdsTest.Game.class)
public class VivoAdsTest {
    /** The game's C++: records each callback as "viewTag:code". */
    @Implements(ADSHelper.class)
    public static class Game {
        /**
         * This list is static and shared by every test, so setUp must clear it.
         */
        static final List<String> calls = new ArrayList<>();

        @Implementation
        protected static void nativeVivoAdsCallBack(int viewTag, int code) {
            calls.add(viewTag + ":" + code);
        }
    }

    private Cocos2dxActivity activity;
    private ResizeLayout layout;
    private VivoAds ads;

    @Before
    public void setUp() {
        // The latest fields are static and outlive a test, so they are nulled here. Otherwise a
        // later assertNull or assertNotSame could see an ad left over from an earlier test.
        Game.calls.clear();
        VivoBannerAd.latest = null;
        VivoNativeAd.latest = null;
        VivoInterstitialAd.latest = null;
        VivoVideoAd.latest = null;
        activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        layout = new ResizeLayout(activity);
        activity.setContentView(layout);
        // The view tag is 7, so every expected callback below starts with "7:".
        ads = new VivoAds(activity, layout, 7);
        ads.init("app", "banner", "interstitial", "video");
    }

    private void assertCalls(String... expected) {
        assertEquals(Arrays.asList(expected), Game.calls);
    }

    @Test
    public void defaultBannerSitsAtTheBottomAndShowsHidesAndRebuilds() {
        // No content size is set here, so a plain VivoBannerAd is built rather than a native ad.
        ads.SetBannerOffsetPostion(0, 40);
        ads.CreateBanner();
        VivoBannerAd banner = VivoBannerAd.latest;
        assertEquals("banner", banner.params.positionId);
        assertEquals(30, banner.refreshSeconds);
        // The banner is expected to get its own full-width container as the layout's first child.
        // Hide and show act on that container, not on the ad view.
        ViewGroup container = (ViewGroup) layout.getChildAt(0);
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, container.getLayoutParams().width);
        assertSame(container, banner.getAdView().getParent());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getAdView().getLayoutParams();
        assertEquals(FrameLayout.LayoutParams.WRAP_CONTENT, params.width);
        assertEquals(40, params.bottomMargin);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, params.gravity);

        banner.listener.onAdReady();
        banner.listener.onAdFailed(new VivoAdError(1, "none"));
        // onAdReady maps to code 4 and onAdFailed maps to code 5.
        assertCalls("7:4", "7:5");

        ads.HideBanner();
        assertEquals(View.GONE, container.getVisibility());
        ads.ShowBanner();
        assertEquals(View.VISIBLE, container.getVisibility());
        // The test expects a close from the ad network to hide the container, just as HideBanner
        // does, while keeping the same banner object.
        banner.listener.onAdClosed();
        assertEquals(View.GONE, container.getVisibility());
        assertSame(banner, VivoBannerAd.latest);

        ads.ReleaseBanner();
        // ReleaseBanner is expected to take the ad view out of its container.
        assertNull(banner.getAdView().getParent());
        ads.HideBanner();
        // A HideBanner after a release is expected to build a new banner. The new banner goes back
        // into the same container and keeps the bottom margin of 40 set at the start.
        assertNotSame(banner, VivoBannerAd.latest);
        assertSame(container, VivoBannerAd.latest.getAdView().getParent());
        assertEquals(40, ((FrameLayout.LayoutParams) VivoBannerAd.latest.getAdView().getLayoutParams()).bottomMargin);
    }

    @Test
    public void bannerOffsetKeepsOnlyTheFirstPositiveY() {
        // Trace: a Y of 0 is ignored, 25 is kept, and the later 60 does not replace it, so the
        // bottom margin is 25.
        ads.SetBannerOffsetPostion(0, 0);
        ads.SetBannerOffsetPostion(0, 25);
        ads.SetBannerOffsetPostion(0, 60);
        ads.CreateBanner();
        assertEquals(25, ((FrameLayout.LayoutParams) VivoBannerAd.latest.getAdView().getLayoutParams()).bottomMargin);
    }

    /** The game's native banner path: size, create, the ad network's answer, position, show. */
    private NativeResponse showNativeAd(NativeResponse ad) {
        // The content size set before CreateBanner is what makes a native ad here. It also sets
        // the banner view's width and height.
        ads.SetBannerContentSize(300, 100);
        ads.CreateBanner();
        // This plays the ad network answering with exactly one ad.
        VivoNativeAd.latest.listener.onADLoaded(Collections.singletonList(ad));
        ads.SetBannerPostion(10, 20);
        ads.ShowBanner();
        return ad;
    }

    private NativeResponse showNativeAd(int adType, int appStatus) {
        return showNativeAd(new NativeResponse(adType, "App", "An app", "", "", appStatus));
    }

    @Test
    public void nativeWebSiteBannerShowsItsContentAndReportsExposureAndClicks() throws Exception {
        // Port 0 takes any free port. The handler returns the same PNG bytes for every path, so
        // both the icon URL and the poster URL resolve to a real image.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/bg_detail_btn.png"));
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            NativeResponse ad = new NativeResponse(1, "Site", "A web site", url + "icon.png", url + "poster.png", 0);
            showNativeAd(ad);
            VivoNativeAd nativeAd = VivoNativeAd.latest;
            // One load is expected from the single CreateBanner.
            assertEquals(1, nativeAd.loads);
            assertCalls("7:4");
            // The native banner view itself is the layout's first child, with the 300 by 100 size
            // and the 10, 20 margins set in showNativeAd.
            View bannerView = layout.getChildAt(0);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerView.getLayoutParams();
            assertEquals(300, params.width);
            assertEquals(100, params.height);
            assertEquals(10, params.leftMargin);
            assertEquals(20, params.topMargin);
            // An ad type of 1 is expected to fill the web-site layout and hide the app layout.
            View website = activity.findViewById(R.id.website_ad_layout);
            assertEquals(View.VISIBLE, website.getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.app_layout).getVisibility());
            assertEquals("Site", ((TextView) activity.findViewById(R.id.text_name)).getText().toString());
            assertEquals("A web site", ((TextView) activity.findViewById(R.id.text_desc)).getText().toString());
            // Exposure is expected to be reported with the web-site layout view, and a click on
            // that view to be reported with the same view.
            assertSame(website, ad.exposedView);
            website.performClick();
            assertSame(website, ad.clickedView);

            ImageView logo = activity.findViewById(R.id.img_logo);
            ImageView poster = activity.findViewById(R.id.img_poster);
            // The images load over HTTP off the main thread. The loop polls for up to 200 rounds
            // of 25 ms, which is about 5 seconds, and idles the main looper each round so posted
            // results reach the views.
            for (int i = 0; i < 200 && (logo.getDrawable() == null || poster.getDrawable() == null); i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            assertNotNull(logo.getDrawable());
            assertNotNull(poster.getDrawable());

            // After a show, HideBanner is expected to detach the view and start a fresh native ad
            // that loads once.
            ads.HideBanner();
            assertNull(bannerView.getParent());
            assertNotSame(nativeAd, VivoNativeAd.latest);
            assertEquals(1, VivoNativeAd.latest.loads);
        } finally {
            // Stops the server even when an assertion fails, so the port does not stay bound.
            server.stop(0);
        }
    }

    @Test
    public void nativeAppBannerShowsTheInstallButtonForStatusZero() {
        // An ad type of 2 is expected to fill the app layout. An app status of 0 is expected to
        // pick the install button background.
        NativeResponse ad = showNativeAd(2, 0);
        View app = activity.findViewById(R.id.app_layout);
        View button = activity.findViewById(R.id.install_btn);
        assertEquals(View.VISIBLE, app.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.website_ad_layout).getVisibility());
        assertEquals("App", ((TextView) activity.findViewById(R.id.app_title_view)).getText().toString());
        assertEquals("An app", ((TextView) activity.findViewById(R.id.app_desc_view)).getText().toString());
        assertEquals(R.drawable.bg_install_btn, shadowOf(button.getBackground()).getCreatedFromResId());
        assertSame(app, ad.exposedView);
        button.performClick();
        assertSame(button, ad.clickedView);

        // A second show must not add a second copy of the view, so the layout keeps one child
        // until ReleaseBanner removes it.
        ads.ShowBanner();
        assertEquals(1, layout.getChildCount());
        ads.ReleaseBanner();
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void nativeAppBannerShowsTheDetailButtonForOtherStatuses() {
        showNativeAd(2, 1);
        // An app status of 1 is expected to pick the detail button background instead.
        assertEquals(R.drawable.bg_detail_btn, shadowOf(activity.findViewById(R.id.install_btn).getBackground()).getCreatedFromResId());
    }

    @Test
    public void nativeAdOfAnotherTypeFillsNoLayout() {
        // An ad type of 3 is expected to leave both layouts hidden and to report no exposure.
        NativeResponse ad = showNativeAd(3, 0);
        assertEquals(View.GONE, activity.findViewById(R.id.app_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.website_ad_layout).getVisibility());
        assertNull(ad.exposedView);
    }

    @Test
    public void nativeBannerIsRebuiltOnHideOnlyAfterAShow() {
        ads.SetBannerContentSize(300, 100);
        ads.CreateBanner();
        VivoNativeAd first = VivoNativeAd.latest;
        // A hide before any show is expected to keep the same native ad.
        ads.HideBanner();
        assertSame(first, VivoNativeAd.latest);

        // Shown before the ad is ready: nothing joins the layout, but a later hide still reloads.
        ads.ShowBanner();
        // The ad has not answered yet, so showing adds no view.
        assertEquals(0, layout.getChildCount());
        ads.HideBanner();
        // The earlier show still counts, so this hide is expected to build and load a new native
        // ad.
        assertNotSame(first, VivoNativeAd.latest);
        assertEquals(1, VivoNativeAd.latest.loads);

        // onNoAD maps to code 5, the same code as a banner failure.
        VivoNativeAd.latest.listener.onNoAD(new AdError(40218, "no ad"));
        assertCalls("7:5");
    }

    @Test
    public void interstitialLoadsShowsAndCloses() {
        ads.CreateInterstitial();
        VivoInterstitialAd interstitial = VivoInterstitialAd.latest;
        assertEquals("interstitial", interstitial.params.positionId);
        ads.PreLoaderInterstitial();
        assertEquals(1, interstitial.loads);
        // A load alone does not make the interstitial ready. Only onAdReady does.
        assertFalse(ads.InterstitialIsReady());
        interstitial.listener.onAdReady();
        assertTrue(ads.InterstitialIsReady());
        ads.ShowInterstitial();
        assertEquals(1, interstitial.shows);
        interstitial.listener.onAdShow();
        interstitial.listener.onAdClosed();
        // Closing is expected to clear readiness, and so is a failure after a new onAdReady.
        assertFalse(ads.InterstitialIsReady());
        interstitial.listener.onAdReady();
        interstitial.listener.onAdFailed(new VivoAdError(2, "failed"));
        assertFalse(ads.InterstitialIsReady());
        // Trace: ready is 0, show is 1, closed is 2, ready is 0 again, and failed is 3.
        assertCalls("7:0", "7:1", "7:2", "7:0", "7:3");
    }

    @Test
    public void rewardVideoPollsLoadsPlaysOnceAndCloses() {
        ads.CreateRewardVideo();
        VivoVideoAd video = VivoVideoAd.latest;
        assertEquals("video", video.params.positionId);
        // While no video is loaded, each readiness check is expected to call loadAd, so two checks
        // give 2 loads and the preload gives 3.
        assertFalse(ads.RewardVideoIsReady(""));
        assertFalse(ads.RewardVideoIsReady(""));
        assertEquals(2, video.loads);
        ads.PreLoaderRewardedVideo();
        assertEquals(3, video.loads);
        VideoAdResponse response = new VideoAdResponse();
        video.listener.onAdLoad(response);
        assertTrue(ads.RewardVideoIsReady(""));
        // Once onAdLoad has run, a readiness check triggers no further load.
        assertEquals(3, video.loads);
        ads.ShowRewardedVideo("");
        ads.ShowRewardedVideo("");
        // The second ShowRewardedVideo is expected not to play the same response again.
        assertEquals(1, response.plays);
        video.listener.onVideoCompletion();
        video.listener.onVideoCloseAfterComplete();
        video.listener.onVideoClose(0);
        video.listener.onAdFailed("no fill");
        // Trace: the load sends 7, completion sends 6, both close callbacks send 9, and the
        // failure sends 8.
        assertCalls("7:7", "7:6", "7:9", "7:9", "7:8");
    }

    @Test
    public void emptyAdIdsMakeNoAdAndNoCallback() {
        // Initialising again with empty ad ids is expected to make every Create call a no-op. The
        // assertNull checks rely on setUp having cleared the latest fields.
        ads.init("app", "", "", "");
        ads.CreateBanner();
        ads.CreateInterstitial();
        ads.CreateRewardVideo();
        assertNull(VivoBannerAd.latest);
        assertNull(VivoInterstitialAd.latest);
        assertNull(VivoVideoAd.latest);
        assertEquals(0, layout.getChildCount());
        assertCalls();
    }

    @Test
    public void emptyNativeAdListShowsAToastAndSendsNoCallback() {
        ads.SetBannerContentSize(300, 100);
        ads.CreateBanner();
        VivoNativeAd.latest.listener.onADLoaded(Collections.emptyList());
        // An empty list is expected to give only this toast, with no callback to the game.
        assertEquals("返回广告列表为空", ShadowToast.getTextOfLatestToast());
        assertCalls();
    }
}
