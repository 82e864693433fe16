/*
 * Phases of a call: idle, ringing in either direction, connecting, connected and ended.
 */
package app.call;

public enum CallState {
    IDLE,
    OUTGOING_RINGING,
    INCOMING_RINGING,
    CONNECTING,
    CONNECTED,
    ENDED
}
