/*
 * Shows the preference screen inflated from the preferences XML resource.
 */
package com.selvoro.talking;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.selvoro.talking.baum.TalkingGeorgetheGiraffe.R;

/**
 * VoiceSensity, VoiceListen and Vibration, kept in <package>_preferences.
 */
public class UserPreferencesActivity extends PreferenceActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// jump into super
		super.onCreate(savedInstanceState);

		// The entries write to the default preference file, which Voice and Vibration open by that
		// name.
		addPreferencesFromResource(R.xml.preferences);
	}
}
