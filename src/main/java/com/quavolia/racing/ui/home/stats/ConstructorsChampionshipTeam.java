/*
 * One row of the constructors table: a grey bar holding a fixed position label, the team name with
 * a coloured copy behind it, points, average position, season target and a dimmed funding figure.
 * The position label and funding are fixed at construction from the row's place and the team
 * count. setTeamSeason fills in everything else and highlights the user's team.
 */
package com.quavolia.racing.ui.home.stats;

import com.quavolia.common.RightAlignedText;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.Leaderboard;
import com.quavolia.racing.util.CoinUtils;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.RacingUtils;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ConstructorsChampionshipTeam extends Entity {

	private IEntity mBack;
	private Text mPosText;
	private Text mNameTextBack;
	private Text mNameText;
	private RightAlignedText mPointsText;
	private RightAlignedText mAvgPosText;
	private RightAlignedText mTargetText;
	private RightAlignedText mFundingText;

	public ConstructorsChampionshipTeam(GameModel gm, int position, VertexBufferObjectManager vertexManager) {
		mBack = new Rectangle(-4, 8, 867, Leaderboard.DRIVER_HEIGHT - 4, vertexManager);
		mBack.setColor(0.39215687f, 0.39215687f, 0.39215687f);
		attachChild(mBack);
		mPosText = new Text(0, 0, GameManager.getFont(Fonts.TABLE_FONT), RacingUtils.getPosText(position),
				vertexManager);
		attachChild(mPosText);
		// This copy is attached before the main name and offset by 4 units right and down, so it
		// draws behind it; setTeamSeason tints it with the team's colour.
		mNameTextBack = new Text(124, 4, GameManager.getFont(Fonts.TABLE_FONT), "                        ",
				vertexManager);
		attachChild(mNameTextBack);
		mNameText = new Text(120, 0, GameManager.getFont(Fonts.TABLE_FONT), "                        ", vertexManager);
		attachChild(mNameText);
		mPointsText = new RightAlignedText(500, 0, GameManager.getFont(Fonts.TABLE_FONT), "                        ",
				vertexManager);
		attachChild(mPointsText);
		mAvgPosText = new RightAlignedText(640, 0, GameManager.getFont(Fonts.TABLE_FONT), "                        ",
				vertexManager);
		attachChild(mAvgPosText);
		mTargetText = new RightAlignedText(770, 0, GameManager.getFont(Fonts.TABLE_FONT), "                        ",
				vertexManager);
		attachChild(mTargetText);

		// Funding depends only on the row's position and the number of teams, so it belongs to the
		// place in the table rather than to the team that fills it.
		mFundingText = new RightAlignedText(850, 0, GameManager.getFont(Fonts.TABLE_FONT), CoinUtils.getFunding(
				position, gm.getTeams().length)
				+ "", vertexManager);
		mFundingText.setAlpha(0.5f);
		attachChild(mFundingText);
	}

	/**
	 * index is the number of recorded positions. The average divides the total positions by twice
	 * that and rounds to one decimal: a total of 37 with index 3 gives 37 / 6 = 6.17, then 61.7
	 * rounds to 62, shown as 6.2. An index of 0 shows 0.0 and avoids dividing by zero.
	 */
	public void setTeamSeason(TeamSeason ts, int index) {
		mNameText.setText(ts.getTeam().getName());
		mNameTextBack.setText(ts.getTeam().getName());
		mNameTextBack.setColor(ts.getTeam().getColor());
		mPointsText.setText(String.valueOf(ts.getPoints()));
		float avgPos;
		if (index == 0) {
			avgPos = 0;
		} else {
			avgPos = Math.round(ts.getTotalPositions() / (index * 2f) * 10) / 10f;
		}

		mAvgPosText.setText(avgPos + "");
		mTargetText.setText(RacingUtils.getPosText(ts.getSeasonTarget()));
		// The row is tinted yellow when the team's first driver season belongs to the user's team;
		// otherwise it returns to the default grey, so reused rows lose an earlier highlight.
		if (ts.getDriverSeason1().isUserTeam()) {
			mBack.setColor(0.5882353f, 0.5882353f, 0);
		} else {
			mBack.setColor(0.39215687f, 0.39215687f, 0.39215687f);
		}
	}

}
