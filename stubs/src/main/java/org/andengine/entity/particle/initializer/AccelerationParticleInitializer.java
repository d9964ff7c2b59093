// Stand-in for AndEngine's AccelerationParticleInitializer: gives each particle a random acceleration, in pixels per second squared, within the bounds.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.Particle;

public class AccelerationParticleInitializer<T extends Entity> implements IParticleInitializer<T> {

	private final float mMinimumX, mMaximumX, mMinimumY, mMaximumY;

	public AccelerationParticleInitializer(float pMinimumX, float pMaximumX, float pMinimumY, float pMaximumY) {
		mMinimumX = pMinimumX;
		mMaximumX = pMaximumX;
		mMinimumY = pMinimumY;
		mMaximumY = pMaximumY;
	}

	@Override
	public void onInitializeParticle(Particle<T> pParticle) {
		pParticle.setAcceleration(mMinimumX + (float) Math.random() * (mMaximumX - mMinimumX), mMinimumY + (float) Math.random() * (mMaximumY - mMinimumY));
	}
}
