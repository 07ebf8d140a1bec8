// Stand-in for Smaato's NativeAdRequest: a blank ad needs no ad space or image settings.
package com.smaato.sdk.nativead;

public class NativeAdRequest {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public Builder adSpaceId(String adSpaceId) {
            return this;
        }

        public Builder shouldReturnUrlsForImageAssets(boolean returnUrls) {
            return this;
        }

        public NativeAdRequest build() {
            return new NativeAdRequest();
        }
    }
}
