/*
 * A long press empties the dialed number and redraws the display.
 */
package app.ui.listeners;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.landerex.app.ui.MainActivity;

public final class ClearDigitsListener implements View.OnLongClickListener {
    public final MainActivity activity;

    public ClearDigitsListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        MainActivity activity = this.activity;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.dialNumber = "";
        activity.updateDialDisplay();
        // Returning true consumes the long press, so the button's ordinary click does not also
        // fire.
        return true;
    }
}
