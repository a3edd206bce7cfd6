// Stand-in for the video ad shown before a game, which this project does not hold: it shows no ad
// and hands straight on to the game named by ExtraActivityTarget, with the other extras it was given.
package com.selvoro.marketing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class VideoAd extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent target = new Intent(getIntent());
		target.setClassName(this, getIntent().getStringExtra("ExtraActivityTarget"));
		target.removeExtra("ExtraActivityTarget");
		startActivity(target);
		finish();
	}
}
