// Stand-in for Smaato's NativeAdAssets: the blank ad has no texts and no images.
package com.smaato.sdk.nativead;

import android.net.Uri;

import java.util.List;

public class NativeAdAssets {
    public String title() {
        return null;
    }

    public String text() {
        return null;
    }

    public String cta() {
        return null;
    }

    public Image icon() {
        return null;
    }

    public List<Image> images() {
        return null;
    }

    public interface Image {
        Uri uri();
    }
}
