/*
 * Keeps one chapter's progress in memory and saves the whole object to a private file with Java
 * serialization. An instance read back has no file name, so setFile must come before its
 * writeObject. saveLevel, getLevel and writeObject share the instance's lock.
 */
package com.prilevio.slotmachine;

import android.content.Context;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * A chapter's record of play, kept in the app's files as the file name plus the extra: the highest
 * unlocked level and, per level, the best result with the waypoints collected. The file name and
 * the extra are not saved; setFile gives them back after a read.
 */
public class Stats implements Serializable {
	private static final long serialVersionUID = 1L;

	private transient String mFile;
	public transient String mFileExtra;
	private int mMaxLevel = 1;
	private final HashMap<Integer, Result> mResults = new HashMap<Integer, Result>();

	private static class Result implements Serializable {
		private static final long serialVersionUID = 1L;
		int mAttempts;
		long mTime;
		HashMap<Integer, Boolean> mWayPoints;
	}

	/**
	 * The Context is not used; only the two parts of the file name are stored.
	 */
	public Stats(final Context pContext, final String pFile, final String pFileExtra) {
		setFile(pFile, pFileExtra);
	}

	public void setFile(final String pFile, final String pFileExtra) {
		mFile = pFile;
		mFileExtra = pFileExtra;
	}

	public int getMaxLevel() {
		return mMaxLevel;
	}

	/**
	 * Only raises the highest level; says whether it did.
	 */
	public boolean setMaxLevel(final int pLevel) {
		// Equal or lower levels change nothing: with 3 stored, both setMaxLevel(2) and
		// setMaxLevel(3) return false.
		if (pLevel <= mMaxLevel)
			return false;
		mMaxLevel = pLevel;
		return true;
	}

	/**
	 * Keeps the better result: fewer attempts, then the shorter time.
	 */
	public synchronized void saveLevel(final Integer pLevel, final int pAttempts, final long pTime, final HashMap<Integer, Boolean> pWayPoints) {
		final Result saved = mResults.get(pLevel);
		// With (2 attempts, 500) saved, (3, 100) and (2, 600) are dropped, while (2, 400) or (1,
		// 900) would replace it. A tie on both values keeps the old result.
		if (saved != null && (saved.mAttempts < pAttempts || saved.mAttempts == pAttempts && saved.mTime <= pTime))
			return;
		final Result result = new Result();
		result.mAttempts = pAttempts;
		result.mTime = pTime;
		// Copies the map so that later changes by the caller don't alter the saved result.
		result.mWayPoints = new HashMap<Integer, Boolean>(pWayPoints);
		mResults.put(pLevel, result);
	}

	/**
	 * Copies the level's saved waypoints into pWayPoints.
	 */
	public synchronized void getLevel(final int pLevel, final HashMap<Integer, Boolean> pWayPoints) {
		final Result saved = mResults.get(pLevel);
		// putAll adds to whatever pWayPoints already holds, and with no saved result the map is
		// left untouched.
		if (saved != null)
			pWayPoints.putAll(saved.mWayPoints);
	}

	/**
	 * The saved copy, or null when there is none or it can't be read.
	 */
	public Stats readObject(final Context pContext) {
		// The file is the two parts joined, so "stats_data" and "_chapter1" give
		// stats_data_chapter1. A missing file or foreign bytes end in the catch.
		try (ObjectInputStream in = new ObjectInputStream(pContext.openFileInput(mFile + mFileExtra))) {
			// The returned object has null file fields, because they are transient; this instance
			// is not changed.
			return (Stats) in.readObject();
		} catch (final Exception e) {
			return null;
		}
	}

	public synchronized void writeObject(final Context pContext) {
		// MODE_PRIVATE replaces any earlier file. This public method is not the serialization
		// hook, since its signature differs, so writeObject(this) uses default serialization.
		try (ObjectOutputStream out = new ObjectOutputStream(pContext.openFileOutput(mFile + mFileExtra, Context.MODE_PRIVATE))) {
			out.writeObject(this);
		} catch (final Exception e) {
			// Failures are only logged, and the caller is not told.
			Slog.i("Stats", e.toString());
		}
	}
}
