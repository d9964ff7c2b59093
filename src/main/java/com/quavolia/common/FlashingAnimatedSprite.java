/*
 * An animated sprite whose alpha pulses between a lower and an upper bound once it is switched on.
 * The main constructor registers an update handler. While mStarted is true, that handler steps the
 * shared fields mCurrentAlpha and mUp on each engine update. setStarted is the only switch. The
 * other constructors chain to the main one, filling in the default bounds or taking their size
 * from a region or another sprite.
 */
package com.quavolia.common;

import android.opengl.GLES20;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class FlashingAnimatedSprite extends AnimatedSprite {
		
	private float UPPER_ALPHA;
	private float LOWER_ALPHA;
	private float SPEED;
	boolean mStarted;
	boolean mUp;
	float mCurrentAlpha;

	public FlashingAnimatedSprite(float x, float y, float w, float h, TiledTextureRegion textureRegion, VertexBufferObjectManager vertexBufferObjectManager, float upper, float lower, float speed) {
		super(x, y, w, h, textureRegion, vertexBufferObjectManager);

		UPPER_ALPHA = upper;
		LOWER_ALPHA = lower;
		SPEED = speed;
		
		// Standard alpha blending lets the alpha written on each update fade the sprite against
		// what lies behind it.
		this.setBlendFunction( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA );
		mStarted = false;
		mUp = true;
		mCurrentAlpha = LOWER_ALPHA;
	       
        registerUpdateHandler(new IUpdateHandler() {


			@Override
            public void onUpdate( float secondsElapsed ) {
                if (mStarted) {
                	// The step is a fixed amount per update and secondsElapsed is ignored, so the
                	// pace follows the frame rate. With the defaults 0.2 to 0.5 at 0.01, one rise
                	// takes about 30 updates.
                	mCurrentAlpha += SPEED * (mUp ? 1 : -1); 
                	// An overshoot is clamped and the direction flips: 0.495 plus 0.01 gives
                	// 0.505, which is stored as 0.5 and then falls.
                	if (mCurrentAlpha > UPPER_ALPHA) {
                		mCurrentAlpha = UPPER_ALPHA;
                		mUp = !mUp;
                	}
                	if (mCurrentAlpha < LOWER_ALPHA) {
                		mCurrentAlpha = LOWER_ALPHA;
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

	public FlashingAnimatedSprite(float x, float y, float w, float h,  TiledTextureRegion textureRegion, VertexBufferObjectManager vertexBufferObjectManager) {
		this(x, y, w, h, textureRegion, vertexBufferObjectManager, 0.5f, 0.2f, 0.01f);
	}
	
	public FlashingAnimatedSprite(float x, float y, TiledTextureRegion textureRegion, VertexBufferObjectManager vertexBufferObjectManager) {
		this(x, y, textureRegion.getWidth(), textureRegion.getHeight(), textureRegion, vertexBufferObjectManager);
	}

	
	
	public FlashingAnimatedSprite(float x, float y, TiledTextureRegion textureRegion, VertexBufferObjectManager vertexBufferObjectManager, float upper, float lower, float speed) {
		this(x, y, textureRegion.getWidth(), textureRegion.getHeight(), textureRegion, vertexBufferObjectManager, upper, lower, speed);
	}
	
	/**
	 * Only the size is taken from the given sprite, and this one is placed at 0,0.
	 */
	public FlashingAnimatedSprite(Sprite sprite, TiledTextureRegion texture, VertexBufferObjectManager vertexBufferObjectManager) {
		this(0, 0, sprite.getWidth(), sprite.getHeight(), texture, vertexBufferObjectManager);
	}
	
	
	public void setStarted(boolean started) {
		mStarted = started;
	}
}
