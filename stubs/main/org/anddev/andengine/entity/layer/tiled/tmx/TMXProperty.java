package org.anddev.andengine.entity.layer.tiled.tmx;

/** Stand-in for AndEngine GLES1's TMX properties, written from this project's calls: a name and a value. */
public class TMXProperty {
	private final String mName, mValue;

	public TMXProperty(final String pName, final String pValue) {
		mName = pName;
		mValue = pValue;
	}

	public String getName() { return mName; }
	public String getValue() { return mValue; }
}
