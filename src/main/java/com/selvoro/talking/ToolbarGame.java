/*
 * Finds the add-on scroll view in the activity's layout. On request, it scrolls the view to the
 * bottom once laid out and back to the top SCROLL_BACK_DELAY ms later.
 */
package com.selvoro.talking;

import android.app.Activity;
import android.widget.ScrollView;

import com.selvoro.talking.baum.TalkingGeorgetheGiraffe.R;

/**
 * The add-on icons in their scroll view.
 */
public class ToolbarGame
{
	private final static int SCROLL_BACK_DELAY = 1000;

	private final ScrollView scrollView;

	public ToolbarGame(Activity activity)
	{
		scrollView = (ScrollView)activity.findViewById(R.id.ScrollViewMainAddon);
	}

	/**
	 * Shows that there is more: to the bottom once laid out, back to the top a moment later.
	 */
	public void scrollBottomAndTop()
	{
		// Posting waits for layout so the child's height is known; ScrollView clamps the target to
		// its range.
		scrollView.post(() -> scrollView.scrollTo(0, scrollView.getChildAt(0).getHeight()));
		scrollView.postDelayed(() -> scrollView.scrollTo(0, 0), SCROLL_BACK_DELAY);
	}
}
