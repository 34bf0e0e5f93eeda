package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;

/** Stand-in for AndEngine GLES1's TextureRegion, written from this project's calls: a place in a texture, named after its image. */
public class TextureRegion {
	private final Texture mTexture;
	private final int mX, mY, mWidth, mHeight;
	private final String mName;

	public TextureRegion(final Texture pTexture, final int pX, final int pY, final int pWidth, final int pHeight, final String pName) {
		mTexture = pTexture;
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
		mName = pName;
	}

	public int getWidth() { return mWidth; }
	public int getHeight() { return mHeight; }
	public String getName() { return mName; }
}
