/*
 * Builds the byte frames sent to the LED controller, and checks and decodes the frames it sends
 * back. Every builder returns a new array, and every parser rejects a frame by returning null
 * after checking its length and its first and last bytes. Paired names such as buildPowerPacket
 * and buildPowerCommand are aliases that delegate. The timer writer and parser share one slot
 * layout through TIMER_SLOTS and TIMER_SLOT_SIZE, so a slot's field at offset k sits at 1 + slot *
 * 14 + k in both directions.
 */
package com.Welrerio.LEDBLESmartFx.COMM;

import com.Welrerio.LEDBLESmartFx.COMM.Model.TimerDetailItem;
import com.Welrerio.LEDBLESmartFx.model.DeviceState;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Frames written to the FFE9 characteristic and the parsers of the replies notified on FFE4.
 * Status reply: 12 bytes 0x66, type, power (0x23 on), mode, 0x21 running, speed, red, green,
 * blue, white, version, 0x99. Date reply: 11 bytes 0x13, 0x14, year from 2000, month, day, hour,
 * minute, second, weekday, 0, 0x31. Timer table: 87 bytes, a start byte, six 14-byte slots, 0 and
 * an end byte.
 */
public final class CommandBuilder {
    public static final int TIMER_SLOTS = 6;
    public static final int TIMER_SLOT_SIZE = 14;
    /**
     * 87 is the start byte, plus 6 × 14 slot bytes, plus a zero byte and the end byte, so index 85
     * holds that zero.
     */
    public static final int TIMER_TABLE_SIZE = 87;
    // Start and end bytes of the timer table as the device sends it and as the app writes it.
    public static final byte TIMER_REPLY_START = 0x25, TIMER_REPLY_END = 0x52;
    public static final byte TIMER_WRITE_START = 0x23, TIMER_WRITE_END = 0x32;

    public static byte[] buildStatusRequest() {
        // Fixed three-byte request that asks for the status reply parsed below.
        return new byte[]{(byte) 0xEF, 0x01, 0x77};
    }

    public static byte[] buildQueryCommand() {
        return buildStatusRequest();
    }

    /**
     * Null unless the frame is 12 bytes from 0x66 to 0x99. The default mode is the device type
     * (byte 1) and the counter its version (byte 10).
     */
    public static DeviceState parseDeviceState(byte[] value) {
        // Only the length and the first and last bytes are checked, so a longer array passes and
        // its extra bytes are ignored. Fields are masked with 0xff so that bytes above 127 read as
        // 128..255 rather than negative.
        if (value == null || value.length < 12 || value[0] != 0x66 || value[11] != (byte) 0x99) {
            return null;
        }
        DeviceState state = new DeviceState();
        state.setDefaultMode(value[1] & 0xff);
        // Power and running are exact matches: any byte other than 0x23 or 0x21 reads as false.
        state.setEnabled(value[2] == 0x23);
        state.setReversed(value[4] == 0x21);
        state.setCounter(value[10] & 0xff);
        return state;
    }

    public static DeviceState parseResponse(byte[] value) {
        return parseDeviceState(value);
    }

    public static byte[] buildDateQuery() {
        return new byte[]{0x12, 0x1A, 0x1B, 0x21};
    }

    // Null unless the frame is 11 bytes from 0x13 to 0x31.
    public static Calendar parseDate(byte[] value) {
        if (value == null || value.length < 11 || value[0] != 0x13 || value[10] != 0x31) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        // Calendar months start at 0, hence the -1, so a month byte of 3 sets March. The year byte
        // is not masked, so a byte n gives 2000 + n read as signed. Milliseconds keep the current
        // time's value, since only the passed fields are set.
        calendar.set(value[2] + 2000, (value[3] & 0xff) - 1, value[4] & 0xff, value[5] & 0xff, value[6] & 0xff, value[7] & 0xff);
        return calendar;
    }

    // Year counted from 2000, month 1-based, weekday as toWeekCode gives it.
    public static byte[] buildClockPacket(int year, int month, int day, int hour, int minute, int second, int weekCode) {
        // Each int is narrowed by a cast and only its low byte is sent, so the year must be given
        // as an offset from 2000, not as the full year.
        return new byte[]{0x10, 0x14, (byte) year, (byte) month, (byte) day, (byte) hour, (byte) minute, (byte) second, (byte) weekCode, 0x00, 0x01};
    }

