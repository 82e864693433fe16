/*
 * Receives a generated SDP string and sends it through the manager's signaling to peerNumber. Kind
 * 0 sends it as an offer, which is how CallActionTask uses it when placing a call. Any other kind
 * sends it as an answer, after first handing buffered ICE candidates to handleCandidate.
 */
package app.call;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.google.gson.JsonObject;
import app.signaling.SignalingClient;

import java.util.ArrayList;
import java.util.Iterator;

public final class SdpCallback extends Lambda implements Function1 {

    /**
     * 0 sends an offer, and any other value sends an answer.
     */
    public final int kind;
    public final CallManager manager;
    public final String peerNumber;

    public SdpCallback(CallManager callManager, String peerNumber, int kind) {
        super(1);
        this.kind = kind;
        this.manager = callManager;
        this.peerNumber = peerNumber;
    }

    @Override
    public final Object invoke(Object obj) {
        String sdp = (String) obj;
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(sdp, "sdp");
                SignalingClient signaling = this.manager.signaling;
                String to = this.peerNumber;
                Intrinsics.checkNotNullParameter(to, "to");
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("type", "offer");
                jsonObject.addProperty("to", to);
                jsonObject.addProperty("sdp", sdp);
                signaling.sendMessage(jsonObject);
                break;
            }
            default: {
                // For an answer, callStarted is set and the buffered candidates are cleared and
                // handled before the answer message goes out. This mirrors the drain in
                // CallActionTask kind 3 when a remote answer arrives.
                Intrinsics.checkNotNullParameter(sdp, "answer");
                CallManager callManager = this.manager;
                callManager.callStarted = true;
                ArrayList<JsonObject> pendingCandidates = callManager.pendingCandidates;
                Iterable candidates = CollectionsKt.toList(pendingCandidates);
                pendingCandidates.clear();
                Iterator it = candidates.iterator();
                while (it.hasNext()) {
                    callManager.handleCandidate((JsonObject) it.next());
                }
                SignalingClient signaling = callManager.signaling;
                String to = this.peerNumber;
                Intrinsics.checkNotNullParameter(to, "to");
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("type", "answer");
                jsonObject.addProperty("to", to);
                jsonObject.addProperty("sdp", sdp);
                signaling.sendMessage(jsonObject);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
