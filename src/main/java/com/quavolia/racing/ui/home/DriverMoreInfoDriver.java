/*
 * Builds one row of the driver history table, showing the season year, team, poles, wins, points
 * and championship position for one driver season. The constructor lays out blank text fields
 * whose lengths reserve room for later values. DriverMoreInfo fills these fields through
 * setDriverSeason and passes nulls to blank an unused row. Non-pro players see question marks in
 * place of the statistics. setInProgress appends a marker to the position that setDriverSeason has
 * just written.
 */
package com.quavolia.racing.ui.home;

import com.quavolia.common.RightAlignedText;
import com.quavolia.racing.gamemodel.Driver;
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

public class DriverMoreInfoDriver extends Entity
{
	private DriverCircle mRaceDriverEntities;
	
	private DriverMoreInfo mDriverMoreInfo;
	private GameModel mGM;
	
	private IEntity mBack;
	
	private Text mSeasonText;
	private Text mTeamTextBack;
	private Text mTeamText;
	private RightAlignedText mPolesText;
	private RightAlignedText mWinsText;
	private RightAlignedText mPtsText;
	private RightAlignedText mPosText;
	
	public DriverMoreInfoDriver(DriverMoreInfo dmi, GameModel gm, int i, VertexBufferObjectManager v)
	{
		mDriverMoreInfo = dmi;
		mGM = gm;
	
		mBack = new Rectangle(6,8,1000,Leaderboard.DRIVER_HEIGHT-4,v);
		mBack.setColor(0.39215687f, 0.39215687f, 0.39215687f);
		attachChild(mBack);
			
		mSeasonText = new Text(10,0,GameManager.getFont(Fonts.TABLE_FONT),"    ",v);		
		attachChild(mSeasonText);
		
		// A copy of the team name, offset by 4 px and tinted with the team colour. It is attached
		// before mTeamText, so it is drawn behind it.
		mTeamTextBack = new Text(184,4,GameManager.getFont(Fonts.TABLE_FONT),"                        ",v);
		attachChild(mTeamTextBack);
		
		mTeamText = new Text(180,0,GameManager.getFont(Fonts.TABLE_FONT),"                        ",v);		
		attachChild(mTeamText);
		
		mPolesText = new RightAlignedText(620,0,GameManager.getFont(Fonts.TABLE_FONT),"                        ",v);		
		attachChild(mPolesText);
		
		mWinsText = new RightAlignedText(760,0,GameManager.getFont(Fonts.TABLE_FONT),"                        ",v);		
		attachChild(mWinsText);

		mPtsText = new RightAlignedText(860,0,GameManager.getFont(Fonts.TABLE_FONT),"                        ",v);		
		attachChild(mPtsText);
		
		mPosText = new RightAlignedText(990,0,GameManager.getFont(Fonts.TABLE_FONT),"                        ",v);		
		attachChild(mPosText);
	}
	
	public void setDriverSeason(Driver d, DriverSeason ds)
	{
		// Passing null for d hides the background and blanks each field. ds is read only when d is
		// non-null.
		mBack.setVisible(d != null);
		
		// Converts the season number into a year by counting back from the current season. If
		// getSeasonYear() is Y and the game is in season 7, season 4 shows Y - 3.
		int season = d == null ? 0 : mGM.getSeasonYear()-(mGM.getSeason()-ds.getSeason());
		
		mSeasonText.setText((d == null ? "" : season+""));
		
		if( mGM.getGameActivity().isPro() )
		{
			mTeamTextBack.setText((d == null ? "" : ds.getTeam().getName()));
			if( d != null )
			{
				mTeamTextBack.setColor(ds.getTeam().getColor());
			}
			
			mTeamText.setText((d == null ? "" : ds.getTeam().getName()));
			mWinsText.setText(d == null ? "" : ds.getWins()+"");
			mPolesText.setText(d == null ? "" : ds.getPoles()+"");
			mPtsText.setText(d == null ? "" : ds.getPoints()+"");
			
			if( d != null )
			{
				// The position is the driver's index in that season's sorted standings plus one.
				// The standings are looked up with ds.getSeason() - 1. If the driver is not in the
				// list, mPosText keeps its previous text.
				ArrayList<DriverSeason> seasons = mGM.getSeasonHistories(ds.getSeason()-1);
				// Collections.sort orders the returned list in place, using DriverSeason's natural
				// ordering.
				Collections.sort(seasons);
				for(int i=0;i<seasons.size();i++)
				{
					if( seasons.get(i).getDriver().equals(d) )
					{
						mPosText.setText(RacingUtils.getPosText(i+1));
					}
				}
			}
			else
			{
				mPosText.setText("");
			}
		}
		else
		{
			mTeamTextBack.setText("");
			
			mTeamText.setText((d == null ? "" : "?"));
			mWinsText.setText(d == null ? "" : "?");
			mPolesText.setText(d == null ? "" : "?");
			mPtsText.setText(d == null ? "" : "?");
			mPosText.setText(d == null ? "" : "?");
		}
	}

	public void setInProgress()
	{
		// Each call adds one more asterisk, so calling it again without a setDriverSeason in
		// between repeats the marker.
		mPosText.setText(mPosText.getText()+"*");
	}
}