    // Calendar.DAY_OF_WEEK (Sunday 1) to the device's weekday, Monday 1 to Sunday 7.
    public static int toWeekCode(int dayOfWeek) {
        // Shifts the week so Monday comes first: Sunday (1) gives (1+5)%7+1 = 7, Monday (2) gives
        // 0+1 = 1, and Saturday (7) gives 5+1 = 6.
        return (dayOfWeek + 5) % 7 + 1;
    }

    public static byte[] buildPowerCommand(boolean on) {
        // 0x23 switches on and 0x24 switches off; the on byte is the same one the status reply
        // uses for power on.
        return new byte[]{(byte) 0xCC, (byte) (on ? 0x23 : 0x24), 0x33};
    }

    public static byte[] buildPowerPacket(boolean on) {
        return buildPowerCommand(on);
    }

    public static byte[] buildColor(int red, int green, int blue) {
        // Channels are cast to bytes, so a value above 255 keeps only its low byte. The fifth byte
        // is always 0 and the sixth 0xF0.
        return new byte[]{0x56, (byte) red, (byte) green, (byte) blue, 0x00, (byte) 0xF0, (byte) 0xAA};
    }

    public static byte[] buildModeColor(int red, int green, int blue) {
        return buildColor(red, green, blue);
    }

    // Protocol 2 adds a checksum byte: the low byte of the sum of the bytes before it.
    public static byte[] buildColorV2(int red, int green, int blue) {
        byte[] frame = {0x31, (byte) red, (byte) green, (byte) blue, 0x00, (byte) 0xF0, 0x0F, 0};
        // The loop stops before the last byte, which starts at 0 and collects the sum. Byte
        // addition wraps, so the sum is taken modulo 256: for black, 0x31 + 0xF0 + 0x0F = 0x130,
        // which leaves 0x30.
        for (int i = 0; i < frame.length - 1; i++) {
            frame[frame.length - 1] += frame[i];
        }
        return frame;
    }

    public static byte[] buildModeColorV2(int red, int green, int blue) {
        return buildColorV2(red, green, blue);
    }

    public static byte[] buildTimerQuery() {
        return new byte[]{0x24, 0x2A, 0x2B, 0x42};
    }

    /**
     * As parseTimerDetails, with the December mapping of DeviceCommands.readTimerScheduleRaw: month
     * 1 read while it is December here is December.
     */
    public static ArrayList parseTimerDetailsRaw(byte[] value) {
        ArrayList items = parseTimerDetails(value);
        // The check uses the phone's current month, not the timer's, so outside December the items
        // come back unchanged. A null from the parser passes straight through.
        if (items != null && Calendar.getInstance().get(Calendar.MONTH) == Calendar.DECEMBER) {
            for (Object item : items) {
                if (((TimerDetailItem) item).month == 1) {
                    ((TimerDetailItem) item).month = 12;
                }
            }
        }
        return items;
    }

    public static byte[] buildPayload(ArrayList timers) {
        return buildTimersCommand(timers);
    }

    /**
     * As buildTimersCommand, with the December mapping of DeviceCommands.syncClockWithMonthFix:
     * December is sent as month 1.
     */
    public static byte[] buildLegacyTimersCommand(ArrayList timers) {
        byte[] frame = buildTimersCommand(timers);
        for (int slot = 0; slot < TIMER_SLOTS; slot++) {
            // Month is the third field of a slot, at 1 + slot*14 + 2; slot 2, for example, has its
            // month at index 31.
            int month = 3 + slot * TIMER_SLOT_SIZE;
            // Only an exact 12 is changed, so empty slots, which carry month 0, are left alone.
            if (frame[month] == 12) {
                frame[month] = 1;
            }
        }
        return frame;
    }

    public static byte[] buildFixedPayload(ArrayList timers) {
        return buildLegacyTimersCommand(timers);
    }

