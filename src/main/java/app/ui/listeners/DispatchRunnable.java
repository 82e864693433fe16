/*
 * Runs one deferred action chosen by type, reading four untyped slots. Type 0 passes the state and
 * two strings to the activity's showState. Any other type looks up a transport backend, converts
 * the event with it and hands a task to a runner. Failures on that path are logged, not thrown.
 */
package app.ui.listeners;

import kotlin.jvm.internal.Intrinsics;

import T1.o_2;

import app.call.CallState;
import com.landerex.app.ui.CallActivity;

import java.util.logging.Logger;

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
                int zeroValue = CallActivity.ZERO_VALUE;
                CallActivity callActivity = (CallActivity) first;
                Intrinsics.checkNotNullParameter(callActivity, "this$0");
                CallState state = (CallState) second;
                Intrinsics.checkNotNullParameter(state, "$state");
                callActivity.showState(state, (String) third, (String) fourth);
                break;
            default:
                v0.a_2 scheduler = (v0.a_2) first;
                q0.i_2 context = (q0.i_2) second;
                C1.k_2 callback = (C1.k_2) third;
                q0.h event = (q0.h) fourth;
                scheduler.getClass();
                Logger logger = v0.a_2.f;
                try {
                    // The lookup key is the context's a value. If no backend is registered under
                    // it, only a warning naming that key is logged and nothing is scheduled.
                    r0.g backend = scheduler.c.a(context.a);
                    if (backend != null) {
                        // The o_2 task carries the converted event, not the original one, to the
                        // runner's F.
                        q0.h backendEvent = ((o0.c_2) backend).a(event);
                        y0.c_2 runner = scheduler.e;
                        o_2 task = new o_2(scheduler, context, backendEvent, 1);
                        x0.j_2 taskRunner = (x0.j_2) runner;
                        taskRunner.F(task);
                    } else {
                        String str = "Transport backend '" + context.a + "' is not registered";
                        logger.warning(str);
                        new IllegalArgumentException(str);
                    }
                    callback.getClass();
                } catch (Exception exception) {
                    // Exceptions from lookup, conversion or scheduling are logged with their
                    // message, so run still returns normally.
                    logger.warning("Error scheduling event " + exception.getMessage());
                    callback.getClass();
                }
                break;
        }
    }
}
