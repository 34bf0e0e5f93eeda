package org.anddev.andengine.engine.handler.timer;

/** Stand-in for AndEngine GLES1's ITimerCallback, written from this project's calls. */
public interface ITimerCallback {
	public void onTimePassed(final TimerHandler pTimerHandler);
}
