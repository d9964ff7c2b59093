package com.quavolia.racing.ui.home.overview;

import android.opengl.GLES20;

import com.quavolia.common.CenteredText;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Button made of the game's button art, sized w x h, with a label centred on it. A release on the
 * touch sprite is passed to onUp. The owner registers the touch sprite on its scene.
 */
public class LabelButton extends Entity {

	private AnimatedSprite mTouchSprite;
	private CenteredText mLabelText;

	public LabelButton(String text, float x, float y, VertexBufferObjectManager vbo) {
		this(text, x, y, 420, 100, vbo);
	}

	public LabelButton(String text, float x, float y, int w, int h, VertexBufferObjectManager vbo) {
		this(text, x, y, w, h, vbo, 1, 0, 0);
	}

	/**
	 * The label is centred at (w / 2 + xOffset, h / 2 + yOffset) and scaled by labelScale.
	 */
	public LabelButton(String text, float x, float y, int w, int h, VertexBufferObjectManager vbo, float labelScale,
			int xOffset, int yOffset) {
		setPosition(x, y);
		mTouchSprite = new AnimatedSprite(0, 0, GameManager.getTiledTexture(GameManager.GAME_BUTTON), vbo) {
			@Override
			public boolean onAreaTouched(TouchEvent e, float touchX, float touchY) {
				// Only the release reaches onUp, and its result says whether the touch is consumed.
				if (e.isActionUp()) {
					return onUp(e, touchX, touchY);
				}
				return false;
			}
		};
		// Sized by width and height rather than scale, so getWidthScaled gives w.
		mTouchSprite.setWidth(w);
		mTouchSprite.setHeight(h);
		mTouchSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		attachChild(mTouchSprite);

		mLabelText = new CenteredText(w / 2 + xOffset, h / 2 + yOffset, GameManager.getFont(Fonts.WHITE60), text, vbo);
		mLabelText.setScale(labelScale);
		attachChild(mLabelText);
	}

	/**
	 * Tap hook that does nothing here; override it to react to a release on the touch sprite.
	 */
	public boolean onUp(TouchEvent e, float x, float y) {
		return false;
	}

	public Sprite getTouchSprite() {
		return mTouchSprite;
	}

	public CenteredText getLabelText() {
		return mLabelText;
	}

	public void setLabel(String text) {
		mLabelText.setText(text);
	}

	public void setLabel(String text, float scale) {
		mLabelText.setText(text);
		mLabelText.setScale(scale);
	}

	@Override
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);
		mTouchSprite.setAlpha(alpha);
		mLabelText.setAlpha(alpha);
	}

}
