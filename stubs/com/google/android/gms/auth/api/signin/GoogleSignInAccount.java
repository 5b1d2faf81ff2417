// Stand-in for Google Sign-In and Play Games (sign-in services are not rebuilt here): a signed-in player, named by e-mail.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String mEmail;

    GoogleSignInAccount(String email) {
        mEmail = email;
    }

    public String getEmail() {
        return mEmail;
    }
}
