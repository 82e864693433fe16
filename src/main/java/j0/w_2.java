/*
 * Chooses one implementation object once at class load, a D_2 on API level 29 and up and a C_2
 * below, and routes both static helpers to it with arguments passed through unchanged.
 */
package j0;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

public abstract class w_2 {
    public static final C_2 a;
    public static final b_2 b;

    static {
        C_2 impl;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            impl = new D_2();
        } else {
            impl = new C_2();
        }
        a = impl;
        b = new b_2(Float.class, "translationAlpha", 5);
        new b_2(Rect.class, "clipBounds", 6);
    }

    public static void a(View view, int left, int top, int right, int bottom) {
        w_2.a.P(view, left, top, right, bottom);
    }

    public static void b(View view, int visibility) {
        w_2.a.M(view, visibility);
    }
}
