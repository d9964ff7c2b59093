/*
 * Plays a short intro for a race: a banner with the race name slides right from the left while a
 * "Round n of m" banner slides left from the right, and then both fade out. The movement is driven
 * by a counter that advances on each update rather than by elapsed time, so its speed follows the
 * frame rate.
 */
package com.quavolia.racing.ui.race;

import android.opengl.GLES20;

import com.quavolia.common.CenteredSprite;
import com.quavolia.common.CenteredText;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.util.GameManager;

import java.util.Locale;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class RaceOverviewBox extends Entity{


	private CenteredSprite mRace;
	private CenteredText mRaceText;

	private CenteredSprite mInfo;
	private CenteredText mInfoText;

	public RaceOverviewBox(RaceScene scene, RaceModel raceModel) {

		final VertexBufferObjectManager vertexBufferObjectManager = raceModel.getGameModel().getGameActivity().getVertexBufferObjectManager();

		mRace = new CenteredSprite(100, 225, GameManager.getTexture(78), vertexBufferObjectManager);
		// The race name is upper-cased with a fixed UK locale, so the result does not depend on
		// the device language.
		mRaceText = new CenteredText(mRace.getWidth()/2, mRace.getHeight()/2, GameManager.getFont(Fonts.WHITE40_BOLD), raceModel.getRace().getName().toUpperCase(Locale.UK), vertexBufferObjectManager);
		mRaceText.setScale(1.5f);
		mRaceText.setSkew(20, 0);
		mRace.attachChild(mRaceText);
		// Ordinary alpha blending, which lets the later fade make the banner see-through.
		mRace.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		attachChild(mRace);

		mInfo = new CenteredSprite(1000, 375, GameManager.getTexture(78), vertexBufferObjectManager);
		// The round number is the model's zero-based race index plus one; for example, index 2
		// with 10 races reads Round 3 of 10.
		mInfoText  = new CenteredText(mInfo.getWidth()/2, mInfo.getHeight()/2, GameManager.getFont(Fonts.WHITE40_BOLD), "Round " + (1+raceModel.getGameModel().getRaceIndex()) + " of " + (raceModel.getGameModel().getRaces().length) , vertexBufferObjectManager);
		mInfoText.setScale(1.2f);
		mInfoText.setSkew(20, 0);
		mInfo.attachChild(mInfoText);
		mInfo.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		attachChild(mInfo);

		//Slide in
		this.registerUpdateHandler(new IUpdateHandler() {

			private int mCount = 0;
			private boolean mDone = false;

			@Override
			public void reset() {

			}

			public void onUpdate(float pSecondsElapsed) {

				// For the first 20 updates each banner moves 16 units, then 4 per update, so by
				// update 40 each has moved 320 + 80 = 400 units, putting the race banner at x 500
				// and the info banner at x 600.
				mRace.setPosition(mRace.getX() + (mCount < 20 ? 16:4), mRace.getY());
				mInfo.setPosition(mInfo.getX() - (mCount < 20?16:4), mInfo.getY());

				mCount++;

				// On exactly the 40th update, each banner and each text start a two-second fade
				// from opaque to invisible; the equality test makes this happen only once.
				if(mCount == 40){
					mRace.registerEntityModifier(new AlphaModifier(2, 1, 0));
					mInfo.registerEntityModifier(new AlphaModifier(2, 1, 0));
					mRaceText.registerEntityModifier(new AlphaModifier(2, 1, 0));
					mInfoText.registerEntityModifier(new AlphaModifier(2, 1, 0));
				}

			}
		});
	}


}
