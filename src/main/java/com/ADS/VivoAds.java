/*
 * Wraps the vivo ad SDK for a Cocos2d-x activity with three ad kinds (a banner, an interstitial
 * and a rewarded video) and reports each ad event through ADSHelper.runNativeVivoAdsCallBack,
 * passing this instance's view tag and an integer code. Callers construct it, call init with the
 * slot IDs, then call the Create methods, then load, show or hide. The banner has two modes,
 * chosen by whether SetBannerContentSize ran before CreateBanner: an SDK banner inside a
 * full-screen container, or a native ad inflated into a layout at a set rectangle. SDK listener
 * callbacks write the readiness flags and the held video response, and the query methods read
 * them.
 */
package com.ADS;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.tyou.vivo.R;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.ad.video.VideoAdListener;
import com.vivo.ad.video.VideoAdResponse;
import com.vivo.mobilead.banner.BannerAdParams;
import com.vivo.mobilead.banner.VivoBannerAd;
import com.vivo.mobilead.interstitial.InterstitialAdParams;
import com.vivo.mobilead.interstitial.VivoInterstitialAd;
import com.vivo.mobilead.listener.IAdListener;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.video.VideoAdParams;
import com.vivo.mobilead.video.VivoVideoAd;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.ResizeLayout;

public class VivoAds {
    private Cocos2dxActivity mCocos2dxActivity;
    private ResizeLayout mFrameLayout;
    /**
     * Passed unchanged as the first argument of every ADSHelper callback, and appended to many log
     * lines, so the caller can tell instances apart.
     */
    private int mViewTag = 0;
    private VivoBannerAd mBannerAd = null;
    private VivoInterstitialAd mInterstitialAd = null;
    /**
     * Assigned only by createNativeBanner, so in default banner mode it stays null and LoadBanner
     * does nothing.
     */
    private VivoNativeAd mNativeTempletAd = null;
    private VivoVideoAd mRewardVideoAd = null;

    private String _appID;
    private String _bannerID;
    private String _interstitialID;
    private String _rewardVideoID;

    /**
     * Created once by CreateBanner in default mode; ShowBanner and HideBanner toggle its
     * visibility rather than adding or removing the ad view.
     */
    private FrameLayout _bannerContain = null;
    /**
     * Holds the SDK banner view in default mode, or an empty FrameLayout in native mode that
     * ShowBanner fills with the inflated ad layout.
     */
    private View _bannerView = null;
    public boolean bInterstitialAdIsReady = false;
    /**
     * Starts true and only SetBannerContentSize sets it false; no call in this class sets it back.
     */
    private boolean _defualtBanner = true;
    private boolean _nativeBannerIsReady = false;
    /**
     * Set by ShowBanner and not cleared anywhere here; HideBanner in native mode acts only once it
     * is true.
     */
    private boolean _nativeBannerIsShow = false;
    private boolean _bannerIsReady = false;
    /**
     * A value of -1 means no rectangle was set: setRectBannerPostion skips while _left is
     * negative, and a size left at -1 equals MATCH_PARENT in the layout params.
     */
    private int _width = -1;
    private int _height = -1;
    private int _left = -1;
    private int _top = -1;
    /**
     * Bottom margin in px for the default banner; SetBannerOffsetPostion writes it only while it
     * is zero or negative.
     */
    private int _bottom = 0;

    /**
     * First response of the last native load; ShowBanner reads its type, texts and image URLs.
     */
    private NativeResponse adItem;
    private ViewGroup mAppDownloadAdView;
    private ViewGroup mWebSiteAdView;
    protected AQuery mAQuery;

    /**
     * Non-null means a rewarded video has loaded and has not been played; ShowRewardedVideo
     * consumes it.
     */
    private VideoAdResponse mVideoADResponse;

    /**
     * Only stores references; no SDK object exists until init and the Create methods run.
     */
    public VivoAds(Cocos2dxActivity activity, ResizeLayout layout, int viewTag) {
        mCocos2dxActivity = activity;
        mFrameLayout = layout;
        mViewTag = viewTag;
    }

    /**
     * Must run before any Create method, since those call isEmpty on these IDs and a null ID would
     * throw there.
     */
    public void init(String appID, String bannerID, String interstitialID, String rewardVideoID) {
        _appID = appID;
        _bannerID = bannerID;
        _interstitialID = interstitialID;
        _rewardVideoID = rewardVideoID;
        // Bound to the activity and used only by ShowBanner in native mode to fill views by id.
        mAQuery = new AQuery(mCocos2dxActivity);

    }

