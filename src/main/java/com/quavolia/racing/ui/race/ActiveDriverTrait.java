/*
 * Shows an icon for the trait a race driver currently has active, taken from a tiled texture and
 * hidden when there is none. eachFrame polls the driver and calls setTrait only when the trait
 * object changes, so the tile and visibility are not reset every frame.
 */
package com.quavolia.racing.ui.race;

import com.quavolia.racing.gamemodel.DriverTrait;
import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

@SuppressWarnings("hiding")
public class ActiveDriverTrait extends Entity {

	private DriverTrait mDT;
	private AnimatedSprite mTraitSprite;


	public ActiveDriverTrait(VertexBufferObjectManager vbom) {

		mTraitSprite = new AnimatedSprite(40, 0, GameManager.getTiledTexture(63), vbom);
		mTraitSprite.setVisible(false);
		mTraitSprite.setScale(0.8f);
		attachChild(mTraitSprite);

	}

	public void eachFrame(RaceDriver rd) {

		if (rd != null && mDT != rd.getActiveDriverTrait()) {
			setTrait(rd.getActiveDriverTrait());
		}

	}

	/**
	 * The tile index is the trait number minus one, so trait 1 shows tile 0; a null trait hides
	 * the icon.
	 */
	public void setTrait(DriverTrait dt) {
		mDT = dt;

		if (dt != null) {
			mTraitSprite.setCurrentTileIndex(dt.getNumber() - 1);
			mTraitSprite.setVisible(true);
		} else {
			mTraitSprite.setVisible(false);
		}
	}

	public void clearTrait() {
		mDT = null;
		mTraitSprite.setVisible(false);
	}

	public DriverTrait getTrait() {
		return mDT;
	}



}
