/*
 * Receives the debounced scroll messages posted by ObservableScrollView and passes their arg1, the
 * final horizontal offset, to the tab activity's onScrollSettled.
 */
package com.Welrerio.LEDBLESmartFx;

import android.os.Handler;
import android.os.Message;

final class ScrollHandler extends Handler {
    final LEDControlTabFragmentActivityBase activity;

    ScrollHandler(LEDControlTabFragmentActivityBase activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        int l2 = message.arg1;
        LEDControlTabFragmentActivityBase.onScrollSettled(activity, l2);
    }
}
