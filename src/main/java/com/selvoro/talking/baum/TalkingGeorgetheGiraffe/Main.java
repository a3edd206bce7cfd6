/*
 * Runs a talking-animal screen that listens to the microphone, records the user, and plays the
 * take back at a higher sample rate. Timer 0 ticks on the main thread every 100 ms; while idle it
 * shows the idle loop, starts the recording thread, and after a random 4.5–6 s break plays a
 * random animation or replays the last take. The recording thread begins capturing when a sample
 * exceeds amplitudeLimit and stops after enough quiet samples or 200000 samples. It then hands the
 * take to a playback thread through bufferRecorded and lastBufferRecorded. The shared status field
 * coordinates the UI, the recording thread and the playback thread. Touching body regions
 * interrupts all of this with a fixed animation, and a second timer reloads an ad WebView.
 */
package com.selvoro.talking.baum.TalkingGeorgetheGiraffe;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvoro.marketing.UserInfos;
import com.selvoro.talking.UserPreferencesActivity;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

//main class
public class Main extends Activity {
	/**
	 * Derived the same way as in Exit: lowercased app name with non-alphanumerics stripped. It is
	 * used for the ad host and for the link check.
	 */
	private String appNameUrl;
	private StringBuilder paramURL;
	private WebView webView;
	private ConnectivityManager connectivityManager;
	private ImageView imageView, imageViewAnimation;
	private LinearLayout linearLayoutBackground;
	
	//static audio variables
	private int buffersizebytes;
	private final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
	private final int CHANNEL_CONFIGURATION = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	private AudioRecord audioRecord;
	private AudioTrack audioTrack;
	
	//static variables
	private final int[] AD_ANIMATION_IN = new int[] { R.anim.slide_in_left, R.anim.slide_in_right, R.anim.slide_in_top };
	private final int AD_STARTUP_WAIT = 2000;
	/**
	 * One value is drawn at random to set lastAnimationBreak, so a random animation may start
	 * 4.5–6 s after the last one ends.
	 */
	private final long[]ANIMATION_DELAY = new long[] { 4500, 5000, 5500, 6000 };
	private final int ANIMATION_STARTUP_WAIT = 500;
	private final int ANIMATION_INTERVAL = 100;
	private final int ANIMATION_TOUCH_DELAY = 300;
	/**
	 * Default for amplitudeChecks; it is multiplied by the samples per read to give the
	 * quiet-sample limit that ends a take.
	 */
	private final int AMPLITUDE_CHECKS = 4;
	/**
	 * Default for amplitudeLimit, which is compared directly against signed 16-bit sample values.
	 */
	private final int AMPLITUDE_LIMIT_MEDIUM = 10000;
	/**
	 * PLAYING covers a take being played back and ANIMATION a one-shot animation. RECORDING starts
	 * after the threshold is crossed, IDLE means waiting, and ANIMATION_IDLE means the idle loop
	 * is shown while the mic listens.
	 */
	private final int STATUS_PLAYING = 0;
	private final int STATUS_ANIMATION = 1;
	private final int STATUS_RECORDING = 2;
	private final int STATUS_IDLE = 3;
	private final int STATUS_ANIMATION_IDLE = 4;
	private final String PREFERENCES_VOICE_SENSITY = "VoiceSensity";
	private final String PREFERENCES_VOICE_LISTEN = "VoiceListen";
	
	//preferences and timer variables
	private SharedPreferences preferences;
	/**
	 * Index 0 is the idle tick, 1 the ad reload and 2 the frame stepper of the current animation;
	 * onStop cancels all three.
	 */
	private Timer[] timer = new Timer[3];
	
	//sound variable
	private SoundPool soundPool;
	/**
	 * One SoundPool id per animation index, or -1 when no raw resource "a<i>" exists; indexes
	 * match animationPool.
	 */
	private final ArrayList<Integer> soundFile = new ArrayList<Integer>();
	private int streamId = 0;
	private PowerManager.WakeLock wakeLock;
	
	//layout variable
	private View[] view = new View[5];
	/**
	 * lastAnimationBreak is the time after which the idle tick starts a random animation; touches
	 * before lastAnimationTouch are ignored.
	 */
	private long lastAnimationBreak, lastAnimationTouch;

	//flags
	private int amplitudeLimit, amplitudeChecks, status;
	/**
	 * isRecording keeps the read loop alive; killRecording discards the take instead of playing
	 * it; killPlaying blocks a playback that is being prepared.
	 */
	private boolean isRecording, killRecording, killPlaying;
	