    /**
     * Slot: valid (0xF0) or empty (0x0F), year from 2000, month, day, hour, minute, second, week
     * mask, effect type, speed, red, green, blue, power on (0xF0) or off (0x0F). Slots past the
     * list are empty; timers past the sixth are left out.
     */
    public static byte[] buildTimersCommand(ArrayList timers) {
        byte[] frame = new byte[TIMER_TABLE_SIZE];
        frame[0] = TIMER_WRITE_START;
        frame[TIMER_TABLE_SIZE - 1] = TIMER_WRITE_END;
        for (int slot = 0; slot < TIMER_SLOTS; slot++) {
            int i = 1 + slot * TIMER_SLOT_SIZE;
            // Every slot starts empty with power off (0x0F at both ends) and zeros between, so a
            // short list still gives a full table.
            frame[i] = 0x0F;
            frame[i + 13] = 0x0F;
            // A null list throws here.
            if (slot >= timers.size()) {
                continue;
            }
            TimerDetailItem item = (TimerDetailItem) timers.get(slot);
            // The 14 fields in slot order. The ints are narrowed to their low byte, and the week
            // mask and effect fields go in as they are stored.
            byte[] fields = {(byte) (item.valid ? 0xF0 : 0x0F), (byte) item.year, (byte) item.month, (byte) item.day, (byte) item.hour, (byte) item.minute, (byte) item.second, item.weekMask, item.effectType, item.effectSpeed, item.effectRed, item.effectGreen, item.effectBlue, (byte) (item.enabled ? 0xF0 : 0x0F)};
            System.arraycopy(fields, 0, frame, i, TIMER_SLOT_SIZE);
        }
        return frame;
    }

    // Null unless the table is 87 bytes from 0x25 to 0x52; every slot gives an item.
    public static ArrayList parseTimerDetails(byte[] value) {
        // Only the two ends are checked; the zero byte at index 85 is never read.
        if (value == null || value.length < TIMER_TABLE_SIZE || value[0] != TIMER_REPLY_START || value[TIMER_TABLE_SIZE - 1] != TIMER_REPLY_END) {
            return null;
        }
        ArrayList items = new ArrayList();
        for (int slot = 0; slot < TIMER_SLOTS; slot++) {
            int i = 1 + slot * TIMER_SLOT_SIZE;
            TimerDetailItem item = new TimerDetailItem();
            // valid and enabled are true only for exactly 0xF0; any other byte, not just 0x0F,
            // reads as false.
            item.valid = value[i] == (byte) 0xF0;
            item.year = value[i + 1] & 0xff;
            item.month = value[i + 2] & 0xff;
            item.day = value[i + 3] & 0xff;
            item.hour = value[i + 4] & 0xff;
            item.minute = value[i + 5] & 0xff;
            item.second = value[i + 6] & 0xff;
            // The week mask and the effect bytes stay signed, unlike the date fields, which are
            // masked to 0..255.
            item.weekMask = value[i + 7];
            item.setEffect(value[i + 8], value[i + 9], value[i + 10], value[i + 11], value[i + 12]);
            item.enabled = value[i + 13] == (byte) 0xF0;
            items.add(item);
        }
        return items;
    }

    // Speeds run from 1 (slowest) to MAX_SPEED; the frame carries 32 - speed, as the status reply does.
    public static final int MAX_SPEED = 31;
    /**
     * The number of colour slots a custom-mode frame always carries, however many colours the mode
     * has.
     */
    public static final int CUSTOM_COLORS = 16;

    // A built-in mode (code from 0x25) at a speed.
    public static byte[] buildModeCommand(int mode, int speed) {
        // Speed 1 sends 31 and speed 31 sends 1; a speed outside 1..31 is still cast to a byte.
        return new byte[]{(byte) 0xBB, (byte) mode, (byte) (32 - speed), 0x44};
    }

    /**
     * A custom mode: 0x99, CUSTOM_COLORS red/green/blue slots (unused slots 1, 2, 3), 32 - speed,
     * 0x3A plus the run type (0 gradual, 1 jump, 2 strobe), 0xFF, 0x66. Colours past the last slot
     * are left out.
     */
    public static byte[] buildCustomMode(ArrayList<Integer> colors, int speed, int runModeType) {
        // 53 bytes: the 0x99 header, 16 × 3 colour bytes and the four trailing bytes.
        byte[] frame = new byte[1 + CUSTOM_COLORS * 3 + 4];
        frame[0] = (byte) 0x99;
        for (int slot = 0; slot < CUSTOM_COLORS; slot++) {
            // Colours are packed 0xRRGGBB ints, and shifting then casting picks out each channel:
            // 0xFF8000 gives FF, 80, 00, and any alpha byte is dropped. A null list throws.
            int color = slot < colors.size() ? colors.get(slot) : 0x010203;
            frame[1 + slot * 3] = (byte) (color >> 16);
            frame[2 + slot * 3] = (byte) (color >> 8);
            frame[3 + slot * 3] = (byte) color;
        }
        int i = 1 + CUSTOM_COLORS * 3;
        frame[i] = (byte) (32 - speed);
        // Run type 1 (jump) gives 0x3B.
        frame[i + 1] = (byte) (0x3A + runModeType);
        frame[i + 2] = (byte) 0xFF;
        frame[i + 3] = 0x66;
        return frame;
    }
}
