/*
 * Public pairing of an untyped item list with a Calendar time, unvalidated.
 */
package com.Welrerio.LEDBLESmartFx.COMM.Model;

import java.util.ArrayList;
import java.util.Calendar;

public final class ScheduleInfo {
    public ArrayList items;
    public Calendar time;
}
