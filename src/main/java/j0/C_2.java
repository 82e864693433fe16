/*
 * Sets a view's bounds (P) and visibility (M).
 */
package j0;

import android.view.View;

public class C_2 {
    public void P(View view, int left, int top, int right, int bottom) {
        view.setLeft(left);
        view.setTop(top);
        view.setRight(right);
        view.setBottom(bottom);
    }

    public void M(View view, int visibility) {
        view.setVisibility(visibility);
    }
}
