/*
 * One lighting timer: when it fires, on which weekdays it repeats, and which effect and colour it
 * applies. A one-off timer stores a concrete date with the year kept as an offset from 2000. A
 * repeating timer stores only hour and minute, with its days packed into bits 1 to 7 of weekMask.
 * setSchedule writes both forms, getWeekDays unpacks the mask, and isUpcoming decides from them
 * whether the timer still lies ahead. writeToParcel serialises every field in a fixed order for
 * Android's Parcel transport.
 */
package com.Welrerio.LEDBLESmartFx.COMM.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.UUID;

public class TimerDetailItem implements Parcelable {
    /**
     * Parcelable contract: the creator must read the fields back in exactly the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator CREATOR = new TimerDetailItemCreator();
    public int second;
    /**
     * Bit 0 is never set. Bit 7 makes the byte negative, e.g. all seven days give binary 11111110,
     * which is -2 as a byte.
     */
    public byte weekMask;
    public boolean enabled;
    /**
     * isUpcoming returns false for an item whose valid flag is cleared, whatever its schedule.
     */
    public boolean valid;
    // Year stored as an offset from 2000
    public int year;
    public String uuid;
    public String label;
    public byte effectType;
    public byte effectSpeed;
    /**
     * The colour bytes are signed, so a full channel of 255 is stored as -1.
     */
    public byte effectRed;
    public byte effectGreen;
    public byte effectBlue;
    public int month;
    public int day;
    public int hour;
    public int minute;

    /**
     * uuid is first set to "" and then replaced, so each new item gets a fresh random id. enabled
     * is left at false.
     */
    public TimerDetailItem() {
        valid = true;
        year = 0;
        month = 0;
        day = 0;
        hour = 0;
        minute = 0;
        second = 0;
        weekMask = 0;
        effectType = 0;
        effectSpeed = 0;
        effectRed = 0;
        effectGreen = 0;
        effectBlue = 0;
        uuid = "";
        label = "";
        uuid = UUID.randomUUID().toString();
    }

    /**
     * An empty array has no false entry and so counts as all true.
     */
    public static boolean allTrue(boolean[] bArr) {
        for (boolean z : bArr) {
            if (!z) {
                return false;
            }
        }
        return true;
    }

    public static TimerDetailItem createDefault() {
        Calendar calendar = Calendar.getInstance();
        // MONTH is 0-based, hence +1. The two minutes are added before reading, so 23:59 on the
        // last day of a year rolls every field into the next year.
        calendar.add(Calendar.MINUTE, 2);
        int year = calendar.get(Calendar.YEAR) - 2000;
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        TimerDetailItem timerDetailItem = new TimerDetailItem();
        timerDetailItem.year = year;
        timerDetailItem.month = month;
        timerDetailItem.day = day;
        timerDetailItem.hour = hour;
        timerDetailItem.minute = minute;
        timerDetailItem.second = 0;
        timerDetailItem.weekMask = 0;
        timerDetailItem.effectType = 0;
        timerDetailItem.enabled = false;
        return timerDetailItem;
    }

