/*
 * Sorts animation ids into listen, talk, idle, wait and piano kinds and says which kind an id is.
 * The listen and talk checks scan small arrays, and the wait check compares against one id.
 */
package com.selvoro.talking;

/**
 * Animation ids of the talking screen: 8 waits (and listens), 0 listens, 4 talks; the random
 * picks are the idle ones of the older screen. Piano notes are 9 to 22.
 */
public class Animations
{
	public final static int[] ANIMATION_LISTEN = {0};
	public final static int[] ANIMATION_TALK = {4};
	public final static int[] ANIMATION_RANDOM = {1, 2, 3, 5, 6, 7};
	public final static int ANIMATION_WAIT = 8;
	public final static int ANIMATION_PIANO_FIRST = 9;
	public final static int ANIMATION_PIANO_LAST = 22;

	public static boolean isWaitAnimation(int animationId)
	{
		return animationId == ANIMATION_WAIT;
	}

	public static boolean isListenAnimation(int animationId)
	{
		return contains(ANIMATION_LISTEN, animationId);
	}

	public static boolean isTalkAnimation(int animationId)
	{
		return contains(ANIMATION_TALK, animationId);
	}

	/**
	 * A linear scan: an id in none of the pool's entries, such as 8 or a piano note, gives false.
	 */
	private static boolean contains(int[] pool, int animationId)
	{
		for(int id : pool)
			if(id == animationId)
				return true;
		return false;
	}
}
