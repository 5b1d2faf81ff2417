// Stand-in for Google Sign-In and Play Games (sign-in services are not rebuilt here): told a task's result when it succeeded.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
