/*
 * Draws a vertical meter for the user team's development level beside Upgrade and Downgrade
 * buttons, each covered by a flashing coloured sprite. refresh reads the level, then sizes and
 * colours the meter. At +2 or -2 it shows and flashes only the matching button. The buttons call
 * the empty hooks onUpgradeTouch and onDowngradeTouch on release, for an override to fill.
 */
package com.quavolia.racing.ui.home;

import com.quavolia.common.FlashingSprite;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.ui.home.overview.LabelButton;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class UpgradeBox extends Entity {

	private LabelButton mUpgrade;
	private LabelButton mDowngrade;
	private Rectangle mStarsBack;
	private Rectangle mStars;
	private FlashingSprite mUpgradeBack;
	private FlashingSprite mDowngradeBack;

	public UpgradeBox(final int x, final int y, final VertexBufferObjectManager vbo) {
		setPosition(x, y);
		mStarsBack = new Rectangle(0, 0, 40, 200, vbo);
		mStarsBack.setColor(135f / 255f, 135f / 255f, 135f / 255f);
		attachChild(mStarsBack);

		// The bar is 32 wide, 4 pixels inside the 40-wide background, and starts at the midpoint y
		// = 100 with zero height.
		mStars = new Rectangle(4, 100, 32, 0, vbo);
		attachChild(mStars);

		mUpgrade = new LabelButton("Upgrade", 50, 0, 200, 80, vbo, 0.6f, 0, 0) {
			@Override
			public boolean onUp(final TouchEvent e, final float lx, final float ly) {
				if (e.isActionUp()) {
					onUpgradeTouch();
					return true;
				}
				return false;
			}
		};
		// The overlay copies the button's position and scaled touch size so it covers the button
		// exactly; being attached later, it draws on top.
		mUpgradeBack = new FlashingSprite(mUpgrade.getX(), mUpgrade.getY(), mUpgrade.getTouchSprite().getWidthScaled(), mUpgrade.getTouchSprite().getHeightScaled(), GameManager.getTexture(1), vbo);
		mUpgradeBack.setColor(0f, 1f, 0f);


		mDowngrade = new LabelButton("Downgrade", 50, 120, 200, 80, vbo, 0.5f, 0, 0) {
			@Override
			public boolean onUp(final TouchEvent e, final float lx, final float ly) {
				if (e.isActionUp()) {
					onDowngradeTouch();
					return true;
				}
				return false;
			}
		};

		mDowngradeBack = new FlashingSprite(mDowngrade.getX(), mDowngrade.getY(), mDowngrade.getTouchSprite().getWidthScaled(), mDowngrade.getTouchSprite().getHeightScaled(), GameManager.getTexture(1), vbo);
		mDowngradeBack.setColor(1f, 0f, 0f);
		
		attachChild(mUpgrade);
		attachChild(mDowngrade);
		attachChild(mUpgradeBack);
		attachChild(mDowngradeBack);
	}

	public void refresh(final GameModel gameModel) {
		final int stars = gameModel.getUserTeam().getDevelopment();
		if (stars == 0) {
			mStars.setHeight(4);
		} else {
			// Height is stars times -48: +2 gives -96 and -2 gives 96. The two signs grow to
			// opposite sides of y = 100, and at two stars they stop 4 pixels short of the
			// background's edge. Zero gets a fixed 4-pixel bar so the level still shows.
			mStars.setHeight(stars / -2f * 96);
		}
		if (stars >= 0) {
			mStars.setColor(0, 1, 0);
		} else {
			mStars.setColor(1, 0, 0);
		}

		if (stars == 2) {
			mUpgradeBack.setVisible(true);
			mDowngradeBack.setVisible(false);
			mUpgrade.getTouchSprite().setAlpha(1f);
			mDowngrade.getTouchSprite().setAlpha(0f);
			mUpgradeBack.setStarted(true);
			mDowngradeBack.setStarted(false);
		} else if (stars == -2) {
			mUpgradeBack.setVisible(false);
			mDowngradeBack.setVisible(true);
			mUpgrade.getTouchSprite().setAlpha(0f);
			mDowngrade.getTouchSprite().setAlpha(1f);
			mUpgradeBack.setStarted(false);
			mDowngradeBack.setStarted(true);
		} else {
			mUpgradeBack.setVisible(false);
			mDowngradeBack.setVisible(false);
			mUpgrade.getTouchSprite().setAlpha(0f);
			mDowngrade.getTouchSprite().setAlpha(0f);
			mUpgradeBack.setStarted(false);
			mDowngradeBack.setStarted(false);
		}
	}

	public void onUpgradeTouch() {
	}

	public void onDowngradeTouch() {
	}

	public LabelButton getUpgradeButton() {
		return mUpgrade;
	}

	public LabelButton getDowngradeButton() {
		return mDowngrade;
	}
}
