package com.selvoro.talking;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selvoro.inapp.balloons.BalloonsActivity;
import com.selvoro.inapp.fishing.LevelsActivity;
import com.selvoro.inapp.funnysounds.FunnySoundsActivity;
import com.selvoro.inapp.house.HouseActivity;
import com.selvoro.marketing.Ad;
import com.selvoro.marketing.AppSpot;
import com.selvoro.marketing.AppSpotIntern;
import com.selvoro.marketing.Rating;
import com.selvoro.marketing.UserInfos;
import com.selvoro.marketing.VideoAd;
import com.selvoro.settings.MyApplication;
import com.selvoro.talking.baum.TalkingGeorgetheGiraffe.Exit;
import com.selvoro.talking.baum.TalkingGeorgetheGiraffe.R;

import java.util.Random;

public class MainActivity extends Activity implements View.OnClickListener, View.OnTouchListener, Voice.OnVoiceListener
{
	private Ad ad;
	private AppSpot[] appSpots = new AppSpot[2];
	private AppSpotIntern appSpotIntern;
	private ToolbarGame toolbarGame;
	private FrameAnimation frameAnimation;
	private Sound sound;
	private Voice voice;
	private Vibration vibration;
	/**
	 * Created up front so that isPlaying(), stop() and release() work before any music has been
	 * played. playAnimation replaces it for animation 2.
	 */
	private MediaPlayer mediaPlayer = new MediaPlayer();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// jump into super
		super.onCreate(savedInstanceState);

		// show screen
		setContentView(R.layout.main);

		// these touch icons are hidden on versions before jelly bean
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
		{
			findViewById(R.id.ImageViewMainTouchIcon6).setVisibility(View.GONE);
			findViewById(R.id.ImageViewMainTouchIcon7).setVisibility(View.GONE);
			findViewById(R.id.ImageViewMainTouchIcon8).setVisibility(View.GONE);			
		}

		// add on lisener to custom image
		findViewById(R.id.addon_1to60).setOnClickListener(this);
		findViewById(R.id.addon_house).setOnClickListener(this);
		findViewById(R.id.addon_funnysounds).setOnClickListener(this);

		// animation
		frameAnimation = new FrameAnimation(this, (ImageView)findViewById(R.id.ImageViewMainAnimation), "main");
		// This drives the idle cycle. When animation 8 finishes, a random animation plays; when
		// any other finishes, 8 plays again, so 8 alternates with random picks.
		frameAnimation.setOnFrameAnimationListener(new FrameAnimation.OnFrameAnimationListener()
		{
			@Override
			public void onAnimationFinish(int animationId)
			{
				// start new animation
				if(Animations.isWaitAnimation(animationId))
				{
					// start random animation
					playAnimation(Animations.ANIMATION_RANDOM[new Random().nextInt(Animations.ANIMATION_RANDOM.length)], 1, false);
				}
				else
				{
					// continue with standard animation
					playAnimation(Animations.ANIMATION_WAIT, 1, false);
				}
			}

			@Override
			public void onResourceLoaded()
			{
				// currently nothing to do
			}

			@Override
			public void onSlide(int slide)
			{
				// currently nothing to do
			}

		});

		// Called after the listener is set, so no callback from loading is missed.
		frameAnimation.loadResource();

		// sound and vibration
		sound = new Sound(getApplicationContext());
		vibration =  new Vibration(this);

		// background image
		Background.setResource((ImageView)findViewById(R.id.ImageViewMainBackground), R.drawable.background);

		// voice recorder and player
		voice = new Voice(this, (ImageView)findViewById(R.id.ImageViewTalk));
		// When the "auto" extra is absent, -1 is passed on.
		voice.setAmplitudeLimitAutomatically(getIntent().getIntExtra("auto", -1));

		// piano
		Piano piano = new Piano(this, (LinearLayout)findViewById(R.id.LinearLayoutMainPiano), (ImageView)findViewById(R.id.ImageViewMainPiano));
		piano.setOnPianoListener(new Piano.OnPianoListener()
		{
			@Override
			public void onClick(int animationId)
			{
				// start animation
				playAnimation(animationId, 1, false);
			}
		});

