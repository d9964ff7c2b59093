// Stand-in for AndEngine's Camera: the part of the scene that fills the screen.
package org.andengine.engine.camera;

public class Camera {

	private final float mX;
	private final float mY;
	private final float mWidth;
	private final float mHeight;

	public Camera(float pX, float pY, float pWidth, float pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	// A view pixel as a scene point, the camera being stretched over the whole view.
	public float[] getSceneCoordinates(float pViewX, float pViewY, int pViewWidth, int pViewHeight) {
		return new float[] { mX + pViewX * mWidth / pViewWidth, mY + pViewY * mHeight / pViewHeight };
	}
}
