/*
 * Records from the microphone on a worker thread until a sound above a limit has begun and then
 * gone quiet, keeps the bytes as the latest voice, and plays them back through a static AudioTrack
 * at a higher rate. A session counter ties this together: stop bumps it, the worker loop exits
 * once it no longer matches, and each posted callback is dropped unless its session is still
 * current. listen and play both call stop first, so only one of them is ever active.
 */
package com.selvoro.talking;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.util.Random;

/**
 * Listens for a voice and plays it back faster, so higher: what Main's startAudioRecording and
 * playAudioRecording do for the older screen. Callbacks reach the listener on the UI thread.
 */
public class Voice
{
	public interface OnVoiceListener
	{
		void OnRecordStart();
		void OnRecordStop();
		void OnPlayStart(int sequence);
		void OnPlayStop(int sequence);
		void OnError();
	}

	/**
	 * This is the recording rate; played back at 11025 to 13000 Hz, the same samples last shorter
	 * and sound higher.
	 */
	public final static int AUDIO_FREQUENCY_IN = 8000;
	public final static int[] AUDIO_FREQUENCY_OUT = {11025, 12000, 13000};
	private final static int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
	/**
	 * 200000 samples at 8000 Hz cap a voice at 25 seconds.
	 */
	private final static int MAX_SAMPLES = 200000;

	private final Activity activity;
	private final ImageView imageViewTalk;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Random random = new Random();
	private OnVoiceListener listener;
	/**
	 * amplitudeLimit is the threshold on raw 16-bit samples, and amplitudeChecks is how many
	 * reads' worth of quiet ends a voice.
	 */
	private int amplitudeLimit = 10000, amplitudeChecks = 4, amplitudeLimitAutomatically = -1;
	private boolean isRandom;
	// each stop starts a new session; what an older one still posts is dropped
	private volatile int session;
	/**
	 * Only the newest voice is kept; lastVoiceId counts recordings from 0, and play accepts only
	 * that id.
	 */
	private byte[] lastVoice;
	private int lastVoiceId = -1;
	private AudioTrack audioTrack;

	public Voice(Activity activity, ImageView imageViewTalk)
	{
		this.activity = activity;
		this.imageViewTalk = imageViewTalk;
	}

	public void setOnVoiceListener(OnVoiceListener listener)
	{
		this.listener = listener;
	}

	public void setRandom(boolean isRandom)
	{
		this.isRandom = isRandom;
	}

	/**
	 * -1 keeps the preference's limit; from 0 on the limit is the loudest sample of the first read
	 * of each listen plus this.
	 */
	public void setAmplitudeLimitAutomatically(int amplitudeLimitAutomatically)
	{
		this.amplitudeLimitAutomatically = amplitudeLimitAutomatically;
	}

	public void readPreferences()
	{
		SharedPreferences preferences = activity.getSharedPreferences(activity.getPackageName() + "_preferences", Context.MODE_PRIVATE);
		// Both values are stored as strings, and one that isn't a whole number makes
		// Integer.valueOf throw.
		amplitudeLimit = Integer.valueOf(preferences.getString("VoiceSensity", "10000"));
		amplitudeChecks = Integer.valueOf(preferences.getString("VoiceListen", "4"));
	}

	public int getLastVoiceID()
	{
		return lastVoiceId;
	}

	/**
	 * Records on a thread until a voice has ended; play plays it right away.
	 */
	public void listen(final boolean play)
	{
		stop();
		final int listenSession = session;
		final int bufferSize = AudioRecord.getMinBufferSize(AUDIO_FREQUENCY_IN, AudioFormat.CHANNEL_IN_MONO, AUDIO_ENCODING);
		final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, AUDIO_FREQUENCY_IN, AudioFormat.CHANNEL_IN_MONO, AUDIO_ENCODING, bufferSize);
		// A recorder that fails to initialize ends the call with no callback.
		if(audioRecord.getState() != AudioRecord.STATE_INITIALIZED)
			return;
		audioRecord.startRecording();
		// Copied on the calling thread, so a later preference change doesn't reach a running
		// listen.
		final int checks = amplitudeChecks, automatically = amplitudeLimitAutomatically;
		int limitPreferences = amplitudeLimit;

