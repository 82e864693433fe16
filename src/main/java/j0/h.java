/*
 * A fade transition; mode 1 fades in, 2 fades out.
 */
package j0;

public class h extends m_2 {
    public final int mode;

    public h(int mode) {
        this.mode = mode;
    }
}