	//recording buffers
	private ArrayList<Short> bufferRecorded = new ArrayList<Short>();
	private ArrayList<Short> lastBufferRecorded = new ArrayList<Short>();

	//show animation variable
	private Context context = this;
	/**
	 * For each animation index, the drawable ids of its frames in order.
	 */
	private ArrayList<ArrayList<Integer>> animationPool = new ArrayList<ArrayList<Integer>>();
	private int animationShow, animationShowPosition;
	
	//on create
	@Override
	public void onCreate (Bundle savedInstanceState) {
		//standard
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		//shared preferences
		preferences = getSharedPreferences(getPackageName()+"_preferences", Activity.MODE_PRIVATE);

		//layout
		view[0] = findViewById(R.id.ViewMainEyes);
		view[1] = findViewById(R.id.ViewMainNeck);
		view[2] = findViewById(R.id.ViewMainStomach);
		view[3] = findViewById(R.id.ViewMainTail);
		view[4] = findViewById(R.id.ViewMainLegs);
		webView = (WebView)findViewById(R.id.WebViewAdMain3);
		imageView = (ImageView)findViewById(R.id.ImageViewPreferences);
		imageViewAnimation = (ImageView)findViewById(R.id.ImageViewAnimation);
		linearLayoutBackground = (LinearLayout)findViewById(R.id.LinearLayoutBackground);

		//parameter
		paramURL = UserInfos.UserParams(this);

		//apps name url
		appNameUrl = getString(R.string.app_name).toLowerCase().replaceAll("[^a-z0-9]", "");

		//webview
		webView.setBackgroundColor(Color.BLACK);
		webView.setWebViewClient(new LinkWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);

		//wakelock
		wakeLock = ((PowerManager)getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "tag");

		//connectivity manager
		connectivityManager = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);

