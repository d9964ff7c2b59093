/*
 * Label button that adds three copies of one texture in a row on its touch sprite and keeps their
 * alpha in step with the button.
 */
package com.quavolia.racing.ui.home;

import com.quavolia.common.CenteredSprite;
import com.quavolia.racing.ui.home.overview.LabelButton;
import com.quavolia.racing.util.GameManager;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class UpgradeCoinLabelButton extends LabelButton {

	private CenteredSprite s1;
	private CenteredSprite s2;
	private CenteredSprite s3;

	public UpgradeCoinLabelButton(String text, int pX, int pY, int touchAreaWidth, int touchAreaHeight,
			VertexBufferObjectManager vbo, float alpha, int offsetX, int offsetY) {
		super(text, pX, pY, touchAreaWidth, touchAreaHeight, vbo, alpha, offsetX, offsetY);
		// The sprites sit 30 pixels apart around the touch sprite's middle at y = 30, each scaled
		// to one eighth. As children of the touch sprite they move with it.
		s1 = new CenteredSprite(getTouchSprite().getWidth()/2 - 30, 30, GameManager.getTexture(69), vbo);
		s1.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			s1.setScale(0.125f);
			getTouchSprite().attachChild(s1);
			s2 = new CenteredSprite(getTouchSprite().getWidth()/2, 30, GameManager.getTexture(69), vbo);
			s2.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			s2.setScale(0.125f);
			getTouchSprite().attachChild(s2);
			s3 = new CenteredSprite(getTouchSprite().getWidth()/2 + 30, 30, GameManager.getTexture(69), vbo);
			s3.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			s3.setScale(0.125f);
			getTouchSprite().attachChild(s3);
	}
	
	/**
	 * Reports true unconditionally.
	 */
	public boolean isEnabled(){
		return true;
	}

	@Override
	public void setAlpha(float alpha){
		super.setAlpha(alpha);
		s1.setAlpha(alpha);
		s2.setAlpha(alpha);
		s3.setAlpha(alpha);
	}
}
