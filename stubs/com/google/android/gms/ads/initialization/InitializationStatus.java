// Stand-in for Google Mobile Ads (ad services are not rebuilt here): the state the SDK started in.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
