/*
 * Shows the top three finishers on three stands: first in the centre and tallest (300), second on
 * the left (250), third on the right (200). Each stand's y equals minus its height, so all bottoms
 * sit at local y 0. Making the podium visible fills the stands from the first three entries of the
 * model's driver array, so it needs at least three drivers and depends on the array already being
 * in finishing order (Leaderboard.eachFrame sorts it). Filling a stand attaches its nation flag
 * and starts the flag animation run by that stand's update handler.
 */
package com.quavolia.racing.ui.race;

import com.quavolia.common.CenteredText;
import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.RacingUtils;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Podium extends Entity {

	public static int PODIUM_WIDTH = 300;
	
	class PodiumStand extends Rectangle {
		
		private RaceDriver mRaceDriver;
		private CenteredText mName;
		private CenteredText mNameShadow;
		private CenteredText mPos;
		private Rectangle mBack;
		
		private VertexBufferObjectManager mVbo;
		
		/**
		 * Stays false until a driver is set, so the update handler never touches mFlag while it is
		 * still null.
		 */
		protected boolean mStarted = false;

		private CenteredText mTeamName;

		private Sprite mFlag;
		
		public PodiumStand(int pos, int x, int y, int height, VertexBufferObjectManager vbo) {
			super(x, y, PODIUM_WIDTH, height, vbo);
			
			mVbo = vbo;
			
			setColor(0.39215687f, 0.39215687f, 0.39215687f);
			mBack = new Rectangle(10, 10, PODIUM_WIDTH - 20, 120, vbo);
			mName = new CenteredText(PODIUM_WIDTH/2, 40, GameManager.getFont(Fonts.WHITE40_BOLD), "                        ", vbo);
			// The shadow copy sits 4 units right and is attached before the name, so it is drawn
			// beneath it.
			mNameShadow = new CenteredText(PODIUM_WIDTH/2 + 4, 40, GameManager.getFont(Fonts.WHITE40_BOLD), "                        ", vbo);
			mNameShadow.setColor(0, 0, 0);
			mTeamName = new CenteredText(PODIUM_WIDTH/2, 80, GameManager.getFont(Fonts.WHITE40_BOLD), "                        ", vbo);
			// The ordinal sits 40 units above the stand's bottom edge, whatever the stand's
			// height.
			mPos = new CenteredText(PODIUM_WIDTH/2, height - 40, GameManager.getFont(Fonts.WHITE40_BOLD), RacingUtils.getPosText(pos), vbo);
			mPos.setScale(1.3f);
			attachChild(mBack);
			attachChild(mNameShadow);
			attachChild(mName);
			attachChild(mTeamName);
			attachChild(mPos);
			
			// Raise the flag until it reaches its final height
			registerUpdateHandler(new IUpdateHandler () {

				@Override
				public void onUpdate(float pSecondsElapsed) {
					// Moves 2 units per update from y -400 and stops at -120, i.e. after 140
					// updates, however long each frame is.
					if (mStarted && mFlag.getY() < -120)
						mFlag.setPosition(mFlag.getX(), mFlag.getY() + 2);
				}

				@Override
				public void reset() {}
				
			});
			
		}
		
		public void setRaceDriver(RaceDriver rd) {
			mBack.setColor(rd.getDriver().getTeam().getColor());
			mRaceDriver = rd;
			mName.setText(rd.getDriver().getName());
			mNameShadow.setText(rd.getDriver().getName());
			mTeamName.setText(rd.getDriver().getTeam().getName());
			// The flag texture is chosen by the driver's nation, and its x centres a 200-wide area
			// over the stand.
			mFlag = new Sprite(PODIUM_WIDTH / 2 - 100, -400,  GameManager.getTexture(rd.getDriver().getNation().getTexture()), mVbo);
			attachChild(mFlag);
			mStarted = true;
		}
		
		
	}
	
	private RaceModel mRM;
	private PodiumStand mFirst;
	private PodiumStand mSecond;
	private PodiumStand mThird;

	public Podium(RaceScene raceScene, RaceModel rm) {
		mRM = rm;
		VertexBufferObjectManager vbo = mRM.getGameModel().getGameActivity().getVertexBufferObjectManager();
		mFirst = new PodiumStand(1, 0, -300, 300, vbo);
		mSecond = new PodiumStand(2, -PODIUM_WIDTH -20, -250, 250, vbo);
		mThird = new PodiumStand(3, PODIUM_WIDTH +20, -200, 200, vbo);
		attachChild(mFirst);
		attachChild(mSecond);
		attachChild(mThird);
		
	}
	
	@Override
	public void setVisible(boolean pVisible) {
		if (pVisible) {
			mFirst.setRaceDriver(mRM.getRaceDrivers()[0]);
			mSecond.setRaceDriver(mRM.getRaceDrivers()[1]);
			mThird.setRaceDriver(mRM.getRaceDrivers()[2]);
		}
		super.setVisible(pVisible);
	}

}
