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

	/**
	 * Higher RSSI sorts first, for example -40 before -70, since -70 - (-40) is negative. Equal
	 * RSSI falls back to address order, so the order is repeatable.
	 */
	@Override
	public final int compare(Object lhs, Object rhs)
	{

		final DeviceInfo address = (DeviceInfo)lhs;
		final DeviceInfo address2 = (DeviceInfo)rhs;
		int res = 0;

		if (address.getRssi() == address2.getRssi()){
			res = (address).getAddress().compareTo((address2).getAddress());
		}
		else{
			res = address2.getRssi() - address.getRssi();
		}

		return res;
	}
}
