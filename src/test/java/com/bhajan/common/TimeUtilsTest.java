/*
 * Pins TimeUtils' truncation and boundaries with fixed millisecond values, and checks that every
 * whole percent survives a trip through progressToPosition and back.
 */
package com.bhajan.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeUtilsTest {

	private final TimeUtils timeUtils = new TimeUtils();

	@Test
	public void formatsMinutesBelowAnHourAndHoursFromOne() {
		assertEquals("0:00", timeUtils.formatTime(0));
		// 9999 ms truncates to 9 seconds, never rounding up.
		assertEquals("0:09", timeUtils.formatTime(9999));
		assertEquals("59:59", timeUtils.formatTime(3599999));
		// The hour field appears only from 3600000 ms.
		assertEquals("1:00:00", timeUtils.formatTime(3600000));
		assertEquals("2:03:04", timeUtils.formatTime(7384000));
	}

	@Test
	public void percentOfTheTrack() {
		assertEquals(0, timeUtils.getProgressPercentage(0, 180000));
		// 60000 * 100 / 180000 is 33.33, truncated to 33.
		assertEquals(33, timeUtils.getProgressPercentage(60000, 180000));
		assertEquals(100, timeUtils.getProgressPercentage(180000, 180000));
		// Hours of milliseconds do not overflow.
		assertEquals(50, timeUtils.getProgressPercentage(36000000, 72000000));
		assertEquals(0, timeUtils.getProgressPercentage(0, 0));
	}

	@Test
	public void positionOfAPercentAndBack() {
		assertEquals(0, timeUtils.progressToPosition(0, 180000));
		assertEquals(90000, timeUtils.progressToPosition(50, 180000));
		assertEquals(180000, timeUtils.progressToPosition(100, 180000));
		// 1 * 2147483647 / 100 = 21474836 holds only because the product is formed in long.
		assertEquals(21474836, timeUtils.progressToPosition(1, Integer.MAX_VALUE));
		for (int percent = 0; percent <= 100; percent++) {
			// Exact for 180000 ms, since each percent is 1800 ms and divides evenly back.
			assertEquals(percent, timeUtils.getProgressPercentage(timeUtils.progressToPosition(percent, 180000), 180000));
		}
	}
}
