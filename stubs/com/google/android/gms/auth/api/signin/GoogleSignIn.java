// Stand-in for Google Sign-In and Play Games (sign-in services are not rebuilt here): the sign-in screen answers with the extra
// EXTRA_ACCOUNT (the player's e-mail), or with none when the player cancelled. The player who signed
// in last is kept in the app's storage.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static final String EXTRA_ACCOUNT = "account";
    static final int SIGN_IN_CANCELLED = 12501;
    static SharedPreferences sStore;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        sStore = activity.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (email == null) return Task.forException(new ApiException(SIGN_IN_CANCELLED));
        sStore.edit().putString(EXTRA_ACCOUNT, email).apply();
        return Task.forResult(new GoogleSignInAccount(email));
    }
}