    public void CreateBanner() {
        // An empty ID only logs and returns, so no ad object is created and later Load and Show
        // calls find nothing.
        if (_bannerID.isEmpty()) {
            Log.e("VivoAds", "Create Banner Failed BannerID is Empty!!!!!!!" + mViewTag);
            return;
        }

        if (_defualtBanner) {
            // The container is made only once and fills the ResizeLayout, so repeated CreateBanner
            // calls reuse it and the banner's bottom gravity places it against the whole screen.
            if (_bannerContain == null) {
                _bannerContain = new FrameLayout(mCocos2dxActivity);
                FrameLayout.LayoutParams bannerContainlayoutParams
                        = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mFrameLayout.addView(_bannerContain, bannerContainlayoutParams);
            }
            createDefaultBanner();
        } else {
            createNativeBanner();
        }

        // In default mode mNativeTempletAd is null, so this call has no effect on the default
        // banner.
        LoadBanner();
    }

    /**
     * Needs _bannerContain, which CreateBanner makes; HideBanner also calls this to rebuild after
     * ReleaseBanner has cleared _bannerView.
     */
    private void createDefaultBanner(){
        _bannerIsReady = false;
        BannerAdParams.Builder builder = new BannerAdParams.Builder(_bannerID);
        mBannerAd = new VivoBannerAd(mCocos2dxActivity, builder.build(), new IAdListener() {
            @Override
            public void onAdShow() {
                Log.d("VivoAds", "BannerAdsListener onAdShow");
            }

            @Override
            public void onAdFailed(VivoAdError adError) {
                _bannerIsReady = false;
                Log.d("VivoAds", "BannerAdsListener onAdFailedToLoad" + mViewTag + adError);
                // Code 5 on failure and code 4 on ready are the same codes the native path sends,
                // so the caller handles both banner modes alike.
                ADSHelper.runNativeVivoAdsCallBack(mViewTag, 5);
            }

            @Override
            public void onAdReady() {
                _bannerIsReady = true;
                Log.d("VivoAds", "BannerAdsListener onAdLoaded" + mViewTag);
                ADSHelper.runNativeVivoAdsCallBack(mViewTag, 4);
            }

            @Override
            public void onAdClick() {
                Log.d("VivoAds", "BannerAdsListener onAdClick");
            }

            @Override
            public void onAdClosed() {
                // A user close goes through HideBanner, which only hides the container here
                // because _bannerView is still set.
                HideBanner();
                Log.d("VivoAds", "BannerAdsListener onAdClose");
            }
        });
        mBannerAd.setRefresh(30);

        _bannerView = mBannerAd.getAdView();
        // When getAdView returns null nothing is attached or positioned, and the next HideBanner
        // with a null _bannerView builds a new banner.
        if (_bannerView != null) {
            _bannerContain.addView(_bannerView);
            setBannerOffsetPostion();
        }
    }

    /**
     * Replaces _bannerView with a fresh, unattached FrameLayout that ShowBanner attaches only
     * after the ad has loaded; the load itself starts in LoadBanner.
     */
    private void createNativeBanner(){
        _nativeBannerIsReady = false;
        _bannerView = new FrameLayout(mCocos2dxActivity);

        NativeAdParams.Builder builder = new NativeAdParams.Builder(_bannerID);
        mNativeTempletAd = new VivoNativeAd(mCocos2dxActivity, builder.build(), new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> list) {
                // Only the first response is kept; a null or empty list shows a toast and leaves
                // _nativeBannerIsReady false without sending any callback code.
                if (list != null && list.size() > 0) {
                    adItem = list.get(0);
                    _nativeBannerIsReady = true;
                    Log.d("VivoAds", "BannerAdsListener onAdLoaded" + mViewTag);
                    ADSHelper.runNativeVivoAdsCallBack(mViewTag, 4);
                } else {
                    Toast.makeText(mCocos2dxActivity, "返回广告列表为空", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                _nativeBannerIsReady = false;
                Log.d("VivoAds", "BannerAdsListener onAdFailedToLoad" + mViewTag + adError);
                ADSHelper.runNativeVivoAdsCallBack(mViewTag, 5);
            }
        });
    }

    public void LoadBanner() {
        if (mNativeTempletAd != null)
            mNativeTempletAd.loadAd();
    }

