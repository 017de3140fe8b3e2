/*
 * Stateless arithmetic; every division truncates toward zero, so results round down.
 */
package com.bhajan.common;

import java.util.Locale;

/**
 * Converts between a player's milliseconds, the "m:ss" / "h:mm:ss" labels and the 0–100 seek bar.
 */
public class TimeUtils {

	public String formatTime(long ms) {
		// Partial seconds are dropped: 9999 ms gives 9 seconds, shown as 0:09.
		long totalSeconds = ms / 1000;
		long hours = totalSeconds / 3600;
		long minutes = (totalSeconds % 3600) / 60;
		long seconds = totalSeconds % 60;
		if (hours > 0) {
			return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
		}
		return String.format(Locale.US, "%d:%02d", minutes, seconds);
	}

	public int getProgressPercentage(long currentMs, long totalMs) {
		if (totalMs <= 0) {
			return 0;
		}
		// Multiplied in long before dividing: 60000 of 180000 gives 33.
		return (int) (currentMs * 100 / totalMs);
	}

	public int progressToPosition(int percent, int totalMs) {
		// Widened to long so percent * totalMs cannot overflow int.
		return (int) ((long) percent * totalMs / 100);
	}
}
