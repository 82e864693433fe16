/*
 * Turns an SDP error string into a CallActionTask posted on the manager's mainHandler, so ending
 * the call runs through that handler instead of inside this callback. Kind 0 maps to an offer
 * failure (task kind 5), and any other kind maps to an answer failure (task kind 6).
 */
package app.call;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ErrorCallback extends Lambda implements Function1 {

    public final int kind;
    public final CallManager manager;

    public ErrorCallback(CallManager callManager, int kind) {
        super(1);
        this.kind = kind;
        this.manager = callManager;
    }

    @Override
    public final Object invoke(Object obj) {
        String err = (String) obj;
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(err, "err");
                CallManager callManager = this.manager;
                callManager.mainHandler.post(new CallActionTask(callManager, err, 5));
                break;
            }
            default: {
                Intrinsics.checkNotNullParameter(err, "err");
                CallManager callManager = this.manager;
                callManager.mainHandler.post(new CallActionTask(callManager, err, 6));
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
