/*
 * A view property by kind: 5 is the view's alpha as a Float, 6 its clip bounds as a Rect.
 */
package j0;

import android.graphics.Rect;
import android.util.Property;
import android.view.View;

public final class b_2 extends Property {
    public final int kind;

    public b_2(Class type, String name, int kind) {
        super(type, name);
        this.kind = kind;
    }

    @Override
    public final Object get(Object view) {
        return this.kind == 5 ? (Object) Float.valueOf(((View) view).getAlpha()) : ((View) view).getClipBounds();
    }

    @Override
    public final void set(Object view, Object value) {
        if (this.kind == 5) {
            ((View) view).setAlpha(((Float) value).floatValue());
        } else {
            ((View) view).setClipBounds((Rect) value);
        }
    }
}
