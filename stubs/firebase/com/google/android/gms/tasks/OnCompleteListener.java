/* Stand-in for Firebase Cloud Messaging, which can't be had here: only what OneCall calls. */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
