// Stand-in for AndEngine's BatchedPseudoSpriteParticleSystem: spawns particles at a rate while enabled, up to a maximum alive, each set up by the initializers; nothing is drawn.
package org.andengine.entity.particle;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.emitter.IParticleEmitter;
import org.andengine.entity.particle.initializer.IParticleInitializer;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BatchedPseudoSpriteParticleSystem extends Entity {

	private final Random mRandom = new Random();
	private final IParticleEmitter mParticleEmitter;
	private final float mRateMinimum;
	private final float mRateMaximum;
	private final int mParticlesMaximum;
	private final ArrayList<IParticleInitializer<Entity>> mParticleInitializers = new ArrayList<IParticleInitializer<Entity>>();
	private final ArrayList<Particle<Entity>> mParticles = new ArrayList<Particle<Entity>>();
	private boolean mParticlesSpawnEnabled = true;
	private float mParticlesDue;

	// Rates are particles per second.
	public BatchedPseudoSpriteParticleSystem(IParticleEmitter pParticleEmitter, float pRateMinimum, float pRateMaximum, int pParticlesMaximum, ITextureRegion pTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
		// The texture region is ignored, unlike AndEngine, which draws each particle with it.
		mParticleEmitter = pParticleEmitter;
		mRateMinimum = pRateMinimum;
		mRateMaximum = pRateMaximum;
		mParticlesMaximum = pParticlesMaximum;
	}

	public void addParticleInitializer(IParticleInitializer<Entity> pParticleInitializer) {
		mParticleInitializers.add(pParticleInitializer);
	}

	public void setParticlesSpawnEnabled(boolean pParticlesSpawnEnabled) {
		mParticlesSpawnEnabled = pParticlesSpawnEnabled;
	}

	public boolean isParticlesSpawnEnabled() {
		return mParticlesSpawnEnabled;
	}

	// Blending changes only how particles would be drawn, and nothing is drawn.
	public void setBlendFunction(int pSourceFactor, int pDestinationFactor) {
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		super.onUpdate(pSecondsElapsed);
		for (int i = mParticles.size() - 1; i >= 0; i--) {
			mParticles.get(i).onUpdate(pSecondsElapsed);
			if (mParticles.get(i).isExpired())
				mParticles.remove(i);
		}
		if (!mParticlesSpawnEnabled)
			return;
		// Fractions of a particle carry over to the next tick.
		mParticlesDue += (mRateMinimum + mRandom.nextFloat() * (mRateMaximum - mRateMinimum)) * pSecondsElapsed;
		for (; mParticlesDue >= 1; mParticlesDue--) {
			// At the maximum, due particles are dropped here, while AndEngine keeps them owed for
			// later ticks.
			if (mParticles.size() >= mParticlesMaximum)
				continue;
			float[] position = mParticleEmitter.getSpawnPosition(mRandom);
			Particle<Entity> particle = new Particle<Entity>(new Entity(position[0], position[1]));
			for (IParticleInitializer<Entity> initializer : mParticleInitializers)
				initializer.onInitializeParticle(particle);
			mParticles.add(particle);
		}
	}
}
