/*
 * Static helpers that let the call screen appear over the lock screen and wake the display.
 */
package app.ui.listeners;

import com.landerex.app.ui.CallActivity;

public abstract class WindowFlags {
    public static void showWhenLocked(CallActivity activity) { activity.setShowWhenLocked(true); }
    public static void turnScreenOn(CallActivity activity) { activity.setTurnScreenOn(true); }
}
