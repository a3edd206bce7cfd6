/*
 * Test helpers around Robolectric. media gives every media player a 1000 ms length and installs a
 * silent microphone, and microphone scripts what each AudioRecord reads. idle advances the main
 * looper's clock, while until also lets real time pass for worker threads. shown and frame report
 * what an ImageView displays.
 */
package com.selvoro.talking;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioRecord;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

/**
 * The host's settings for the tests: media that plays for a second, a microphone that the tests
 * speak into, and waiting for the app's own threads.
 */
class Host
{
	/** While set, the microphone hears the room only and the voice waits. */
	static volatile boolean hold;

	static void media()
	{
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// With zero voice reads, every read is silence.
		microphone((short)0, (short)0, 0);
	}

	/**
	 * Each read of the first recording takes 10 ms: the room's level, then voiceReads reads of the
	 * voice, then the room again. Later recordings hear the room only.
	 */
	static void microphone(short room, short voice, int voiceReads)
	{
		// For each recorder, state[0] is its creation order and state[1] its read count; weak keys
		// let released recorders go.
		Map<AudioRecord, int[]> reads = new WeakHashMap<>();
		ShadowAudioRecord.setSourceProvider(audioRecord ->
		{
			int[] state;
			synchronized(reads)
			{
				// reads.size() is taken before the new entry goes in, so the first recorder gets
				// 0.
				state = reads.computeIfAbsent(audioRecord, record -> new int[] {reads.size(), 0});
			}
			return new ShadowAudioRecord.AudioRecordSource()
			{
				@Override
				public int readInShortArray(short[] buffer, int offset, int size, boolean isBlocking)
				{
					// While held, the count doesn't advance and read stays 0, which always hears
					// the room.
					int read = hold ? 0 : state[1]++;
					// Read 0 is the room level, which Voice skips or measures. Reads 1 to
					// voiceReads carry the voice, and only for recorder 0.
					Arrays.fill(buffer, offset, offset + size, state[0] == 0 && read >= 1 && read <= voiceReads ? voice : room);
					try
					{
						Thread.sleep(10);
					}
					catch(InterruptedException e)
					{
						Thread.currentThread().interrupt();
					}
					// Every read fills the whole request.
					return size;
				}
			};
		});
	}

	/** Runs the main looper for that much of its own time. */
	static void idle(long milliseconds)
	{
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(milliseconds));
	}

	/** Runs the main looper, in real time too, until the condition holds. */
	static void until(BooleanSupplier condition)
	{
		// There are at most 1000 rounds with a 10 ms sleep, about ten seconds, before the test
		// fails.
		for(int i=0; i<1000; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			if(condition.getAsBoolean())
				return;
			try
			{
				Thread.sleep(10);
			}
			catch(InterruptedException e)
			{
				fail();
			}
		}
		fail("timed out");
	}

	static int shown(ImageView imageView)
	{
		// Gives 0 when the view shows nothing, else the resource id its drawable was created from.
		return imageView.getDrawable() == null ? 0 : shadowOf(imageView.getDrawable()).getCreatedFromResId();
	}

	/** The name of the drawable that the view shows. */
	static String frame(ImageView imageView)
	{
		return imageView.getResources().getResourceEntryName(shown(imageView));
	}
}
