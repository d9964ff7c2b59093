// Stand-in for AndEngine's PointParticleEmitter: particles start at one point.
package org.andengine.entity.particle.emitter;

import java.util.Random;

public class PointParticleEmitter implements IParticleEmitter {

	private final float mX;
	private final float mY;

	public PointParticleEmitter(float pX, float pY) {
		mX = pX;
		mY = pY;
	}

	@Override
	public float[] getSpawnPosition(Random pRandom) {
		return new float[] { mX, mY };
	}
}
