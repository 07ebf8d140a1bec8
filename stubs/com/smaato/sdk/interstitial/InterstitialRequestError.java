// Stand-in for Smaato's InterstitialRequestError (the stand-ins report none).
package com.smaato.sdk.interstitial;

public class InterstitialRequestError {
}
