// Stand-in for Smaato's Lifecycling: the lifecycle a native ad is tied to; a blank ad needs none
// of it.
package com.smaato.sdk.sys;

import android.app.Activity;

public class Lifecycling {
    public static Lifecycling of(Activity activity) {
        return new Lifecycling();
    }
}
