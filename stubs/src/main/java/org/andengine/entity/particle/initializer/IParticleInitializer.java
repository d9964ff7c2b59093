// Stand-in for AndEngine's IParticleInitializer: sets up each particle once, when it is spawned.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.Particle;

public interface IParticleInitializer<T extends Entity> {

	public void onInitializeParticle(Particle<T> pParticle);
}