		new Thread(() ->
		{
			short[] buffer = new short[bufferSize];
			ByteArrayOutputStream voice = new ByteArrayOutputStream();
			int limit = limitPreferences, quiet = 0, samples = 0, read;
			boolean isFirst = true, isEnded = false;
			while(!isEnded && listenSession == session)
			{
				read = audioRecord.read(buffer, 0, bufferSize);

				// the first read is skipped, or it measures the room
				if(isFirst)
				{
					isFirst = false;
					if(automatically >= 0)
					{
						limit = 0;
						for(int i=0; i<read; i++)
							limit = Math.max(limit, buffer[i]);
						// For example, a room peaking at 300 with 2000 added gives a limit of
						// 2300; only positive samples raise the peak.
						limit += automatically;
					}
					continue;
				}

				for(int i=0; i<read && !isEnded; i++)
				{
					// a sample above the limit starts a voice
					if(samples == 0 && buffer[i] > limit)
						post(listenSession, 0, () ->
						{
							imageViewTalk.setVisibility(View.VISIBLE);
							listener.OnRecordStart();
						});
					// Once a voice has begun, every sample is kept, quiet ones too; before that,
					// none is.
					if(samples > 0 || buffer[i] > limit)
					{
						// The low byte goes first, then the high byte, giving 16-bit PCM in
						// little-endian order.
						voice.write(buffer[i]);
						voice.write(buffer[i] >> 8);
						samples++;
						// quiet counts consecutive samples under the limit. With 4 checks and
						// 640-sample reads, a voice ends after 2561 of them, about a third of a
						// second.
						quiet = buffer[i] < limit ? quiet + 1 : 0;
						// quiet for some reads' length, or too long
						isEnded = quiet > checks * read || samples > MAX_SAMPLES;
					}
				}
			}
			audioRecord.stop();
			audioRecord.release();

			// Only a voice that ended by itself is kept; a stop leaves the previous voice and id
			// unchanged.
			if(isEnded)
				post(listenSession, 0, () ->
				{
					imageViewTalk.setVisibility(View.INVISIBLE);
					lastVoice = voice.toByteArray();
					lastVoiceId++;
					listener.OnRecordStop();
					if(play)
						play(lastVoiceId, AUDIO_FREQUENCY_OUT[0], 0);
				});
		}).start();
	}

	/**
	 * Plays a voice at the given frequency, or at a random one of AUDIO_FREQUENCY_OUT.
	 */
	public void play(int id, int frequency, final int sequence)
	{
		stop();
		final int playSession = session;
		// With no voice yet or a stale id, OnError is posted instead of anything playing.
		if(lastVoice == null || id != lastVoiceId)
		{
			post(playSession, 0, () -> listener.OnError());
			return;
		}
		if(isRandom)
			frequency = AUDIO_FREQUENCY_OUT[random.nextInt(AUDIO_FREQUENCY_OUT.length)];

		// The buffer is exactly the voice's length, so the whole voice fits in the one static
		// write.
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, frequency, AudioFormat.CHANNEL_OUT_MONO, AUDIO_ENCODING, lastVoice.length, AudioTrack.MODE_STATIC);
		audioTrack.write(lastVoice, 0, lastVoice.length);
		audioTrack.play();
		post(playSession, 0, () -> listener.OnPlayStart(sequence));
		// The delay in ms is bytes / 2 samples times 1000 over the rate; for example, 22050 bytes
		// at 11025 Hz gives 1000 ms.
		post(playSession, lastVoice.length / 2 * 1000L / frequency, () -> listener.OnPlayStop(sequence));
	}

	/**
	 * Ends listening and playing without callbacks.
	 */
	public void stop()
	{
		session++;
		// A null token removes every pending callback, including a playing voice's OnPlayStop.
		handler.removeCallbacksAndMessages(null);
		imageViewTalk.setVisibility(View.INVISIBLE);
		if(audioTrack != null)
			audioTrack.release();
		audioTrack = null;
	}

	public void release()
	{
		stop();
	}

	private void post(final int postSession, long delay, final Runnable callback)
	{
		handler.postDelayed(() ->
		{
			// The callback also needs a listener, so events posted before setOnVoiceListener are
			// lost.
			if(postSession == session && listener != null)
				callback.run();
		}, delay);
	}
}
