// Stand-in for AndEngine's AlphaModifier: moves an entity's alpha linearly from one value to another over a duration in seconds.
package org.andengine.entity.modifier;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;

public class AlphaModifier implements IEntityModifier {

	private final float mDuration;
	private final float mFromAlpha;
	private final float mToAlpha;
	private float mSecondsElapsed;

	public AlphaModifier(float pDuration, float pFromAlpha, float pToAlpha) {
		mDuration = pDuration;
		mFromAlpha = pFromAlpha;
		mToAlpha = pToAlpha;
	}

	@Override
	public void onUpdate(float pSecondsElapsed, IEntity pItem) {
		mSecondsElapsed = Math.min(mSecondsElapsed + pSecondsElapsed, mDuration);
		float progress = mDuration <= 0 ? 1 : mSecondsElapsed / mDuration;
		((Entity) pItem).setAlpha(mFromAlpha + (mToAlpha - mFromAlpha) * progress);
	}

	@Override
	public boolean isFinished() {
		return mSecondsElapsed >= mDuration;
	}
}
