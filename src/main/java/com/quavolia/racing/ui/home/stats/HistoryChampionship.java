/*
 * Builds a scrollable season-history table with one row per season played so far, newest first.
 * Each row shows the winning constructor and the winning driver with their points. It reuses
 * DriversChampionship's row height and scroll-track constants, so its handle travels the same 96
 * to 448 range. The constructor fills every row once through HistoryChampionshipSeason.setSeason,
 * and nothing here refreshes them later. Dragging the hidden handle moves the inner list, whose
 * setPosition override fades rows near the edges.
 */
package com.quavolia.racing.ui.home.stats;

import com.quavolia.common.CenteredAnimatedSprite;
import com.quavolia.common.CenteredSprite;
import com.quavolia.common.RightAlignedText;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.Leaderboard;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class HistoryChampionship extends Entity
{
	private HomeScene mScene;
    private GameModel mGameModel;
    private Rectangle mBack;
    private Entity mLeaderboard;
    private CenteredSprite mScroll;
	private CenteredAnimatedSprite mScrollSprite;
	private HistoryChampionshipSeason[] mItems;
	private int mScrollHeight;

    public HistoryChampionship (HomeScene scene, GameModel gameModel)
    {
    	mScene = scene;
        mGameModel = gameModel;

        VertexBufferObjectManager vbo = mGameModel.getGameActivity().getVertexBufferObjectManager();
        // The backdrop is wider than the drivers table (1800 units) to fit two pairs of name and
        // points columns.
        mBack = new Rectangle(-7, -DriversChampionship.DRIVER_HEIGHT * 2, 1800, 700 - DriversChampionship.DRIVER_HEIGHT, vbo);
        mBack.setColor(0.23529412f, 0.23529412f, 0.23529412f);
        attachChild(mBack);

        Text title = new Text(10, -DriversChampionship.DRIVER_HEIGHT-60, GameManager.getFont(Fonts.TABLE_FONT), "SEASON HISTORY", vbo);
        attachChild(title);

        Text mPosText = new Text(10, -DriversChampionship.DRIVER_HEIGHT+8, GameManager.getFont(Fonts.TABLE_FONT), "SEASON", vbo);
        mPosText.setAlpha (0.75f);
        attachChild(mPosText);

        Text mNameText = new Text(220, -DriversChampionship.DRIVER_HEIGHT+8, GameManager.getFont(Fonts.TABLE_FONT), "WINNING CONSTRUCTOR", vbo);
        mNameText.setAlpha (0.75f);
        attachChild(mNameText);

        // Points headers are right-aligned so they line up with the right-aligned point values in
        // each row.
        RightAlignedText mTimeText = new RightAlignedText(810, -DriversChampionship.DRIVER_HEIGHT+8,
        		GameManager.getFont(Fonts.TABLE_FONT), "PTS", vbo);
        mTimeText.setAlpha (0.75f);
        attachChild(mTimeText);

        Text mLapsText = new Text(890, -DriversChampionship.DRIVER_HEIGHT+8, GameManager.getFont(Fonts.TABLE_FONT), "WINNING DRIVER", vbo);
        mLapsText.setAlpha (0.75f);
        attachChild(mLapsText);

        RightAlignedText mTimeText2 = new RightAlignedText(1450, -DriversChampionship.DRIVER_HEIGHT+8,
        		GameManager.getFont(Fonts.TABLE_FONT), "PTS", vbo);
        mTimeText2.setAlpha (0.75f);
        attachChild(mTimeText2);

        mLeaderboard = new Entity()
        {
        	@Override
        	public void setPosition (float _PositionX, float _PositionY)
        	{
        		super.setPosition (_PositionX, _PositionY);
        		// Fade rows in and out near the edges of the visible area
        		for (HistoryChampionshipSeason i : mItems)
        		{
        			// Same edge fade as the drivers table. The row centre is measured against a
        			// top band one row tall and a cut-off at 600 minus one row. Rows past either
        			// edge are hidden at alpha 0.
        			float pos = i.getY() + _PositionY + Leaderboard.DRIVER_HEIGHT/2;
        			if (pos < 0)
        			{
        				if (i.isVisible())
        					i.setVisible(false);
        				i.setAlpha (0f);
        			}
        			else if (pos < Leaderboard.DRIVER_HEIGHT)
        			{
        				if (!i.isVisible())
        					i.setVisible(true);
        				i.setAlpha (pos / Leaderboard.DRIVER_HEIGHT);
        			}
        			else if (pos > 600 - Leaderboard.DRIVER_HEIGHT)
        			{
        				if (i.isVisible())
        					i.setVisible(false);
        				i.setAlpha (0f);
        			}
        			else
        			{
        				if (!i.isVisible())
        					i.setVisible(true);
        				i.setAlpha (1f);
        			}
        		}
        	}
        };

        // One row per season counted by getSeason(); a count of zero gives an empty table and a
        // scroll range of 0.
        mItems = new HistoryChampionshipSeason[mGameModel.getSeason() * 1];
        // Scroll range covers the rows past the first ten. For example, 13 seasons give 13*48 -
        // 480 = 144.
        mScrollHeight = Math.max(mItems.length*DriversChampionship.DRIVER_HEIGHT - (DriversChampionship.DRIVER_HEIGHT*10), 0);
        
        for (int i = 0; i < mItems.length; ++i)
        {
            mItems[i] = new HistoryChampionshipSeason(mGameModel, i+1, vbo);
            mItems[i].setPosition(0, Leaderboard.DRIVER_HEIGHT * i + 10);
            // Row i shows season index getSeason() - 1 - i, so row 0 is the current season. With 3
            // seasons the rows show indices 2, 1 and 0.
            mItems[i].setSeason (mGameModel, mGameModel.getSeason() - 1 - i);
            mLeaderboard.attachChild(mItems[i]);
        }

        TextureRegion texture = GameManager.getTexture(1);
        // The handle sits at the far right of the wider table, at the top of the shared track.
        mScroll = new CenteredSprite(1745, DriversChampionship.SCROLL_LOW, texture, vbo)
        {
        	@Override
        	public boolean onAreaTouched(final TouchEvent event, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
        	{
        		boolean handled = true;

        		if (event.isActionMove())
        		{
        			// Touch Y measured from this table's origin. Outside the shared track the move
        			// is consumed but ignored.
        			float pos = event.getY() - HistoryChampionship.this.convertLocalToSceneCoordinates(0, 0)[1];
        			if (pos < DriversChampionship.SCROLL_LOW || pos > DriversChampionship.SCROLL_HIGH)
        				return true;

					// Map the handle's position within the track to the list offset
					mScroll.setPosition(getX(), pos);
					mScrollSprite.setPosition (mScroll.getX(), mScroll.getY());
					// With a range of 144, a handle at 448 is fully along the track, giving y =
					// -144, which brings the last rows into the visible area.
					mLeaderboard.setPosition (0, -mScrollHeight * (((mScroll.getY() - DriversChampionship.SCROLL_LOW) / (DriversChampionship.SCROLL_HIGH-DriversChampionship.SCROLL_LOW))));
				}
        		else
        			handled = false;

        		return handled;
        	}
        };
        mScroll.setScale (0.5f);
        mScroll.setColor (0,0,0);
        // Hidden handle; mScrollSprite at the same spot is what shows it.
        mScroll.setVisible(false);
        mScene.registerTouchArea(mScroll);

        // Runs the fade pass once so rows start with the correct visibility before any drag.
        mLeaderboard.setPosition (mLeaderboard.getX (), mLeaderboard.getY());
        attachChild(mLeaderboard);
        attachChild(mScroll);

        mScrollSprite = new CenteredAnimatedSprite(mScroll.getX(), mScroll.getY(), GameManager.getTiledTexture(30),
        		vbo);
        attachChild(mScrollSprite);
    }
}
