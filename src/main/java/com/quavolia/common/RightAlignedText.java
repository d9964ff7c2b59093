package com.quavolia.common;

import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Text whose position refers to its top right corner: if the text is set to position x,y then its right edge is at x.
 * The position is reapplied whenever the text changes.
 * 
 *
 */

public class RightAlignedText extends Text {
		

	public float mBaseX;
	public float mBaseY;

	public RightAlignedText(float pX, float pY, Font pFont, String pText, VertexBufferObjectManager vertexBufferObjectManager) {
		super(pX, pY, pFont, pText, vertexBufferObjectManager);

		mBaseX = pX;
		mBaseY = pY;

		// Places the right edge at mBaseX.
		setPosition(mBaseX, mBaseY);

		// Scaling around the top right corner keeps the right edge still.
		this.setScaleCenter(this.getWidth(), 0);

	}

	/**
	 * This overrides setPosition and subtracts the width, so x 300 with width 80 puts the left
	 * edge at 220.
	 */
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x - getWidth(), y); 
	}

	public void setText(String text) {
		super.setText(text);
		// New text changes the width, so the right edge is realigned.
		setPosition(mBaseX, mBaseY);
	}

	
}
