package org.anddev.andengine.entity.layer.tiled.tmx;

import org.anddev.andengine.entity.Entity;

/** Stand-in for AndEngine GLES1's TMXLayer, written from this project's calls: a grid of tile ids; the stand-in draws no tiles. */
public class TMXLayer extends Entity {
	private final int mTileColumns, mTileRows, mTileWidth, mTileHeight;
	final int[] mTileGIDs;

	public TMXLayer(final int pTileColumns, final int pTileRows, final int pTileWidth, final int pTileHeight) {
		mTileColumns = pTileColumns;
		mTileRows = pTileRows;
		mTileWidth = pTileWidth;
		mTileHeight = pTileHeight;
		mTileGIDs = new int[pTileColumns * pTileRows];
	}

	public float getWidth() { return mTileColumns * mTileWidth; }
	public float getHeight() { return mTileRows * mTileHeight; }
}
