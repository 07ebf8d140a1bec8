// Stand-in for Smaato's NativeAdError (the stand-ins report none).
package com.smaato.sdk.nativead;

public class NativeAdError {
}
