/*
 * Robolectric tests for voice echo. A screen waits on frame main_8_0. A microphone level above the
 * limit switches it to the recording frame main_0_0 with the talk icon shown. Quiet then ends the
 * recording, and the voice is played back faster in frame main_4_0. Host.microphone feeds the
 * levels, and an AudioTrack data listener logs every played buffer in played. The tests vary where
 * the limit comes from: the default, the "auto" extra, or the VoiceSensity preference. They also
 * cover Main's separate playback code and the callback order of Voice used on its own.
 */
package com.selvoro.talking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.preference.ListPreference;
import android.view.View;
import android.widget.ImageView;

import com.selvoro.talking.baum.TalkingGeorgetheGiraffe.Main;
import com.selvoro.talking.baum.TalkingGeorgetheGiraffe.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest
{
	/**
	 * Every started activity is kept so that end() can tear it down even when a test fails partway
	 * through.
	 */
	private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();
	/**
	 * One entry per buffer played: sample rate, byte length and the second byte. For 16-bit
	 * little-endian audio that byte is the high byte of the first sample, so 20000 (0x4E20) gives
	 * 20000 >> 8 = 78.
	 */
	private final List<String> played = new ArrayList<String>();

	@Before
	public void setUp()
	{
		Host.media();
		ShadowAudioTrack.addAudioDataListener((audioTrack, data, format) -> played.add(audioTrack.getSampleRate() + " " + data.length + " " + data[1]));
	}

	@After
	public void end()
	{
		// Cleared again in case listening() failed between setting and clearing it.
		Host.hold = false;
		for(ActivityController<?> controller : controllers)
			controller.pause().stop().destroy();
	}

	private <T extends android.app.Activity> T start(Class<T> screen, Intent intent)
	{
		// Passing the intent lets extras such as "auto" reach the activity.
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		controllers.add(controller);
		return controller.get();
	}

	/** Starts the talking screen and lets it reach the wait animation, where it listens. */
	private MainActivity listening(Intent intent)
	{
		// hold is on only while the screen starts and idles for 1000 ms. The check on main_8_0
		// confirms that the screen is on its listening frame before hold is released.
		Host.hold = true;
		MainActivity activity = start(MainActivity.class, intent);
		Host.idle(1000);
		assertEquals("main_8_0", Host.frame(activity.findViewById(R.id.ImageViewMainAnimation)));
		Host.hold = false;
		return activity;
	}

	private static int readSize()
	{
		// The length of one read. Expected buffer sizes are counted in reads plus samples, at 2
		// bytes per 16-bit sample.
		return AudioRecord.getMinBufferSize(Voice.AUDIO_FREQUENCY_IN, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
	}

	@Test
	public void theGiraffeListensToAVoiceAndTalksItBackHigher()
	{
		Host.microphone((short)0, (short)20000, 1);
		MainActivity activity = listening(new Intent());
		ImageView animation = activity.findViewById(R.id.ImageViewMainAnimation);
		View talk = activity.findViewById(R.id.ImageViewTalk);
		Host.until(() -> Host.frame(animation).equals("main_0_0"));
		assertEquals(View.VISIBLE, talk.getVisibility());

		Host.until(() -> Host.frame(animation).equals("main_4_0"));
		assertEquals(View.INVISIBLE, talk.getVisibility());
		// one read of voice, then quiet for VoiceListen reads and one sample
		String[] track = played.get(0).split(" ");
		// Only the direction is checked here: playback runs at a rate above the input rate.
		assertTrue(Integer.valueOf(track[0]) > Voice.AUDIO_FREQUENCY_IN);
		// Five reads plus one sample, doubled for bytes.
		assertEquals((5 * readSize() + 1) * 2, (int)Integer.valueOf(track[1]));
		assertEquals(20000 >> 8, (int)Integer.valueOf(track[2]));

		// Idles for the playback length in milliseconds (samples divided by
		// AUDIO_FREQUENCY_OUT[0]) plus 100 ms of slack, after which the idle main_8_ frames
		// return.
		Host.idle(1000L * (5 * readSize() + 1) / Voice.AUDIO_FREQUENCY_OUT[0] + 100);
		assertTrue(Host.frame(animation).startsWith("main_8_"));
	}

	@Test
	public void aSoundBelowTheLimitStartsNothing() throws Exception
	{
		Host.microphone((short)0, (short)6000, 1);
		MainActivity activity = listening(new Intent());
		// Thirty short real sleeps, each followed by an idle, give the listening loop time to read
		// a level of 6000. That level stays below the default limit.
		for(int i=0; i<30; i++)
		{
			Thread.sleep(10);
			Host.idle(0);
		}
		assertEquals("main_8_0", Host.frame(activity.findViewById(R.id.ImageViewMainAnimation)));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.ImageViewTalk).getVisibility());
	}

	@Test
	public void theAutoExtraSetsTheLimitFromTheRoom()
	{
		Host.microphone((short)3000, (short)6000, 1);
		// Here the limit comes from the room level and the extra instead of the default, so the
		// 6000 that starts nothing in the previous test now records.
		MainActivity activity = listening(new Intent().putExtra("auto", 2000));
		// the room's level is quiet below the limit, so the voice ends and is talked back
		Host.until(() -> Host.frame(activity.findViewById(R.id.ImageViewMainAnimation)).equals("main_4_0"));
		assertEquals((5 * readSize() + 1) * 2, (int)Integer.valueOf(played.get(0).split(" ")[1]));
	}

	@Test
	public void theVoiceSensityChosenOnThePreferencesScreenIsTheLimit()
	{
		UserPreferencesActivity preferences = start(UserPreferencesActivity.class, new Intent());
		((ListPreference)preferences.findPreference("VoiceSensity")).setValue("5000");
		Host.microphone((short)0, (short)6000, 1);
		MainActivity activity = listening(new Intent());
		Host.until(() -> Host.frame(activity.findViewById(R.id.ImageViewMainAnimation)).equals("main_0_0"));
	}

	@Test
	public void mainTalksBackWithItsOwnCode()
	{
		Host.microphone((short)0, (short)20000, 1);
		Main main = start(Main.class, new Intent());
		SharedPreferences preferences = main.getSharedPreferences(main.getPackageName() + "_preferences", 0);
		// Main writes its own defaults on start: a limit of 10000 and a VoiceListen of 4.
		assertEquals("10000 4", preferences.getString("VoiceSensity", "") + " " + preferences.getString("VoiceListen", ""));

		ImageView animation = main.findViewById(R.id.ImageViewAnimation);
		Host.until(() -> Host.shown(animation) == R.drawable.a0_0);
		// The track field is set only once playback begins, so the test waits for both the frame
		// and the field.
		Host.until(() -> Host.shown(animation) == R.drawable.a4_0 && ReflectionHelpers.getField(main, "audioTrack") != null);
		AudioTrack audioTrack = ReflectionHelpers.getField(main, "audioTrack");
		// Main plays back at 11025 Hz, unlike the rates in Voice.AUDIO_FREQUENCY_OUT.
		assertEquals(11025, audioTrack.getSampleRate());

		// the device's marker at the end of the recording
		ReflectionHelpers.callStaticMethod(AudioTrack.class, "postEventFromNative", ClassParameter.from(Object.class, new WeakReference<AudioTrack>(audioTrack)),
			ClassParameter.from(int.class, 3), ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0), ClassParameter.from(Object.class, null));
		// Once the track's event is delivered, Main returns to the idle frame.
		Host.until(() -> Host.shown(animation) == R.drawable.a8_0);

		// talking the last phrase again frees the track before
		main.playAudioRecording(true);
		Host.until(() -> ReflectionHelpers.getField(main, "audioTrack") != audioTrack);
		assertEquals(AudioTrack.STATE_UNINITIALIZED, audioTrack.getState());
	}

	@Test
	public void voiceListenSetsTheQuietThatEndsARecording()
	{
		MainActivity activity = start(MainActivity.class, new Intent());
		// Written before readPreferences so that Voice reads a VoiceListen of 2.
		activity.getSharedPreferences(activity.getPackageName() + "_preferences", 0).edit().putString("VoiceListen", "2").commit();
		// Three is passed here against 1 elsewhere. With VoiceListen at 2, the expected length is
		// still five reads plus one sample.
		Host.microphone((short)0, (short)20000, 3);
		List<String> calls = new ArrayList<String>();
		Voice voice = new Voice(activity, new ImageView(activity));
		voice.readPreferences();
		voice.setOnVoiceListener(new Voice.OnVoiceListener()
		{
			@Override
			public void OnRecordStart()
			{
				calls.add("record");
			}

			@Override
			public void OnRecordStop()
			{
				calls.add("stop " + voice.getLastVoiceID());
			}

			@Override
			public void OnPlayStart(int sequence)
			{
				calls.add("play " + sequence);
			}

			@Override
			public void OnPlayStop(int sequence)
			{
				calls.add("end " + sequence);
			}

			@Override
			public void OnError()
			{
				calls.add("error");
			}
		});
		// The id is -1 until the first recording, and that recording gets id 0.
		assertEquals(-1, voice.getLastVoiceID());
		voice.listen(true);
		// Only the first three callbacks are awaited, so the end of playback is not part of this
		// check.
		Host.until(() -> calls.size() == 3);
		assertEquals("[record, stop 0, play 0]", calls.toString());
		assertEquals(Voice.AUDIO_FREQUENCY_OUT[0] + " " + (5 * readSize() + 1) * 2 + " " + (20000 >> 8), played.get(0));

		// an unknown voice is an error; stop ends without callbacks
		voice.play(7, Voice.AUDIO_FREQUENCY_OUT[1], 1);
		// stop also discards the error from the earlier play(7): nothing is added even after 60
		// seconds of idle time.
		voice.play(0, Voice.AUDIO_FREQUENCY_OUT[1], 2);
		voice.stop();
		Host.idle(60000);
		assertEquals("[record, stop 0, play 0]", calls.toString());
		voice.play(7, Voice.AUDIO_FREQUENCY_OUT[1], 1);
		Host.idle(0);
		// Without a following stop, the unknown id is reported as the fourth callback.
		assertEquals("error", calls.get(3));
	}
}
