package org.anddev.andengine.entity.primitive;

import org.anddev.andengine.entity.shape.Shape;

/** Stand-in for AndEngine GLES1's Rectangle, written from this project's calls: a coloured box. */
public class Rectangle extends Shape {
	public Rectangle(final float pX, final float pY, final float pWidth, final float pHeight) {
		super(pX, pY, pWidth, pHeight);
	}
}
