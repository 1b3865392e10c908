/*
 * Orders DeviceInfo entries by RSSI, highest first, and breaks ties by comparing addresses so that
 * equal-strength devices still get a fixed order.
 */
package com.Welrerio.LEDBLESmartFx;

import com.Welrerio.LEDBLESmartFx.COMM.Model.DeviceInfo;

import java.util.Comparator;

public final class DeviceComparator implements Comparator
{
	final DeviceListActivity activity;

	public DeviceComparator(DeviceListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final int compare(Object lhs, Object rhs)
	{

		final DeviceInfo left = (DeviceInfo)lhs;
		final DeviceInfo right = (DeviceInfo)rhs;
		int res = 0;

		if (left.getRssi() == right.getRssi()){
			res = left.getAddress().compareTo(right.getAddress());
		}
		else{
			// With left at -40 and right at -70 this gives -70 - (-40) = -30, which is negative,
			// so left sorts first.
			res = right.getRssi() - left.getRssi();
		}

		return res;
	}
}
