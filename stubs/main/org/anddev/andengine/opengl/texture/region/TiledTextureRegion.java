package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;

/** Stand-in for AndEngine GLES1's TiledTextureRegion, written from this project's calls: a region cut into columns and rows. */
public class TiledTextureRegion extends TextureRegion {
	/**
	 * Only the grid size is kept here, while AndEngine's class also tracks a current tile.
	 */
	private final int mTileColumns, mTileRows;

	public TiledTextureRegion(final Texture pTexture, final int pX, final int pY, final int pWidth, final int pHeight, final int pTileColumns, final int pTileRows, final String pName) {
		super(pTexture, pX, pY, pWidth, pHeight, pName);
		mTileColumns = pTileColumns;
		mTileRows = pTileRows;
	}

	public int getTileWidth() { return getWidth() / mTileColumns; }
	public int getTileHeight() { return getHeight() / mTileRows; }
	public int getTileCount() { return mTileColumns * mTileRows; }
}
