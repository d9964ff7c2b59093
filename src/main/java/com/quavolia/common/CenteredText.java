package com.quavolia.common;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * The Centered text call overwrites the andengine set position method, and provides a nicer way of handling object.
 * If a sprite is set to position 0,0 then the centre is at 0,0
 * 
 *
 */

public class CenteredText  extends Text {
		

	/**
	 * This is the centre that setText re-applies. setPosition does not change it, so the next
	 * setText moves the text back here.
	 */
	public float mBaseX;
	public float mBaseY;

	public CenteredText(float pX, float pY, Font pFont, String pText, VertexBufferObjectManager vertexBufferObjectManager) {
		super(pX, pY, pFont, pText, vertexBufferObjectManager);

		mBaseX = pX;
		mBaseY = pY;
		
		setPosition(mBaseX, mBaseY);
		this.setRotationCenter(this.getWidth() / 2, this.getHeight() / 2);
		this.setScaleCenter(this.getWidth() / 2, this.getHeight() / 2);

	}

	@Override
	public void setPosition(float x, float y) {
		// For example, centre 100 with width 40 puts the left edge at 80.
		super.setPosition(x - getWidth() / 2, y - getHeight() / 2); 
	}

	public void setText(String text) {
		super.setText(text);
		// New text changes the width, so it is re-centred on the base point.
		setPosition(mBaseX, mBaseY);
	}

	
	@Override
	public void setScale(float scale) {
		super.setScale(scale);
	}
}
