// Stand-in for Firebase Cloud Messaging (its server can't be had here): the service that push
// messages are handed to. Each message is written to the log under the tag "FirebaseMessaging".
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.TreeSet;

public class FirebaseMessagingService extends Service {
    public static final String TAG = "FirebaseMessaging";

    public void onMessageReceived(RemoteMessage remoteMessage) {
        StringBuilder line = new StringBuilder("message received");
        for (String key : new TreeSet<>(remoteMessage.mBundle.keySet())) {
            line.append(' ').append(key).append('=').append(remoteMessage.mBundle.get(key));
        }
        Log.i(TAG, line.toString());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
