// Stand-in for AndEngine's Text: a shape holding a string, sized by the font's measure of its lines; nothing is drawn.
package org.andengine.entity.text;

import org.andengine.entity.shape.Shape;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Text extends Shape {

	private final IFont mFont;
	private CharSequence mText;
	private float mLeading;

	public Text(float pX, float pY, IFont pFont, CharSequence pText, VertexBufferObjectManager pVertexBufferObjectManager) {
		this(pX, pY, pFont, pText, null, pVertexBufferObjectManager);
	}

	public Text(float pX, float pY, IFont pFont, CharSequence pText, TextOptions pTextOptions, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX, pY, 0, 0);
		mFont = pFont;
		mText = pText;
		measure();
		mScaleCenterX = mRotationCenterX = mWidth / 2;
		mScaleCenterY = mRotationCenterY = mHeight / 2;
	}

	public CharSequence getText() {
		return mText;
	}

	public void setText(CharSequence pText) {
		mText = pText;
		measure();
	}

	// Extra space between lines, in pixels.
	public void setLeading(float pLeading) {
		mLeading = pLeading;
		measure();
	}

	// The width of the widest line, and the height of all lines with the leading between them.
	private void measure() {
		String[] lines = mText.toString().split("\n", -1);
		mWidth = 0;
		for (String line : lines)
			mWidth = Math.max(mWidth, FontUtils.measureText(mFont, line));
		mHeight = lines.length * mFont.getLineHeight() + (lines.length - 1) * mLeading;
	}
}
