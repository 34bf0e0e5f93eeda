/*
 * Runs Stats.writeObject on AsyncTask's background thread. The parameters are positional and cast
 * without checks, so any other order throws ClassCastException there.
 */
package com.prilevio.slotmachine;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Writes the Stats it is given (first) with the Context it is given (second), off the UI thread.
 */
public class StatsTask extends AsyncTask<Object, Void, Void> {
	@Override
	protected Void doInBackground(final Object... pParams) {
		((Stats) pParams[0]).writeObject((Context) pParams[1]);
		return null;
	}
}
