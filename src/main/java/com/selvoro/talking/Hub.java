/*
 * Shows a grid of add-on tiles and hands the chosen tile to VideoAd. onCreate copies the three
 * parallel static arrays into filtered lists, dropping two entries when MyApplication.Ads is
 * false. It then lays the tiles out in rows of five and pads the last row with blank views. Each
 * tile's tag is its position in the filtered lists. onClick reads that tag back to build the
 * intent. Any click, on a tile, the backdrop or the close button, finishes the hub.
 */
package com.selvoro.talking;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvoro.inapp.funnysounds.FunnySoundsActivity;
import com.selvoro.inapp.house.HouseActivity;
import com.selvoro.inapp.kidspaint.KidsPaintActivity;
import com.selvoro.inapp.reaction.LevelActivity;
import com.selvoro.inapp.slideshowviewer.SlideShowViewerActivity;
import com.selvoro.inapp.slidingpuzzle.CategoryActivity;
import com.selvoro.inapp.sticker.StickerActivity;
import com.selvoro.inapp.textviewer.TextViewerMenuActivity;
import com.selvoro.marketing.AppPreview;
import com.selvoro.marketing.VideoAd;
import com.selvoro.settings.MyApplication;
import com.selvoro.talking.baum.TalkingGeorgetheGiraffe.R;

import java.util.ArrayList;

public class Hub extends Activity implements View.OnClickListener {

	/**
	 * Row width in tiles. For example, 19 tiles give rows of 5, 5, 5 and 4, so the last row gets
	 * one blank. With the two ad entries dropped, 17 tiles leave 2 in the last row and 3 blanks.
	 */
	private final static int ITEMS_PER_LINE = 5;

	/**
	 * This array, INTENT_POOL and INTENT_EXTRA_POOL are read with the same index in onCreate. All
	 * three must keep the same length and order, or a tile will launch another entry's target or
	 * index past the end.
	 */
	public static final int[] IMAGE_POOL =
	{ 
		R.drawable.add_on_reaction,
	 	R.drawable.add_on_ape,
		R.drawable.add_on_1to60,
		R.drawable.add_on_funnysounds,
		R.drawable.add_on_house,
		R.drawable.add_on_textviewer_jokes,
		R.drawable.add_on_textviewer_knowledge,
		R.drawable.add_on_imagefaker,
		R.drawable.add_on_slideshowviewer_shop1,
		R.drawable.add_on_slideshowviewer_space1,
		R.drawable.add_on_slideshowviewer_comic1,
		R.drawable.add_on_sticker,
		R.drawable.ic_marketing_apppreview,
		R.drawable.add_on_kidspaint,
		R.drawable.add_on_memory,
		R.drawable.add_on_slidingpuzzle,
		R.drawable.add_on_matchsimilar,
		R.drawable.add_on_quiz,
		R.drawable.add_on_duelreaction
	};
	
	public static final String[] INTENT_POOL = 
	{
		LevelActivity.class.getName(),
		com.selvoro.inapp.ape.LevelActivity.class.getName(),
		com.selvoro.inapp.a1to60.StartActivity.class.getName(),
		FunnySoundsActivity.class.getName(),
		HouseActivity.class.getName(),
		TextViewerMenuActivity.class.getName(),
		TextViewerMenuActivity.class.getName(),
		com.selvoro.inapp.imagefaker.StartActivity.class.getName(),
		SlideShowViewerActivity.class.getName(),
		SlideShowViewerActivity.class.getName(),
		SlideShowViewerActivity.class.getName(),
		StickerActivity.class.getName(),
		AppPreview.class.getName(),
		KidsPaintActivity.class.getName(),
		com.selvoro.inapp.memory.StartActivity.class.getName(),
		CategoryActivity.class.getName(),
		com.selvoro.inapp.matchsimilar.CategoryActivity.class.getName(),
		com.selvoro.inapp.quiz.CategoryActivity.class.getName(),
		com.selvoro.inapp.duelreaction.CategoryActivity.class.getName()
	};

	/**
	 * Each row is either empty or a key/value pair. Only rows of length exactly 2 are copied, so a
	 * row of any other length is treated as having no extra.
	 */
	public static final String[][] INTENT_EXTRA_POOL =
	{
		new String[] {},
		new String[] {},
		new String[] {},
		new String[] {},
		new String[] {},
		new String[] {"ExtraCategory", "jokes"},
		new String[] {"ExtraCategory", "knowledge"},
		new String[] {},
		new String[] {"ExtraCategory", "Shop1"},
		new String[] {"ExtraCategory", "Space1"},
		new String[] {"ExtraCategory", "Comic1"},
		new String[] {},
		new String[] {},
		new String[] {},
		new String[] {},
		new String[] {},
		new String[] {},
		new String[] {},
		new String[] {}		
	};
	
	/**
	 * Filtered copies of the static pools. Positions in these lists, not in the static arrays, are
	 * what the tile tags refer to.
	 */
	private ArrayList<Integer> imagePool = new ArrayList<Integer>();
	private ArrayList<String> intentPool = new ArrayList<String>();
	private ArrayList<ArrayList<String>> intentExtraPool = new ArrayList<ArrayList<String>>();
	
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// jump into super
		super.onCreate(savedInstanceState);

