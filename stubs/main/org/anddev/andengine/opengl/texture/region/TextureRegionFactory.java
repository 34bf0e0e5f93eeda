package org.anddev.andengine.opengl.texture.region;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;

import org.anddev.andengine.opengl.texture.Texture;

/**
 * Stand-in for AndEngine GLES1's TextureRegionFactory, written from this project's calls: it reads
 * an image's size from its PNG header in the assets and refuses one that is missing or does not
 * fit its texture at the given offset.
 */
public class TextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(final String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	public static TextureRegion createFromAsset(final Texture pTexture, final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY) {
		final int[] size = readSize(pTexture, pContext, pAssetPath, pTexturePositionX, pTexturePositionY);
		return new TextureRegion(pTexture, pTexturePositionX, pTexturePositionY, size[0], size[1], pAssetPath);
	}

	public static TiledTextureRegion createTiledFromAsset(final Texture pTexture, final Context pContext, final String pAssetPath, final int pTexturePositionX, final int pTexturePositionY, final int pTileColumns, final int pTileRows) {
		final int[] size = readSize(pTexture, pContext, pAssetPath, pTexturePositionX, pTexturePositionY);
		return new TiledTextureRegion(pTexture, pTexturePositionX, pTexturePositionY, size[0], size[1], pTileColumns, pTileRows, pAssetPath);
	}

	private static int[] readSize(final Texture pTexture, final Context pContext, final String pAssetPath, final int pX, final int pY) {
		try (DataInputStream in = new DataInputStream(pContext.getAssets().open(sAssetBasePath + pAssetPath))) {
			// The signature (8 bytes), then the IHDR chunk's length and type (8), then width and height.
			in.skipBytes(16);
			// Only a PNG header is read here, while AndEngine decodes the bounds of any format
			// BitmapFactory reads.
			final int width = in.readInt(), height = in.readInt();
			if (pX + width > pTexture.getWidth() || pY + height > pTexture.getHeight())
				throw new IllegalArgumentException(pAssetPath + " (" + width + "x" + height + ") does not fit its texture at " + pX + "," + pY);
			return new int[] { width, height };
		} catch (final IOException e) {
			// A missing asset throws here, while AndEngine's asset source only logs the failure
			// and gives a size of 0 by 0.
			throw new IllegalArgumentException("Cannot read " + sAssetBasePath + pAssetPath, e);
		}
	}
}
