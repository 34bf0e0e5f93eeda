package org.anddev.andengine.opengl.texture;

/** Stand-in for AndEngine GLES1's TextureOptions, written from this project's calls: GL filtering does not apply here. */
public class TextureOptions {
	public static final TextureOptions NEAREST_PREMULTIPLYALPHA = new TextureOptions();
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
	public static final TextureOptions REPEATING_BILINEAR_PREMULTIPLYALPHA = new TextureOptions();
}
