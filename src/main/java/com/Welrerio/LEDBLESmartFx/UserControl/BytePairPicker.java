/*
 * Two-level dialog. The constructor makes both sliders with their starting fractions, show builds
 * a labelled layout around them, and the OK click converts each slider's step count into a byte
 * and passes both to the subclass.
 */
package com.Welrerio.LEDBLESmartFx.UserControl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Welrerio.LEDBLESmartFx.R;

/**
 * Two sliders, warm white and cool white, of the given number of steps. OK hands onBytesChanged
 * both levels scaled to 0..255.
 */
public abstract class BytePairPicker implements DialogInterface.OnClickListener
{
    protected final Context context;
    /**
     * Top of both sliders; the byte conversion divides by it, so it must be above zero.
     */
    final int steps;
    final SeekBar firstBar;
    final SeekBar secondBar;

    /**
     * first and second are the starting levels as fractions of full, 0 to 1.
     */
    public BytePairPicker(Context context, int steps, float first, float second)
    {
        this.context = context;
        this.steps = steps;
        firstBar = new SeekBar(context);
        firstBar.setMax(steps);
        // Fraction to step count: 0.5 with 10 steps gives 5, and 0.33 gives 3.3, rounded to 3.
        firstBar.setProgress(Math.round(first * steps));
        secondBar = new SeekBar(context);
        secondBar.setMax(steps);
        secondBar.setProgress(Math.round(second * steps));
    }

    public abstract void onBytesChanged(byte b1, byte b2);

    public void show()
    {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView firstLabel = new TextView(context);
        firstLabel.setText(R.string.TIMER_WW_Lable);
        TextView secondLabel = new TextView(context);
        secondLabel.setText(R.string.TIMER_CW_Lable);
        layout.addView(firstLabel);
        layout.addView(firstBar);
        layout.addView(secondLabel);
        layout.addView(secondBar);
        new AlertDialog.Builder(context).setView(layout)
                .setPositiveButton(R.string.UI_OK, this).setNegativeButton(R.string.UI_Cancel, null).show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Step to byte: progress 3 of 10 gives 76.5, rounded to 77. Full scale gives 255, which
        // the byte cast stores as -1, so readers need & 0xff.
        onBytesChanged((byte) Math.round(firstBar.getProgress() * 255F / steps),
                (byte) Math.round(secondBar.getProgress() * 255F / steps));
    }
}
