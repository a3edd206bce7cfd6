// Stand-in for the maker's own app promotion, which this project does not hold: nothing to promote.
package com.selvoro.marketing;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

public class AppSpotIntern extends AppSpot
{
	public AppSpotIntern(Activity activity, ImageView imageView, String callby)
	{
		super(activity, imageView, callby);
	}

	public static boolean isAvailable(Context context)
	{
		return false;
	}
}
