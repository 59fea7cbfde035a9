package com.ADS;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Hands the ad events of VivoAds to the game's C++, on the Cocos2d-x GL thread.
 */
public class ADSHelper {
    public static void runNativeVivoAdsCallBack(final int viewTag, final int code) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                nativeVivoAdsCallBack(viewTag, code);
            }
        });
    }

    // Implemented by the game's C++.
    private static native void nativeVivoAdsCallBack(int viewTag, int code);
}
