package org.anddev.andengine.entity.layer.tiled.tmx;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

/** Stand-in for AndEngine GLES1's TMXTileSet, written from this project's calls: tiles cut from one image, numbered from the first global id. */
public class TMXTileSet {
	final int mFirstGlobalTileID;
	private final int mTileWidth, mTileHeight;
	private String mImageSource;
	private Texture mTexture;

	TMXTileSet(final int pFirstGlobalTileID, final int pTileWidth, final int pTileHeight) {
		mFirstGlobalTileID = pFirstGlobalTileID;
		mTileWidth = pTileWidth;
		mTileHeight = pTileHeight;
	}

	void setImage(final String pImageSource, final Texture pTexture) {
		mImageSource = pImageSource;
		mTexture = pTexture;
	}

	TextureRegion getTextureRegionFromGlobalTileID(final int pGlobalTileID) {
		// Spacing and margin are not counted here, unlike in AndEngine's tile set; with 32-pixel
		// tiles on a 128-wide texture, index 5 is cut at (32, 32).
		final int index = pGlobalTileID - mFirstGlobalTileID, columns = mTexture.getWidth() / mTileWidth;
		return new TextureRegion(mTexture, index % columns * mTileWidth, index / columns * mTileHeight, mTileWidth, mTileHeight, mImageSource);
	}
}
