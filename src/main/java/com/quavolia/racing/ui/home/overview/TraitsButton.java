/*
 * A wider panel that lists up to four driver traits below its title. The constructor undoes the
 * base half-scale, fixes the background at 380 wide and 200 times scale high, and stacks four
 * trait rows. setDriver fills the rows from the driver's trait list and hides the rows it does not
 * need. setAlpha fades the rows along with the panel.
 */
package com.quavolia.racing.ui.home.overview;

import android.opengl.GLES20;

import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.DriverTrait;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class TraitsButton extends StatButton {
	private VertexBufferObjectManager mVertexManager;
	private TraitButton[] mTraits;

	public TraitsButton(String text, String stat, int x, int y, VertexBufferObjectManager vertexManager, float scale) {
		super(text, stat, x, y, vertexManager, scale);
		mVertexManager = vertexManager;
		// Resetting the scale to 1 makes the explicit width and height the drawn size; the title's
		// x of 190 is half of that 380 width.
		getSprite().setScale(1);
		getSprite().setWidth(380);
		getSprite().setHeight((int) (200 * scale));
		getTitleText().setPosition(190, getSprite().getHeightScaled() / 5);

		mTraits = new TraitButton[4];
		for (int i = 0; i < mTraits.length; i++) {
			mTraits[i] = new TraitButton();
			// Row i sits at y = 60 + 38i, so the rows start at 60, 98, 136 and 174; each 34-high
			// background leaves a 4-unit gap.
			mTraits[i].setPosition(20, i * 38 + 60);
			attachChild(mTraits[i]);
		}
	}

	/**
	 * Only the first four traits are shown. A driver with two traits fills rows 0 and 1 and hides
	 * rows 2 and 3, which keep their earlier text while hidden.
	 */
	public void setDriver(Driver driver) {
		for (int i = 0; i < 4; i++) {
			if (i < driver.getTraits().size()) {
				DriverTrait dt = driver.getTraits().get(i);
				mTraits[i].setTrait(dt);
				mTraits[i].setVisible(true);
			} else {
				mTraits[i].setVisible(false);
			}
		}
	}

	@Override
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);
		for (TraitButton tb : mTraits) {
			tb.setAlpha(alpha);
		}
	}

	/**
	 * An inner class so it can reach the outer mVertexManager, which is assigned before the rows
	 * are created in the constructor.
	 */
	class TraitButton extends Entity {
		private Rectangle mBack;
		private Text mTitle;
		private AnimatedSprite mTraitSprite;

		public TraitButton() {
			mBack = new Rectangle(40, 0, 300, 34, mVertexManager);
			// The thirty-space placeholder sets how many characters the sign prefix and trait name
			// can use.
			mTitle = new Text(50, -6, GameManager.getFont(Fonts.TRAIT_FONT), "                              ",
					mVertexManager);
			mTraitSprite = new AnimatedSprite(-40, -35, GameManager.getTiledTexture(63), mVertexManager);
			mTraitSprite.setScale(0.5f);
			// Standard source-alpha blending lets the trait icon's transparent pixels show the row
			// beneath.
			mTraitSprite.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
			attachChild(mBack);
			attachChild(mTitle);
			attachChild(mTraitSprite);
		}

		public void setTrait(DriverTrait dt) {
			// Positive traits get a "+ " prefix and a green background, negative ones a "- "
			// prefix and a red background; the background alpha is then set to 0.4 each time.
			mTitle.setText((dt.isPositive() ? "+ " : "- ") + dt.getName());
			if (dt.isPositive()) {
				mBack.setColor(0, 1, 0);
			} else {
				mBack.setColor(1, 0, 0);
			}
			mBack.setAlpha(0.4f);
			// Trait numbers map to tiles counting from zero, so trait number 1 shows tile 0.
			mTraitSprite.setCurrentTileIndex(dt.getNumber() - 1);
		}

		@Override
		public void setAlpha(float alpha) {
			super.setAlpha(alpha);
			mTitle.setAlpha(alpha);
			mTraitSprite.setAlpha(alpha);
		}
	}

}
