/*
 * Sprite with an upper-cased, width-limited label that calls the activity's upgradeToPro when a
 * tap is released while it is visible.
 */
package com.quavolia.racing.ui.home;

import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class UpgradeEmpty extends Sprite {

	private GameActivity mGA;
	
	public UpgradeEmpty(GameActivity ga, String text, float pX, float pY, VertexBufferObjectManager vbo) {
		this(ga, text, pX, pY, vbo, false);
	}
	
	public UpgradeEmpty(GameActivity ga, String text, float pX, float pY, VertexBufferObjectManager vbo, boolean center) {
		super(pX, pY, GameManager.getTexture(84), vbo);
		mGA = ga;
		// The label is drawn at (255, 15) inside the sprite, upper-cased and given a 300-pixel
		// width limit.
		Text label = new Text(255, 15, GameManager.getFont(Fonts.WHITE30_BOLD), GameActivity.getNormalizedText(GameManager.getFont(Fonts.WHITE30_BOLD), text.toUpperCase(), 300), vbo);
		if (center){
			// With center set, pX and pY become the sprite's center: the top-left moves back by
			// half its width and half its height.
			setPosition(getX() - getWidth() / 2, getY() - getHeight() /2);
		}
		attachChild(label);
	}

	@Override
	public boolean onAreaTouched(final TouchEvent e, final float lx, final float ly) {
		// A hidden instance returns false, so it does not consume the tap.
		if (e.isActionUp() && isVisible()) {
			mGA.upgradeToPro();
			return true;
		}
		return false;
	}
}
