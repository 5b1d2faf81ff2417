/*
 * Static bridge between native game code and Java. The native methods are called from Java to
 * report game events. Most other methods forward to the GameActivity from getActivity(), so they
 * need that activity to exist. That means GameActivity.onCreate must have run before native code
 * calls them.
 */
package games.spearmint.blockkitty;

import com.google.firebase.analytics.FirebaseAnalytics;

public class JNIHelper {
    /**
     * Implemented in the native library; Java calls these to tell the game about finished games,
     * banner height, rewards and purchases.
     */
    public static native void handleFinishGame();
    public static native void handleBannerLoaded(int height);
    public static native void handleRewardedVideoComplete();
    public static native void handlePurchaseComplete(String sku);

    public static void updateUserProperty(String key, String value) {
        // Sets the property directly on Firebase Analytics, using the activity as context.
        FirebaseAnalytics.getInstance(GameActivity.getActivity()).setUserProperty(key, value);
    }

    public static void trackEvent(String event, String param) {
        GameActivity.getActivity().trackEvent(event, param);
    }

    public static void handleGameExit() {
        GameActivity.getActivity().handleGameExit();
    }

    public static void shareApp() {
        GameActivity.getActivity().shareApp();
    }

    public static void support() {
        GameActivity.getActivity().support();
    }

    public static void rateApp() {
        GameActivity.getActivity().rateApp();
    }

    public static void showLeaderboard() {
        GameActivity.getActivity().showLeaderboard();
    }

    public static void updateHighScore(int score){
        GameActivity.getActivity().updateHighScore(score);
    }

    /**
     * The bottom non-safe area is the banner ad's height, so the game lays out above the banner.
     */
    public static int getBottomNonSafeArea() {
        return GameActivity.getActivity().getBannerAdHeight();
    }

    public static void loadInterstitialAd() {
        GameActivity.getActivity().loadInterstitialAd();
    }

    public static void showInterstitialAd() {
        GameActivity.getActivity().showInterstitialAd();
    }

    public static void hideBannerAd() {
        GameActivity.getActivity().hideBannerAd();
    }

    public static void showBannerAd() {
        GameActivity.getActivity().showBannerAd();
    }

    public static void showRewardedVideo() {
        GameActivity.getActivity().showRewardVideo();
    }

    /**
     * The ad code is passed through unchanged; its meaning is defined by isAdAvailable.
     */
    public static boolean isAdAvailable(int ad) {
        return GameActivity.getActivity().isAdAvailable(ad);
    }

    public static void startPurchase(String sku) {
        GameActivity.getActivity().startPurchase(sku);
    }

    public static void restorePurchase() {
        GameActivity.getActivity().restorePurchase();
    }

    /**
     * Returns the "sku:price&sku:price" string built after the SKU query, or an empty string
     * before it succeeds.
     */
    public static String getLocalPrice() {
        return GameActivity.getActivity().getLocalizedPrice();
    }

    public static boolean isConsentUser() {
        return GameActivity.getActivity().isConsentUser();
    }

    public static void requestMyData() {
        GameActivity.getActivity().requestMyData();
    }

    /**
     * Status 1 grants consent, -1 revokes it, and other values keep the current flag.
     */
    public static void handleConsentChanged(int status) {
        GameActivity.getActivity().handleConsentChanged(status);
    }
}
