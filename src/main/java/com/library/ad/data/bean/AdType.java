package com.library.ad.data.bean;

public class AdType {
    public static class AdTypeDec {
        public static String getString(int adType) {
            switch (adType) {
                case 1:
                    return "native";
                case 2:
                    return "banner";
                case 3:
                    return "interstitial";
                case 4:
                    return "video";
                case 6:
                    return "open";
                case 7:
                    return "reward";
                default:
                    return "unknown(" + adType + ")";
            }
        }
    }
}
