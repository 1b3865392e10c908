/*
 * Fills each timer row with its time, its on/off state, its schedule and its action. The schedule
 * is a date when no weekday is set and the every-day text when all are set. Otherwise it is the
 * seven day labels, with unselected ones greyed through HTML font tags. The action area is chosen
 * by effectType: 0 hides it and 65 shows a colour swatch or white levels. -95 and -94 show sunrise
 * or sunset with a duration, and any other code is looked up in ModeRepository and the area is
 * hidden when the lookup finds nothing.
 */
package com.Welrerio.LEDBLESmartFx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.COMM.Model.TimerDetailItem;
import com.Welrerio.LEDBLESmartFx.Common.AppUtils;
import com.Welrerio.LEDBLESmartFx.Data.ModeRepository;
import com.Welrerio.LEDBLESmartFx.R;
import com.Welrerio.LEDBLESmartFx.View.BorderTextView;
import com.Welrerio.LEDBLESmartFx.model.Item;

import java.text.DecimalFormat;
import java.util.ArrayList;

import smb.util.ByteUtils;

/**
 * Binds timer entries to list rows. The device type and version passed in decide whether a row's
 * action area is shown and how a colour action is worded.
 */
public final class TimerItemAdapter extends BaseAdapter
{
    /**
     * getTimerItem and getView cast each element to TimerDetailItem, so the list must hold only
     * that type.
     */
    ArrayList items;
    LayoutInflater inflater;
    Context context;
    DecimalFormat timeFormat;
    /**
     * Compared with DeviceInfo.MODE_FADE, MODE_STROBE and BRIGHTNESS_MAX to decide visibility and
     * how a colour action reads.
     */
    int deviceType;
    /**
     * Compared with 99 to decide whether a disabled timer still shows its action area.
     */
    int minDeviceVersion;

    public TimerItemAdapter(Context context, ArrayList items, int deviceType, int minDeviceVersion)
    {
        this.minDeviceVersion = 255;
        this.deviceType = deviceType;
        this.minDeviceVersion = minDeviceVersion;
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Pads to at least two digits: 5 gives "05" and 12 stays "12".
        timeFormat = new DecimalFormat("00");
    }

    /**
     * An index outside the list throws IndexOutOfBoundsException from ArrayList.get.
     */
    public final TimerDetailItem getTimerItem(int i)
    {
        return (TimerDetailItem)items.get(i);
    }

    @Override
    public final int getCount()
    {
        return items.size();
    }

    @Override
    public final Object getItem(int i)
    {
        return getTimerItem(i);
    }

    @Override
    public final long getItemId(int i)
    {
        return i;
    }