    public void ShowBanner() {
        if (_defualtBanner) {
            if (_bannerContain != null) {
                _bannerContain.setVisibility(View.VISIBLE);
            }
        } else {

            // Recorded even when the ad is not ready yet, so a later HideBanner still rebuilds and
            // reloads.
            _nativeBannerIsShow = true;
            // The getParent() == null check stops a second ShowBanner from adding the same view
            // again, which Android rejects with IllegalStateException.
            if (_bannerView != null && _nativeBannerIsReady && _bannerView.getParent() == null) {
                mFrameLayout.addView(_bannerView);
                // Positioned right after attaching so that the size from SetBannerContentSize and
                // the corner from SetBannerPostion take effect.
                setRectBannerPostion();

                View nativeAdView = LayoutInflater.from(mCocos2dxActivity).inflate(R.layout.activity_native_ad, null);
                ((FrameLayout)_bannerView).addView(nativeAdView);

                //信息流广告排除布局
                mAppDownloadAdView = nativeAdView.findViewById(R.id.app_layout);
                mWebSiteAdView = nativeAdView.findViewById(R.id.website_ad_layout);
                // Type 1 fills the website layout with icon, title, description and poster; type 2
                // fills the app layout and its install button; any other type leaves both
                // sub-layouts as inflated.
                if (adItem.getAdType() == 1) {
                    mWebSiteAdView.setVisibility(View.VISIBLE);
                    mAppDownloadAdView.setVisibility(View.GONE);
                    mAQuery.id(R.id.img_logo).image(adItem.getIconUrl(), false, true);
                    mAQuery.id(R.id.text_name).text(adItem.getTitle());
                    mAQuery.id(R.id.text_desc).text(adItem.getDesc());
                    mAQuery.id(R.id.img_poster).image(adItem.getImgUrl(), false, true);
                    // The exposure is reported on the filled layout, and clicks are forwarded to
                    // adItem.onClicked.
                    adItem.onExposured(mWebSiteAdView);
                    mAQuery.id(R.id.website_ad_layout).clicked(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            adItem.onClicked(view);
                        }
                    });
                } else if (adItem.getAdType() == 2) {
                    mAppDownloadAdView.setVisibility(View.VISIBLE);
                    mWebSiteAdView.setVisibility(View.GONE);
                    mAQuery.id(R.id.app_icon_view).image(adItem.getIconUrl(), false, true);
                    mAQuery.id(R.id.app_title_view).text(adItem.getTitle());
                    mAQuery.id(R.id.app_desc_view).text(adItem.getDesc());
                    Button installButton = nativeAdView.findViewById(R.id.install_btn);
                    // The background defaults to the detail drawable; status 0 picks the install
                    // drawable, while 1 and any other value keep the detail drawable.
                    Drawable d = mCocos2dxActivity.getResources().getDrawable(R.drawable.bg_detail_btn);
                    switch (adItem.getAPPStatus()) {
                        case 0:
                            d = mCocos2dxActivity.getResources().getDrawable(R.drawable.bg_install_btn);
                            break;
                        case 1:
                            d = mCocos2dxActivity.getResources().getDrawable(R.drawable.bg_detail_btn);
                            break;
                        default:
                            break;
                    }
                    installButton.setBackground(d);
                    adItem.onExposured(mAppDownloadAdView);
                    mAQuery.id(R.id.install_btn).clicked(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            adItem.onClicked(view);
                        }
                    });
                }
            }
        }
    }

    public void HideBanner() {
        if (_defualtBanner) {
            if (_bannerContain != null) {
                _bannerContain.setVisibility(View.GONE);
                // Taken only after ReleaseBanner or a null getAdView left _bannerView empty, so
                // the next ShowBanner has a fresh banner.
                if (_bannerView == null)
                    createDefaultBanner();
            }
        } else {
            // Before ShowBanner has run, hiding does nothing in native mode.
            if (_nativeBannerIsShow) {
                if (_bannerView != null && _bannerView.getParent() != null) {
                    mFrameLayout.removeView(_bannerView);
                    _bannerView = null;
                }
                // Runs whether or not the old view was attached, so _bannerView is always replaced
                // by a new unattached view and a new load starts.
                createNativeBanner();
                LoadBanner();
            }
        }
    }

    /**
     * _bannerView is taken off the screen and cleared, so the next default-mode HideBanner builds a
     * new banner. Dropping mVideoADResponse makes RewardVideoIsReady report false and start a new
     * load.
     */
    public void ReleaseBanner() {
        if (mBannerAd != null)
            mBannerAd.destroy();
        if (mVideoADResponse != null) {
            mVideoADResponse = null;
        }
        if (adItem != null){
            adItem = null;
        }
        // With this cleared, LoadBanner does nothing until createNativeBanner runs again, for
        // example from HideBanner in native mode.
        if (mNativeTempletAd != null){
            mNativeTempletAd = null;
        }
        // The parent is _bannerContain in default mode and mFrameLayout in native mode.
        if (_bannerView != null && _bannerView.getParent() != null)
            ((ViewGroup) _bannerView.getParent()).removeView(_bannerView);
        _bannerView = null;
    }

    public void SetBannerPostion(int x, int y) {
        _left = x;
        _top = y;
        // Applies at once if a view exists; in native mode ShowBanner applies it again when it
        // attaches the view.
        setRectBannerPostion();
    }

    public void setRectBannerPostion() {
        // Example: after SetBannerContentSize(600, 100) and SetBannerPostion(20, 40), the view
        // gets 600x100 px params with margins of 20 left and 40 top, anchored top-left.
        if (_left >=0 && _bannerView != null) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(_width, _height);
            layoutParams.leftMargin = _left;
            layoutParams.topMargin = _top;
            layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
            _bannerView.setLayoutParams(layoutParams);
        }
    }

    public void SetBannerOffsetPostion(int x,int y)
    {
        // Only the first positive y sticks: _bottom starts at 0, so (0, 120) sets 120 and a later
        // (0, 80) is ignored; x is not read.
        if (_bottom <= 0) {
            _bottom = y;
            setBannerOffsetPostion();
        }
    }

    public void setBannerOffsetPostion() {
        // The view wraps its content, centres horizontally at the bottom and is lifted by _bottom
        // px; createDefaultBanner calls this right after attaching the view.
        if (_bannerView != null) {
            FrameLayout.LayoutParams layoutParams
                    = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = _bottom;
            layoutParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
            _bannerView.setLayoutParams(layoutParams);
        }
    }
    /**
     * 此方法必须在 CreateBanner() 方法前调用
     */
    public void SetBannerContentSize(int width, int height){
        // Switches to native mode and stores the size that setRectBannerPostion uses.
        _defualtBanner = false;
        _width = width;
        _height = height;
    }

    /******插页广告******/

    public void CreateInterstitial() {
        if (_interstitialID.isEmpty()) {
            Log.e("VivoAds", "Create Interstitial Failed InterstitialID is Empty!!!!!!!");
            return;
        }

        // Creating the ad does not load it; the load is a separate PreLoaderInterstitial call.
        InterstitialAdParams.Builder builder = new InterstitialAdParams.Builder(_interstitialID);
        mInterstitialAd = new VivoInterstitialAd(mCocos2dxActivity, builder.build(),
                new IAdListener() {
                    @Override
                    public void onAdShow() {
                        Log.d("VivoAds", "InterstitialAdsListener onAdShow");
                        ADSHelper.runNativeVivoAdsCallBack(mViewTag, 1);
                    }

                    @Override
                    public void onAdFailed(VivoAdError adError) {
                        Log.d("VivoAds", "InterstitialAdsListener onAdFailedToLoad" + mViewTag + adError);
                        // Failure and close both clear the flag, so InterstitialIsReady reports
                        // false until onAdReady fires after a new load; the codes sent are 0
                        // ready, 1 show, 2 close and 3 failure.
                        bInterstitialAdIsReady = false;
                        ADSHelper.runNativeVivoAdsCallBack(mViewTag, 3);
                    }

                    @Override
                    public void onAdReady() {
                        Log.d("VivoAds", "InterstitialAdsListener onAdLoaded");
                        bInterstitialAdIsReady = true;
                        ADSHelper.runNativeVivoAdsCallBack(mViewTag, 0);
                    }

                    @Override
                    public void onAdClick() {
                        Log.d("VivoAds", "InterstitialAdsListener onAdClick");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.d("VivoAds", "InterstitialAdsListener onAdClose");
                        bInterstitialAdIsReady = false;
                        ADSHelper.runNativeVivoAdsCallBack(mViewTag, 2);
                    }
                });
    }

    public void PreLoaderInterstitial() {
        if (mInterstitialAd != null)
            mInterstitialAd.load();
    }

    public void ShowInterstitial() {
        if (mInterstitialAd != null) {
            // Does not check bInterstitialAdIsReady itself.
            mInterstitialAd.showAd();
        }
    }

    public boolean InterstitialIsReady() {
        return bInterstitialAdIsReady;
    }

    // 激励视频
    public void CreateRewardVideo() {
        if (_rewardVideoID.isEmpty()) {
            Log.e("VivoAds", "Create RewardVideo Failed RewardVideoID is Empty!!!!!!!" + mViewTag);
            return;
        }

        // Created without loading; onAdLoad stores the response and sends 7, and a load failure
        // sends 8.
        VideoAdParams.Builder builder = new VideoAdParams.Builder(_rewardVideoID);
        mRewardVideoAd = new VivoVideoAd(mCocos2dxActivity, builder.build(), new VideoAdListener() {
            @Override
            public void onAdLoad(VideoAdResponse videoADResponse) {
                // 广告物料准备完成
                mVideoADResponse = videoADResponse;
                Log.d("VivoAds", "RewardVideoAds LoadSuccess~~");
                ADSHelper.runNativeVivoAdsCallBack(mViewTag, 7);
            }

            @Override
            public void onAdFailed(String s) {
                Log.d("VivoAds", "RewardVideoAds LoadFailed!!!!!!" + mViewTag + s);
                ADSHelper.runNativeVivoAdsCallBack(mViewTag, 8);
            }

            @Override
            public void onVideoStart() {
                // 广告开始播放
            }

            @Override
            public void onVideoCompletion() {
                // 广告播放完成 在这可以进行广告的奖励
                Log.d("VivoAds", "RewardVideo Play Complete~~~" + mViewTag);
                // Code 6 is sent on completion, while both close callbacks send 9, so whether the
                // video finished can be told only from an earlier 6.
                ADSHelper.runNativeVivoAdsCallBack(mViewTag, 6);
            }

            @Override
            public void onVideoClose(int i) {
                // 广告被关闭 在这可以进行获取是否要广告播放奖励的逻辑判断
                Log.d("VivoAds", "RewardVideoAds Close!" + mViewTag);
                ADSHelper.runNativeVivoAdsCallBack(mViewTag, 9);
            }

            @Override
            public void onVideoCloseAfterComplete() {
                Log.d("VivoAds", "RewardVideoAds Close!" + mViewTag);
                ADSHelper.runNativeVivoAdsCallBack(mViewTag, 9);
            }

            @Override
            public void onVideoError(String s) {
                // 广告播放错误
                Log.d("VivoAds", "RewardVideoAds onVideoError!" + mViewTag + s);
            }

            @Override
            public void onFrequency() {
                // 超出播放频次
                Log.d("VivoAds", "RewardVideoAds onFrequency!" + mViewTag);
            }

            @Override
            public void onNetError(String s) {
                // 播放器内部发生了网络错误错误
                Log.d("VivoAds", "RewardVideoAds onNetError!" + mViewTag + s);
            }

            @Override
            public void onRequestLimit() {
                // 在设定时间内，视频拉深超过限制，ad实例不可用。
                Log.d("VivoAds", "RewardVideoAds onRequestLimit!" + mViewTag);
            }
        });
    }

    public void PreLoaderRewardedVideo() {
        if (mRewardVideoAd != null)
            mRewardVideoAd.loadAd();
    }

    public void ShowRewardedVideo(String endStr) {
        if (mVideoADResponse != null){
            mVideoADResponse.playVideoAD(mCocos2dxActivity);
            // Cleared after starting playback, so a second call without a new load does nothing.
            mVideoADResponse = null;
        }
    }

    public boolean RewardVideoIsReady(String endStr) {
        // Also acts as a polling loader: while nothing is held, each call asks for a new load and
        // returns false, and it returns true only after onAdLoad has stored a response.
        if (mVideoADResponse == null && mRewardVideoAd != null) {
            mRewardVideoAd.loadAd();
        }
        return mVideoADResponse != null;
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    private int px2dp(float pxValue) {
        final float scale = mCocos2dxActivity.getResources().getDisplayMetrics().density;
        // Rounds to the nearest value: at density 3.0, 100 px gives 100 / 3 + 0.5 = 33.83, which
        // truncates to 33 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    private int dp2px(float dpValue) {
        final float scale = mCocos2dxActivity.getResources().getDisplayMetrics().density;
        // At density 2.75, 16 dp gives 44 + 0.5 = 44.5, which truncates to 44 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
