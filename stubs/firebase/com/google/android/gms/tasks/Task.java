/* Stand-in for Firebase Cloud Messaging, whose served library needs a Firebase project and Google's servers: only what OneCall calls. */
package com.google.android.gms.tasks;

/** A task that is complete when it is made. */
public class Task<T> {
    private final T result;
    private final Exception exception;

    public Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public T getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
