/*
 * Builds one row of the season matrix: place, number, name, points, one coloured cell per race
 * with that driver's finishing place, and the circle and bar that SeasonMatrix animates.
 * setDriverSeason fills every field from one DriverSeason; getDriverSeason returns null until it
 * has been called. SeasonMatrix reads the circle and bar through the getters and positions and
 * sizes them each frame. The inner PositionEntity colours one race cell by its result.
 */
package com.quavolia.racing.ui.home.stats;

import com.quavolia.common.CenteredText;
import com.quavolia.common.RightAlignedText;
import com.quavolia.racing.gamemodel.DriverSeason;
import com.quavolia.racing.gamemodel.DriverSeasonRace;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.ui.race.DriverCircle;
import com.quavolia.racing.ui.race.DriverCircle2;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.Leaderboard;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.RacingUtils;

import java.util.HashMap;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SeasonMatrixDriver extends Entity {
	
	private GameModel mGM;
	private Text mPosText;	
	private Text mNumText;
	private Text mNameText;	
	private Text mTeamText;
	private RightAlignedText mPointsText;
	private Text mPtsText;
	
	private DriverCircle mRaceDriverEntities;	

	private IEntity mBack;
	private DriverSeason mDriverSeason;
	private PositionEntity[] mPositions;
	private VertexBufferObjectManager mVertexManager;
	private Rectangle mDriverCircleBack;
	private DriverCircle2 mDriverCircle;

	public SeasonMatrixDriver(GameModel gm, int pos, VertexBufferObjectManager v) {
		mGM = gm;	
		mVertexManager = v;
		
		mBack =  new Rectangle(6, 8, 440, Leaderboard.DRIVER_HEIGHT - 4, v);
		mBack.setColor(0.39215687f, 0.39215687f, 0.39215687f);
		this.attachChild(mBack);

		mPosText = new Text(10, 0, GameManager.getFont(Fonts.TABLE_FONT), RacingUtils.getPosText(pos), v);		
		this.attachChild(mPosText);
		
		// Blank placeholders reserve text capacity, since a Text cannot exceed the length it was
		// created with: two characters for the number and 24 for the name and points.
		mNumText = new Text(70, 0, GameManager.getFont(Fonts.TABLE_FONT), "  ", v);		
		this.attachChild(mNumText);
		mNameText = new Text(180, 0, GameManager.getFont(Fonts.TABLE_FONT), "                        ", v);
		this.attachChild(mNameText);
		mPtsText = new Text(((mGM.getRaces().length + 1) * SeasonMatrix.RACE_GAP) + SeasonMatrix.RACE_START + 10, 0, GameManager.getFont(Fonts.TABLE_FONT), "                        ", v);
		this.attachChild(mPtsText);
		
		mPositions = new PositionEntity[gm.getRaces().length];
		for (int i = 0; i < mPositions.length; i++) {
			mPositions[i] = new PositionEntity();
			// Cell i sits at RACE_START + (i+1) * RACE_GAP; with two numeric arguments this
			// resolves to Entity's float setter, not the (int, boolean) overload below.
			mPositions[i].setPosition((i+1) * SeasonMatrix.RACE_GAP + SeasonMatrix.RACE_START, 8);
			
			this.attachChild(mPositions[i]);
		}
				
		mRaceDriverEntities = new DriverCircle(mGM, DriverCircle.STATIC, v);
		mRaceDriverEntities.setPosition(130, 30);	
		mRaceDriverEntities.setScale(0.7f);
		this.attachChild(mRaceDriverEntities);

		// The bar starts zero wide; SeasonMatrix sets its x and width while animating.
		mDriverCircleBack = new Rectangle(0, -4, 0, SeasonMatrix.ROW_HEIGHT, mVertexManager);
		this.attachChild(mDriverCircleBack);
		mDriverCircle = new DriverCircle2(mGM, DriverCircle2.STATIC, mVertexManager);
		mDriverCircle.setPosition(520, 36);
		mDriverCircle.setScale(0.7f);
		this.attachChild(mDriverCircle);
	}
	

	public Rectangle getDriverCircleBack() {
		return mDriverCircleBack;
	}
	
	public DriverCircle2 getDriverCircle() {
		return mDriverCircle;
	}
	

	public void setDriverSeason(DriverSeason ds) {
		mRaceDriverEntities.setDriver(ds.getDriver(), ds.getTeam());
		mNumText.setText(String.valueOf(ds.getDriver().getNumber()));
		mNameText.setText(ds.getDriver().getName());
		mPtsText.setText(new StringBuilder().append(ds.getPoints()).toString());
		
		HashMap<Integer, DriverSeasonRace> positions = ds.getDriverSeasonRaces();			
		
		for (int i = 0; i < mGM.getRaces().length; i++) {
			// A cell stays blank for a compressed season, missing race data, or a column past the
			// number of races recorded; otherwise the result is looked up by the race's own index
			// rather than by column.
			if (ds.isCompressed() || positions == null ||  i >= positions.size()) {
				mPositions[i].resetPos();
			} else {
				Race r = mGM.getRaces()[i];
				// Clearing first matters because setPosition sets colours only in some branches,
				// so a previous driver's red cell or grey text would otherwise linger.
				mPositions[i].resetPos();
				mPositions[i].setPosition(positions.get(r.getIndex()).racePosition, positions.get(r.getIndex()).retired);						
			}
		}
	
		
		mDriverCircleBack.setColor(ds.getTeam().getColor());
		mDriverCircleBack.setAlpha(0.9f);
		mDriverCircle.setDriver(ds.getDriver(), ds.getTeam());
		mDriverSeason = ds;
		
		// Rows are reused across seasons, so the default grey must be restored for drivers outside
		// the user's team.
		if (ds.isUserTeam()) {
			mBack.setColor(0.5882353f, 0.5882353f, 0f);
		} else {
			mBack.setColor(0.39215687f, 0.39215687f, 0.39215687f);
		}
	}
	
	public DriverSeason getDriverSeason() {
		return mDriverSeason;
	}
	
	
	class PositionEntity extends Entity {
		
		public CenteredText mPos;		
		public Rectangle mBack;
		
		public PositionEntity() {
			// Three spaces reserve room for a place of up to three digits.
			mPos = new CenteredText(SeasonMatrix.RACE_GAP/2, SeasonMatrix.ROW_HEIGHT/2,  GameManager.getFont(Fonts.TABLE_FONT), "   ", mVertexManager);
			mBack = new Rectangle(2, 4, 60, SeasonMatrix.ROW_HEIGHT -2, mVertexManager);
			this.attachChild(mBack);
			this.attachChild(mPos);
		}
		
		public void resetPos() {
			mPos.setText("");
			mPos.setColor(1, 1, 1);
			mBack.setColor(0.39215687f, 0.39215687f, 0.39215687f);
		}
		
		/**
		 * Retirement paints the cell red, but any place up to 3 then overwrites it with a podium
		 * colour, so a retired podium finisher shows no red. Other places keep their background
		 * and get grey text when the scoring set gives no points for that place in race 0.
		 */
		public void setPosition(int p, boolean retired) {
			mPos.setText(String.valueOf(p));						
			
			if (retired) {
				mBack.setColor(0.78431374f, 0, 0);
			}
			
			if (p == 1) {
				mBack.setColor(0.88235295f, 0.78431374f, 0);		
			} else if (p <= 2) {
				mBack.setColor(0.54901963f, 0.54901963f, 0.54901963f);			
			} else if (p <= 3) {
				mBack.setColor(0.8039216f, 0.50980395f, 0);
			} else {
				// Color position grey for non-points
				int points = RacingUtils.getPoints(mGM.getSeasonSet(), p, 0);
				if (points <= 0) {
					mPos.setColor(0.7058824f, 0.7058824f, 0.7058824f); 
				}
			}	
		}		
	}
}
