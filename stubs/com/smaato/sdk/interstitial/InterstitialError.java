// Stand-in for Smaato's InterstitialError (the stand-ins report none).
package com.smaato.sdk.interstitial;

public class InterstitialError {
}
