package org.anddev.andengine.opengl.texture;

import java.util.HashSet;

/** Stand-in for AndEngine GLES1's TextureManager, written from this project's calls: it keeps the loaded textures. */
public class TextureManager {
	private final HashSet<Texture> mTexturesManaged = new HashSet<Texture>();

	public boolean loadTexture(final Texture pTexture) {
		return mTexturesManaged.add(pTexture);
	}
}