		//sound pool
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 100);
		// For each index i of ANIMATION_INTERVAL (0..8), frames are looked up as drawable
		// "a<i>_<n>" from n=0 until the first missing name, at most 999. The optional sound is raw
		// "a<i>". Missing sounds are stored as -1 so indexes stay aligned.
		int resId1 = 0;
		int resId2 = 0;
		for (int i = 0; i < Options.ANIMATION_INTERVAL.length; i++) {
			ArrayList<Integer> animationPoolChild = new ArrayList<Integer>();
			for(int i2=0;i2<999;i2++) {
				resId1 = getResources().getIdentifier("a"+i+"_"+i2, "drawable", getPackageName());
				if (resId1>0) {
					animationPoolChild.add(resId1);
				}
				else {
					break;
				}
			}
			animationPool.add(i, animationPoolChild);
			
			resId2 = getResources().getIdentifier("a"+i, "raw", getPackageName());
			if (resId2>0) {
				soundFile.add(soundPool.load(this, resId2, 1));
			}
			else {
				soundFile.add(-1);
			}
		}
		
		//buttons
		for (View v : view) {
			v.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Only ACTION_DOWN outside the 300 ms debounce stops sound, playback and
					// recording, then plays the region's animation. Returning false leaves the
					// event unconsumed.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (System.currentTimeMillis() > lastAnimationTouch) {
							stopAnimation();
			        		stopPlaying();
			        		stopRecording();
			        		lastAnimationTouch = System.currentTimeMillis()+Main.this.ANIMATION_TOUCH_DELAY;
							switch (v.getId()) {
								case R.id.ViewMainEyes:
									playAnimation(6);
									break;
								case R.id.ViewMainTail:
									playAnimation(7);
									break;
								case R.id.ViewMainNeck:
									playAnimation(2);
									break;
								case R.id.ViewMainStomach:
									playAnimation(3);
									break;
								case R.id.ViewMainLegs:
									playAnimation(5);
									break;
							}
						}
					}
					return false;
				}
			});
		}
		// The preferences icon opens the same screen as the preferences menu item.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(v.getContext(), UserPreferencesActivity.class));
			}
		});
	}
	
	//load preferences, start animation and ad timers
	@Override
	public void onStart() {
		super.onStart();
		
		//image and animation
		linearLayoutBackground.setBackgroundResource(R.drawable.a8_0);
		// The first random animation is allowed 4.5–6 s after the screen starts.
		lastAnimationBreak = System.currentTimeMillis()+ANIMATION_DELAY[new Random().nextInt(ANIMATION_DELAY.length)];
		lastAnimationTouch = System.currentTimeMillis();

		//get shared preferences
		amplitudeLimit = Integer.valueOf(preferences.getString(PREFERENCES_VOICE_SENSITY, "-1"));
		amplitudeChecks = Integer.valueOf(preferences.getString(PREFERENCES_VOICE_LISTEN, "-1"));
		if (amplitudeLimit<0) {
			amplitudeLimit = AMPLITUDE_LIMIT_MEDIUM;
			amplitudeChecks = AMPLITUDE_CHECKS;
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(PREFERENCES_VOICE_SENSITY, String.valueOf(amplitudeLimit));
			editor.putString(PREFERENCES_VOICE_LISTEN, String.valueOf(amplitudeChecks));
			editor.commit();
		}
		
		//wake lock
		wakeLock.acquire();

		//status
		status = STATUS_IDLE;
		
		//clear buffer
		lastBufferRecorded.clear();
		isRecording = false;
		
		//timer - background_playing
		final Handler animationHandler = new Handler();
		// Starts after 500 ms and runs every 100 ms, posted to the main thread. It acts only in
		// the idle states. Once the break time passes it plays a random animation (-1). Otherwise
		// it shows the idle loop (index ANIMATION_COUNT) once, which sets ANIMATION_IDLE, and
		// restarts recording if no thread is running.
		timer[0] = new Timer();
		timer[0].schedule(new TimerTask() {
	    	@Override
			public void run() {
				animationHandler.post(new Runnable(){
					@Override
					public void run() {
						if (status == STATUS_IDLE || status == STATUS_ANIMATION_IDLE) {
					    	if (System.currentTimeMillis() > lastAnimationBreak) {
					    		playAnimation(-1);
					    	}
					    	else {
					    		if (status != STATUS_ANIMATION_IDLE) {
					    			Main.this.playAnimation(Options.ANIMATION_COUNT);
					    		}
					    		if (!isRecording) {
									Main.this.startAudioRecording();
					    		}
					    	}
						}
					}
				});
			}
		}, ANIMATION_STARTUP_WAIT, ANIMATION_INTERVAL);
		
		//timer - ad
		final Handler adHandler = new Handler();
		// Starts after 2 s and repeats every AD_INTERVAL. It reloads the ad only when a network is
		// connected or connecting, then slides it in with a random 300 ms animation.
		timer[1] = new Timer();
		timer[1].schedule(new TimerTask() {
			@Override
			public void run() {
				adHandler.post(new Runnable(){
					@Override
					public void run() {
						//connectivity
						NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
						if (activeNetwork!=null && activeNetwork.isConnectedOrConnecting()) {
							webView.setVisibility(View.INVISIBLE);
							webView.loadUrl("https://"+appNameUrl+".android.adserver.example/android/ad/talking/ad_inside.pl?"+paramURL+"&ad_type="+Options.AD_TYPE);
							webView.setVisibility(View.VISIBLE);
							Animation animation = AnimationUtils.loadAnimation(context, AD_ANIMATION_IN[new Random().nextInt(AD_ANIMATION_IN.length)]);
							animation.setDuration(300);
							webView.setAnimation(animation);
						}
					}
				});
			}
		}, AD_STARTUP_WAIT, Options.AD_INTERVAL);
	}
	
	//stop timer, cancel animation
	@Override
	public void onStop() {
		super.onStop();
		
		//stop all threads
		stopAnimation();
		stopRecording();
		stopPlaying();
		if (audioRecord != null) {
			audioRecord.release();
		}
		if (audioTrack != null) {
			audioTrack.release();
		}
		for (Timer t : timer) {
			if (t != null) {
				t.cancel();
			}
		}
		wakeLock.release();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		//sound pool
		soundPool.release();
	}
	
	//start recording
	public void startAudioRecording() {
		// If the recorder fails to initialize, no thread starts and isRecording stays true.
		isRecording = true;
		killRecording = false;
		
		//clear buffer
		bufferRecorded.clear();

		//buffersize
		buffersizebytes = AudioRecord.getMinBufferSize(Options.AUDIO_FREQUENCY_IN, CHANNEL_CONFIGURATION, AUDIO_ENCODING);

		//new audiorecord object
		if (audioRecord != null) {
			audioRecord.release();
		}
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, Options.AUDIO_FREQUENCY_IN, CHANNEL_CONFIGURATION, AUDIO_ENCODING, buffersizebytes);

		//start recording
		if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
			audioRecord.startRecording();

			final Handler handler = new Handler();
			Thread threadRecording = new Thread() {
				@Override
				public void run() {
					int modeQuietCount = 0, firstCount = 0, bufferSize = 0;
					short[] buffer = new short[buffersizebytes];

					while (isRecording) {
						//read data
						int bufferReadResult = audioRecord.read(buffer, 0, buffersizebytes);

						//skip the first read
						if (firstCount>0) {
							for (int i=0 ; i<bufferReadResult ; i++) {
								//clear buffer
								if (status==STATUS_PLAYING || status==STATUS_ANIMATION) {
									bufferRecorded.clear();
								} else {
									//start recording when the amplitude exceeds the limit
									if (buffer[i] > amplitudeLimit && status!=STATUS_RECORDING) {
										status = STATUS_RECORDING;
										handler.post(new Runnable() {
											@Override public void run() {
												Main.this.playLayoutAnimation(0);
											}
										});
									}
									if (status == STATUS_RECORDING) {
										bufferRecorded.add(buffer[i]);
										bufferSize++;

										// The cap of 200000 samples is 25 s at the 8000 Hz input
										// rate.
										if (bufferSize>200000) {
											isRecording = false;
										}
										else {
											// Counts consecutive samples below the limit,
											// including every negative sample; any sample at or
											// above the limit resets the count. For example, 4
											// checks with 500-sample reads end the take after 2001
											// quiet samples in a row.
											if (buffer[i] < amplitudeLimit) {
												modeQuietCount++;
												if (modeQuietCount > amplitudeChecks*bufferReadResult) {
													isRecording = false;
												}
											}
											else {
												modeQuietCount = 0;
											}
										}
									}
								}
							}
						}
						firstCount++;
					}
					// Runs on the main thread once the loop exits. A take ended by silence or the
					// cap is played; one ended by stopRecording has killRecording set and is
					// dropped.
					handler.post(new Runnable() {
						@Override
						public void run() {
							//stop recording
							if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
								audioRecord.stop();
							}
							//play recording
							if (!killRecording) {
								Main.this.playAudioRecording(false);
							}
						}
					});
				}
			};     			
			threadRecording.start();
		}
	}
	
	//play recording
	public void playAudioRecording(boolean playLastBufferRecorded) {
		// Setting PLAYING makes a still-running recording thread discard samples. With
		// playLastBufferRecorded true the previous take is replayed unchanged; with false the
		// current take becomes the new lastBufferRecorded.
		status = STATUS_PLAYING;
		killPlaying = false;
		final Handler handler = new Handler();
		Thread threadPlaying = new Thread() { 
			@Override
			public void run() {
				//load image
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!killPlaying) {
							Main.this.playLayoutAnimation(4);
						}
					}
				});

				//clone
				ArrayList<Short> bufferRecordedTmp;
				if (playLastBufferRecorded) {
					bufferRecordedTmp = (ArrayList<Short>)lastBufferRecorded.clone();
				}
				else {
					bufferRecordedTmp = (ArrayList<Short>)bufferRecorded.clone();
					lastBufferRecorded.clear();
					lastBufferRecorded = (ArrayList<Short>)bufferRecorded.clone();
				}
				
				//clear recording buffer
				bufferRecorded.clear();
				
				//method
				short[] bufferRecordedMethod = new short[bufferRecordedTmp.size()];
				for (int i=0; i<bufferRecordedTmp.size();i++) {
					try {
						bufferRecordedMethod[i] = bufferRecordedTmp.get(i);
					} catch (ArrayIndexOutOfBoundsException ize){
						//ignore
					}
				}
				
				//clear cloned buffer
				bufferRecordedTmp.clear();

				//buffersize
				int buffersizebytes = AudioTrack.getMinBufferSize(Options.AUDIO_FREQUENCY_OUT, CHANNEL_CONFIGURATION, AUDIO_ENCODING);

				//new audiotrack
				if (audioTrack != null) {
					audioTrack.release();
				}
				audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, Options.AUDIO_FREQUENCY_OUT, CHANNEL_CONFIGURATION, AUDIO_ENCODING, buffersizebytes, AudioTrack.MODE_STREAM);

			    //max stereo volume
			    audioTrack.setStereoVolume(AudioTrack.getMaxVolume(), AudioTrack.getMaxVolume());

				//eof-action
				audioTrack.setNotificationMarkerPosition(bufferRecordedMethod.length);
				audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
					@Override
					public void onMarkerReached(AudioTrack audioTrack) {
						audioTrack.flush();
						lastAnimationBreak = System.currentTimeMillis() + ANIMATION_DELAY[new Random().nextInt(ANIMATION_DELAY.length)];
						status = STATUS_IDLE;
					}
					@Override
					public void onPeriodicNotification(AudioTrack audioTrack) {
						//do nothing
					}
				});

				//play audio
				if (!killPlaying) {
					audioTrack.play();
					audioTrack.write(bufferRecordedMethod, 0, bufferRecordedMethod.length);
				}
			}
		};
		threadPlaying.start();
	}
	
	//play animation
	public void playAnimation(int animation) {
		// Stopping the recording first also discards any take in progress. Index ANIMATION_COUNT
		// sets ANIMATION_IDLE and any other index sets ANIMATION. An index of -1 draws from
		// ANIMATION_IDLE, but when a previous take exists it replays that take half the time.
		stopRecording();
		if (animation != Options.ANIMATION_COUNT) {
			status = STATUS_ANIMATION;
			//show random animation
			if (animation<0) {
				animation = Options.ANIMATION_IDLE[new Random().nextInt(Options.ANIMATION_IDLE.length)];
				if (lastBufferRecorded.size()>0 && new Random().nextInt(2)==0) {
					playAudioRecording(true);
					return;
				}
			}
		}
		else {
			status = STATUS_ANIMATION_IDLE;
		}
		//show animation, start thread
		Main.this.playLayoutAnimation(animation);
		
		//show animation sound
		if (soundFile.get(animation)>-1) {
			streamId = soundPool.play(soundFile.get(animation), 1, 1, 1, 0, 1f);
		}
	}
	
	//play layout animation
	public void playLayoutAnimation(int animation) {
		// Replaces any running frame timer and steps frames every ANIMATION_INTERVAL[animation] ms
		// from the first frame. For example, animation 2 with 10 frames lasts 1.5 s per pass.
		if (timer[2] != null) {
			timer[2].cancel();
		}
		animationShow = animation;
		animationShowPosition = 0;
		
		final Handler handler = new Handler();
		timer[2] = new Timer();
		timer[2].schedule(new TimerTask() {
			@Override
			public void run() {
				handler.post(new Runnable(){
					@Override
					public void run() {
						//check if list end reached
						if (animationShowPosition >= animationPool.get(animationShow).size()) {
							animationShowPosition = 0;
					    	if (status==STATUS_ANIMATION) {
					    		lastAnimationBreak = System.currentTimeMillis()+ANIMATION_DELAY[new Random().nextInt(ANIMATION_DELAY.length)];
					    		status = STATUS_IDLE;
					    		soundPool.stop(streamId);
					    		timer[2].cancel();
					    	}
						}
						//show image
						try {
							imageViewAnimation.setImageResource(animationPool.get(animationShow).get(animationShowPosition++));
						} catch (ArrayIndexOutOfBoundsException ize){
							//ignore
						}
					}
				});
			}
		}, 0, Options.ANIMATION_INTERVAL[animation]);
	}
	
	//stop recording
	public void stopRecording() {
		// Only flags are set; the thread notices at its next loop check, and killRecording stops
		// the take from being played.
		killRecording = true;
		isRecording = false;
	}
	
	//stop playing
	public void stopPlaying() {
		// stop may throw IllegalStateException on a track that is not playing; this is ignored so
		// that flush still runs.
		killPlaying = true;
		if (audioTrack!=null) {
			try { audioTrack.stop(); }
			catch (IllegalStateException e) { }
			audioTrack.flush();
		}
	}
	
	//stop animation
	public void stopAnimation() {
		// Stops the sound and the frame timer; the image stays on its current frame.
		soundPool.stop(streamId);
		if (timer[2] != null) {
			timer[2].cancel();
		}
	}

	//menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = false;
		switch (item.getItemId()) {
			case R.id.menu_preferences:
				startActivity(new Intent(this, UserPreferencesActivity.class));
				returnValue = true;
				break;
			case R.id.menu_more:
				// Opens the market search link in a new task.
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Options.LINK_MARKET));
				marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(marketIntent);
				returnValue = true;
				break;
		}
		return returnValue;
	}
	
	//ad links
	public class LinkWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			// Same rule as Exit: URLs off the app's ad host go to an outside app, and same-host
			// links reload here.
			if (!url.startsWith("https://"+appNameUrl+".")){
				try {
					Main.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (ActivityNotFoundException e) {
					//ignore
				}
		    }
		    else {
		  		webView.loadUrl(url);
		    }
			return true;
		}
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			view.setVisibility(View.GONE);
		}
	}
}
