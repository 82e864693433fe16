/*
 * Abstract component base holding an insertion-ordered set Y for subclasses.
 */
package com.google.android.material.datepicker;

import java.util.LinkedHashSet;

import androidx.fragment.app.Fragment;

public abstract class u_2 extends Fragment {
    public final LinkedHashSet Y = new LinkedHashSet();
}
