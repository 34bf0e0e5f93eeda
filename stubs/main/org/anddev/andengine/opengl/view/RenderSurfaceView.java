package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.view.View;

import org.anddev.andengine.engine.Engine;

/** Stand-in for AndEngine GLES1's RenderSurfaceView, written from this project's calls: a plain view that hands its touches to the engine. */
public class RenderSurfaceView extends View {
	public RenderSurfaceView(final Context pContext) {
		super(pContext);
	}

	/**
	 * This only registers the engine for touches. AndEngine's GLSurfaceView also installs a
	 * renderer, so nothing is drawn here.
	 */
	public void setRenderer(final Engine pEngine) {
		setOnTouchListener(pEngine);
	}
}
