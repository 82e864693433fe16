/*
 * Shared one-argument callback that logs an error from setting the remote answer as a warning
 * under the CallManager tag, then returns Unit.INSTANCE and does nothing else.
 */
package app.call;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.util.Log;

public final class RemoteAnswerErrorHandler extends Lambda implements Function1 {
    public static final RemoteAnswerErrorHandler INSTANCE = new RemoteAnswerErrorHandler(1);

    public RemoteAnswerErrorHandler(int arity) {
        super(arity);
    }

    @Override
    public final Object invoke(Object obj) {
        String err = (String) obj;
        Intrinsics.checkNotNullParameter(err, "err");
        Log.w("CallManager", "setRemoteAnswer error: " + err);
        return Unit.INSTANCE;
    }
}
