/*
 * Adapts a list of CDTimer objects to ListView rows in uc_cell_rftimeritem, reusing recycled rows.
 * Each row shows the time as two-digit hour and minute, ON or OFF text from the timer's turn-on
 * flag, and either the every-day string for repeating timers or the timer's date formatted by
 * DateUtils.formatDate as year-month-day.
 */
package com.Welrerio.LEDBLESmartFx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Welrerio.LEDBLESmartFx.Data.CDTimer;
import com.Welrerio.LEDBLESmartFx.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

import smb.util.DateUtils;

/**
 * Binds CDTimer alarms to list rows: the time, whether the alarm turns the light on or off, and
 * "every day" or the date of a one-time alarm.
 */
public final class RFTimerAdapter extends BaseAdapter
{
    /**
     * Elements must all be CDTimer, because getTimer casts without checking.
     */
    ArrayList items;
    LayoutInflater inflater;
    Context context;
    /**
     * Pads hour and minute to two digits: hour 7 and minute 5 become "07" and "05", so the row
     * reads 07:05.
     */
    DecimalFormat timeFormat = new DecimalFormat("00");

    public RFTimerAdapter(Context context, ArrayList items, int deviceType)
    {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public final CDTimer getTimer(int i)
    {
        return (CDTimer)items.get(i);
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return getTimer(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return (long)i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup parent)
    {
        // A recycled row has all three texts overwritten below, so no value from an earlier timer
        // remains.
        if (view == null)
        {
            view = inflater.inflate(R.layout.uc_cell_rftimeritem, parent, false);
        }
        // Only one-time timers read getTime(); repeating timers show the every-day string and
        // their date is never formatted.
        CDTimer timer = getTimer(i);
        ((TextView)view.findViewById(R.id.tvTime)).setText(timeFormat.format(timer.getHour()) + ":" + timeFormat.format(timer.getMinute()));
        ((TextView)view.findViewById(R.id.tvPowerOn)).setText(context.getString(timer.isTurnOn() ? R.string.txt_ON : R.string.txt_OFF));
        ((TextView)view.findViewById(R.id.tvDayInfo)).setText(timer.getRepeat() ? context.getString(R.string.TIMER_Every_Day) : DateUtils.formatDate(timer.getTime().getTime()));
        return view;
    }
}
