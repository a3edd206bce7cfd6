/*
 * Puts the keyboard image on its view and adds one transparent, equally wide key view per piano
 * animation id to the key row. Each click hands its id to the listener.
 */
package com.selvoro.talking;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvoro.talking.baum.TalkingGeorgetheGiraffe.R;

/**
 * The keyboard image with one key view of equal width over it for each piano animation.
 */
public class Piano
{
	public interface OnPianoListener
	{
		void onClick(int animationId);
	}

	private OnPianoListener listener;

	public Piano(Activity activity, LinearLayout linearLayoutKeys, ImageView imageViewKeyboard)
	{
		imageViewKeyboard.setImageResource(R.drawable.piano);
		// There are fourteen keys: the child at index k plays animation 9 + k, so index 13 plays
		// 22.
		for(int i=Animations.ANIMATION_PIANO_FIRST; i<=Animations.ANIMATION_PIANO_LAST; i++)
		{
			final int animationId = i;
			View key = new View(activity);
			// Zero width with weight 1 splits the row evenly among the keys.
			key.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
			// The listener field is read at click time, so it may be set after construction but
			// before the first click.
			key.setOnClickListener(v -> listener.onClick(animationId));
			linearLayoutKeys.addView(key);
		}
	}

	public void setOnPianoListener(OnPianoListener listener)
	{
		this.listener = listener;
	}
}
