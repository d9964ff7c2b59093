// Stand-in for AndEngine's RectangleParticleEmitter: particles start anywhere in a rectangle given by its centre and size.
package org.andengine.entity.particle.emitter;

import java.util.Random;

public class RectangleParticleEmitter implements IParticleEmitter {

	private final float mCenterX;
	private final float mCenterY;
	private final float mWidth;
	private final float mHeight;

	public RectangleParticleEmitter(float pCenterX, float pCenterY, float pWidth, float pHeight) {
		mCenterX = pCenterX;
		mCenterY = pCenterY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	@Override
	public float[] getSpawnPosition(Random pRandom) {
		return new float[] { mCenterX + (pRandom.nextFloat() - 0.5f) * mWidth, mCenterY + (pRandom.nextFloat() - 0.5f) * mHeight };
	}
}
