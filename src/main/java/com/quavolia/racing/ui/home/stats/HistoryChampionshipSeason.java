/*
 * Draws one season-history row: a lighter backdrop, the season label, the winning constructor with
 * points, and the winning driver's circle, name and points. Its Text objects start blank and are
 * filled by setSeason, which the owning table calls once per row.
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

import java.util.ArrayList;
import java.util.Collections;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class HistoryChampionshipSeason extends Entity
{
    private GameModel mGameModel;
    private IEntity mBack;
    private Text mSeasonText;
    private Text mWinningCText;
    private Text mWinningCTextBack;
    private RightAlignedText mWinningCPointsText;
	private Text mWinningDText;
	private RightAlignedText mWinningDPointsText;
	private DriverCircle mDriverEntity;

	public HistoryChampionshipSeason (GameModel gameModel, int index, VertexBufferObjectManager vbo)
	{
		mGameModel = gameModel;

        mBack = new Rectangle(6, 8, 1690, Leaderboard.DRIVER_HEIGHT - 4, vbo);
        mBack.setColor(0.39215687f, 0.39215687f, 0.39215687f);
        attachChild(mBack);

        // The blank strings reserve capacity, because an AndEngine Text can't later show more
        // characters than it was created with.
        mSeasonText = new Text(10, 0, GameManager.getFont(Fonts.TABLE_FONT), "       ", vbo);
        attachChild(mSeasonText);

        // A team-coloured copy of the constructor name is attached first and offset by 4 units, so
        // it sits behind the main name text.
        mWinningCTextBack = new Text(224, 4, GameManager.getFont(Fonts.TABLE_FONT), "                         ", vbo);
        attachChild(mWinningCTextBack);

		mWinningCText = new Text(220, 0, GameManager.getFont(Fonts.TABLE_FONT), "                         ", vbo);
        attachChild(mWinningCText);

        mWinningCPointsText = new RightAlignedText(810, 0, GameManager.getFont(Fonts.TABLE_FONT), "                           ", vbo);
        attachChild(mWinningCPointsText);

        mWinningDText = new Text(970, 0, GameManager.getFont(Fonts.TABLE_FONT), "                           ", vbo);
        attachChild(mWinningDText);

        mWinningDPointsText = new RightAlignedText(1450, 0, GameManager.getFont(Fonts.TABLE_FONT), "                            ", vbo);
        attachChild(mWinningDPointsText);

        mDriverEntity = new DriverCircle(mGameModel, DriverCircle.STATIC, vbo);
        mDriverEntity.setPosition(920, 30);
        mDriverEntity.setScale (0.7f);
        attachChild (mDriverEntity);
	}

	public void setSeason (GameModel gameModel, int index)
	{
		// Only the current season counts as in progress, and only until the model reports it over.
		// The index is zero-based, so it matches getSeason() - 1.
		boolean inProgress = gameModel.getSeason() == index+1 && !gameModel.isSeasonOver();

		mSeasonText.setText(index + gameModel.getSeasonSet().getYear() + "");

		ArrayList <TeamSeason> teamSeasons = RacingUtils.getTeamSeasons(gameModel, index);
		Collections.sort (teamSeasons);
		// The winner is the first entry after sorting by TeamSeason's natural order; an empty list
		// would throw here.
		TeamSeason ts = teamSeasons.get(0);
		mWinningCText.setText(inProgress ? "-" : ts.getTeam().getName());
		// The shadow text is empty while the season is in progress, so nothing coloured shows
		// behind the "-" placeholder.
		mWinningCTextBack.setText(inProgress ? "" : ts.getTeam().getName());
		mWinningCTextBack.setColor(ts.getTeam().getColor());

        mWinningCPointsText.setText(inProgress ? "-" : ts.getPoints() + "");


        // Driver history is read through the stored model rather than the gameModel parameter.
        ArrayList<DriverSeason> driverSeasons = mGameModel.getSeasonHistories (index);
        Collections.sort (driverSeasons);

        DriverSeason ds = driverSeasons.get(0);

        mDriverEntity.setDriver(ds.getDriver(), ds.getTeam());
        // The circle has no placeholder form, so it is hidden while the season is running.
        mDriverEntity.setVisible(!inProgress);

        mWinningDText.setText(inProgress ? "-" : ds.getDriver().getName());
        mWinningDPointsText.setText(inProgress ? "-" : ds.getPoints() + "");
	}
}
