// Stand-in for AndEngine's VelocityParticleInitializer: gives each particle a random velocity, in pixels per second, within the bounds.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.Particle;

public class VelocityParticleInitializer<T extends Entity> implements IParticleInitializer<T> {

	private final float mMinimumX, mMaximumX, mMinimumY, mMaximumY;

	public VelocityParticleInitializer(float pMinimumX, float pMaximumX, float pMinimumY, float pMaximumY) {
		mMinimumX = pMinimumX;
		mMaximumX = pMaximumX;
		mMinimumY = pMinimumY;
		mMaximumY = pMaximumY;
	}

	@Override
	public void onInitializeParticle(Particle<T> pParticle) {
		pParticle.setVelocity(mMinimumX + (float) Math.random() * (mMaximumX - mMinimumX), mMinimumY + (float) Math.random() * (mMaximumY - mMinimumY));
	}
}
