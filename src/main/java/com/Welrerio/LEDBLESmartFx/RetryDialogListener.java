package com.Welrerio.LEDBLESmartFx;

import smb.android.controls.DialogCallback;

final class RetryDialogListener implements DialogCallback {
    final RFStarSaveTask task;

    RetryDialogListener(RFStarSaveTask self){
        task=self;
    }
    @Override
    public void onResult(boolean confirmed) {
        // Acts only on a positive answer: sends the same list again. A negative answer does nothing.
        if(confirmed)
            //重试
            task.activity.saveTimers(task.timers);
    }
}
