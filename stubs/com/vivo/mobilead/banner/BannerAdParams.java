// Stand-in for the vivo ad SDK, which no registry serves: banner parameters, keeping the ad position id.
package com.vivo.mobilead.banner;

public class BannerAdParams {
    public final String positionId;

    BannerAdParams(String positionId) {
        this.positionId = positionId;
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public BannerAdParams build() {
            return new BannerAdParams(positionId);
        }
    }
}
