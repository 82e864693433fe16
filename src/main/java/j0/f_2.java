/*
 * A transition of the views' bounds.
 */
package j0;

public class f_2 extends m_2 {
}
