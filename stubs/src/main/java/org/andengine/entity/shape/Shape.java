// Stand-in for AndEngine's rectangular shapes: an entity with a size that can be touched; nothing is drawn.
package org.andengine.entity.shape;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;

public abstract class Shape extends Entity implements ITouchArea {

	protected float mWidth;
	protected float mHeight;

	// Scaling and rotation are about the middle unless set otherwise.
	public Shape(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY);
		mWidth = pWidth;
		mHeight = pHeight;
		mScaleCenterX = mRotationCenterX = pWidth / 2;
		mScaleCenterY = mRotationCenterY = pHeight / 2;
	}

	public float getWidth() {
		return mWidth;
	}

	public float getHeight() {
		return mHeight;
	}

	public void setWidth(float pWidth) {
		mWidth = pWidth;
	}

	public void setHeight(float pHeight) {
		mHeight = pHeight;
	}

	public float getWidthScaled() {
		return getWidth() * mScaleX;
	}

	public float getHeightScaled() {
		return getHeight() * mScaleY;
	}

	// Blending changes only how a shape would be drawn, and nothing is drawn.
	public void setBlendFunction(int pSourceFactor, int pDestinationFactor) {
	}

	// Whether a scene point falls on this shape, through the positions, scales and rotations of it
	// and all its parents. A negative width or height spans to the left or up.
	@Override
	public boolean contains(float pX, float pY) {
		float[] local = convertSceneCoordinatesToLocalCoordinates(pX, pY);
		return local[0] >= Math.min(0, mWidth) && local[0] <= Math.max(0, mWidth) && local[1] >= Math.min(0, mHeight) && local[1] <= Math.max(0, mHeight);
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}
}
