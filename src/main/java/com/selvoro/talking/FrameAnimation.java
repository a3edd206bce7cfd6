/*
 * Plays numbered drawable frames on an image view by reposting one runnable on the main looper
 * every FRAME_DURATION ms. Call loadResource first, after setOnFrameAnimationListener: it fills
 * the pool of frame lists and tells the listener. play then restarts the single runnable chain for
 * one animation, and stop cancels it. Each tick shows a frame and reports it through onSlide, and
 * the tick after the last round reports onAnimationFinish.
 */
package com.selvoro.talking;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows the frames of an animation, drawables named name_animation_frame and numbered from 0, at
 * one fixed frame time. Every callback comes through the handler.
 */
public class FrameAnimation
{
	public interface OnFrameAnimationListener
	{
		void onAnimationFinish(int animationId);
		void onResourceLoaded();
		void onSlide(int slide);
	}

	// the wait animation's frame time of the older screen
	public final static int FRAME_DURATION = 400;

	private final Context context;
	private final ImageView imageView;
	private final String name;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Index i holds animation i's frame resource ids in frame order; only loadResource fills it.
	 */
	private final ArrayList<ArrayList<Integer>> animationPool = new ArrayList<ArrayList<Integer>>();
	private OnFrameAnimationListener listener;
	/**
	 * animationId is -1 until the first play, frame is the next frame to show, and loops counts
	 * the rounds left, with -1 meaning endless.
	 */
	private int animationId = -1, frame, loops;

	private final Runnable nextFrame = new Runnable()
	{
		@Override
		public void run()
		{
			// An id beyond the loaded pool gets an empty list, so it shows nothing and finishes on
			// its first tick unless it loops endlessly.
			ArrayList<Integer> frames = animationId < animationPool.size() ? animationPool.get(animationId) : new ArrayList<Integer>();

			// a round ends after the last frame; -1 loops until stopped or replaced
			if(frame >= frames.size())
			{
				frame = 0;
				// With play(2, 2) and four frames, ticks show 0 to 3, loops drops to 1 and 0 to 3
				// show again, then loops drops to 0 and the finish call ends the chain without
				// reposting.
				if(loops != -1 && --loops <= 0)
				{
					listener.onAnimationFinish(animationId);
					return;
				}
			}

			// show frame
			if(frame < frames.size())
			{
				imageView.setImageResource(frames.get(frame));
				listener.onSlide(frame);
			}
			frame++;
			handler.postDelayed(this, FRAME_DURATION);
		}
	};

	public FrameAnimation(Context context, ImageView imageView, String name)
	{
		this.context = context;
		this.imageView = imageView;
		this.name = name;
	}

	public void setOnFrameAnimationListener(OnFrameAnimationListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Finds the frames of animation 0, 1, ... up to the first animation without a frame 0.
	 */
	public void loadResource()
	{
		animationPool.clear();
		for(int i=0; ; i++)
		{
			ArrayList<Integer> frames = new ArrayList<Integer>();
			for(int j=0; ; j++)
			{
				// getIdentifier returns 0 for a missing drawable, so main_2_4 missing after
				// main_2_0 to main_2_3 ends that animation; a gap in the numbering cuts off the
				// rest.
				int resId = context.getResources().getIdentifier(name + "_" + i + "_" + j, "drawable", context.getPackageName());
				if(resId == 0)
					break;
				frames.add(resId);
			}
			if(frames.isEmpty())
				break;
			animationPool.add(frames);
		}
		// The listener is called directly, so it must be set before this runs.
		listener.onResourceLoaded();
	}

	public void play(int animationId, int numberOfLoops)
	{
		// Dropping the pending tick first keeps a single chain; otherwise the old chain would go
		// on ticking beside the new one.
		handler.removeCallbacks(nextFrame);
		this.animationId = animationId;
		frame = 0;
		loops = numberOfLoops;
		// The first frame appears on a later looper turn, not during this call.
		handler.post(nextFrame);
	}

	public void stop()
	{
		// The last shown frame stays on the view, and no finish callback follows.
		handler.removeCallbacks(nextFrame);
	}

	public int currentAnimation()
	{
		return animationId;
	}
}
