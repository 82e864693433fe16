/* Stand-in for Firebase Cloud Messaging, whose served library needs a Firebase project and Google's servers: only what OneCall calls. */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
