/*
 * Adds Google Mobile Ads banner, interstitial and rewarded ads to the game activity, and posts
 * every ad action through the inherited run handler. Once the ads SDK finishes initializing,
 * rewarded and interstitial ads are preloaded. Each load retries on failure and starts again after
 * its ad is shown, so a non-null ad field means an ad is ready. The game learns of banner height
 * changes and rewarded completion through JNIHelper calls run on the GL thread. A persisted
 * ad_enabled flag, cleared by removeAds, gates the banner and interstitials but not rewarded
 * videos.
 */
package games.spearmint.blockkitty;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;

public abstract class AdActivity extends BaseGameActivity {
    private SharedPreferences mPreferences;
    /**
     * Counts reward signals for the current rewarded video. showRewardVideo resets it to 0, and
     * handleRewardedSuccessEvent compares it against 2.
     */
    int mRewardedSuccessEvent = 0;

    private boolean mAdEnabled = false;

    private AdView mGADBanner = null;

    private InterstitialAd mGADInterstitial = null;
    private RewardedAd mGADRewarded = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to true, so ads stay on until removeAds writes false under the same key.
        mAdEnabled = mPreferences.getBoolean("ad_enabled", true);

        MobileAds.initialize(this, initializationStatus -> {
            run(() -> {
                // The rewarded ad is requested at once and the interstitial 2 seconds later, so
                // the two loads start apart.
                run(this::loadRewardedVideo);
                run(this::loadInterstitialAd, 2000);
            });
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }


    public void showBannerAd() {
        run(() -> {
            if (!mAdEnabled)
                return;

            // The height is sent before the ad loads, so the game reserves the space even if
            // loading fails. hideBannerAd sends 0 to release it.
            runOnGLThread(() -> JNIHelper.handleBannerLoaded(getBannerAdHeight()));

            // A banner created earlier is reused: it is made visible again and given a fresh
            // request instead of adding a second view.
            if (mGADBanner != null) {
                mGADBanner.setVisibility(View.VISIBLE);
                mGADBanner.loadAd(new AdRequest.Builder().build());
                return;
            }

            mGADBanner = new AdView(this);
            mGADBanner.setAdSize(getAdSize());
            mGADBanner.setAdUnitId("ca-app-pub-0000000000000000/0000000001");

            // The banner sits inside its own full-width container pinned to the bottom of
            // mFrameLayout. The container's height is the same value getBannerAdHeight reports, so
            // the reserved space and the view agree.
            FrameLayout layout = new FrameLayout(getApplicationContext());
            FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getAdSize().getHeightInPixels(this));
            parentParams.gravity = Gravity.CENTER|Gravity.BOTTOM;
            layout.setLayoutParams(parentParams);
            mFrameLayout.addView(layout);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER|Gravity.BOTTOM;
            layout.addView(mGADBanner, params);

            mGADBanner.loadAd(new AdRequest.Builder().build());
        });
    }

