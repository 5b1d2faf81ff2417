// Stand-in for Google Sign-In and Play Games (sign-in services are not rebuilt here): the answer that Play services are there.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
