/*
 * Accessibility delegate for the number labels of a clock face. Node setup orders each label after
 * the previous one in E, reports it as a single-column collection item at the index stored in its
 * tag, and marks it clickable. A click action becomes a synthetic tap at the label's center sent
 * to the hand view A, so activation follows the same path as a finger touch.
 */
package com.google.android.material.timepicker;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class c_2 extends AccessibilityDelegateCompat {
    public final ClockFaceView d;

    public c_2(ClockFaceView clockFaceView) {
        this.d = clockFaceView;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat nodeInfoWrapper) {
        AccessibilityNodeInfo info = nodeInfoWrapper.unwrap();
        super.onInitializeAccessibilityNodeInfo(view, nodeInfoWrapper);
        // The tag holds the label's index; index 0 has no predecessor, so traversal order is set
        // from index 1 onward.
        int intValue = ((Integer) view.getTag(2131231035)).intValue();
        if (intValue > 0) {
            info.setTraversalAfter((View) this.d.E.get(intValue - 1));
        }
        info.setCollectionItemInfo(AccessibilityNodeInfo.CollectionItemInfo.obtain(0, 1, intValue, 1, false, view.isSelected()));
        info.setClickable(true);
        nodeInfoWrapper.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
    }

    @Override
    public final boolean performAccessibilityAction(View view, int action, Bundle arguments) {
        if (action == AccessibilityNodeInfo.ACTION_CLICK) {
            long uptimeMillis = SystemClock.uptimeMillis();
            ClockFaceView clockFaceView = this.d;
            // B is reused as scratch space for the label's hit rectangle, whose center is where
            // the tap lands.
            view.getHitRect(clockFaceView.B);
            float centerX = clockFaceView.B.centerX();
            float centerY = clockFaceView.B.centerY();
            // A down then an up at the same time and place form the
            // tap; any other action goes to the base delegate.
            clockFaceView.A.onTouchEvent(MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_DOWN, centerX, centerY, 0));
            clockFaceView.A.onTouchEvent(MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_UP, centerX, centerY, 0));
            return true;
        }
        return super.performAccessibilityAction(view, action, arguments);
    }
}
