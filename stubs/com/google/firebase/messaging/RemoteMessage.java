// Stand-in for Firebase Cloud Messaging (its server can't be had here): a push message, kept as
// the Bundle it came in.
package com.google.firebase.messaging;

import android.os.Bundle;

public class RemoteMessage {
    final Bundle mBundle;

    public RemoteMessage(Bundle bundle) {
        mBundle = bundle;
    }
}
