/*
 * Robolectric tests of the hub screen. They count its tiles row by row with and without ads, tap
 * tiles and check the intent each starts, and follow one intent through VideoAd to its game. They
 * also check that the frame and the close button finish the hub without starting anything. Ads is
 * reset after each test because it is a static flag shared by all of them.
 */
package com.selvoro.talking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.selvoro.inapp.slideshowviewer.SlideShowViewerActivity;
import com.selvoro.inapp.textviewer.TextViewerMenuActivity;
import com.selvoro.marketing.VideoAd;
import com.selvoro.settings.MyApplication;
import com.selvoro.talking.baum.TalkingGeorgetheGiraffe.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HubTest
{
	@After
	public void ads()
	{
		MyApplication.Ads = true;
	}

	/**
	 * Gives two numbers per row: all its children, then those with a tag; five children with four
	 * tags means one blank slot.
	 */
	private static int[] rowSizes(Hub hub)
	{
		ViewGroup rows = hub.findViewById(R.id.LinearLayoutHub);
		int[] sizes = new int[rows.getChildCount() * 2];
		for(int i=0; i<rows.getChildCount(); i++)
		{
			ViewGroup row = (ViewGroup)rows.getChildAt(i);
			sizes[i * 2] = row.getChildCount();
			for(int j=0; j<row.getChildCount(); j++)
				if(row.getChildAt(j).getTag() != null)
					sizes[i * 2 + 1]++;
		}
		return sizes;
	}

	private static Intent tap(Hub hub, int tile)
	{
		// Tiles run row by row, five to a row, so tile 8 is row 1, column 3.
		ViewGroup rows = hub.findViewById(R.id.LinearLayoutHub);
		((ViewGroup)rows.getChildAt(tile / 5)).getChildAt(tile % 5).performClick();
		// A tile tap always finishes the hub, and the intent it started is returned for checks.
		assertTrue(hub.isFinishing());
		return shadowOf(hub).getNextStartedActivity();
	}

	@Test
	public void showsNineteenTilesWithAdsInRowsOfFiveAndOneBlank()
	{
		Hub hub = Robolectric.setupActivity(Hub.class);
		// Four rows of five slots, with 5, 5, 5 and 4 tagged tiles, make 19 tiles.
		assertEquals("[5, 5, 5, 5, 5, 5, 5, 4]", java.util.Arrays.toString(rowSizes(hub)));
		assertEquals(SlideShowViewerActivity.class.getName(), tap(hub, 8).getStringExtra("ExtraActivityTarget"));
	}

	@Test
	public void withoutAdsTheShopSlideshowAndAppPreviewTilesAreGone()
	{
		MyApplication.Ads = false;
		Hub hub = Robolectric.setupActivity(Hub.class);
		// The last row now holds two tiles, 17 in all.
		assertEquals("[5, 5, 5, 5, 5, 5, 5, 2]", java.util.Arrays.toString(rowSizes(hub)));
		// tile 8 is now the space slideshow, tile 11 kids paint
		assertEquals("Space1", tap(hub, 8).getStringExtra("ExtraCategory"));
		// A fresh hub is needed, since the tap finished the last one.
		hub = Robolectric.setupActivity(Hub.class);
		assertEquals("com.selvoro.inapp.kidspaint.KidsPaintActivity", tap(hub, 11).getStringExtra("ExtraActivityTarget"));
	}

	@Test
	public void aTileReachesItsGameThroughVideoAdWithItsCategory()
	{
		Intent intent = tap(Robolectric.setupActivity(Hub.class), 6);
		assertEquals(VideoAd.class.getName(), intent.getComponent().getClassName());
		assertEquals(TextViewerMenuActivity.class.getName(), intent.getStringExtra("ExtraActivityTarget"));

		// Setting up VideoAd with the hub's intent makes it start the target with the category and
		// then finish.
		VideoAd videoAd = Robolectric.buildActivity(VideoAd.class, intent).setup().get();
		Intent game = shadowOf(videoAd).getNextStartedActivity();
		assertEquals(TextViewerMenuActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("knowledge", game.getStringExtra("ExtraCategory"));
		assertTrue(videoAd.isFinishing());
	}

	@Test
	public void theFrameAndTheCloseButtonOnlyFinishTheHub()
	{
		// Each id gets a new hub, since a click finishes it.
		for(int id : new int[] {R.id.FrameLayoutHub, R.id.ButtonHubClose})
		{
			Hub hub = Robolectric.setupActivity(Hub.class);
			View view = hub.findViewById(id);
			view.performClick();
			assertTrue(hub.isFinishing());
			assertNull(shadowOf(hub).getNextStartedActivity());
		}
	}
}
