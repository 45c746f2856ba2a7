/*
 * Formats milliseconds as whole minutes and two-digit seconds, dropping the leftover milliseconds.
 */
package com.prisatia.common;

/**
 * 毫秒转为 "m:ss"
 */
public class Timecontrol {
	public static String timetoString(Long time) {
		// For example, 201000 ms is 201 s: 21 seconds and 3 minutes, giving "3:21"; minutes are
		// not capped, so 3600000 ms gives "60:00".
		long mtime = time / 1000;
		String mmtime = "" + mtime % 60;
		if (mmtime.length() < 2) {
			mmtime = "0" + mmtime;
		}
		return mtime / 60 + ":" + mmtime;
	}
}
