// Stand-in for Smaato's BannerAdSize: the size the banner request asks for.
package com.smaato.sdk.banner.ad;

public enum BannerAdSize {
    XX_LARGE_320x50
}
