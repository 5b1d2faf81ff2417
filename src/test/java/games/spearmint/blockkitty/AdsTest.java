/*
 * Checks ads as the engine sees them through JNIHelper: where the banner goes and the height
 * reported back, availability of the interstitial and the rewarded video, reloading after use or
 * failure, and the remove-ads flag. The tests pair isAdAvailable(1) with the interstitial and
 * isAdAvailable(2) with the rewarded video. Assertions read the view tree under the content view
 * and the log lines under the cocos2dx, MobileAds and FirebaseAnalytics tags.
 */
package games.spearmint.blockkitty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AdsTest extends GameTestBase {
    /** The engine's frame, the activity's content view. */
    private static FrameLayout frame(GameActivity activity) {
        // The content view's first child is the engine's frame; when a banner has been shown, its
        // container is that frame's first child.
        return (FrameLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void bannerSitsAtTheBottomAndTheEngineIsToldItsHeight() {
        GameActivity activity = launch();
        JNIHelper.showBannerAd();
        idle(10);
        int height = JNIHelper.getBottomNonSafeArea();
        // The banner is at least 50 px tall, and the same value must reach the engine through the
        // cocos2dx log, so it can lay out above the banner.
        assertTrue(height >= 50);
        assertTrue(logs("cocos2dx").contains("handleBannerLoaded " + height));
        FrameLayout container = (FrameLayout) frame(activity).getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(Gravity.CENTER | Gravity.BOTTOM, params.gravity);
        assertEquals(height, params.height);
        View banner = container.getChildAt(0);
        assertTrue(banner instanceof AdView);

        JNIHelper.hideBannerAd();
        idle(10);
        // Hiding reports a height of 0 to the engine and leaves the banner in the tree, only
        // invisible.
        assertTrue(logs("cocos2dx").contains("handleBannerLoaded 0"));
        assertEquals(View.INVISIBLE, banner.getVisibility());
        JNIHelper.showBannerAd();
        idle(10);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Showing again reuses the existing container, so the frame still has one child rather
        // than two.
        assertEquals(1, frame(activity).getChildCount());
    }

    @Test
    public void interstitialIsShownOnceAndReloadedAfterItCloses() {
        launch();
        assertTrue(JNIHelper.isAdAvailable(1));
        JNIHelper.showInterstitialAd();
        idle(10);
        // Availability drops as soon as the ad is shown.
        assertFalse(JNIHelper.isAdAvailable(1));
        // One second later the close has been handled: the view is logged with the country, the ad
        // was shown only once, and a new interstitial has loaded.
        idle(1000);
        assertTrue(logs("FirebaseAnalytics").contains("interstitial_ad_view country=US"));
        assertEquals(1, logs("MobileAds").stream().filter("interstitial shown"::equals).count());
        assertTrue(JNIHelper.isAdAvailable(1));
    }

    @Test
    public void failedLoadsAreRetried() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network, the loads made at launch fail.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        launch();
        assertFalse(JNIHelper.isAdAvailable(1));
        assertFalse(JNIHelper.isAdAvailable(2));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Within 3 s of the network coming back, the retries have loaded both kinds of ad.
        idle(3000);
        assertTrue(JNIHelper.isAdAvailable(1));
        assertTrue(JNIHelper.isAdAvailable(2));
    }

    @Test
    public void loadInterstitialAdFromTheEngineLoadsOne() {
        launch();
        JNIHelper.showInterstitialAd();
        idle(10);
        assertFalse(JNIHelper.isAdAvailable(1));
        JNIHelper.loadInterstitialAd();
        idle(10);
        assertTrue(JNIHelper.isAdAvailable(1));
    }

    @Test
    public void rewardedVideoCompletesAfterTheRewardAndTheClose() {
        launch();
        assertTrue(JNIHelper.isAdAvailable(2));
        JNIHelper.showRewardedVideo();
        idle(300);
        assertTrue(logs("cocos2dx").contains("handleRewardedVideoComplete"));
        idle(1000);
        assertTrue(logs("FirebaseAnalytics").contains("rewarded_ad_completed"));
    }

    @Test
    public void removedAdsStayOffAcrossLaunchesButRewardedVideosStay() {
        // The removeAds call on the first launch must persist. On the second launch no banner view
        // is added and no interstitial loads, even after 3 s, while the rewarded video still
        // plays.
        launch().removeAds();
        JNIHelper.showInterstitialAd();
        idle(10);
        assertFalse(logs("MobileAds").contains("interstitial shown"));
        launch();
        JNIHelper.showBannerAd();
        JNIHelper.loadInterstitialAd();
        idle(3000);
        assertEquals(0, frame(GameActivity.getActivity()).getChildCount());
        assertFalse(JNIHelper.isAdAvailable(1));
        JNIHelper.showRewardedVideo();
        idle(300);
        assertTrue(logs("cocos2dx").contains("handleRewardedVideoComplete"));
    }
}
