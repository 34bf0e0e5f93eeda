package org.anddev.andengine.opengl.texture;

/** Stand-in for AndEngine GLES1's Texture, written from this project's calls: its size only. */
public class Texture {
	private final int mWidth, mHeight;

	public Texture(final int pWidth, final int pHeight, final TextureOptions pTextureOptions) {
		// Unlike AndEngine, sizes that are not powers of two pass.
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public int getWidth() { return mWidth; }
	public int getHeight() { return mHeight; }
}
