// Stand-in for AndEngine's RotationParticleInitializer: gives each particle a random rotation, in degrees, within the bounds.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.Particle;

public class RotationParticleInitializer<T extends Entity> implements IParticleInitializer<T> {

	private final float mMinimum, mMaximum;

	public RotationParticleInitializer(float pMinimum, float pMaximum) {
		mMinimum = pMinimum;
		mMaximum = pMaximum;
	}

	@Override
	public void onInitializeParticle(Particle<T> pParticle) {
		pParticle.getEntity().setRotation(mMinimum + (float) Math.random() * (mMaximum - mMinimum));
	}
}
