/*
 * Pairs an event type with the raw bytes that came with it; formatBytes renders such bytes as
 * spaced hex text for display.
 */
package com.ixreno.core;

import smb.util.ByteUtil;

/**
 * Event handed to a connection's observers: type 0 is a notification, type 1 the FFF3 read and
 * type 2 the FE01 read.
 */
public final class BleEvent
{
    public final int type;
    public final byte[] data;

    public BleEvent(int type, byte[] data)
    {
        this.type = type;
        this.data = data;
    }

    public static String formatBytes(byte[] bytes)
    {
        return ByteUtil.toDisplayString(bytes);
    }
}
