package org.anddev.andengine.opengl.font;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.Texture;

/** Stand-in for AndEngine GLES1's Font, written from this project's calls: no glyphs are drawn here, so preparing letters does nothing. */
public class Font {
	public Font(final Texture pTexture, final Typeface pTypeface, final float pSize, final boolean pAntiAlias, final int pColor) {
	}

	public void prepareLetters(final char... pCharacters) {
	}
}
