// Stand-in for AndEngine's particle emitters: where in its system a new particle starts.
package org.andengine.entity.particle.emitter;

import java.util.Random;

public interface IParticleEmitter {

	public float[] getSpawnPosition(Random pRandom);
}
