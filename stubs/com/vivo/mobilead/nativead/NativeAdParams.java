// Stand-in for the vivo ad SDK, which no registry serves: native ad parameters, keeping the ad position id.
package com.vivo.mobilead.nativead;

public class NativeAdParams {
    public final String positionId;

    NativeAdParams(String positionId) {
        this.positionId = positionId;
    }

    public static class Builder {
        private final String positionId;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public NativeAdParams build() {
            return new NativeAdParams(positionId);
        }
    }
}
