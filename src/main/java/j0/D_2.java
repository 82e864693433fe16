/*
 * C_2 for API level 29 and up, which sets all four bounds at once.
 */
package j0;

import android.view.View;

public class D_2 extends C_2 {
    @Override
    public void P(View view, int left, int top, int right, int bottom) {
        view.setLeftTopRightBottom(left, top, right, bottom);
    }
}
