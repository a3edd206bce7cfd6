// Stand-in for the banner ad service, which this project does not hold: it shows no ad.
package com.selvoro.marketing;

import android.app.Activity;
import android.widget.LinearLayout;

public class Ad
{
	public Ad(Activity activity, LinearLayout linearLayout)
	{
	}

	public void start(int delay)
	{
	}

	public void resume()
	{
	}

	public void pause()
	{
	}

	public void stop()
	{
	}

	public void destroy(boolean finish)
	{
	}
}
