// Stand-in for the app spot ad service, which this project does not hold: it shows no ad.
package com.selvoro.marketing;

import android.app.Activity;
import android.widget.ImageView;

public class AppSpot
{
	public AppSpot(Activity activity, ImageView imageView, String callby)
	{
	}

	public void start(int delay)
	{
	}

	public void stop()
	{
	}
}
