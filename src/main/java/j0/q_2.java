/*
 * Starts a transition on a ViewGroup. a runs only for a laid-out group that is not already listed
 * in c. It clones the given transition, or the shared default a when none is given, and calls w on
 * each transition already recorded for that group in the per-thread map from b. It then calls h on
 * the clone and clears the group's current-scene tag. Finally it hands the clone to a p_2 listener
 * registered for both attach-state and pre-draw callbacks.
 */
package j0;

import android.view.ViewGroup;

import androidx.collection.ArrayMap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class q_2 {
    public static final a_2 a;
    public static final ThreadLocal b;
    /**
     * ViewGroups with a pending start; a returns at once for any group in this list.
     */
    public static final ArrayList c;

    static {
        a_2 defaultTransition = new a_2();
        defaultTransition.A = new ArrayList();
        defaultTransition.B = true;
        defaultTransition.D = false;
        defaultTransition.E = 0;
        defaultTransition.B = false;
        defaultTransition.I(new h(2));
        defaultTransition.I(new f_2());
        defaultTransition.I(new h(1));
        a = defaultTransition;
        b = new ThreadLocal();
        c = new ArrayList();
    }

    public static void a(final ViewGroup viewGroup, m_2 transition) {
        final ArrayList arrayList = c;
        // Groups not laid out yet are skipped, and so is any group still listed in c, so a second
        // call for the same group does nothing while it stays listed.
        if (arrayList.contains(viewGroup) || !viewGroup.isLaidOut()) {
            return;
        }
        arrayList.add(viewGroup);
        if (transition == null) {
            transition = q_2.a;
        }
        final m_2 clone = transition.clone();
        ArrayList runningList = (ArrayList) b().getOrDefault(viewGroup, null);
        if (runningList != null && runningList.size() > 0) {
            for (m_2 running : (ArrayList<m_2>) runningList) {
                running.w(viewGroup);
            }
        }
        clone.h(viewGroup, true);
        viewGroup.setTag(R.id.transition_current_scene, null);
        p_2 multiListener = new p_2();
        multiListener.f = clone;
        multiListener.g = viewGroup;
        viewGroup.addOnAttachStateChangeListener(multiListener);
        viewGroup.getViewTreeObserver().addOnPreDrawListener(multiListener);
    }

    public static ArrayMap b() {
        ArrayMap arrayMap;
        ThreadLocal threadLocal = q_2.b;
        WeakReference weakReference = (WeakReference) threadLocal.get();
        // The map is only weakly held, so once nothing else references it, it can be collected and
        // b returns a fresh empty map on the next call on that thread.
        if (weakReference != null && (arrayMap = (ArrayMap) weakReference.get()) != null) {
            return arrayMap;
        }
        ArrayMap newMap = new ArrayMap(0);
        threadLocal.set(new WeakReference(newMap));
        return newMap;
    }
}
