/*
 * Two stateless helpers: a linear map from one range onto another, clamped to the output range,
 * and a formatter that prints an IPv4 address held in an int as dotted quad, taking the low byte
 * first.
 */
package com.camera.palette;

public final class NumberUtils
{

    public static int ONE = 1;
    public static int TWO = 2;
    public static int THREE = 3;
    public static int FOUR = 4;

    /**
     * Example: mapping 5 from 0..10 onto 100..200 gives 100 + 0.5 × 100 = 150, while 15 would give
     * 250 and is clamped to 200. A zero-width input range returns outStart.
     */
    public static float mapClamped(float inStart, float inEnd, float outStart, float outEnd, float toMap)
    {
        if (inEnd - inStart != 0.0F)
        {
            float ret = (outEnd - outStart) * 1.0F;
            ret = outStart + (toMap - inStart) / (inEnd - inStart) * ret;
            if (ret > outEnd)
            {
                ret = outEnd;
            }
            if (ret < outStart)
            {
                ret = outStart;
            }
            return ret;
        } else
        {
            return outStart;
        }
    }


    public static String intToIp(final int ip) {
        final StringBuffer sb = new StringBuffer("");
        sb.append(String.valueOf((ip & 0xff)));
        sb.append(".");
        sb.append(String.valueOf((ip & 0xffff) >>> 8));
        sb.append(".");
        sb.append(String.valueOf((ip & 0xffffff) >>> 16));
        sb.append(".");
        sb.append(String.valueOf(ip >>> 24));
        return sb.toString();
    }
}
