// Stand-in for AndEngine's ExpireParticleInitializer: gives each particle its lifetime in seconds.
package org.andengine.entity.particle.modifier;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.Particle;
import org.andengine.entity.particle.initializer.IParticleInitializer;

public class ExpireParticleInitializer<T extends Entity> implements IParticleInitializer<T> {

	private final float mLifeTime;

	/**
	 * Unlike AndEngine, no random minimum-to-maximum lifetime constructor is offered.
	 */
	public ExpireParticleInitializer(float pLifeTime) {
		mLifeTime = pLifeTime;
	}

	@Override
	public void onInitializeParticle(Particle<T> pParticle) {
		pParticle.setExpireTime(mLifeTime);
	}
}
