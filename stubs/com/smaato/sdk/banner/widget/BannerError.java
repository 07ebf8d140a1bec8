// Stand-in for Smaato's BannerError (the stand-ins report none).
package com.smaato.sdk.banner.widget;

public class BannerError {
}
