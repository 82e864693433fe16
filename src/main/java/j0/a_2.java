/*
 * A set of transitions A, added by I; B says whether they run together, D and E are its flags.
 */
package j0;

import java.util.ArrayList;

public class a_2 extends m_2 {
    public ArrayList A;
    public boolean B;
    public boolean D;
    public int E;

    public final void I(m_2 transition) {
        this.A.add(transition);
    }
}
