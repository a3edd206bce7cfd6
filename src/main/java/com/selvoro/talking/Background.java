/*
 * Sets an image view's picture from a drawable resource id.
 */
package com.selvoro.talking;

import android.widget.ImageView;

public class Background
{
	public static void setResource(ImageView imageView, int resId)
	{
		imageView.setImageResource(resId);
	}
}
