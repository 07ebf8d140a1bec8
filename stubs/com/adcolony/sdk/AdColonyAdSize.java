// Stand-in for AdColony's AdColonyAdSize: the banner size the request asks for.
package com.adcolony.sdk;

public class AdColonyAdSize {
    /**
     * Carries no width or height, unlike the SDK's sizes.
     */
    public static final AdColonyAdSize BANNER = new AdColonyAdSize();
}
