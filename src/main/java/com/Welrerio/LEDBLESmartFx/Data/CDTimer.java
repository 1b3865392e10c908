/*
 * Holds one alarm and moves it between screens as a Parcelable. writeToParcel and CREATOR use the
 * same field order, and the two must stay in step when fields change. setTime picks the next date
 * for the chosen time, getTime rebuilds that moment, and isValid compares it with now. Each new
 * timer gets a random uniID, which a parcel read overwrites.
 */
package com.Welrerio.LEDBLESmartFx.Data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;
import java.util.UUID;

/**
 * One alarm of a clock-protocol device, stored in the CDTimer table under the device address
 * (deviceUniID). It fires at hour:minute every day, or once on year/month/day. month is 1-based.
 */
public class CDTimer implements Parcelable {
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            CDTimer timer = new CDTimer();
            timer.uniID = parcel.readString();
            timer.deviceUniID = parcel.readString();
            timer.hour = parcel.readInt();
            timer.minute = parcel.readInt();
            timer.year = parcel.readInt();
            timer.month = parcel.readInt();
            timer.day = parcel.readInt();
            // Booleans travel as ints: 1 reads as true, and any other value as false.
            timer.isTurnNo = parcel.readInt() == 1;
            timer.isEveryDay = parcel.readInt() == 1;
            return timer;
        }

        @Override
        public Object[] newArray(int size) {
            return new CDTimer[size];
        }
    };
    String uniID = UUID.randomUUID().toString();
    String deviceUniID;
    int hour;
    int minute;
    int year;
    int month;
    int day;
    boolean isTurnNo;
    boolean isEveryDay;

    public String getUniID() {
        return uniID;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    // The month of a one-time alarm, sent where the alarm frame takes its fifth byte.
    public int getMonth() {
        return month;
    }

    // The day of a one-time alarm, sent where the alarm frame takes its fourth byte.
    public int getDay() {
        return day;
    }

    // True when the alarm turns the light on, false when it turns it off.
    public boolean isTurnOn() {
        return isTurnNo;
    }

    public boolean getRepeat() {
        return isEveryDay;
    }

    /**
     * The moment a one-time alarm fires.
     */
    public Calendar getTime() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, so the stored 1-based month is reduced by one. Seconds and
        // milliseconds are zeroed so the moment is exact to the minute.
        calendar.set(year, month - 1, day, hour, minute, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * A daily alarm stays valid; a one-time alarm is valid until it has fired.
     */
    public boolean isValid() {
        // The check is strictly after now, so a one-time alarm for the current minute is already
        // invalid once that minute has begun.
        return isEveryDay || getTime().after(Calendar.getInstance());
    }

    /**
     * Sets the time and dates a one-time alarm to its next occurrence: today if that time is
     * still ahead, otherwise tomorrow.
     */
    public void setTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
        Calendar now = Calendar.getInstance();
        Calendar next = (Calendar) now.clone();
        next.set(Calendar.HOUR_OF_DAY, hour);
        next.set(Calendar.MINUTE, minute);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // A time equal to now also rolls over to tomorrow. Example: at 14:30:15, setTime(14, 30)
        // gives 14:30:00, which is not after now, so the date moves to the next day. At 23:00 on
        // the last day of a month, setTime(9, 0) lands on the first of the next month, and the
        // year and month follow.
        if (!next.after(now)) {
            next.add(Calendar.DAY_OF_MONTH, 1);
        }
        year = next.get(Calendar.YEAR);
        month = next.get(Calendar.MONTH) + 1;
        day = next.get(Calendar.DAY_OF_MONTH);
    }

    public void setTurnOn(boolean turnOn) {
        isTurnNo = turnOn;
    }

    public void setEveryDay(boolean everyDay) {
        isEveryDay = everyDay;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(uniID);
        parcel.writeString(deviceUniID);
        parcel.writeInt(hour);
        parcel.writeInt(minute);
        parcel.writeInt(year);
        parcel.writeInt(month);
        parcel.writeInt(day);
        parcel.writeInt(isTurnNo ? 1 : 0);
        parcel.writeInt(isEveryDay ? 1 : 0);
    }
}