    @Override
    public final View getView(final int i, View view, final ViewGroup parent)
    {
        // A new row is inflated on each call and the passed view is not reused, so every
        // visibility set below starts from the layout's defaults.
        view = inflater.inflate(com.Welrerio.LEDBLESmartFx.R.layout.uc_cell_timeritem, null);
        TextView timeView = view.findViewById(com.Welrerio.LEDBLESmartFx.R.id.tvTime);
        TextView powerView = view.findViewById(com.Welrerio.LEDBLESmartFx.R.id.tvPowerOn);
        BorderTextView colorSwatch = view.findViewById(com.Welrerio.LEDBLESmartFx.R.id.tvStaticColor);
        TextView rgbLabel = view.findViewById(com.Welrerio.LEDBLESmartFx.R.id.tvRGBLable);
        TextView whiteInfo = view.findViewById(com.Welrerio.LEDBLESmartFx.R.id.tvWWInfo);
        TextView runModeView = view.findViewById(com.Welrerio.LEDBLESmartFx.R.id.tvRunMode);
        TextView dayInfoView = view.findViewById(com.Welrerio.LEDBLESmartFx.R.id.tvDayInfo);
        LinearLayout modeLayout = view.findViewById(com.Welrerio.LEDBLESmartFx.R.id.layoutToMode);
        TimerDetailItem timer = (TimerDetailItem)items.get(i);
        // Hour 7 and minute 5 give "07:05".
        timeView.setText((new StringBuilder(String.valueOf(timeFormat.format(timer.hour)))).append(":").append(timeFormat.format(timer.minute)).toString());
        if (timer.enabled)
        {
            powerView.setText(context.getString(com.Welrerio.LEDBLESmartFx.R.string.txt_ON));
        } else
        {
            powerView.setText(context.getString(com.Welrerio.LEDBLESmartFx.R.string.txt_OFF));
        }
        // The loop below labels index 0 with TIMER_Mo and index 6 with TIMER_Su.
        boolean weekDays[] = timer.getWeekDays();
        if (TimerDetailItem.noneSelected(weekDays))
        {
            // The stored year is added to 2000 before formatting, and month and day are padded by
            // the same two-digit format, giving year-month-day.
            dayInfoView.setText((new StringBuilder(String.valueOf(timeFormat.format(timer.year + 2000)))).append("-").append(timeFormat.format(timer.month)).append("-").append(timeFormat.format(timer.day)).toString());
        } else
        if (!TimerDetailItem.allTrue(weekDays))
        {
            String days = "";
            int day = 0;
            // Builds one HTML string; labels exist only for indices 0 to 6, so any further index
            // adds an empty label.
            while (day < weekDays.length) 
            {
                boolean selected = weekDays[day];
                String dayLabel = "";
                // Each label gets a trailing space so the days stay apart once joined.
                if (day == 0)
                {
                    dayLabel = (new StringBuilder(String.valueOf(context.getString(com.Welrerio.LEDBLESmartFx.R.string.TIMER_Mo)))).append(" ").toString();
                } else
                if (day == 1)
                {
                    dayLabel = (new StringBuilder(String.valueOf(context.getString(com.Welrerio.LEDBLESmartFx.R.string.TIMER_Tu)))).append(" ").toString();
                } else
                if (day == 2)
                {
                    dayLabel = (new StringBuilder(String.valueOf(context.getString(com.Welrerio.LEDBLESmartFx.R.string.TIMER_We)))).append(" ").toString();
                } else
                if (day == 3)
                {
                    dayLabel = (new StringBuilder(String.valueOf(context.getString(com.Welrerio.LEDBLESmartFx.R.string.TIMER_Th)))).append(" ").toString();
                } else
                if (day == 4)
                {
                    dayLabel = (new StringBuilder(String.valueOf(context.getString(com.Welrerio.LEDBLESmartFx.R.string.TIMER_Fr)))).append(" ").toString();
                } else
                if (day == 5)
                {
                    dayLabel = (new StringBuilder(String.valueOf(context.getString(com.Welrerio.LEDBLESmartFx.R.string.TIMER_Sa)))).append(" ").toString();
                } else
                if (day == 6)
                {
                    dayLabel = (new StringBuilder(String.valueOf(context.getString(com.Welrerio.LEDBLESmartFx.R.string.TIMER_Su)))).append(" ").toString();
                }
                String nextDays;
                if (selected)
                {
                    nextDays = (new StringBuilder(String.valueOf(days))).append(dayLabel).toString();
                } else
                {
                    // Days that are not selected are shown greyed out
                    nextDays = (new StringBuilder(String.valueOf(days))).append((new StringBuilder("<font color=\"#d9dce3\">")).append(dayLabel).append("</font>").toString()).toString();
                }
                day++;
                days = nextDays;
            }
            // With only indices 0 and 2 set, the Mo and We labels read plainly and the other five
            // show in #d9dce3.
            dayInfoView.setText(Html.fromHtml(days));
        } else
        {
            dayInfoView.setText(context.getString(com.Welrerio.LEDBLESmartFx.R.string.TIMER_Every_Day));
        }
        // View.INVISIBLE keeps the row height. The area hides when the timer is off, unless
        // minDeviceVersion is at least 99 and the device type is
        // MODE_FADE.
        if ((minDeviceVersion < 99 || deviceType != DeviceInfo.MODE_FADE) && !timer.enabled)
        {
            modeLayout.setVisibility(View.INVISIBLE);
        } else
        {
            modeLayout.setVisibility(View.VISIBLE);
            // An effectType of 0 falls to the final else, which hides the area.
            if (timer.effectType != 0)
            {
                if (timer.effectType == 65)
                {
                    // This branch shows the swatch, the RGB label and the white text and hides the
                    // run-mode text; the device check below may hide the first two again.
                    colorSwatch.setVisibility(View.VISIBLE);
                    rgbLabel.setVisibility(View.VISIBLE);
                    whiteInfo.setVisibility(View.VISIBLE);
                    runModeView.setVisibility(View.GONE);
                    // On these device types the action stores two white levels: effectSpeed holds
                    // warm white and effectRed holds cool white.
                    if (deviceType == DeviceInfo.MODE_STROBE || deviceType == DeviceInfo.BRIGHTNESS_MAX)
                    {
                        colorSwatch.setVisibility(View.GONE);
                        rgbLabel.setVisibility(View.GONE);
                        // Masking with 0xff reads the byte as 0 to 255, so a raw -1 becomes 255,
                        // which is 100%, and 128 becomes about 0.502, which rounds to 50%.
                        float warm = (float)(timer.effectSpeed & 0xff) / 255F;
                        float cool = (float)(timer.effectRed & 0xff) / 255F;
                        // Fills the {WW} and {CW} placeholders of the CCT string with the two
                        // rounded percentages.
                        whiteInfo.setText(context.getString(com.Welrerio.LEDBLESmartFx.R.string.TIMER_modeRunMode_CCT).replace("{WW}", (new StringBuilder(String.valueOf(Math.round(warm * 100F)))).append("%").toString()).replace("{CW}", (new StringBuilder(String.valueOf(Math.round(cool * 100F)))).append("%").toString()));
                    } else
                    {
                        // Other devices store the colour in effectSpeed, effectRed and effectGreen
                        // as red, green and blue, and a warm-white level in effectBlue.
                        int red = timer.effectSpeed;
                        int green = timer.effectRed;
                        int blue = timer.effectGreen;
                        // The masks keep each byte in 0 to 255, so bytes 255, 0 and -128 give
                        // Color.rgb(255, 0, 128).
                        colorSwatch.setBackgroundColor(Color.rgb(0xff & red, 0xff & green, 0xff & blue));
                        float warm = (float)(timer.effectBlue & 0xff) / 255F;
                        // A warm byte of 64 gives 64/255 = 0.251, shown after the WW label as 25%.
                        whiteInfo.setText((new StringBuilder(String.valueOf(context.getString(com.Welrerio.LEDBLESmartFx.R.string.TIMER_WW_Lable)))).append(" ").append(String.valueOf(Math.round(warm * 100F))).append("%").toString());
                    }
                } else
                {
                    // The label lets a failed mode lookup leave the block right after hiding the
                    // area, which skips the view setup.
                    label0:
                    {
                        if (timer.effectType != -95)
                        {
                            if (timer.effectType != -94)
                            {
                                // Any other effect code is resolved through ModeRepository with
                                // the context.
                                Item item = ModeRepository.getModeItem(timer.effectType, context);
                                if (item == null)
                                {
                                    // An unknown code hides the whole area rather than showing an
                                    // empty mode label.
                                    modeLayout.setVisibility(View.INVISIBLE);
                                    break label0;
                                }
                                colorSwatch.setVisibility(View.GONE);
                                rgbLabel.setVisibility(View.GONE);
                                whiteInfo.setVisibility(View.GONE);
                                runModeView.setVisibility(View.VISIBLE);
                                runModeView.setText(item.label);
                            } else
                            {
                                colorSwatch.setVisibility(View.GONE);
                                rgbLabel.setVisibility(View.GONE);
                                whiteInfo.setVisibility(View.GONE);
                                runModeView.setVisibility(View.VISIBLE);
                                // effectSpeed and effectRed form the two bytes that
                                // ByteUtils.toInt turns into the duration passed to
                                // AppUtils.formatDuration.
                                byte durationBytes[] = new byte[2];
                                durationBytes[0] = timer.effectSpeed;
                                durationBytes[1] = timer.effectRed;
                                int duration = ByteUtils.toInt(durationBytes);
                                runModeView.setText((new StringBuilder(String.valueOf(context.getString(com.Welrerio.LEDBLESmartFx.R.string.TIMER_SUN_Sunset)))).append(":").append(AppUtils.formatDuration(duration, context)).toString());
                            }
                        } else
                        {
                            colorSwatch.setVisibility(View.GONE);
                            rgbLabel.setVisibility(View.GONE);
                            whiteInfo.setVisibility(View.GONE);
                            runModeView.setVisibility(View.VISIBLE);
                            // Sunrise reads its duration from the same two bytes as sunset.
                            byte durationBytes[] = new byte[2];
                            durationBytes[0] = timer.effectSpeed;
                            durationBytes[1] = timer.effectRed;
                            int duration = ByteUtils.toInt(durationBytes);
                            runModeView.setText((new StringBuilder(String.valueOf(context.getString(com.Welrerio.LEDBLESmartFx.R.string.TIMER_SUN_Sunrise)))).append(":").append(AppUtils.formatDuration(duration, context)).toString());
                        }
                    }
                }
            } else
            {
                // An effectType of 0 leaves nothing to show, so the area is hidden but keeps its
                // space.
                modeLayout.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }
}
