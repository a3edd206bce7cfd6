/*
 * Constants shared by Main and Exit: ad type and reload period, the market link, animation indices
 * and frame timings, and the audio rates.
 */
package com.selvoro.talking.baum.TalkingGeorgetheGiraffe;

public class Options {
	//ads
	protected static final String AD_TYPE = "ad3";
	protected static final int AD_INTERVAL = 30000;	//30 secs
	
	//links
	protected static final String LINK_MARKET = "market://search?q=pub:\"Example Games Publisher\"";
	
	//animation
	protected static final int ANIMATION_COUNT = 8;
	/**
	 * Candidates for random animations; indices 0, 4 and 8 are left out, which Main uses for
	 * listening, playback and the idle loop.
	 */
	protected static final int[] ANIMATION_IDLE = new int[] { 1,2,3,5,6,7 };
	/**
	 * Frame period in ms for each animation index; its length also sets how many indices Main
	 * loads.
	 */
	protected static final int[] ANIMATION_INTERVAL = new int[] { 10000,150,140,105,140,157,107,80,400 };
	
	//audio frequency
	protected static final int AUDIO_FREQUENCY_IN = 8000;
	protected static final int AUDIO_FREQUENCY_OUT = 11025;
}
