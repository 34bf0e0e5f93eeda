package org.anddev.andengine.audio.sound;

import android.util.Log;

/**
 * Stand-in for AndEngine GLES1's Sound, written from this project's calls. There is no audio
 * device: a sound keeps its state and logs each change under the tag "Sound", so a run shows
 * what was heard.
 */
public class Sound {
	private static final int STOPPED = 0, PLAYING = 1, PAUSED = 2;

	private final String mName;
	private int mState = STOPPED;
	private boolean mLooping = false;
	private float mVolume = 1;

	Sound(final String pName) {
		mName = pName;
	}

	public void setLooping(final boolean pLooping) { mLooping = pLooping; }
	public void setVolume(final float pVolume) { mVolume = pVolume; }

	public void play() {
		// Here playing a sound that is already playing only logs again; AndEngine's Sound starts
		// another SoundPool stream of the same sample on each call.
		change(PLAYING, "play");
	}

	public void resume() {
		if (mState == PAUSED)
			change(PLAYING, "resume");
	}

	public void pause() {
		if (mState == PLAYING)
			change(PAUSED, "pause");
	}

	public void stop() {
		if (mState != STOPPED)
			change(STOPPED, "stop");
	}

	private void change(final int pState, final String pWhat) {
		mState = pState;
		Log.i("Sound", pWhat + " " + mName + (mLooping ? " (looping)" : "") + (mVolume < 1 ? " at volume " + mVolume : ""));
	}
}
