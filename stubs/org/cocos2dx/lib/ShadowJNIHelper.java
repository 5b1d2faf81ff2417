// Stand-in for the cocos2d-x engine's native side of JNIHelper: a Robolectric shadow (named in
// robolectric.properties) that logs each call under the tag "cocos2dx" instead of entering the engine.
package org.cocos2dx.lib;

import android.util.Log;

import games.spearmint.blockkitty.JNIHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JNIHelper.class)
public class ShadowJNIHelper {
    public static final String TAG = "cocos2dx";

    @Implementation
    protected static void handleFinishGame() {
        Log.i(TAG, "handleFinishGame");
    }

    @Implementation
    protected static void handleBannerLoaded(int height) {
        Log.i(TAG, "handleBannerLoaded " + height);
    }

    @Implementation
    protected static void handleRewardedVideoComplete() {
        Log.i(TAG, "handleRewardedVideoComplete");
    }

    @Implementation
    protected static void handlePurchaseComplete(String sku) {
        Log.i(TAG, "handlePurchaseComplete " + sku);
    }
}
