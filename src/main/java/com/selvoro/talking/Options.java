/*
 * Holds one static table of vibration timing arrays. Each row is a list of durations, and empty
 * rows mean no pattern for that position.
 */
package com.selvoro.talking;

/**
 * The outer array has 30 rows, so any lookup into VIBRATOR_POOL must use an index from 0 to 29.
 */
public class Options
{
	// vibrator pool - each element has one vibration partner
	public final static long[][] VIBRATOR_POOL =
		{
			new long[] {},
			new long[] {},
			new long[] {},
			new long[] {},
			new long[] {},
			new long[] {},
			new long[] {},
			new long[] {},
			new long[] {},
			new long[] {0, 10},
			new long[] {0, 10},
			new long[] {0, 10},
			new long[] {0, 10},
			new long[] {0, 10},
			new long[] {0, 10},
			new long[] {0, 10},
			new long[] {0, 10},
			new long[] {0, 10},
			new long[] {0, 10},
			new long[] {0, 10},
			new long[] {0, 10},
			new long[] {0, 10},
			new long[] {0, 10},
			new long[] {650, 50, 600, 50, 750, 50, 650, 50, 700, 50, 800, 50, 650, 50, 600, 50},
			new long[] {6570, 100},
			new long[] {},
			new long[] {850, 50},
			new long[]{2600, 400, 1600, 400},
			new long[] {},
			new long[] {},
	};

}
