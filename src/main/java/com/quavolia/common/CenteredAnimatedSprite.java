package com.quavolia.common;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * The Centered text call overwrites the andengine set position method, and provides a nicer way of handling object.
 * If a sprite is set to position 0,0 then the centre is at 0,0
 * 
 *
 */

public class CenteredAnimatedSprite extends AnimatedSprite {
		
	private float mCachedHeight;
	private float mCachedWidth;

	public CenteredAnimatedSprite(float pX, float pY, TiledTextureRegion pTextureRegion, VertexBufferObjectManager vertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, vertexBufferObjectManager);

		// The super call places the top left at pX,pY. This call shifts it so the centre sits
		// there instead.
		setPosition(pX, pY);

		// These are cached for getX and getY. For example, mX 90 and mCachedWidth 20 report
		// 100. setScale refreshes them.
		mCachedHeight = getHeight();
		mCachedWidth = getWidth();

	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x - getWidth() / 2, y - getHeight() / 2); 
	}

	@Override
	public float getX() {
		return mX + mCachedWidth /2;
	}

	@Override
	public float getY() {
		return mY + mCachedHeight /2;
	}


	@Override
	public void setScale(float scale) {
		super.setScale(scale);
		mCachedHeight = getHeight();
		mCachedWidth = getWidth();
	}
}
