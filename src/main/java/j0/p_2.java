/*
 * Waits for the scene root g to draw or to detach, then stops listening and takes g off q_2's list
 * of pending roots, so that the transition f may start there once.
 */
package j0;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

public final class p_2 implements View.OnAttachStateChangeListener, ViewTreeObserver.OnPreDrawListener {
    public m_2 f;
    public ViewGroup g;

    @Override
    public final boolean onPreDraw() {
        this.g.getViewTreeObserver().removeOnPreDrawListener(this);
        this.g.removeOnAttachStateChangeListener(this);
        q_2.c.remove(this.g);
        return true;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        onPreDraw();
    }
}
