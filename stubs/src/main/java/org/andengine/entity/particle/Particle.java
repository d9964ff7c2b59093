// Stand-in for AndEngine's Particle: an entity that moves by its velocity and acceleration until its lifetime ends; nothing is drawn.
package org.andengine.entity.particle;

import org.andengine.entity.Entity;

public class Particle<T extends Entity> {

	private final T mEntity;
	private float mVelocityX, mVelocityY;
	private float mAccelerationX, mAccelerationY;
	private float mSecondsAlive;
	private float mExpireTime = -1;

	public Particle(T pEntity) {
		mEntity = pEntity;
	}

	public T getEntity() {
		return mEntity;
	}

	public void setVelocity(float pVelocityX, float pVelocityY) {
		mVelocityX = pVelocityX;
		mVelocityY = pVelocityY;
	}

	public void setAcceleration(float pAccelerationX, float pAccelerationY) {
		mAccelerationX = pAccelerationX;
		mAccelerationY = pAccelerationY;
	}

	// Seconds from its spawn until the particle is removed; without one it lives on.
	public void setExpireTime(float pExpireTime) {
		mExpireTime = pExpireTime;
	}

	public boolean isExpired() {
		return mExpireTime >= 0 && mSecondsAlive >= mExpireTime;
	}

	public void onUpdate(float pSecondsElapsed) {
		mSecondsAlive += pSecondsElapsed;
		mVelocityX += mAccelerationX * pSecondsElapsed;
		mVelocityY += mAccelerationY * pSecondsElapsed;
		mEntity.setPosition(mEntity.getX() + mVelocityX * pSecondsElapsed, mEntity.getY() + mVelocityY * pSecondsElapsed);
	}
}
