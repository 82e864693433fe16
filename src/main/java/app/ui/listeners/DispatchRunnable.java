/*
 * Runs one deferred action chosen by type, reading four untyped slots. Type 0 passes the state and
 * two strings to the activity's showState. Any other type looks up a transport backend, converts
 * the event with it and hands a task to a runner. Failures on that path are logged, not thrown.
 */
package app.ui.listeners;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;

import app.call.CallState;
import com.landerex.app.ui.CallActivity;

// Type 0 shows a call state on the activity; any other type hands an event to a transport backend.
public final class DispatchRunnable implements Runnable {
    /**
     * Set once at construction; this value alone decides how run casts the four slots.
     */
    public final int type;
    /**
     * A slot holding the wrong class for the chosen type fails its cast in run with
     * ClassCastException.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public DispatchRunnable(Object first, Object second, Object third, Object fourth, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        Object first = this.first;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        switch (type) {
            case 0:
                CallActivity callActivity = (CallActivity) first;
                Intrinsics.checkNotNullParameter(callActivity, "this$0");
                CallState state = (CallState) second;
                Intrinsics.checkNotNullParameter(state, "$state");
                callActivity.showState(state, (String) third, (String) fourth);
                break;
            default:
                // DefaultScheduler.schedule runs the transport step on its executor: it looks up
                // the backend by the context's name, converts the event with it and hands a task to
                // its runner. If no backend is registered only a warning naming that key is logged,
                // and failures there are logged, not thrown.
                DefaultScheduler scheduler = (DefaultScheduler) first;
                scheduler.schedule((TransportContext) second, (EventInternal) fourth, (TransportScheduleCallback) third);
                break;
        }
    }
}