    /**
     * Built the same way as createDefault, then effectType becomes 65 and effectBlue -1 (0xFF).
     * resetEffect writes the same pair.
     */
    public static TimerDetailItem createDefaultColor() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 2);
        int year = calendar.get(Calendar.YEAR) - 2000;
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        TimerDetailItem timerDetailItem = new TimerDetailItem();
        timerDetailItem.year = year;
        timerDetailItem.month = month;
        timerDetailItem.day = day;
        timerDetailItem.hour = hour;
        timerDetailItem.minute = minute;
        timerDetailItem.second = 0;
        timerDetailItem.weekMask = 0;
        timerDetailItem.effectType = 0;
        timerDetailItem.enabled = false;
        // This second write replaces the 0 assigned two lines earlier.
        timerDetailItem.effectType = 65;
        timerDetailItem.effectBlue = -1;
        return timerDetailItem;
    }

    /**
     * An empty array counts as none selected, so setSchedule treats it as a one-off timer.
     */
    public static boolean noneSelected(boolean[] zArr) {
        for (boolean z : zArr) {
            if (z) {
                return false;
            }
        }
        return true;
    }

    // Entry n of the array sets bit n + 1 of the mask
    private static byte packWeekMask(boolean[] weekDays) {
        byte b = 0;
        int i = 1;
        for (boolean day : weekDays) {
            if (day) {
                // Example: {true, false, true} sets bits 1 and 3, giving 10. An eighth or later
                // entry shifts to bit 8 or above, which the byte cast drops, so only the first
                // seven entries count.
                b = (byte) (b | ((byte) (1 << i)));
            }
            i++;
        }
        return b;
    }

    public final void setEffect(byte type, byte speed, byte red, byte green, byte blue) {
        this.effectType = type;
        this.effectSpeed = speed;
        this.effectRed = red;
        this.effectGreen = green;
        this.effectBlue = blue;
    }

    /**
     * Keeps the current weekdays. A one-off timer also gets its date recomputed against the
     * present moment.
     */
    public final void setTime(int atHour, int atMinute) {
        setSchedule(atHour, atMinute, getWeekDays());
    }

    public final void setSchedule(int atHour, int atMinute, boolean[] weekDays) {
        // A one-off timer gets the next occurrence of the given time as its date
        if (noneSelected(weekDays)) {
            Calendar now = Calendar.getInstance();
            Calendar target = Calendar.getInstance();
            target.set(Calendar.HOUR_OF_DAY, atHour);
            target.set(Calendar.MINUTE, atMinute);
            target.set(Calendar.SECOND, 0);
            // A time equal to or earlier than now moves to the next day. For example, asking for
            // 08:00 at 09:15 yields tomorrow at 08:00.
            if (target.getTimeInMillis() <= now.getTimeInMillis()) {
                target.add(Calendar.DAY_OF_MONTH, 1);
            }
            year = target.get(Calendar.YEAR) - 2000;
            month = target.get(Calendar.MONTH) + 1;
            day = target.get(Calendar.DAY_OF_MONTH);
            hour = target.get(Calendar.HOUR_OF_DAY);
            minute = target.get(Calendar.MINUTE);
            second = target.get(Calendar.SECOND);
            weekMask = packWeekMask(weekDays);
            return;
        }
        // A repeating timer clears the date fields. isUpcoming never reads them while any weekday
        // bit is set.
        year = 0;
        month = 0;
        day = 0;
        hour = atHour;
        minute = atMinute;
        second = 0;
        weekMask = packWeekMask(weekDays);
    }

    /**
     * Disabling zeroes all five effect bytes. Enabling leaves the current effect untouched.
     */
    public final void setEnabled(boolean on) {
        this.enabled = on;
        if (!this.enabled) {
            this.enabled = false;
            setEffect((byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
        }
    }

    /**
     * Always ends disabled, with effect 65 and blue -1, whatever the previous state.
     */
    public final void resetEffect() {
        this.enabled = false;
        if (!this.enabled) {
            this.enabled = false;
            setEffect((byte) 65, (byte) 0, (byte) 0, (byte) 0, (byte) -1);
        }
    }

    /**
     * Tests bits 1 to 7 with masks 2, 4, ... 128, giving the inverse of packWeekMask, always seven
     * entries. For bit 7 the mask casts to -128. Both sides widen to int with sign extension, so a
     * set bit still compares equal.
     */
    public final boolean[] getWeekDays() {
        return new boolean[]{(this.weekMask & ((byte) ((int) Math.pow(2.0d, 1.0d)))) == ((byte) ((int) Math.pow(2.0d, 1.0d))), (this.weekMask & ((byte) ((int) Math.pow(2.0d, 2.0d)))) == ((byte) ((int) Math.pow(2.0d, 2.0d))), (this.weekMask & ((byte) ((int) Math.pow(2.0d, 3.0d)))) == ((byte) ((int) Math.pow(2.0d, 3.0d))), (this.weekMask & ((byte) ((int) Math.pow(2.0d, 4.0d)))) == ((byte) ((int) Math.pow(2.0d, 4.0d))), (this.weekMask & ((byte) ((int) Math.pow(2.0d, 5.0d)))) == ((byte) ((int) Math.pow(2.0d, 5.0d))), (this.weekMask & ((byte) ((int) Math.pow(2.0d, 6.0d)))) == ((byte) ((int) Math.pow(2.0d, 6.0d))), (this.weekMask & ((byte) ((int) Math.pow(2.0d, 7.0d)))) == ((byte) ((int) Math.pow(2.0d, 7.0d)))};
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Repeating timers always count as upcoming. A one-off timer is compared to the current time.
     * An all-zero date, as on a new item, rolls leniently to a moment long past and yields false.
     */
    public final boolean isUpcoming() {
        if (!this.valid) {
            return false;
        }
        if (!noneSelected(getWeekDays())) {
            return true;
        }
        Calendar now = Calendar.getInstance();
        Calendar target = Calendar.getInstance();
        // Only year through second are set. The target keeps the milliseconds of the instant it
        // was created.
        target.set(Calendar.YEAR, this.year + 2000);
        target.set(Calendar.MONTH, this.month - 1);
        target.set(Calendar.DAY_OF_MONTH, this.day);
        target.set(Calendar.HOUR_OF_DAY, this.hour);
        target.set(Calendar.MINUTE, this.minute);
        target.set(Calendar.SECOND, this.second);
        return target.getTimeInMillis() > now.getTimeInMillis();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeByte((byte) (this.valid ? 1 : 0));
        parcel.writeInt(this.year);
        parcel.writeInt(this.month);
        parcel.writeInt(this.day);
        parcel.writeInt(this.hour);
        parcel.writeInt(this.minute);
        parcel.writeInt(this.second);
        parcel.writeByte(this.weekMask);
        parcel.writeByte(this.effectType);
        parcel.writeByte(this.effectSpeed);
        parcel.writeByte(this.effectRed);
        parcel.writeByte(this.effectGreen);
        parcel.writeByte(this.effectBlue);
        parcel.writeByte((byte) (this.enabled ? 1 : 0));
        parcel.writeString(this.uuid);
        parcel.writeString(this.label);
    }
}