    public AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The adaptive size takes a width in dp, so pixels are divided by density. For example,
        // 1080 px at density 3.0 gives 360 dp, truncated toward zero.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public int getBannerAdHeight() {
        // Recomputed on each call from the current display and orientation rather than cached.
        return getAdSize().getHeightInPixels(this);
    }

    public void hideBannerAd() {
        run(() -> {
            // The view is only made invisible, not removed, so showBannerAd can show it again.
            runOnGLThread(() -> JNIHelper.handleBannerLoaded(0));

            if (mGADBanner != null)
                mGADBanner.setVisibility(View.INVISIBLE);
        });
    }


    public void loadInterstitialAd() {
        run(() -> {
            // The null check stops a second load while an ad is held. Once ads are removed, the
            // same check also ends the retry chain below.
            if (!mAdEnabled || mGADInterstitial != null) return;

            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000002", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    mGADInterstitial = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Retries every 3 seconds until a load succeeds or ads are removed.
                    run(() -> loadInterstitialAd(), 3000);
                }
            });
        });
    }

    public void showInterstitialAd() {
        run(() -> {
            // Showing does nothing when ads are removed or no interstitial is loaded. Callers can
            // check isAdAvailable(1) first.
            if (!mAdEnabled || mGADInterstitial == null) return;

            // Each callback here clears mGADInterstitial, so isAdAvailable(1) turns false as soon
            // as the ad shows. Dismissal and show failure also start the next load after half a
            // second.
            mGADInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    mGADInterstitial = null;
                    run(() -> loadInterstitialAd(), 500);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    mGADInterstitial = null;
                    run(() -> loadInterstitialAd(), 500);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    mGADInterstitial = null;
                }
            });

            mGADInterstitial.show(this);
            // Tracking runs right after show is called, without waiting for
            // onAdShowedFullScreenContent.
            handleInterstitialOpened();
        });
    }


    public void handleInterstitialOpened() {
        run(() -> {
            if (GameActivity.getActivity() == null) return;

            String params = "{\"country\":\"" + getCountry() + "\"}";
            trackEvent("interstitial_ad_view", params);

            trackContentViewOnFB();
        });
    }

    void loadRewardedVideo() {
        // Unlike the interstitial, this load ignores mAdEnabled, so rewarded videos stay available
        // after removeAds. It is not wrapped in run itself, so callers here reach it through run,
        // and failures retry every 2.5 seconds.
        if (mGADRewarded != null) return;

        RewardedAd.load(this, "ca-app-pub-0000000000000000/0000000003", new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                mGADRewarded = rewardedAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                run(() -> loadRewardedVideo(), 2500);
            }
        });
    }

    public void showRewardVideo() {
        run(() -> {
            // The count starts from 0 for each show attempt. If no ad is held, nothing else
            // happens and the game gets no completion call.
            mRewardedSuccessEvent = 0;
            if (mGADRewarded != null) {
                FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        mGADRewarded = null;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Dismissal counts as one of the two signals. A user who closes the video
                        // before earning the reward reaches only 1, so completion never fires for
                        // that show.
                        handleRewardedSuccessEvent(true);
                        mGADRewarded = null;
                        run(() -> loadRewardedVideo(), 500);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        mGADRewarded = null;
                        run(() -> loadRewardedVideo(), 500);
                    }
                };
                mGADRewarded.setFullScreenContentCallback(fullScreenContentCallback);
                mGADRewarded.show(this, rewardItem -> {
                    // The earned-reward callback supplies the other signal.
                    handleRewardedSuccessEvent(false);
                });

                handleRewardedAdStarted();
            }
        });
    }

    // The reward completes once both the earned-reward and the dismiss callbacks have fired.
    public void handleRewardedSuccessEvent(boolean byCallback) {
        run(() -> {
            // Incrementing inside run keeps both callbacks' updates on the handler queue. Example:
            // reward earned gives 1, dismissal gives 2, so completion is tracked and the game is
            // told 250 ms later.
            ++mRewardedSuccessEvent;
            if (mRewardedSuccessEvent >= 2) {
                handleRewardedAdCompleted();
                run(() -> {
                    runOnGLThread(JNIHelper::handleRewardedVideoComplete);
                }, 250);
            }
        });
    }

    public void handleRewardedAdStarted() {
        run(() -> {
            String params = "{\"country\":\"" + getCountry() + "\"}";
            trackEvent("rewarded_ad_view", params);
            trackContentViewOnFB();
        });
    }

    public void handleRewardedAdCompleted() {
        run(() -> {
            trackEvent("rewarded_ad_completed", null);
        });
    }


    public void removeAds() {
        run(() -> {
            // Cleared in memory first, so any show or load queued behind this sees ads off. The
            // preference keeps ads off on later launches, since onCreate reads it.
            mAdEnabled = false;

            SharedPreferences.Editor e = mPreferences.edit();
            e.putBoolean("ad_enabled", false);
            e.apply();

            hideBannerAd();
        });
    }

    // 1 = interstitial, 2 = rewarded; any other type counts as available.
    public boolean isAdAvailable(int adId) {
        // Reflects only whether an ad object is held, not mAdEnabled.
        if (adId == 1)
            return mGADInterstitial != null;
        else if (adId == 2)
            return mGADRewarded != null;

        return true;
    }
}
