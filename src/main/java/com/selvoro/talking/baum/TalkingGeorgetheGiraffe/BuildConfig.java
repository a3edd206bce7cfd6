package com.selvoro.talking.baum.TalkingGeorgetheGiraffe;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
