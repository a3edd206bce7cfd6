/*
 * Holds the system vibrator and an on/off flag read from preferences. vibrate plays an animation's
 * pattern once, and stop cancels it.
 */
package com.selvoro.talking;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

/**
 * Buzzes the Options.VIBRATOR_POOL row of an animation, unless the Vibration preference is off.
 */
public class Vibration
{
	private final Activity activity;
	private final Vibrator vibrator;
	private boolean enabled = true;

	public Vibration(Activity activity)
	{
		this.activity = activity;
		vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void readPreferences()
	{
		// A missing key counts as on, and the flag changes only when this is called again.
		enabled = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE).getBoolean("Vibration", true);
	}

	public void vibrate(int animationId)
	{
		// an empty row holds no pattern
		long[] pattern = Options.VIBRATOR_POOL[animationId];
		// animationId must index Options.VIBRATOR_POOL; repeat -1 plays the pattern once.
		if(enabled && pattern.length > 0)
			vibrator.vibrate(pattern, -1);
	}

	public void stop()
	{
		vibrator.cancel();
	}
}
