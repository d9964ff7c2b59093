// Stand-in for AndEngine's ScaleParticleInitializer: gives each particle a random scale within the bounds.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.Particle;

public class ScaleParticleInitializer<T extends Entity> implements IParticleInitializer<T> {

	private final float mMinimum, mMaximum;

	public ScaleParticleInitializer(float pMinimum, float pMaximum) {
		mMinimum = pMinimum;
		mMaximum = pMaximum;
	}

	@Override
	public void onInitializeParticle(Particle<T> pParticle) {
		pParticle.getEntity().setScale(mMinimum + (float) Math.random() * (mMaximum - mMinimum));
	}
}
