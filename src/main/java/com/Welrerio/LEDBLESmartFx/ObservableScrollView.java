/*
 * Horizontal scroll view for the tab activity: it hides both scroll indicators while moving and
 * hands the final horizontal offset to the activity's scrollHandler.
 */
package com.Welrerio.LEDBLESmartFx;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.HorizontalScrollView;

final class ObservableScrollView extends HorizontalScrollView {
    final LEDControlTabFragmentActivityBase activity;

    ObservableScrollView(LEDControlTabFragmentActivityBase activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    protected final void onScrollChanged(int l2, int t2, int oldl, int oldt) {
        String scrollStr = "l:" + l2 + " oldl:" + oldl;
        activity.leftIndicator.setVisibility(View.GONE);
        activity.rightIndicator.setVisibility(View.GONE);
        // Debounce: only the last scroll position within 150 ms is handled
        activity.scrollHandler.removeMessages(0);
        // Message 0 carries the new left offset in arg1, which ScrollHandler passes on to
        // onScrollSettled.
        Message message = activity.scrollHandler.obtainMessage(0);
        message.arg1 = l2;

        // Each scroll event replaces the pending message, so a fling is handled once, 150 ms after
        // the last movement.
        activity.scrollHandler.sendMessageDelayed(message, 150L);
        super.onScrollChanged(l2, t2, oldl, oldt);
    }


}
