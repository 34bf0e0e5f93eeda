package org.anddev.andengine.entity.primitive;

import org.anddev.andengine.entity.shape.Shape;

/** Stand-in for AndEngine GLES1's Line, written from this project's calls. */
public class Line extends Shape {
	public Line(final float pX1, final float pY1, final float pX2, final float pY2) {
		super(pX1, pY1, pX2 - pX1, pY2 - pY1);
	}

	/** The width is a drawing matter: the stand-in keeps none. */
	public void setLineWidth(final float pLineWidth) {
	}
}
