// Stand-in for Google Sign-In and Play Games (sign-in services are not rebuilt here): told when a task is complete.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
