package org.anddev.andengine.entity.layer.tiled.tmx.util.exception;

/** Stand-in for AndEngine GLES1's TMXLoadException, written from this project's calls. */
public class TMXLoadException extends Exception {
	private static final long serialVersionUID = 1L;

	public TMXLoadException(final Throwable pCause) {
		super(pCause);
	}
}
