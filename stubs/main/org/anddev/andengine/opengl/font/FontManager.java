package org.anddev.andengine.opengl.font;

import java.util.HashSet;

/** Stand-in for AndEngine GLES1's FontManager, written from this project's calls: it keeps the loaded fonts. */
public class FontManager {
	private final HashSet<Font> mFontsManaged = new HashSet<Font>();

	public void loadFont(final Font pFont) {
		mFontsManaged.add(pFont);
	}
}
