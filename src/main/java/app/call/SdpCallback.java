/*
 * Receives a generated SDP string and sends it through the manager's signaling to peerNumber. Kind
 * 0 sends it as an offer, which is how CallActionTask uses it when placing a call. Any other kind
 * sends it as an answer, after first handing buffered ICE candidates to handleCandidate.
 */
package app.call;

import X1.r_2;
import app.signaling.SignalingClient;

import java.util.ArrayList;
import java.util.Iterator;

public final class SdpCallback extends A2.h implements z2.l_2 {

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

    @Override // z2.l_2
    public final Object f(Object obj) {
        int kind = this.kind;
        String sdp = (String) obj;
        switch (kind) {
            case 0:
                A2.g.e(sdp, "sdp");
                SignalingClient signaling = this.manager.signaling;
                signaling.getClass();
                String to = this.peerNumber;
                A2.g.e(to, "to");
                r_2 jsonObject = new r_2();
                jsonObject.d("type", "offer");
                jsonObject.d("to", to);
                jsonObject.d("sdp", sdp);
                signaling.sendMessage(jsonObject);
                break;
            default:
                // For an answer, callStarted is set and the buffered candidates are cleared and
                // handled before the answer message goes out. This mirrors the drain in
                // CallActionTask kind 3 when a remote answer arrives.
                A2.g.e(sdp, "answer");
                CallManager callManager = this.manager;
                callManager.callStarted = true;
                ArrayList<r_2> pendingCandidates = callManager.pendingCandidates;
                Iterable candidates = o2.g.f0(pendingCandidates);
                pendingCandidates.clear();
                Iterator it = candidates.iterator();
                while (it.hasNext()) {
                    callManager.handleCandidate((r_2) it.next());
                }
                SignalingClient signaling2 = callManager.signaling;
                signaling2.getClass();
                String to2 = this.peerNumber;
                A2.g.e(to2, "to");
                r_2 jsonObject2 = new r_2();
                jsonObject2.d("type", "answer");
                jsonObject2.d("to", to2);
                jsonObject2.d("sdp", sdp);
                signaling2.sendMessage(jsonObject2);
                break;
        }
        return n2.f_2.c;
    }
}
