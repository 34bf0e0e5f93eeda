package org.anddev.andengine.entity.layer.tiled.tmx;

import java.util.ArrayList;

/** Stand-in for AndEngine GLES1's TMXObject, written from this project's calls: a rectangle of the map, with a tile id and properties. */
public class TMXObject {
	/**
	 * This stub keeps no name or type for an object; AndEngine's TMXObject reads both.
	 */
	private final int mX, mY, mWidth, mHeight, mGID;
	private final ArrayList<TMXProperty> mTMXObjectProperties = new ArrayList<TMXProperty>();

	public TMXObject(final int pX, final int pY, final int pWidth, final int pHeight, final int pGID) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
		mGID = pGID;
	}

	public int getX() { return mX; }
	public int getY() { return mY; }
	public int getWidth() { return mWidth; }
	public int getHeight() { return mHeight; }
	public int getGID() { return mGID; }
	public ArrayList<TMXProperty> getTMXObjectProperties() { return mTMXObjectProperties; }
}
