/*
 * Holds a view with a string-keyed map of values and a list, with equality and hashing defined by
 * view identity plus map contents.
 */
package j0;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public final class u_2 {
    public final View b;
    public final HashMap a = new HashMap();
    public final ArrayList c = new ArrayList();

    public u_2(View view) {
        this.b = view;
    }

    @Override
    public final boolean equals(Object obj) {
        // Views compare by reference and maps by content; the list c takes no part in equality.
        if ((obj instanceof u_2) && this.b == ((u_2) obj).b && this.a.equals(((u_2) obj).a)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Matches equals: the same view and equal maps give the same hash; a null view throws
        // NullPointerException here.
        return this.a.hashCode() + (this.b.hashCode() * 31);
    }

    @Override
    public final String toString() {
        String str = ("TransitionValues@" + Integer.toHexString(hashCode()) + ":\n") + "    view = " + this.b + "\n";
        String result = Intrinsics.stringPlus(str, "    values:");
        HashMap hashMap = this.a;
        for (String key : (Set<String>) hashMap.keySet()) {
            result = result + "    " + key + ": " + hashMap.get(key) + "\n";
        }
        return result;
    }
}
