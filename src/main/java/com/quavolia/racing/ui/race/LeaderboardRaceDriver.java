/*
 * Draws one leaderboard row: background bar, position number, driver circle, short name, laps with
 * pit count or three pit-stop laps, gap text and a finish flag. The row's position is fixed at
 * construction, and Leaderboard gives it a driver through setRaceDriver, which writes that
 * position back into the driver. A redraw is skipped while laps and driver number are unchanged
 * and the driver isn't retired, unless forced. setType only switches which columns are visible,
 * while the texts depend on mType at the time setRaceDriver runs, so a type change needs a forced
 * redraw, as Leaderboard.setType does.
 */
package com.quavolia.racing.ui.race;

import com.quavolia.common.RightAlignedText;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.RacingUtils;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class LeaderboardRaceDriver extends Entity {

	/**
	 * MIN_VALUE makes the first setRaceDriver call see a different driver number and draw even
	 * without force.
	 */
	private int mNum = Integer.MIN_VALUE;
	private int mPos;
	private RaceScene mRaceScene;
	private GameModel mGM;
	private int mLaps;
	private Sprite mFlag;
	private Rectangle mBack;
	private Text mPosText;
	private Text mNameText;
	private Text mLapsText;
	private Text mP1Text;
	private Text mP2Text;
	private Text mP3Text;
	private RightAlignedText mTimeText;
	private DriverCircle mDriverCircle;
	private RaceDriver mRD;
	private int mType;
	
	public LeaderboardRaceDriver(RaceScene rs, GameModel gm, int position, VertexBufferObjectManager vbo) {
		this.mRaceScene = rs;
		this.mGM = gm;
		
		mBack = new Rectangle(-4, 8, Leaderboard.NORMAL_WIDTH, Leaderboard.DRIVER_HEIGHT - 4, vbo);
		
		attachChild(mBack);
		
		mFlag = new Sprite(210, -20,  GameManager.getTexture(37), vbo);
		mFlag.setScale(0.6f);
		mFlag.setVisible(false);
		attachChild(mFlag);
		
		mPos = position;
		
		mPosText = new Text(0, 0, GameManager.getFont(Fonts.TABLE_FONT), 
				String.valueOf(position), vbo);
		
		attachChild(mPosText);
		mNameText = new Text(120, 0, GameManager.getFont(Fonts.TABLE_FONT), 
				"                        ", vbo);

		attachChild(mNameText);
		mLapsText = new Text(230, 0, GameManager.getFont(Fonts.TABLE_FONT), 
				"        ", vbo);

		attachChild(mLapsText);
		mP1Text = new Text(230, 0, GameManager.getFont(Fonts.TABLE_FONT), 
				"        ", vbo);

		attachChild(mP1Text);
		mP2Text = new Text(330, 0, GameManager.getFont(Fonts.TABLE_FONT), 
				"        ", vbo);

		attachChild(mP2Text);
		mP3Text = new Text(430, 0, GameManager.getFont(Fonts.TABLE_FONT), 
				"        ", vbo);

		attachChild(mP3Text);
		mTimeText = new RightAlignedText(640, 0, GameManager.getFont(Fonts.TABLE_FONT), 
				"                ", vbo);

		attachChild(mTimeText);
		
		mDriverCircle = new DriverCircle(mGM, DriverCircle.LEADERBOARD, vbo);
		mDriverCircle.setPosition(70, 30);
		mDriverCircle.setScale(0.7f);
		attachChild(mDriverCircle);
	}
	
	/**
	 * firstPlace is the leader, the reference for every gap; rd is the driver now placed in this
	 * row.
	 */
	public void setRaceDriver(boolean forceUpdate, RaceDriver firstPlace, RaceDriver rd) {
		
		if (mLaps != rd.getLaps() 
				|| rd.getDriver().getNumber() != mNum
				|| rd.isRetired()
				|| forceUpdate) {
			mRD = rd;
			
			mDriverCircle.setDriver(rd.getDriver(),
					rd.getDriver().getTeam(),rd.isRetired(), rd.getTyres().getType());
			// The row may now show another driver: its circle takes that driver's active trait.
			refresh();
			
			rd.setPosition(mPos);
			mNum = rd.getDriver().getNumber();
			
			mLapsText.setText(String.valueOf(rd.getLaps()) + "(" + rd.getPitstopCount() + ")");
			
			mLaps = rd.getLaps();
			
			mNameText.setText(rd.getDriver().getShortName());
			
			boolean isFirst = firstPlace.equals(rd);
			float rdFrames = rd.getTotalLapFrames();
			float firstFrames = firstPlace.getTotalLapFrames();
			// Until the race starts, gaps are computed from qualifying frames rather than total
			// lap frames.
			if (!mRaceScene.isStarted()) {
				rdFrames = rd.getQualyFrames();
				firstFrames = firstPlace.getQualyFrames();
			}
			
			// Time column cases: the top row in the pit view shows the lap count, the leader shows
			// its absolute time, a driver on the leader's lap shows the frame difference (short
			// form in the pit view), and others show the lap deficit, e.g. leader on 30 and driver
			// on 28 gives "2 laps".
			if (mPos == 1 && mType == Leaderboard.PITSTOPS) {
				mTimeText.setText(rd.getLaps() + " lps");
			} else if (isFirst)
				mTimeText.setText(RacingUtils.renderLapTime(isFirst, rdFrames,
							rd.getRace().getMultiplier()));
			else {
				if (firstPlace.getLaps() - rd.getLaps() == 0) {
					if (mType == Leaderboard.NORMAL)
						mTimeText.setText(RacingUtils.renderLapTime(isFirst, rdFrames - firstFrames,
								rd.getRace().getMultiplier()));
					else
						mTimeText.setText(RacingUtils.renderShortLapTime(isFirst, rdFrames - firstFrames,
								rd.getRace().getMultiplier()));
				} else
					mTimeText.setText("" + (firstPlace.getLaps() - rd.getLaps()) + " laps");
			}
			
			// A driver who has completed the race distance in the normal view gets the finish
			// flag, and the lap number is replaced by padding before the pit count.
			if (rd.getLaps() == rd.getRace().getLaps() && mType == Leaderboard.NORMAL) {
				mLapsText.setText("   (" + rd.getPitstopCount() + ")");
				mFlag.setVisible(true);
			} else if (mFlag.isVisible()) {
				mFlag.setVisible(false);
			}
			// Rows of the player's team get a yellow-olive background, all others grey.
			if (rd.getDriver().getTeam().equals(mGM.getUserTeam()))
				mBack.setColor(0.5882353f, 0.5882353f, 0);
			else
				mBack.setColor(0.39215687f, 0.39215687f, 0.39215687f);
			
			// A pit-stop lap shows only once the driver's laps exceed it: with stop lap 20, at lap
			// 15 it shows "-" and at lap 25 it shows "20".
			mP1Text.setText(rd.getPitstop(0).getLap() >= rd.getLaps() ? "-" : String.valueOf(rd.getPitstop(0).getLap() ));
			
			mP2Text.setText(rd.getPitstop(1).getLap() >= rd.getLaps() ? "-" : String.valueOf(rd.getPitstop(1).getLap() ));
			
			mP3Text.setText(rd.getPitstop(2).getLap() >= rd.getLaps() ? "-" : String.valueOf(rd.getPitstop(2).getLap() ));
			
			// The position number turns orange once the driver has used soft tyres.
			if (mRD.hasUsedSoftTyres()) {
				mPosText.setColor(new Color(1f, 168f/255f, 68f/255f));
			} else {
				mPosText.setColor(new Color(1f, 1f, 1f));
			}
		}
		
	}
	
	/**
	 * Fades the children by hand; the pit-stop texts and the flag keep their alpha, and a retired
	 * driver's circle is left unchanged. A driver must already be assigned, which Leaderboard's
	 * constructor ensures through its forced eachFrame.
	 */
	@Override
	public void setAlpha(float pAlpha) {
		super.setAlpha(pAlpha);
		
		mPosText.setAlpha(pAlpha);
		mBack.setAlpha(pAlpha);
		mLapsText.setAlpha(pAlpha);
		mNameText.setAlpha(pAlpha);
		mTimeText.setAlpha(pAlpha);
		if (!getRaceDriver().isRetired())
			mDriverCircle.setAlpha(pAlpha);
		
	}

	public RaceDriver getRaceDriver() {
		return mRD;
	}
	
	public void refresh() {
		mDriverCircle.eachFrame(mRD);
	}
	
	public void setType(int type) {
		mType = type;
		
		boolean isNormal = mType == Leaderboard.NORMAL;
		
		// The background width is NORMAL_WIDTH in both views.
		mBack.setWidth(Leaderboard.NORMAL_WIDTH);
		
		mLapsText.setVisible(isNormal);
		mP1Text.setVisible(!isNormal);
		mP2Text.setVisible(!isNormal);
		mP3Text.setVisible(!isNormal);
	}

	public int getType() {
		return mType;
	}
	
}
