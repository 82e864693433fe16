/*
 * Forwards styled-attribute data to CoordinatorLayout.saveAttributeDataForStyleable, always with
 * R.attr.coordinatorLayoutStyle as the default style attribute and 0 as the default style
 * resource.
 */
package j0;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public abstract class x_2 {
    public static void l(CoordinatorLayout coordinatorLayout, Context context, int[] styleable, AttributeSet attributeSet, TypedArray typedArray) {
        coordinatorLayout.saveAttributeDataForStyleable(context, styleable, attributeSet, typedArray, R.attr.coordinatorLayoutStyle, 0);
    }
}
