/*
 * A transition: clone() copies it, w pauses it on a scene root, h clears the values it captured
 * there.
 */
package j0;

import android.view.ViewGroup;

import java.util.ArrayList;

public class m_2 implements Cloneable {
    public ArrayList values = new ArrayList();
    public boolean paused;

    @Override
    public m_2 clone() {
        try {
            m_2 copy = (m_2) super.clone();
            copy.values = new ArrayList();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public void w(ViewGroup viewGroup) {
        this.paused = true;
    }

    public void h(ViewGroup viewGroup, boolean start) {
        this.values.clear();
    }
}
