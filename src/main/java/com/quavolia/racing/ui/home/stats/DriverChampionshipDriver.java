/*
 * One row of the drivers' championship table: a background bar, a fixed position label, a driver
 * circle badge, the driver's name, the team and right-aligned points. The position comes from the
 * constructor and never changes. setDriverSeason fills the rest from one driver's season and picks
 * the bar colour.
 */
package com.quavolia.racing.ui.home.stats;

import com.quavolia.common.RightAlignedText;
import com.quavolia.racing.gamemodel.DriverSeason;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.ui.race.DriverCircle;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.Leaderboard;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.RacingUtils;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DriverChampionshipDriver extends Entity {
	private IEntity mBack;
	private Text mPosText;
	private Text mNumText;
	private Text mNameText;
	private Text mTeamText;
	private RightAlignedText mPointsText;
	private DriverCircle mRaceDriverEntities;
	private GameModel mGM;

	public DriverChampionshipDriver(GameModel gm, int position, VertexBufferObjectManager vertexManager) {
		mGM = gm;
		// No colour is set here, so until setDriverSeason runs the bar keeps the rectangle's
		// default colour.
		mBack = new Rectangle(-4, 8, 840, Leaderboard.DRIVER_HEIGHT - 4, vertexManager);
		attachChild(mBack);
		mPosText = new Text(0, 0, GameManager.getFont(Fonts.TABLE_FONT), RacingUtils.getPosText(position),
				vertexManager);
		attachChild(mPosText);
		mNumText = new Text(60, 0, GameManager.getFont(Fonts.TABLE_FONT), "  ", vertexManager);
		// The 24-space placeholders fix how many characters the name, team and points texts can
		// later show.
		mNameText = new Text(170, 0, GameManager.getFont(Fonts.TABLE_FONT), "                        ",
				vertexManager);
		attachChild(mNameText);
		mTeamText = new Text(450, 0, GameManager.getFont(Fonts.TABLE_FONT), "                        ",
				vertexManager);
		attachChild(mTeamText);
		mPointsText = new RightAlignedText(830, 0, GameManager.getFont(Fonts.TABLE_FONT), "                        ",
				vertexManager);
		attachChild(mPointsText);
		// The circle is built in STATIC mode, scaled to 0.7 and centred at x 120, between the
		// position and name columns.
		mRaceDriverEntities = new DriverCircle(mGM, DriverCircle.STATIC, vertexManager);
		mRaceDriverEntities.setPosition(120, 30);
		mRaceDriverEntities.setScale(0.7f);
		attachChild(mRaceDriverEntities);
	}

	/**
	 * The bar is set every time, yellow for the user's team and grey otherwise, so a reused row
	 * does not keep an earlier highlight.
	 */
	public void setDriverSeason(final DriverSeason ds) {
		mRaceDriverEntities.setDriver(ds.getDriver(), ds.getTeam());
		mNumText.setText(String.valueOf(ds.getDriver().getNumber()));
		mTeamText.setText(ds.getTeam().getName());
		mNameText.setText(ds.getDriver().getName());
		mPointsText.setText(String.valueOf(ds.getPoints()));
		if (ds.isUserTeam()) {
			mBack.setColor(0.5882353f, 0.5882353f, 0);
		} else {
			mBack.setColor(0.39215687f, 0.39215687f, 0.39215687f);
		}
	}
}
