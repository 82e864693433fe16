/*
 * Callbacks that report call state with number and contact name, the end of a call, errors and
 * received messages.
 */
package app.call;

public interface CallListener {
    void onStateChanged(CallState state, String number, String contactName);

    void onCallEnded();

    void onCallEnded(String reason);

    void onDurationChanged(int seconds);

    void onError(int error);

    void onMessageReceived(String message);
}
