/*
 * Shared one-argument callback that logs an error from setting the remote answer as a warning
 * under the CallManager tag, then returns n2.f_2.c and does nothing else.
 */
package app.call;

import android.util.Log;

public final class RemoteAnswerErrorHandler extends A2.h implements z2.l_2 {
    public static final RemoteAnswerErrorHandler INSTANCE = new RemoteAnswerErrorHandler(1);

    public RemoteAnswerErrorHandler(int arity) {
        super(arity);
    }

    @Override // z2.l_2
    public final Object f(Object obj) {
        String err = (String) obj;
        A2.g.e(err, "err");
        Log.w("CallManager", "setRemoteAnswer error: " + err);
        return n2.f_2.c;
    }
}
