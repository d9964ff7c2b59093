/*
 * Shows one save slot as a menu card. It reads a serialized GameModel from the app's private file
 * named after the slot number. It then shows either a "tap to start" prompt with a note about an
 * incompatible or corrupt save, or the saved team's name, points and position, season and race
 * progress. The first refresh comes from the update handler on a frame or from run(), and both set
 * mIsFinished so the handler does not refresh again. getGameModel returns the loaded model, or
 * null when nothing loaded. Releasing the delete sprite calls onDelete, an empty hook for
 * subclasses, and register adds or removes that sprite as a touch area.
 */
package com.quavolia.racing.ui.menu;

import android.opengl.GLES20;
import android.util.Log;

import com.quavolia.common.CenteredAnimatedSprite;
import com.quavolia.common.CenteredSprite;
import com.quavolia.common.CenteredText;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.RacingUtils;

import java.io.FileInputStream;
import java.io.ObjectInputStream;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public class GameSlotButton extends CenteredAnimatedSprite implements Runnable {
	
	private GameActivity mGA;
	private MenuScene mScene;
	
	private CenteredText mTitle;
	private CenteredText mTeam;
	private CenteredText mStartSeason;
	private CenteredText mPoints;
	private CenteredText mSeason;
	private CenteredText mWeek;
	private CenteredSprite mDeleteBack;
	private CenteredSprite mDelete;
	private CenteredText mEmpty;
	private GameModel mGM;

	private Text mTapToStart;

	private int mSlot;

	private Rectangle mBack;
	
	private boolean mIsFinished;
	
	public GameSlotButton(GameActivity ga, MenuScene s, int i, VertexBufferObjectManager v) {
		
		super(0, 0, GameManager.getTiledTexture(8), v);
		
		mBack = new Rectangle(16, getHeight()-16, getWidth()-32, -290, v);
		mBack.setAlpha(0.5f);
		mBack.setVisible(false);
		attachChild(mBack);

		mGA = ga;
		mScene = s;

		mSlot = i;
		
		mTitle = new CenteredText(getWidth()/2, 50, GameManager.getFont(Fonts.WHITE40_BOLD),
				"Game Slot " + i, v);
		attachChild(mTitle);
		
		// AndEngine sizes a Text's character buffer from its initial string, so these blank
		// strings set how long later setText values may be.
		mStartSeason = new CenteredText(getWidth()/2, 120, GameManager.getFont(Fonts.WHITE40_BOLD),
				"                  ", v);
		mStartSeason.setScale(0.9f);
		attachChild(mStartSeason);
		
		mTeam = new CenteredText(getWidth()/2, 185, GameManager.getFont(Fonts.WHITE60_BOLD),
				"                  ", v);
		mTeam.setScale(0.9f);
		mTeam.setColor(0, 0, 0);
		attachChild(mTeam);
		
		mPoints = new CenteredText(getWidth()/2, 240, GameManager.getFont(Fonts.WHITE40_BOLD),
				"                  ", v);
		mPoints.setColor(0, 0, 0);
		attachChild(mPoints);
		
		mSeason = new CenteredText(getWidth()/2, 300, GameManager.getFont(Fonts.WHITE40_BOLD),
				"                  ", v);
		mSeason.setColor(0, 0, 0);
		attachChild(mSeason);
		
		mWeek = new CenteredText(getWidth()/2, 350, GameManager.getFont(Fonts.WHITE40_BOLD),
				"                  ", v);
		mWeek.setColor(0, 0, 0);
		attachChild(mWeek);
		
		// The touch handling sits on this backing sprite, while mDelete is the icon drawn at the
		// same spot.
		mDeleteBack = new CenteredSprite(getWidth()/2, 450, GameManager.getTexture(0), v) {
			@Override
			public boolean onAreaTouched(TouchEvent e, float x, float y) {
				boolean result = false;
				if (e.isActionUp()) {
					onDelete(GameSlotButton.this);
					result = true;
				}
				return result;
			}
		};
		mDeleteBack.setScale(0.6f);
		mDeleteBack.setVisible(false);
		attachChild(mDeleteBack);
		mDelete = new CenteredSprite(getWidth()/2, 450, GameManager.getTexture(46), v);
		mDelete.setScale(0.6f);
		mDelete.setVisible(false);
		attachChild(mDelete);

		mEmpty = new CenteredText(getWidth()/2, 150, GameManager.getFont(Fonts.WHITE40_BOLD),
				"LOADING...", v);
		attachChild(mEmpty);

		mTapToStart = new Text(getWidth()/2, 150, GameManager.getFont(Fonts.WHITE40_BOLD),
				"                                                                                  ", new TextOptions(HorizontalAlign.CENTER), v);
		mTapToStart.setScale(0.75f);
		attachChild(mTapToStart);
		
		mIsFinished = false;
		
		// Runs refresh once on a frame unless run() has already finished a refresh.
		registerUpdateHandler(new IUpdateHandler() {
			
			@Override
			public void reset() {
			}
			
			@Override
			public void onUpdate(float s) {
				if (!isFinished()) {
					refresh();
					mIsFinished  = true;
				}
			}
		});


	}
	
	public void register(boolean b) {
		if (b)
			mScene.registerTouchArea(mDeleteBack);
		else
			mScene.unregisterTouchArea(mDeleteBack);
	}

	/**
	 * Try-with-resources closes both streams. A missing slot file, whose message contains "No such
	 * file", shows only the prompt. Any other exception with a message is treated as incompatible.
	 * One with a null message is reported as corrupt.
	 */
	public void refresh() {
		
		GameModel savedGame = null;
		boolean incompatible = false;
		boolean error = false;
		try {
			try (FileInputStream fin = mGA.openFileInput(String.valueOf(mSlot));
					ObjectInputStream input = new ObjectInputStream(fin)) {
				savedGame = (GameModel)input.readObject();
			}
			Log.i("Game Loaded", ""+mSlot);
		} catch (Exception e) {
			if (e.getMessage() != null) {
				if (e.getMessage().contains("No such file"))
					incompatible = false;
				else
					incompatible = true;
			}
			else
				error = true;
			Log.w("ERROR FINDING GAME", mSlot + " " + e.getMessage());
		}

		if (savedGame == null) {
			mDelete.setVisible(false);
			mEmpty.setText("EMPTY");
			mEmpty.setVisible(true);
			mStartSeason.setVisible(false);
			mTapToStart.setText("Tap to start a new game\n\n" + 
					(incompatible ? "Sorry, your previous\ngame is now\n" +
							"incompatible with v" + mGA.getGameVersionName() : error ? "Sorry, your previous\ngame is corrupt" : ""));
			// mTapToStart is a plain Text rather than a CenteredText, so it is centred by placing
			// its left edge at half the card width minus half its own width.
			mTapToStart.setPosition(getWidth()/2 - mTapToStart.getWidth()/2, mTapToStart.getY());
			mTapToStart.setVisible(true);
			mBack.setVisible(false);
			mTeam.setVisible(false);
			mPoints.setVisible(false);
			mSeason.setVisible(false);
			mWeek.setVisible(false);
		}
		else {	
			mDelete.setVisible(true);
			mEmpty.setVisible(false);
			mTapToStart.setVisible(false);
			mBack.setVisible(true);

			mBack.setColor(savedGame.getUserTeam().getColor());
			mBack.setAlpha(0.5f);
			
			mTitle.setColor(1, 1, 1);
			mStartSeason.setVisible(true);
			mStartSeason.setText("Season Set " + savedGame.getSeasonSet().toString());
			mTeam.setText(savedGame.getUserTeam().getName());
			mTeam.setColor(1, 1, 1);
			mPoints.setText("Points: " + savedGame.getUserTeam().getPoints() +
					" (" + RacingUtils.getPosText(savedGame.getUserTeam().getPosition()) + ")");
			mPoints.setColor(1, 1, 1);
			mSeason.setText("Season: " + savedGame.getSeason());
			mSeason.setColor(1,1,1);
			// The race index is zero-based. Example: index 4 in a 16-race calendar shows "Race:
			// 5/16".
			mWeek.setText("Race: " + (savedGame.getRaceIndex()+1) + "/" + savedGame.getRaces().length);
			mWeek.setColor(1,1,1);
		}
		setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		// Stays null for an empty or unreadable slot.
		mGM = savedGame;
	}
	
	public void onDelete(GameSlotButton gameSlotButton) {
	}

	public GameModel getGameModel() {
		return mGM;
	}

	public int getSlot() {
		return mSlot;
	}

	public CenteredSprite getDeleteButton() {
		return mDelete;
	}

	@Override
	public void run() {
		refresh();
		mIsFinished  = true;
	}
	
	public boolean isFinished() {
		return mIsFinished;
	}

}
