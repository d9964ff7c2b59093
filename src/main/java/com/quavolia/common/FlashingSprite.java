/*
 * A sprite whose alpha pulses between a lower and an upper bound after setStarted(true). Every
 * constructor chains to the main one, which stores the bounds and step and sets alpha blending.
 * That constructor also registers an update handler, which moves mCurrentAlpha by the step in the
 * direction held by mUp and writes it to the sprite. The shorter constructors supply defaults of
 * 0.5, 0.2 and 0.01, or take the width and height from a texture region or another sprite.
 */
package com.quavolia.common;

import android.opengl.GLES20;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class FlashingSprite extends Sprite {
		
	private float UPPER_ALPHA;
	private float LOWER_ALPHA;
	private float SPEED;
	boolean mStarted;
	boolean mUp;
	float mCurrentAlpha;

	public FlashingSprite(float x, float y, float w, float h, TextureRegion textureRegion, VertexBufferObjectManager vertexBufferObjectManager, float upper, float lower, float speed) {
		super(x, y, w, h, textureRegion, vertexBufferObjectManager);
		UPPER_ALPHA = upper;
		LOWER_ALPHA = lower;
		SPEED = speed;
		
		this.setBlendFunction( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA );
		mStarted = false;
		mUp = true;
		// Alpha starts at the lower bound and rises first, but nothing is written to the sprite's
		// alpha until the handler runs with mStarted set.
		mCurrentAlpha = LOWER_ALPHA;
	       
        registerUpdateHandler(new IUpdateHandler() {


			@Override
            public void onUpdate( float secondsElapsed ) {
                if (mStarted) {
                	// The step does not depend on elapsed time, so a faster frame rate gives a
                	// faster pulse.
                	mCurrentAlpha += SPEED * (mUp ? 1 : -1); 
                	if (mCurrentAlpha > UPPER_ALPHA) {
                		mCurrentAlpha = UPPER_ALPHA;
                		mUp = !mUp;
                	}
                	if (mCurrentAlpha < LOWER_ALPHA) {
                		mCurrentAlpha = LOWER_ALPHA;
                		// At the lower clamp the direction flips back to rising, so the value
                		// keeps bouncing between the bounds. For example, 0.205 minus 0.01 becomes
                		// 0.2 and then rises.
                		mUp = !mUp ? true : false;
                	}
                	setAlpha(mCurrentAlpha);
                }
	        }

			@Override
	        public void reset() {
            }
	    });
	}

	public FlashingSprite(float x, float y, float w, float h,  TextureRegion textureRegion, VertexBufferObjectManager vertexBufferObjectManager) {
		this(x, y, w, h, textureRegion, vertexBufferObjectManager, 0.5f, 0.2f, 0.01f);
	}
	
	public FlashingSprite(float x, float y, TextureRegion textureRegion, VertexBufferObjectManager vertexBufferObjectManager) {
		this(x, y, textureRegion.getWidth(), textureRegion.getHeight(), textureRegion, vertexBufferObjectManager);
	}

	
	
	public FlashingSprite(float x, float y, TextureRegion textureRegion, VertexBufferObjectManager vertexBufferObjectManager, float upper, float lower, float speed) {
		this(x, y, textureRegion.getWidth(), textureRegion.getHeight(), textureRegion, vertexBufferObjectManager, upper, lower, speed);
	}
	
	public FlashingSprite(Sprite sprite, TextureRegion texture, VertexBufferObjectManager vertexBufferObjectManager) {
		this(0, 0, sprite.getWidth(), sprite.getHeight(), texture, vertexBufferObjectManager);
	}

	/**
	 * Same as the constructor above, but with custom bounds and step, and placed at 0,0.
	 */
	public FlashingSprite(Sprite sprite, TextureRegion texture, VertexBufferObjectManager vertexBufferObjectManager, float upper, float lower, float speed) {
		this(0, 0, sprite.getWidth(), sprite.getHeight(), texture, vertexBufferObjectManager, upper, lower, speed);
	}
	
	
	public void setStarted(boolean started) {
		mStarted = started;
	}
}
