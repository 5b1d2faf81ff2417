// Stand-in for Google Sign-In and Play Games (sign-in services are not rebuilt here): the sign-in screen's intent, and a silent
// sign-in that succeeds only for the player who signed in last.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final int SIGN_IN_REQUIRED = 4;

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        String email = GoogleSignIn.sStore.getString(GoogleSignIn.EXTRA_ACCOUNT, null);
        if (email == null) return Task.forException(new ApiException(SIGN_IN_REQUIRED));
        return Task.forResult(new GoogleSignInAccount(email));
    }
}
