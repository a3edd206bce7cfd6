/*
 * Robolectric tests for two screens of the giraffe package, Main and Exit. For Main, the tests
 * check that each touch zone shows and sounds its own animation, that the screen drops back to the
 * idle frame and then to random idle animations, and that the ad view loads with the UserInfos
 * parameters. They also check that Main's icon and menu start the preferences screen or the store.
 * For Exit, the tests check the two ads, how ad links are routed, and which ways of closing also
 * open the store. The started helper pops the next started intent, so each assertion uses up
 * exactly one start.
 */
package com.selvoro.talking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioRecord;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.selvoro.marketing.UserInfos;
import com.selvoro.talking.baum.TalkingGeorgetheGiraffe.Exit;
import com.selvoro.talking.baum.TalkingGeorgetheGiraffe.Main;
import com.selvoro.talking.baum.TalkingGeorgetheGiraffe.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest
{
	/**
	 * Expected data of the ACTION_VIEW intent that Main's "more" menu item and a ticked Exit open,
	 * compared in the form that started returns.
	 */
	private final static String MARKET = "market://search?q=pub:\"Example Games Publisher\"";
	/**
	 * Prefix of every ad address. Links below it stay inside the ad's web view, and any other host
	 * is opened outside.
	 */
	private final static String AD = "https://talkinggeorgethegiraffe.android.adserver.example/android/ad/";

	@Before
	public void setUp()
	{
		Host.media();
	}

	/**
	 * Returns the class name for an explicit intent, or action, a space and data for an implicit
	 * one. This is why the tests compare against strings such as ACTION_VIEW + " " + MARKET.
	 */
	private static String started(android.app.Activity activity)
	{
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData();
	}

	@Test
	public void mainPlaysItsZonesIdlesAndLoadsItsAd()
	{
		// setup() runs create, start and resume. The controller is kept so that pause, stop and
		// destroy can run at the end.
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		ImageView animation = main.findViewById(R.id.ImageViewAnimation);
		// Read by reflection so that its shadow can report which raw sounds were played.
		SoundPool soundPool = ReflectionHelpers.getField(main, "soundPool");
		Host.until(() -> Host.shown(animation) == R.drawable.a8_0);
		// Taken while idle, so that after the zone touches have made newer recordings its state
		// shows whether it was released.
		AudioRecord firstRecording = ReflectionHelpers.getField(main, "audioRecord");

		// Each pair is a view id and an animation number n: a touch must show drawable a<n>_0 and
		// play raw a<n>, so the tail pair {ViewMainTail, 7} expects a7_0 and a7.
		int[][] zones = {{R.id.ViewMainEyes, 6}, {R.id.ViewMainNeck, 2}, {R.id.ViewMainStomach, 3}, {R.id.ViewMainTail, 7}, {R.id.ViewMainLegs, 5}};
		for(int[] zone : zones)
		{
			// Main counts touches and idle time in real time
			long touch = System.currentTimeMillis() + 301;
			// Waits more than 301 ms of wall-clock time before every touch, since fake looper time
			// alone does not move Main's real-time counters.
			Host.until(() -> System.currentTimeMillis() > touch);
			main.findViewById(zone[0]).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
			// The resource is looked up by name, so the loop needs no table of drawable ids.
			int frame = main.getResources().getIdentifier("a" + zone[1] + "_0", "drawable", main.getPackageName());
			Host.until(() -> Host.shown(animation) == frame);
			assertTrue(shadowOf(soundPool).wasResourcePlayed(main.getResources().getIdentifier("a" + zone[1], "raw", main.getPackageName())));
		}

		// idle again, then a random idle animation after the quiet spell
		Host.until(() -> Host.shown(animation) == R.drawable.a8_0);
		// each new recording frees the one before
		assertEquals(AudioRecord.STATE_UNINITIALIZED, firstRecording.getState());
		// Only first frames of animations 1, 2, 3, 5, 6 and 7 count as idle animations; 0, 4 and 8
		// are excluded by the pattern.
		Host.until(() -> Host.frame(animation).matches("a[123567]_0"));

		WebView ad = main.findViewById(R.id.WebViewAdMain3);
		// Main's ad loads some time after setup, so the test waits for it, unlike Exit, whose ads
		// are checked at once.
		Host.until(() -> shadowOf(ad).getLastLoadedUrl() != null);
		assertEquals(AD + "talking/ad_inside.pl?" + UserInfos.UserParams(main) + "&ad_type=ad3", shadowOf(ad).getLastLoadedUrl());
		// a link that no app on the device opens is dropped
		shadowOf(main.getApplication()).checkActivities(true);
		assertTrue(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "unknown:page"));
		// Runs the rest of the lifecycle so that Main's pause, stop and destroy handling also
		// executes.
		controller.pause().stop().destroy();
	}

	@Test
	public void mainsMenuAndIconOpenThePreferencesOrTheMarket()
	{
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		// The icon and the menu item both lead to UserPreferencesActivity. Each started call
		// consumes one intent, so the checks must follow the clicks in order.
		main.findViewById(R.id.ImageViewPreferences).performClick();
		assertEquals(UserPreferencesActivity.class.getName(), started(main));
		shadowOf(main).clickMenuItem(R.id.menu_preferences);
		assertEquals(UserPreferencesActivity.class.getName(), started(main));
		shadowOf(main).clickMenuItem(R.id.menu_more);
		assertEquals(Intent.ACTION_VIEW + " " + MARKET, started(main));
		controller.pause().stop().destroy();
	}

	@Test
	public void exitLoadsBothAdsAndOpensOtherHostsOutside()
	{
		Exit exit = Robolectric.setupActivity(Exit.class);
		WebView ad1 = exit.findViewById(R.id.WebViewAdExit1);
		// For Exit, ad_type comes before the UserInfos parameters, while Main's ad puts them
		// first.
		assertEquals(AD + "intro/ad_inside.pl?ad_type=ad1&" + UserInfos.UserParams(exit), shadowOf(ad1).getLastLoadedUrl());
		assertEquals(AD + "intro/ad_inside.pl?ad_type=ad2&" + UserInfos.UserParams(exit), shadowOf((WebView)exit.findViewById(R.id.WebViewAdExit2)).getLastLoadedUrl());

		// A link to another host becomes an ACTION_VIEW intent, while a link under AD is loaded
		// into the same view and starts nothing.
		shadowOf(ad1).getWebViewClient().shouldOverrideUrlLoading(ad1, "http://other.example/page");
		assertEquals(Intent.ACTION_VIEW + " http://other.example/page", started(exit));
		shadowOf(ad1).getWebViewClient().shouldOverrideUrlLoading(ad1, AD + "next");
		assertEquals(AD + "next", shadowOf(ad1).getLastLoadedUrl());
		assertNull(shadowOf(exit).getNextStartedActivity());

		// a link that no app on the device opens is dropped
		shadowOf(exit.getApplication()).checkActivities(true);
		assertTrue(shadowOf(ad1).getWebViewClient().shouldOverrideUrlLoading(ad1, "unknown:page"));
	}

	@Test
	public void exitFinishesAndOpensTheMarketOnlyWhenTicked()
	{
		// With the box unticked, the exit button only finishes the screen.
		Exit exit = Robolectric.setupActivity(Exit.class);
		exit.findViewById(R.id.ButtonExit).performClick();
		assertTrue(exit.isFinishing());
		assertNull(shadowOf(exit).getNextStartedActivity());

		// A fresh Exit is set up for each key because the previous one is already finishing. The
		// null event means that only the key code drives the outcome.
		for(int key : new int[] {KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_MENU})
		{
			exit = Robolectric.setupActivity(Exit.class);
			((CheckBox)exit.findViewById(R.id.CheckBoxExit)).setChecked(true);
			exit.onKeyDown(key, null);
			assertTrue(exit.isFinishing());
			assertEquals(Intent.ACTION_VIEW + " " + MARKET, started(exit));
		}
	}
}
