/*
 * Loads one raw sound per animation id into a single-stream SoundPool at construction and plays an
 * id's sound on request. Only the latest stream id is kept, so stop ends the latest sound, and
 * destroy frees the pool.
 */
package com.selvoro.talking;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * The sound of each animation: raw a<animation>, where the app has one.
 */
public class Sound
{
	private final SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
	/**
	 * Maps an animation id to its SoundPool sample id; ids without a raw file have no entry.
	 */
	private final SparseIntArray soundFile = new SparseIntArray();
	private int streamId = 0;

	public Sound(Context context)
	{
		// load every sound up front, the pool plays only loaded ones
		for(int i=0; i<Options.VIBRATOR_POOL.length; i++)
		{
			int resId = context.getResources().getIdentifier("a" + i, "raw", context.getPackageName());
			if(resId > 0)
				soundFile.put(i, soundPool.load(context, resId, 1));
		}
	}

	/**
	 * Loop -1 repeats until stop and 0 plays once, with both channels at full volume and normal
	 * rate.
	 */
	public void play(int animationId, boolean isLooping)
	{
		// an animation without a sound plays none
		if(soundFile.indexOfKey(animationId) >= 0)
			streamId = soundPool.play(soundFile.get(animationId), 1, 1, 1, isLooping ? -1 : 0, 1f);
	}

	public void stop()
	{
		soundPool.stop(streamId);
	}

	public void destroy()
	{
		soundPool.release();
	}
}
