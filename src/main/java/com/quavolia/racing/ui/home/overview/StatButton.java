/*
 * A touchable panel made of an animated background sprite, a title text near its top and a larger
 * stat text lower down, all placed from the sprite's scaled size. The three constructors chain
 * into the last one, so every panel is built there. Releasing a touch on the sprite calls onTouch,
 * which is empty here and left for subclasses to override. setSprite can add an icon at the stat
 * text's height, and setAlpha fades the sprite and both texts together.
 */
package com.quavolia.racing.ui.home.overview;

import com.quavolia.common.CenteredSprite;
import com.quavolia.common.CenteredText;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class StatButton extends Entity {

	protected AnimatedSprite mSprite;
	private CenteredSprite mStatSprite;
	private CenteredText mTitleText;
	private CenteredText mStatText;
	private VertexBufferObjectManager mVertexManager;

	public StatButton(String text, String stat, float x, float y, VertexBufferObjectManager vertexManager) {
		this(text, stat, x, y, vertexManager, 1);
	}

	public StatButton(String text, String stat, float x, float y, VertexBufferObjectManager vertexManager, float scale) {
		this(text, stat, x, y, vertexManager, scale, 0, 0);
	}

	public StatButton(String text, String stat, float x, float y, VertexBufferObjectManager vertexManager, float scale,
			int xMod, int yMod) {
		setPosition(x, y);
		mVertexManager = vertexManager;
		// The handler consumes the event only on release, when it calls onTouch; down and move
		// events return false and pass on to other touch areas.
		mSprite = new AnimatedSprite(0, 0, GameManager.getTiledTexture(8), vertexManager) {
			@Override
			public boolean onAreaTouched(TouchEvent e, float x, float y) {
				if (e.isActionUp()) {
					onTouch();
					return true;
				}
				return false;
			}
		};
		// The base texture is drawn at half the requested scale, so a scale of 1 gives a sprite at
		// 0.5 size.
		mSprite.setScale(0.5f * scale);
		// With the scale centre at the origin the sprite grows right and down from the panel's
		// position, so getWidthScaled and getHeightScaled describe the area the texts are laid out
		// in.
		mSprite.setScaleCenter(0, 0);
		attachChild(mSprite);

		// The title is centred horizontally at one fifth of the scaled height.
		mTitleText = new CenteredText(mSprite.getWidthScaled() / 2, mSprite.getHeightScaled() / 5,
				GameManager.getFont(Fonts.WHITE40_BOLD), text, vertexManager);
		mTitleText.setScale(0.75f * scale);
		attachChild(mTitleText);

		// The stat text sits at 62.5% of the scaled height, shifted by xMod and yMod; the
		// sixteen-space initial string sets how many characters later setStat calls can show.
		mStatText = new CenteredText(mSprite.getWidthScaled() / 2 + xMod, mSprite.getHeightScaled() * 0.625f + yMod,
				GameManager.getFont(Fonts.WHITE60_BOLD), "                ", vertexManager);
		mStatText.setScale(1.5f * scale);
		attachChild(mStatText);
	}

	/**
	 * Any earlier icon is detached first, so only one icon stays attached. The new one is centred
	 * where the stat text would be without the xMod and yMod offsets.
	 */
	public void setSprite(int number, float scale) {
		if (mStatSprite != null) {
			detachChild(mStatSprite);
		}
		mStatSprite = new CenteredSprite(mSprite.getWidthScaled() / 2, mSprite.getHeightScaled() * 0.625f,
				GameManager.getTexture(number), mVertexManager);
		mStatSprite.setScale(scale);
		attachChild(mStatSprite);
	}

	public void onTouch() {

	}

	public CenteredText getTitleText() {
		return mTitleText;
	}

	public CenteredText getStatText() {
		return mStatText;
	}

	public void setStat(String text) {
		mStatText.setText(text);
	}

	public AnimatedSprite getSprite() {
		return mSprite;
	}

	/**
	 * The background sprite and both texts follow the panel's alpha; an icon added by setSprite
	 * keeps its own alpha.
	 */
	@Override
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);
		mSprite.setAlpha(alpha);
		mTitleText.setAlpha(alpha);
		mStatText.setAlpha(alpha);
	}

}
