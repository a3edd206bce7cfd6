/*
 * A process-wide static switch for ads that other code reads and changes at run time; the hub
 * tests turn it off and set it back after each test.
 */
package com.selvoro.settings;

import android.app.Application;

public class MyApplication extends Application
{
	// this is the ad supported app
	public static boolean Ads = true;
}