		// game hub
		findViewById(R.id.ImageViewMainGameHub).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// start hub
				startActivity(new Intent(v.getContext(), Hub.class));
			}
		});

		
		// set on touch listener
		int id;
		// Views are found by name, ViewMainTouch1, ViewMainTouch2 and so on. The loop stops at the
		// first missing id, where getIdentifier returns 0, so the numbering must have no gaps and
		// ends at 98 at most.
		for(int i=1; i<99; i++)
		{
			// id
			id = getResources().getIdentifier("ViewMainTouch" + i, "id", getPackageName());
			if(id == 0)
				break;
			
			// on touch listener
			findViewById(id).setOnTouchListener(this);
		}

		// set on touch listener
		for(int i=1; i<99; i++)
		{
			// id
			id = getResources().getIdentifier("ImageViewMainTouchIcon" + i, "id", getPackageName());
			// The same contiguous-numbering rule applies to ImageViewMainTouchIcon views.
			if(id == 0)
				break;
			
			// on touch listener
			findViewById(id).setOnTouchListener(this);
		}

		// marketing section: ad
		ad = new Ad(this, (LinearLayout)findViewById(R.id.LinearLayoutMainAd));

		// marketing section: app spot
		if(MyApplication.Ads)
			appSpots[0] = new AppSpot(this, (ImageView)findViewById(R.id.ImageViewMainAppSpot), "TalkingMain1");

		// check and generate app spot internal
		ImageView imageViewAppSpotsIntern = (ImageView)findViewById(R.id.ImageViewMainAppSpotIntern);
		// Both branches use the tag "TalkingMain2". Without ads, appSpots[1] and appSpotIntern
		// stay null, which is why onStart and onStop check for null.
		if(MyApplication.Ads)
		{
			String callby = "TalkingMain2";
			if(AppSpotIntern.isAvailable(this))
				appSpotIntern = new AppSpotIntern(this, imageViewAppSpotsIntern, callby);
			else
				appSpots[1] = new AppSpot(this, imageViewAppSpotsIntern, callby);
		}
		else
			imageViewAppSpotsIntern.setVisibility(View.GONE);

		// marketing section: toolbar game
		toolbarGame = new ToolbarGame(this);

		// prevent that screen go black in this activity
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// volume keys control the music stream
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	public void onStart()
	{
		// jump into super
		super.onStart();

		// start handler and free space
		ad.start(0);

		// free space
		for(AppSpot appSpot : appSpots)
			if(appSpot != null) appSpot.start(500);

		// free space
		if(appSpotIntern != null)
			appSpotIntern.start(500);

		// check volume
		checkVolume();

		// prepare
		toolbarGame.scrollBottomAndTop();
	}

	/**
	 * The "Animation" extra picks the animation to play; if it is absent (-1), a random one plays.
	 */
	@Override
	protected void onNewIntent(Intent intent)
	{
		// jump into super
		super.onNewIntent(intent);

		// retrieve action
		int intAction = intent.getIntExtra("Animation", -1);

		// without a given animation a random one is played
		if(intAction == -1)
			playAnimation(Animations.ANIMATION_RANDOM[new Random().nextInt(Animations.ANIMATION_RANDOM.length)], 1, false);
		else
			playAnimation(intAction, 1, false);
	}

	/**
	 * The voice listener is registered again here because onPause clears it.
	 */
	@Override
	protected void onResume()
	{
		// jump into super
		super.onResume();

		// set
		voice.readPreferences();
		voice.setRandom(true);
		voice.setOnVoiceListener(this);

		vibration.readPreferences();

		// initial start condition
		if(frameAnimation.currentAnimation() == -1)
			// play animation
			playAnimation(2, 1, false);

		// resume
		ad.resume();
	}

	@Override
	protected void onPause()
	{
		// jump into super
		super.onPause();

		// stop animation
		if(mediaPlayer.isPlaying())
			mediaPlayer.stop();

		sound.stop();
		frameAnimation.stop();
		// Cleared before voice.stop() so that no voice callback reaches this activity while it is
		// paused.
		voice.setOnVoiceListener(null);
		voice.stop();
		vibration.stop();

		// pause
		ad.pause();
	}

	@Override
	public void onStop()
	{
		// jump into super
		super.onStop();

		// stop handler and free space
		ad.stop();

		// free space
		for(AppSpot appSpot : appSpots)
			if(appSpot != null)	appSpot.stop();

		// free space
		if(appSpotIntern != null)
			appSpotIntern.stop();
	}


	@Override
	public void onDestroy()
	{
		// jump into super
		super.onDestroy();

		// release media player
		mediaPlayer.release();

		// destroy
		sound.destroy();
		voice.release();

		// destroy ad
		ad.destroy(false);
	}

	/**
	 * The quit dialog appears only in the ad-supported app and only below API 16; otherwise back
	 * behaves normally.
	 */
	@Override
	public void onBackPressed()
	{
		// suggest quit screen only for ad supported app
		// only for older android versions
		if(!MyApplication.Ads || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			// back pressed
			super.onBackPressed();

			// return
			return;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.all_quit_title);
		builder.setMessage(R.string.all_quit_text);
		builder.setPositiveButton(R.string.all_quit_btn_positive, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				// checkout
				checkout();
			}
		});

		// The neutral button keeps the activity open: it runs Quit with user parameters and closes
		// only the dialog.
		builder.setNeutralButton(R.string.all_quit_btn_neutral, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				// show more apps
				new Quit(MainActivity.this, false).execute(new String[] {"https://apps.example/android/ad/quit/more_apps.pl", "pl=y&" + UserInfos.UserParams(MainActivity.this).toString()});

				// cancel
				dialog.cancel();
			}
		});

		builder.setNegativeButton(R.string.all_quit_btn_negative, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				// back
				dialog.cancel();
			}
		});

		// finally create alert dialog
		AlertDialog alertDialog = builder.create();

		// now show
		alertDialog.show();
	}

	/**
	 * Shows a toast when the music stream volume is below 2, since all sound here uses that
	 * stream.
	 */
	private void checkVolume()
	{
		// get current music volume
		int volume = ((AudioManager)getSystemService(AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
		
		// message
		if(volume < 2)
			Toast.makeText(this, R.string.toast_volume_increase, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * The previous sound, vibration and music are always stopped first. Sound, vibration and the
	 * frame animation are then started for every id, whatever branch ran.
	 */
	private void playAnimation(final int animationId, final int numberOfLoops, final boolean isLooping)
	{
		// stop current voice and animation
		stopAnimation(animationId);

		// start voice only when no animation is playing
		if(Animations.isWaitAnimation(animationId))
		{
			// continue with listen
			voice.listen(false);
		}
		else if(Animations.isListenAnimation(animationId))
		{
			// continue with talk or wait
		}
		else if(Animations.isTalkAnimation(animationId))
		{
			// play last recorded voice
			voice.play(voice.getLastVoiceID(), Voice.AUDIO_FREQUENCY_OUT[0], 0);
		}
		else if(animationId == 2)
		{
			// music pool for this animation
			int[] listMusics =
			{
				R.raw.e0,
				R.raw.e1,
				R.raw.e2,
				R.raw.e3,
				R.raw.e4,
				R.raw.e5,
				R.raw.e6,
				R.raw.e7
			};

			// random then select resource id which will be played
			int music = new Random().nextInt(listMusics.length);

			// play music, freeing the song before
			mediaPlayer.release();
			mediaPlayer = MediaPlayer.create(this, listMusics[music]);
			// When the randomly chosen track for animation 2 ends, the activity returns to the
			// standard animation 8.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer player)
				{
					// new animation will be played
					playAnimation(Animations.ANIMATION_WAIT, 1, false);
				}

			});

			// start
			mediaPlayer.start();
		}

		// play new sound
		sound.play(animationId, isLooping);

		// vibrate
		vibration.vibrate(animationId);

		// start new animation
		frameAnimation.play(animationId, numberOfLoops);
	}


	/**
	 * The voice keeps running when switching to a listen or talk animation, so recording and
	 * playback are not cut off; any other animation stops it.
	 */
	private void stopAnimation(int newAnimationId)
	{
		// stop voice on stop and change
		if(!Animations.isListenAnimation(newAnimationId) && !Animations.isTalkAnimation(newAnimationId))
		{

			// stop voice
			voice.stop();
		}

		// stop current vibration
		vibration.stop();

		// stop!
		if(mediaPlayer.isPlaying())
		{
			// stop
			mediaPlayer.stop();
		}

		// stop music
		sound.stop();
	}

	private void checkout()
	{
		// get access to preferences
		SharedPreferences sharedPreferences = getSharedPreferences(getPackageName() + "_preferences", Context.MODE_PRIVATE);
		// ShowRating defaults to true. The first confirmed quit opens Rating once; every later one
		// opens Exit.
		if(sharedPreferences.getBoolean("ShowRating", true))
		{
			// rating
			startActivity(new Intent(this, Rating.class));

			// save
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putBoolean("ShowRating", false);
			// commit() writes synchronously, so the flag is stored before finish() runs.
			editor.commit();
		}
		else
		{
			// postad
			startActivity(new Intent(this, Exit.class));
		}

		// end of story
		finish();
	}


	/**
	 * Only ACTION_DOWN is acted on, but true is returned for every event, so all events are
	 * consumed. The tag must parse as an integer: 99, 102 and 103 launch games through VideoAd,
	 * and any other value is an animation id.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// selected by touch
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{

			// animation id
			int animationId = Integer.valueOf(view.getTag().toString());

			// start game section which
			// handled outside of activities
			if(animationId == 99)
			{
				// it is a video ad activity and contains
				// only balloons game
				Intent intent = new Intent(this, VideoAd.class);
				intent.putExtra("ExtraActivityTarget", BalloonsActivity.class.getName());
				startActivity(intent);
			}
			else if(animationId == 102)
			{
				// it is a video ad activity and contains
				// only fishing game
				Intent intent = new Intent(view.getContext(), VideoAd.class);
				// Only the fishing and quick match launches pass "ExtraTopButtons", and it is
				// passed as the string "true", not a boolean.
				intent.putExtra("ExtraTopButtons", "true");
				intent.putExtra("ExtraActivityTarget", LevelsActivity.class.getName());
				startActivity(intent);
			}
			else if(animationId == 103)
			{
				// it is a video ad activity and contains
				// only quick match game
				Intent intent = new Intent(view.getContext(), VideoAd.class);
				intent.putExtra("ExtraTopButtons", "true");
				intent.putExtra("ExtraActivityTarget", com.selvoro.inapp.quickmatch.LevelsActivity.class.getName());
				startActivity(intent);
			}
			else
			{
				// play animation
				playAnimation(animationId, 1, false);
			}
		}

		return true;
	}

	@Override
	public void onClick(View v)
	{
		// handle click
		switch(v.getId())
		{
			// 1 to 60
			case R.id.addon_1to60:
			{
				// start
				showInterstitial(com.selvoro.inapp.a1to60.StartActivity.class.getName());
				break;
			}
			// house
			case R.id.addon_house:
			{
				// start
				showInterstitial(HouseActivity.class.getName());
				break;
			}
			// funny sounds
			case R.id.addon_funnysounds:
			{
				// start
				showInterstitial(FunnySoundsActivity.class.getName());
				break;
			}
			case R.id.ImageViewMainPreferences:
			{
				startActivity(new Intent(this, UserPreferencesActivity.class));
				break;
			}
		}

	}

	public void showInterstitial(String target)
	{
		// show
		Intent intentAd = new Intent(this, VideoAd.class);
		intentAd.putExtra("ExtraActivityTarget", target);
		startActivity(intentAd);
	}

	/**
	 * Recording and talking pass -1 as the loop count, unlike the 1 used everywhere else.
	 */
	@Override
	public void OnRecordStart()
	{
		// start new animation
		playAnimation(Animations.ANIMATION_LISTEN[0], -1, false);
	}

	@Override
	public void OnRecordStop()
	{
		// start new animation
		playAnimation(Animations.ANIMATION_TALK[0], -1, false);
	}

	@Override
	public void OnPlayStart(int sequence)
	{
	}

	/**
	 * Both the end of playback and an error return to the standard animation 8.
	 */
	@Override
	public void OnPlayStop(int sequence)
	{
		// continue with standard animation
		playAnimation(Animations.ANIMATION_WAIT, 1, false);
	}

	@Override
	public void OnError()
	{
		// jump back to standard animation
		playAnimation(Animations.ANIMATION_WAIT, 1, false);
	}
}
