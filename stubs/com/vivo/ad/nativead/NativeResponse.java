// Stand-in for the vivo ad SDK, which no registry serves: one native ad, with its content given when it is made.
// It records the views that its exposure and clicks were reported with.
package com.vivo.ad.nativead;

import android.view.View;

public class NativeResponse {
    private final int adType;
    private final String title;
    private final String desc;
    private final String iconUrl;
    private final String imgUrl;
    private final int appStatus;
    public View exposedView;
    public View clickedView;

    public NativeResponse(int adType, String title, String desc, String iconUrl, String imgUrl, int appStatus) {
        this.adType = adType;
        this.title = title;
        this.desc = desc;
        this.iconUrl = iconUrl;
        this.imgUrl = imgUrl;
        this.appStatus = appStatus;
    }

    public int getAdType() {
        return adType;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getAPPStatus() {
        return appStatus;
    }

    public void onExposured(View view) {
        exposedView = view;
    }

    public void onClicked(View view) {
        clickedView = view;
    }
}