		// show and handle view
		setContentView(R.layout.hub);
		// Tapping the backdrop around the grid also closes the hub, through the same onClick.
		findViewById(R.id.FrameLayoutHub).setOnClickListener(this);
		findViewById(R.id.ButtonHubClose).setOnClickListener(this);
		
		// calculate padding
		float scale = getResources().getDisplayMetrics().density;
		// Converts 5 dp to pixels, rounding to nearest. For example, density 2.0 gives 10.5, which
		// truncates to 10.
		int paddingDensityPixel = (int) (5 * scale + 0.5f);
		
		// prepare; two entries are only shown in the ad supported app
		for(int i=0; i<IMAGE_POOL.length; i++)
		{
			// Skipping indices 8 and 12 shifts every later entry down in the filtered lists, so
			// tags cannot be mapped back to IMAGE_POOL directly.
			if(!MyApplication.Ads && (i == 8 || i == 12))
				continue;
			
			imagePool.add(IMAGE_POOL[i]);
			intentPool.add(INTENT_POOL[i]);
			// An empty list is still added for tiles without an extra, keeping intentExtraPool
			// aligned with the other two lists.
			ArrayList<String> intentExtraPoolTemp = new ArrayList<String>();
			if(INTENT_EXTRA_POOL[i].length == 2)
			{
				intentExtraPoolTemp.add(INTENT_EXTRA_POOL[i][0]);
				intentExtraPoolTemp.add(INTENT_EXTRA_POOL[i][1]);
			}
			intentExtraPool.add(intentExtraPoolTemp);
		}
		
		// get base view for linear layout
		LinearLayout linearLayoutBase = (LinearLayout)findViewById(R.id.LinearLayoutHub);

		// this side is to show and handle that the last line which does not have
		// the 5 images has empty space which will be filled-up with blank image
		// which will have the same size like already existing image
		ArrayList<LinearLayout> linearLayoutPool = new ArrayList<LinearLayout>();	
		ImageView imageView;
		ImageView imageViewSpace;
		LinearLayout lLayout;
		int indexlLayout;
		
		
		for(int i=0; i<imagePool.size(); i++)
		{			
			// create
			imageView = new ImageView(this);
			// Equal weight 1 makes each tile take an equal share of its row's width.
			imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
			imageView.setImageResource(imagePool.get(i));
			imageView.setAdjustViewBounds(true);
			imageView.setTag(i);
			imageView.setPadding(paddingDensityPixel, paddingDensityPixel, paddingDensityPixel, paddingDensityPixel);
			imageView.setOnClickListener(this);
			
			if(i%ITEMS_PER_LINE == 0)
			{
				lLayout = new LinearLayout(this);
				lLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				linearLayoutPool.add(lLayout);				
			}
			
			indexlLayout = linearLayoutPool.size()-1;
			linearLayoutPool.get(indexlLayout).addView(imageView);
			
			// Runs only after the last tile is placed. If the last row already holds five tiles,
			// the inner loop adds nothing.
			if((i+1) == imagePool.size())
			{
				// add image view in order that every line is filled-up
				int indexlLayoutChild = linearLayoutPool.get(indexlLayout).getChildCount();
				
				// fill-up available space with another image view
				for(int j=indexlLayoutChild; j<ITEMS_PER_LINE; j++)
				{
					// create
					imageViewSpace = new ImageView(this);
					// Blank fillers also carry weight 1, so the tiles in a short last row keep the
					// same width as tiles in full rows.
					imageViewSpace.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
					
					// adding
					indexlLayout = linearLayoutPool.size()-1;
					linearLayoutPool.get(indexlLayout).addView(imageViewSpace);
				}				
			}
		}		
		
		// finally add the linear layouts all to the main/base layout
		for(LinearLayout lLayoutTemp : linearLayoutPool)
			linearLayoutBase.addView(lLayoutTemp);
	}
	
	@Override
	protected void onStart()
	{
		// jump into super
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		// jump into super
		super.onStop();
	}
	
	@Override
	protected void onDestroy()
	{
		// jump into super
		super.onDestroy();		
	}	
	
	@Override
	public void onClick(View view)
	{
		// in every case the current activity is finished
		Integer index = null;
	
		// The backdrop and close ids skip the launch. Every other clicked view is expected to be a
		// tile carrying an integer tag.
		switch(view.getId())
		{
			case R.id.FrameLayoutHub:
			case R.id.ButtonHubClose:
				break;
			default:
			{
				// prepare
				index = Integer.valueOf(view.getTag().toString());

				// start video ad
				Intent intent = new Intent();
				intent.setClass(this, VideoAd.class);
				// The target activity's class name travels as a string extra for VideoAd to read.
				intent.putExtra("ExtraActivityTarget", intentPool.get(index));
				// For example, the jokes tile adds ExtraCategory with the value jokes. Tiles with
				// an empty extra list add nothing.
				if(intentExtraPool.get(index).size() == 2)
					intent.putExtra(intentExtraPool.get(index).get(0), intentExtraPool.get(index).get(1));
				startActivity(intent);
				break;
			}
		}
		
		// go forward		
		finish();
	}
	
}
