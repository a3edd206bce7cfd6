/*
 * Robolectric tests of the main screen. Each test starts from a set-up activity with one-second
 * media and a silent microphone. It ends by pausing, stopping and destroying the activity so its
 * players and timers are released. Helpers read the animation frame by drawable name, touch views
 * with a bare ACTION_DOWN, and read the last vibration pattern and the SoundPool's played
 * resources by reflection. The tests move time forward through the main looper.
 */
package com.selvoro.talking;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selvoro.marketing.VideoAd;
import com.selvoro.talking.baum.TalkingGeorgetheGiraffe.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void start()
	{
		Host.media();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Runs what setup posted, such as the first animation frame.
		Host.idle(0);
	}

	@After
	public void end()
	{
		controller.pause().stop().destroy();
	}

	private String frame()
	{
		return Host.frame(activity.findViewById(R.id.ImageViewMainAnimation));
	}

	private void touch(int id)
	{
		// Sends a single ACTION_DOWN at 0,0 with no matching ACTION_UP.
		activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Host.idle(0);
	}

	private long[] buzz()
	{
		return shadowOf(activity.getSystemService(Vibrator.class)).getPattern();
	}

	private boolean played(int rawId)
	{
		// Reaches the private sound field and its soundPool by name, so renaming either breaks
		// this.
		return shadowOf((SoundPool)ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "sound"), "soundPool")).wasResourcePlayed(rawId);
	}

	private String started()
	{
		Intent intent = shadowOf(activity).getNextStartedActivity();
		String target = intent.getStringExtra("ExtraActivityTarget");
		// Gives, for example, VideoAd's class name with a target class and ExtraTopButtons, or the
		// class name alone when there is no target.
		return intent.getComponent().getShortClassName() + (target == null ? "" : " " + target + " " + intent.getStringExtra("ExtraTopButtons"));
	}

	@Test
	public void startPlaysASongThenTheIdleCycle()
	{
		assertEquals(R.drawable.background, Host.shown(activity.findViewById(R.id.ImageViewMainBackground)));
		assertEquals("main_2_0", frame());
		MediaPlayer song = ReflectionHelpers.getField(activity, "mediaPlayer");
		assertTrue(song.isPlaying());

		// The one-second song ends and the wait animation takes over.
		Host.idle(1000);
		assertFalse(song.isPlaying());
		assertEquals("main_8_0", frame());
		// After 4000 ms a random idle animation replaces the wait, and 1600 ms later the wait is
		// back.
		Host.idle(4000);
		assertTrue(frame(), frame().matches("main_[123567]_0"));
		Host.idle(1600);
		assertTrue(frame(), frame().startsWith("main_8_"));

		// the next song frees the one before
		touch(R.id.ViewMainTouch2);
		assertTrue(((MediaPlayer)ReflectionHelpers.getField(activity, "mediaPlayer")).isPlaying());
		// END is the state a released player reaches.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(song).getState());
	}

	@Test
	public void aLowVolumeShowsTheToast()
	{
		AudioManager audioManager = activity.getSystemService(AudioManager.class);
		for(int volume=1; volume<=2; volume++)
		{
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
			ShadowToast.reset();
			// Cycling back to resume makes the screen check the volume again: volume 1 shows the
			// toast and 2 does not.
			controller.pause().stop().start().resume();
			assertEquals(volume < 2, activity.getString(R.string.toast_volume_increase).equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	@Test
	public void aTouchPlaysTheAnimationWithItsSoundAndVibration()
	{
		touch(R.id.ViewMainTouch1);
		assertEquals("main_6_0", frame());
		assertTrue(played(R.raw.a6));
		// the eyes have an empty vibration row
		assertNull(buzz());

		touch(R.id.ImageViewMainTouchIcon1);
		assertEquals("main_23_0", frame());
		assertTrue(played(R.raw.a23));
		// The icon's animation 23 buzzes with its own row.
		assertArrayEquals(Options.VIBRATOR_POOL[23], buzz());
	}

	@Test
	public void iconsStartTheirGamesTheHubAndThePreferences()
	{
		List<String> starts = new ArrayList<String>();
		for(int id : new int[] {R.id.ImageViewMainTouchIcon6, R.id.ImageViewMainTouchIcon7, R.id.ImageViewMainTouchIcon8})
		{
			touch(id);
			starts.add(started());
		}
		for(int id : new int[] {R.id.addon_1to60, R.id.addon_house, R.id.addon_funnysounds, R.id.ImageViewMainGameHub, R.id.ImageViewMainPreferences})
		{
			activity.findViewById(id).performClick();
			starts.add(started());
		}
		String videoAd = VideoAd.class.getName() + " com.selvoro.inapp.";
		assertEquals(List.of(videoAd + "balloons.BalloonsActivity null", videoAd + "fishing.LevelsActivity true",
			videoAd + "quickmatch.LevelsActivity true", videoAd + "a1to60.StartActivity null", videoAd + "house.HouseActivity null",
			videoAd + "funnysounds.FunnySoundsActivity null", "com.selvoro.talking.Hub", "com.selvoro.talking.UserPreferencesActivity"), starts);
	}

	@Test
	public void aPianoKeyPlaysItsNoteWithAShortBuzz()
	{
		ViewGroup keys = activity.findViewById(R.id.LinearLayoutMainPiano);
		// One key per piano id 9 to 22, so child 13 plays 9 + 13 = 22.
		assertEquals(14, keys.getChildCount());
		keys.getChildAt(13).performClick();
		Host.idle(0);
		assertEquals("main_22_0", frame());
		assertTrue(played(R.raw.a22));
		// The piano buzz is {0, 10}: no delay, then 10 ms on.
		assertArrayEquals(new long[] {0, 10}, buzz());
	}

	@Test
	public void aNewIntentPlaysItsAnimationOrARandomOne()
	{
		// The Animation extra picks the id; without it, one of the random idle ids plays.
		controller.newIntent(new Intent().putExtra("Animation", 25));
		Host.idle(0);
		assertEquals("main_25_0", frame());
		controller.newIntent(new Intent());
		Host.idle(0);
		assertTrue(frame(), frame().matches("main_[123567]_0"));
	}

	@Test
	public void theAddOnToolbarScrollsToItsBottomAndBack()
	{
		View toolbar = activity.findViewById(R.id.ScrollViewMainAddon);
		// Setup already ran the scroll to the bottom; after the 1000 ms delay it is back at 0.
		assertTrue(toolbar.getScrollY() > 0);
		Host.idle(1000);
		assertEquals(0, toolbar.getScrollY());
	}

	@Test
	public void pauseStopsEverythingAndVibrationOffMeansNoBuzz()
	{
		MediaPlayer song = ReflectionHelpers.getField(activity, "mediaPlayer");
		touch(R.id.ImageViewMainTouchIcon1);
		controller.pause();
		assertFalse(song.isPlaying());
		assertTrue(shadowOf(activity.getSystemService(Vibrator.class)).isCancelled());
		// The frame stays put after pause, which shows the animation was stopped.
		Host.idle(5000);
		assertEquals("main_23_0", frame());

		// commit writes synchronously, so resume reads the new value.
		activity.getSharedPreferences(activity.getPackageName() + "_preferences", 0).edit().putBoolean("Vibration", false).commit();
		controller.resume();
		touch(R.id.ImageViewMainTouchIcon2);
		assertFalse(shadowOf(activity.getSystemService(Vibrator.class)).isVibrating());
	}

	@Test
	public void frameAnimationLoopsThenFinishesThroughTheHandlerAndStopEndsQuietly()
	{
		List<String> calls = new ArrayList<String>();
		FrameAnimation animation = new FrameAnimation(activity, new ImageView(activity), "main");
		animation.setOnFrameAnimationListener(new FrameAnimation.OnFrameAnimationListener()
		{
			@Override
			public void onAnimationFinish(int animationId)
			{
				calls.add("finish " + animationId);
			}

			@Override
			public void onResourceLoaded()
			{
				calls.add("loaded");
			}

			@Override
			public void onSlide(int slide)
			{
				calls.add("" + slide);
			}
		});
		animation.loadResource();
		assertEquals(-1, animation.currentAnimation());
		// Animation 2 has frames 0 to 3, so it plays two rounds and then finishes; nothing shows
		// before the looper runs.
		animation.play(2, 2);
		assertEquals(List.of("loaded"), calls);
		Host.idle(20 * FrameAnimation.FRAME_DURATION);
		// Twenty frame times cover the nine ticks needed, and the finish ends the chain.
		assertEquals("[loaded, 0, 1, 2, 3, 0, 1, 2, 3, finish 2]", calls.toString());

		calls.clear();
		// Animation 0 has one frame, so ticks at 0, 400, 800 and 1200 ms give four slides, and
		// none come after stop.
		animation.play(0, -1);
		Host.idle(3 * FrameAnimation.FRAME_DURATION);
		animation.stop();
		Host.idle(10 * FrameAnimation.FRAME_DURATION);
		assertEquals("[0, 0, 0, 0]", calls.toString());
	}

	@Test
	public void anAnimationWithoutASoundPlaysNone()
	{
		Sound sound = new Sound(activity);
		// Id 4 has no raw sound, so nothing may have played.
		sound.play(4, false);
		SoundPool soundPool = ReflectionHelpers.getField(sound, "soundPool");
		for(int i=0; i<Options.VIBRATOR_POOL.length; i++)
		{
			int rawId = activity.getResources().getIdentifier("a" + i, "raw", activity.getPackageName());
			// Checks every raw a<i> resource that exists.
			assertFalse(rawId != 0 && shadowOf(soundPool).wasResourcePlayed(rawId));
		}
	}
}
