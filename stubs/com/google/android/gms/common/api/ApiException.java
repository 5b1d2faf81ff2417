// Stand-in for Google Sign-In and Play Games (sign-in services are not rebuilt here): a failed call, with its status code.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(int statusCode) {
        super("status " + statusCode);
    }
}
