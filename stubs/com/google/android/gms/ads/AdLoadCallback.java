// Stand-in for Google Mobile Ads (ad services are not rebuilt here): the answer to a load. An ad is delivered
// at once without any traffic, unless the device has no network, as a real load would fail then.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class AdLoadCallback<AdT> {
    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void deliver(Context context, AdT ad) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network != null && network.isConnected()) {
            onAdLoaded(ad);
        } else {
            onAdFailedToLoad(new LoadAdError());
        }
    }
}
