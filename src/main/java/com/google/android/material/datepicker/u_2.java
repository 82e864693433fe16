/*
 * Abstract component base holding an insertion-ordered set Y for subclasses.
 */
package com.google.android.material.datepicker;

import java.util.LinkedHashSet;

import base.BaseComponent;

public abstract class u_2 extends BaseComponent {
    public final LinkedHashSet Y = new LinkedHashSet();
}
