/*
 * Runs request-and-reply exchanges with one LED controller and wraps each outcome in a CommResult
 * that holds either data or an error message. Each CommResult method builds its own
 * BleCommandRequest, PowerOnQuery or ClockSync around the connection. It catches any exception
 * into the result and releases or detaches those helpers in finally on every exit path. Fixed
 * Thread.sleep pauses separate consecutive commands on the same connection, so each call blocks
 * its thread for at least those delays. The two clock broadcast methods instead go through the
 * ConnectionManager singleton, which needs init first, and build packets with CommandBuilder.
 */
package com.Welrerio.LEDBLESmartFx.COMM;

import android.graphics.Color;

import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;
import com.Welrerio.LEDBLESmartFx.COMM.Model.ScheduleInfo;
import com.Welrerio.LEDBLESmartFx.COMM.Model.TimerDetailItem;
import com.Welrerio.LEDBLESmartFx.Data.CDTimer;
import com.Welrerio.LEDBLESmartFx.model.DeviceState;
import com.Welrerio.LEDBLESmartFx.model.ExtendedLightSettings;
import com.Welrerio.LEDBLESmartFx.model.LedColor;
import com.ixreno.core.BleCommandRequest;
import com.ixreno.core.BleConnection;
import com.ixreno.core.ClockSync;
import com.ixreno.core.PowerOnQuery;
import com.ixreno.core.ProtocolConnection;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public final class DeviceCommands {
    /**
     * Waits up to 1000 ms for the status reply and decodes it into ExtendedLightSettings. A reply
     * shorter than 12 bytes, or one with the wrong first or last byte, gives the error Response
     * empty.
     */
    public static CommResult readStatus(BleConnection connection) {
        CommResult result = new CommResult();
        BleCommandRequest request = new BleCommandRequest(connection);
        try {
            byte[] value = request.sendWithTimeout(CommandBuilder.buildStatusRequest(), 1000);
            ExtendedLightSettings extendedLightSettings = null;
            // a valid status frame starts with 0x66 and ends with 0x99
            if (value.length < 12 || value[0] != 102 || value[11] != -103) {
                extendedLightSettings = null;
            } else {
                extendedLightSettings = new ExtendedLightSettings();
                // Only byte 2 equal to 35 counts as enabled; any other value means disabled.
                if (value[2] == 35) {
                    extendedLightSettings.setEnabled(true);
                } else {
                    extendedLightSettings.setEnabled(false);
                }
                // Works on the signed byte, so % 255 leaves values in -128..127 unchanged.
                // Example: byte 40 gives 40 - 37 = 3, and byte -1 gives -38.
                extendedLightSettings.setRed((value[3] % 255) - 37);
                if (value[4] == 33) {
                    extendedLightSettings.setReversed(true);
                } else {
                    extendedLightSettings.setReversed(false);
                }
                // Also uses the signed byte: byte 30 gives 32 - 30 = 2, and byte -2 gives 34.
                extendedLightSettings.setBlue(32 - (value[5] % 255));
                // Bytes 6 to 8 are masked to 0..255 before Color.rgb packs them as the red, green
                // and blue of an opaque color int.
                extendedLightSettings.setWhite(Color.rgb(((int) value[6]) & 255, ((int) value[7]) & 255, ((int) value[8]) & 255));
                // Level and counter keep the raw signed bytes, so values above 127 arrive
                // negative.
                extendedLightSettings.setLevel(value[9]);
                // The mode is not read from the reply; MODE_BREATH is set every time.
                extendedLightSettings.setDefaultMode(DeviceInfo.MODE_BREATH);
                extendedLightSettings.setCounter(value[10]);
            }
            if (extendedLightSettings == null) {
                result.setError("Response empty");
            } else {
                result.setData(extendedLightSettings);
            }
            return result;
        } catch (Exception e) {
            result.setError(e.getMessage());
            return result;
        } finally {
            request.release();
        }
    }

    /**
     * Takes isPowerOn() before the status request and, after a 200 ms pause, sets the opposite of
     * that earlier value. Data true only means no exception was thrown.
     */
    public static CommResult togglePower(ProtocolConnection connection) {
        CommResult result = new CommResult();
        PowerOnQuery query = new PowerOnQuery(connection);
        try {
            boolean isOn = query.isPowerOn();
            query.requestStatus();
            Thread.sleep(200L);
            query.setPowerOn(!isOn);
            result.setData(true);
            return result;
        } catch (Exception e) {
            result.setError(e.getMessage());
            return result;
        } finally {
            query.detach();
        }
    }

    /**
     * Pauses 300 ms before and after the status request, then sets the requested state. Unlike
     * togglePower, it also prints the stack trace on failure.
     */
    public static CommResult setPower(ProtocolConnection connection, Boolean poweredOn) {
        CommResult result = new CommResult();
        PowerOnQuery query = new PowerOnQuery(connection);
        try {
            Thread.sleep(300L);
            query.requestStatus();
            Thread.sleep(300L);
            query.setPowerOn(poweredOn);
            result.setData(true);
        } catch (Exception e) {
            e.printStackTrace();
            result.setError(e.getMessage());
            return result;
        } finally {
            query.detach();
        }
        return result;
    }

    /**
     * Programs every CDTimer as an alarm, then syncs the device clock. If the status request
     * changed the power state, the state read before it is written back.
     */
    public static CommResult syncTimers(ProtocolConnection connection, ArrayList timers) {
        CommResult result = new CommResult();
        PowerOnQuery query = new PowerOnQuery(connection);
        ClockSync clockSync = new ClockSync(connection);
        boolean isOn;
        try {
            isOn = query.isPowerOn();
            query.requestStatus();
            Thread.sleep(200L);
            if (isOn != query.isPowerOn()) {
                query.setPowerOn(isOn);
            }
            // Alarms take slots 0, 1, 2 and so on in list order, 200 ms apart, and times collects
            // the same slot numbers. Example: three timers give slots 0 to 2 and times [0, 1, 2].
            int index = 0;
            ArrayList times = new ArrayList();
            Iterator it = timers.iterator();
            while (it.hasNext()) {
                CDTimer timer = (CDTimer) it.next();
                Thread.sleep(200L);
                int hour = timer.getHour();
                int minute = timer.getMinute();
                timer.getTime();
                clockSync.setAlarm(hour, minute, timer.getMonth(), timer.getDay(), timer.isTurnOn(), timer.getRepeat(), index);
                times.add(index);
                index++;
            }
            // An empty list skips setRepeatDays and requestAlarmInfo but still syncs the time.
            if (timers.size() > 0) {
                Thread.sleep(200L);
                clockSync.setRepeatDays(times);
                Thread.sleep(200L);
                clockSync.requestAlarmInfo();
            }
            Thread.sleep(200L);
            clockSync.syncTime();
            result.setData(true);
        } catch (Exception e) {
            result.setError(e.getMessage());
        } finally {
            query.detach();
            clockSync.detach();
        }
        return result;
    }

    /**
     * Broadcasts the current local time to the given addresses. Year is counted from 2000, and
     * Calendar.MONTH is zero-based, hence the + 1. Addresses that are unknown or not ready are
     * skipped, and sendToAll's result is ignored.
     */
    public static void syncClock(String[] macs) {
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR) - 2000;
        int month = calendar.get(Calendar.MONTH) + 1;
        connectionManager.sendToAll(macs, CommandBuilder.buildClockPacket(year, month, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND), CommandBuilder.toWeekCode(calendar.get(Calendar.DAY_OF_WEEK))));
    }

    /**
     * Waits up to 1500 ms and decodes the reply into LedColor. There is no length check here, so a
     * reply shorter than 12 bytes throws and its exception message becomes the error.
     */
    public static CommResult readSettings(BleConnection bleConnection) {
        CommResult result = new CommResult();
        BleCommandRequest request = new BleCommandRequest(bleConnection);
        try {
            byte[] value = request.sendWithTimeout(CommandBuilder.buildStatusRequest(), 1500);
            LedColor ledColor = null;
            if (value[0] == 102 && value[11] == -103) {
                LedColor color = new LedColor();
                if (value[2] == 35) {
                    color.setEnabled(true);
                } else {
                    color.setEnabled(false);
                }
                // Four specific byte values map to 0 through 3; any other value gives -1.
                if (value[3] == 58) {
                    color.setRed(0);
                } else if (value[3] == 74) {
                    color.setRed(1);
                } else if (value[3] == 60) {
                    color.setRed(2);
                } else if (value[3] == 76) {
                    color.setRed(3);
                } else {
                    color.setRed(-1);
                }
                if (value[4] == 33) {
                    color.setReversed(true);
                } else {
                    color.setReversed(false);
                }
                // Here the byte is masked first: 30 gives 2, while 200 gives 32 - 200 = -168.
                color.setGreen(32 - (value[5] & 255));
                color.setBlue(value[6] & 255);
                color.setWhite(value[7] & 255);
                // Counter comes from byte 9 and mode from byte 1, both unsigned; bytes 8 and 10
                // are not read.
                color.setCounter(value[9] & 255);
                color.setDefaultMode(value[1] & 255);
                ledColor = color;
            }
            if (ledColor == null) {
                result.setError("Response empty");
            } else {
                result.setData(ledColor);
            }
        } catch (Exception exception) {
            result.setError(exception.getMessage());
        } finally {
            request.release();
        }
        return result;
    }

    /**
     * A null Calendar from ClockSync.getTime becomes the error Response empty.
     */
    public static CommResult readTime(ProtocolConnection connection) {
        CommResult result = new CommResult();
        ClockSync clockSync = new ClockSync(connection);
        try {
            Calendar time = clockSync.getTime();
            if (time == null) {
                result.setError("Response empty");
            } else {
                result.setData(time);
            }
        } catch (Exception exception) {
            result.setError(exception.getMessage());
        } finally {
            clockSync.detach();
        }
        return result;
    }

    /**
     * Pairs with readTimerScheduleRaw, which maps a reported month 1 back to 12 while the phone's
     * own month is December.
     */
    public static void syncClockWithMonthFix(String[] macs) {
        ConnectionManager connectionManager = ConnectionManager.getInstance();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR) - 2000;
        int month = calendar.get(Calendar.MONTH) + 1;
        // December is sent as month 1
        if (month == 12) {
            month = 1;
        }
        connectionManager.sendToAll(macs, CommandBuilder.buildClockPacket(year, month, calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND), CommandBuilder.toWeekCode(calendar.get(Calendar.DAY_OF_WEEK))));
    }

    /**
     * Waits up to 5000 ms and leaves all decoding to CommandBuilder.parseDeviceState. A null from
     * it becomes Response empty.
     */
    public static CommResult readTimerInfo(BleConnection connection) {
        CommResult result = new CommResult();
        BleCommandRequest request = new BleCommandRequest(connection);
        try {
            DeviceState deviceState = CommandBuilder.parseDeviceState(request.sendWithTimeout(CommandBuilder.buildStatusRequest(), 5000));
            if (deviceState == null) {
                result.setError("Response empty");
            } else {
                result.setData(deviceState);
            }
        } catch (Exception e) {
            result.setError(e.getMessage());
        } finally {
            request.release();
        }
        return result;
    }

    /**
     * Reads the state, then after 200 ms sends the inverse power packet with sendChunked. Data
     * true means the packet was handed over, not that the device switched.
     */
    public static CommResult toggleState(BleConnection connection) {
        CommResult result = new CommResult();
        BleCommandRequest request = new BleCommandRequest(connection);
        try {
            DeviceState deviceState = CommandBuilder.parseDeviceState(request.send(CommandBuilder.buildStatusRequest()));
            if (deviceState == null) {
                result.setError("Response empty");
            } else {
                boolean isOn = deviceState.isEnabled();
                byte[] buildPowerPacket = CommandBuilder.buildPowerPacket(!isOn);
                Thread.sleep(200L);
                request.sendChunked(buildPowerPacket);
                result.setData(true);
            }
        } catch (Exception e) {
            result.setError(e.getMessage());
        } finally {
            request.release();
        }
        return result;
    }

    /**
     * Uses send without an explicit timeout, unlike the readers that call sendWithTimeout, and
     * leaves decoding to CommandBuilder.parseDate.
     */
    public static CommResult readDate(BleConnection connection) {
        CommResult result = new CommResult();
        BleCommandRequest request = new BleCommandRequest(connection);
        try {
            Calendar date = CommandBuilder.parseDate(request.send(CommandBuilder.buildDateQuery()));
            if (date == null) {
                result.setError("Response empty");
            } else {
                result.setData(date);
            }
        } catch (Exception e) {
            result.setError(e.getMessage());
        } finally {
            request.release();
        }
        return result;
    }

    /**
     * Reads the timers, then the device date. A null timer reply returns "Response empty" at once,
     * though finally still runs, and so does any other failure while reading timers. Only items
     * whose isUpcoming() is true are kept. A missing date makes the whole call fail even when
     * timers were read.
     */
    public static CommResult readTimerSchedule(BleConnection connection) {
        CommResult result = new CommResult();
        BleCommandRequest request = new BleCommandRequest(connection);
        try {
            ArrayList timerDetails = new ArrayList();
            try {
                // Passes TIMER_TABLE_SIZE and a 5000 ms timeout to requestAndAwaitReply.
                byte[] response = request.requestAndAwaitReply(CommandBuilder.buildTimerQuery(), 5000, CommandBuilder.TIMER_TABLE_SIZE);
                if (response == null) {
                    result.setError("Response empty");
                    return result;
                }

                ArrayList items = CommandBuilder.parseTimerDetails(response);
                if (items != null) {
                    Iterator iterator = items.iterator();
                    while (iterator.hasNext()) {
                        TimerDetailItem item = (TimerDetailItem) iterator.next();
                        if (item.isUpcoming()) {
                            timerDetails.add(item);
                        }
                    }
                }
            } catch (Exception e) {
                String str = "getCurrentTimerMaster Load Time Setting error:" + e.getLocalizedMessage();
                result.setError(e.getMessage());
                return result;
            }

            // Pauses between the timer query and the date query on the same request object.
            Thread.sleep(200L);

            // The date query gets 3000 ms, and its reply goes through parseDate.
            byte[] dateResponse = request.sendWithTimeout(CommandBuilder.buildDateQuery(), 3000);
            Calendar currentTime = CommandBuilder.parseDate(dateResponse);
            if (currentTime == null) {
                result.setError("Response empty");
            } else {
                ScheduleInfo schedule = new ScheduleInfo();
                schedule.items = timerDetails;
                schedule.time = currentTime;
                result.setData(schedule);
            }
        } catch (Exception e) {
            result.setError(e.getMessage());
        } finally {
            request.release();
        }

        return result;
    }

    /**
     * Follows the same flow as readTimerSchedule. Timers go through parseTimerDetailsRaw, and the
     * date reply is decoded inline so the month adjustment can apply.
     */
    public static CommResult readTimerScheduleRaw(BleConnection connection) {
        CommResult result = new CommResult();
        BleCommandRequest request = new BleCommandRequest(connection);
        try {
            ArrayList timerDetails = new ArrayList();
            try {
                byte[] response = request.requestAndAwaitReply(CommandBuilder.buildTimerQuery(), 5000, CommandBuilder.TIMER_TABLE_SIZE);
                if (response == null) {
                    result.setError("Response empty");
                    return result;
                }

                ArrayList items = CommandBuilder.parseTimerDetailsRaw(response);
                if (items != null) {
                    Iterator iterator = items.iterator();
                    while (iterator.hasNext()) {
                        TimerDetailItem item = (TimerDetailItem) iterator.next();
                        if (item.isUpcoming()) {
                            timerDetails.add(item);
                        }
                    }
                }
            } catch (Exception e) {
                String str = "getCurrentTimerMaster Load Time Setting error:" + e.getLocalizedMessage();
                result.setError(e.getMessage());
                return result;
            }

            Thread.sleep(200L);

            byte[] dateResponse = request.sendWithTimeout(CommandBuilder.buildDateQuery(), 3000);
            // Taken from the phone clock after the reply arrives, 1-based to match the device
            // month.
            int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
            Calendar calendar;

            // Byte 0 must be 19 and byte 10 must be 49, or the time is treated as missing. A reply
            // shorter than 11 bytes throws, and the exception's message becomes the error.
            if (dateResponse[0] != (byte) 19 || dateResponse[10] != (byte) 49) {
                calendar = null;
            } else {
                // Bytes 2 to 7 hold the year offset from 2000, the month 1 to 12, day, hour,
                // minute and second, each masked to 0..255.
                int year = dateResponse[2] & 255;
                int month = dateResponse[3] & 255;
                int day = dateResponse[4] & 255;
                int hour = dateResponse[5] & 255;
                int minute = dateResponse[6] & 255;
                int second = dateResponse[7] & 255;

                // month 1 reported while it is December here is read back as December
                if (month == 1 && currentMonth == 12) {
                    // Example: with the phone in month 12 and the device reporting 1, MONTH is set
                    // to 11 below. In January both are 1 and the month stays January.
                    month = 12;
                }

                // Starts from the current time, so only the six fields below are replaced and the
                // milliseconds keep the phone's value. Calendar is lenient by default, so an
                // out-of-range day rolls into the next month.
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.YEAR, year + 2000);
                cal.set(Calendar.MONTH, month - 1);
                cal.set(Calendar.DAY_OF_MONTH, day);
                cal.set(Calendar.HOUR_OF_DAY, hour);
                cal.set(Calendar.MINUTE, minute);
                cal.set(Calendar.SECOND, second);
                calendar = cal;
            }

            if (calendar == null) {
                result.setError("Response empty");
            } else {
                ScheduleInfo pair = new ScheduleInfo();
                pair.items = timerDetails;
                pair.time = calendar;
                result.setData(pair);
            }
        } catch (Exception e) {
            result.setError(e.getMessage());
        } finally {
            request.release();
        }

        return result;
    }
}
