package app.system;

public class MarketLinks {
    public static String marketUrl = "market://details?id=com.norrorio.optimization";
    public static String boosterHost = "booster.example";
    public static String webMarketUrl = "http://market.android.com/details?id=com.norrorio.optimization";
    public static String antivirusMarketUrl = "market://details?id=com.cxzh.antivirus&referrer=utm_source%3DBooster%26utm_medium%3DButton";
    /**
     * Same percent-encoded referrer query as the one already in antivirusMarketUrl, meant for
     * appending to a market link.
     */
    public static String referrerSuffix = "&referrer=utm_source%3DBooster%26utm_medium%3DButton";
    public static String supportEmail = "support@mail.example";
}
