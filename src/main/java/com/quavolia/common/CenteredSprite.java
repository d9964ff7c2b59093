package com.quavolia.common;

import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * The Centered text call overwrites the andengine set position method, and provides a nicer way of handling object.
 * If a sprite is set to position 0,0 then the centre is at 0,0
 * 
 *
 */

public class CenteredSprite extends Sprite {

	private float mCachedHeight;
	private float mCachedWidth;

	public CenteredSprite(float pX, float pY, TextureRegion pTextureRegion, VertexBufferObjectManager vertexBufferObjectManager) {
		super(pX, pY, pTextureRegion, vertexBufferObjectManager);

		// This moves the top left so that pX,pY becomes the centre.
		setPosition(pX, pY);

		// Scaling and rotating around the texture's middle keep the centre fixed.
		this.setScaleCenter(pTextureRegion.getWidth() / 2, pTextureRegion.getHeight() / 2);
		this.setRotationCenter(pTextureRegion.getWidth() / 2, pTextureRegion.getHeight() / 2);
		
		// These are refreshed in setScale. Other size changes leave them stale.
		mCachedHeight = getHeight();
		mCachedWidth = getWidth();

	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x - getWidth() / 2, y - getHeight() / 2); 
	}

	@Override
	public float getX() {
		// The centre is top left plus half the cached width. For example, mX 40 and
		// mCachedWidth 30 give 55.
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
