package org.anddev.andengine.util.pool;

import java.util.ArrayList;

/** Stand-in for AndEngine GLES1's GenericPool, written from this project's calls: recycled items are handed out again. */
public abstract class GenericPool<T> {
	private final ArrayList<T> mAvailableItems = new ArrayList<T>();

	protected abstract T onAllocatePoolItem();

	public synchronized T obtainPoolItem() {
		return mAvailableItems.isEmpty() ? onAllocatePoolItem() : mAvailableItems.remove(mAvailableItems.size() - 1);
	}

	/**
	 * A null item is accepted without a check, unlike AndEngine, which throws for it.
	 */
	public synchronized void recyclePoolItem(final T pItem) {
		mAvailableItems.add(pItem);
	}
}
