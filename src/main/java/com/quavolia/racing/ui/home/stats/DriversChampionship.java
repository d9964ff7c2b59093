/*
 * Builds a scrollable table of each driver's championship standing for one season: a grey
 * backdrop, a title, column headers, then one row per driver held in an inner list entity.
 * setSeason fills the rows by sorting the model's season history and giving row i its i-th entry.
 * Dragging a touch handle along a vertical track moves the list, and the list's overridden
 * setPosition fades or hides rows near the top and bottom edges on every move. The constructor
 * builds the rows before calling setSeason, and mScrollSprite has to exist before any drag because
 * the handle moves it.
 */
package com.quavolia.racing.ui.home.stats;

import com.quavolia.common.CenteredAnimatedSprite;
import com.quavolia.common.CenteredSprite;
import com.quavolia.common.RightAlignedText;
import com.quavolia.racing.gamemodel.DriverSeason;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.Leaderboard;
import com.quavolia.racing.util.GameManager;

import java.util.ArrayList;
import java.util.Collections;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DriversChampionship extends Entity
{
    private GameModel mGameModel;
    private DriverChampionshipDriver[] mItems;
    private Rectangle mBack;
    private Entity mLeaderboard;
    /**
     * Row height used for the header offsets and the scroll range; HistoryChampionship reads it as
     * well.
     */
    public static int DRIVER_HEIGHT = 48;
    public static int SCROLL_LOW = 96;
    /**
     * Bottom of the handle's track: 96 + 500 - 100 - 48 = 448, so the handle can travel 352 units.
     */
    public static int SCROLL_HIGH = SCROLL_LOW + 500 - 100 - DRIVER_HEIGHT;
    private CenteredSprite mScroll;
	private CenteredAnimatedSprite mScrollSprite;
	private Scene mScene;
	private int mScrollHeight;

    
    public DriversChampionship(Scene scene, GameModel gameModel)
    {
    	mScene = scene;
        mGameModel = gameModel;

        mItems = new DriverChampionshipDriver[mGameModel.getDrivers().length];

        VertexBufferObjectManager vbo = mGameModel.getGameActivity().getVertexBufferObjectManager();
        // The backdrop starts two row heights above the origin so it also covers the title and
        // headers: it runs from y = -96 with a height of 652.
        mBack = new Rectangle(-7, -DRIVER_HEIGHT * 2, 1520, 700 - DRIVER_HEIGHT, vbo);
        mBack.setColor(0.23529412f, 0.23529412f, 0.23529412f);
        attachChild(mBack);

        Text title = new Text(10, -DRIVER_HEIGHT - 60, GameManager.getFont(Fonts.TABLE_FONT),
                "DRIVERS CHAMPIONSHIP", vbo);
        attachChild(title);

        Text mPosText = new Text(10, -DRIVER_HEIGHT+8, GameManager.getFont(Fonts.TABLE_FONT), "P", vbo);
        mPosText.setAlpha (0.75f);
        attachChild(mPosText);

        Text mNameText = new Text(180, -DRIVER_HEIGHT+8, GameManager.getFont(Fonts.TABLE_FONT), "DRIVER", vbo);
        mNameText.setAlpha (0.75f);
        attachChild(mNameText);

        Text mLapsText = new Text(460, -DRIVER_HEIGHT+8, GameManager.getFont(Fonts.TABLE_FONT), "TEAM", vbo);
        mLapsText.setAlpha (0.75f);
        attachChild(mLapsText);

        RightAlignedText mTimeText = new RightAlignedText(840, -DRIVER_HEIGHT+8, GameManager.getFont(Fonts.TABLE_FONT), "POINTS", vbo);
        mTimeText.setAlpha (0.75f);
        attachChild(mTimeText);

        mLeaderboard = new Entity()
        {
        	@Override
        	public void setPosition (float _PositionX, float _PositionY)
        	{
        		super.setPosition (_PositionX, _PositionY);
        		// Fade rows in and out near the edges of the visible area
        		for (DriverChampionshipDriver i : mItems)
        		{
        			// Row centre in this entity's space is the row's Y plus the list offset plus
        			// half a row. A centre halfway into the top band gets alpha 0.5. A centre
        			// below 600 minus one row height is hidden.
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

        // Scroll range is the height of the rows past the first ten. For example, 22 drivers give
        // 22*48 - 480 = 576. Ten or fewer give 0, so dragging then leaves the list in place.
        mScrollHeight = Math.max(mItems.length*DRIVER_HEIGHT - (DRIVER_HEIGHT*10), 0);
        
        for (int i = 0; i < mItems.length; ++i)
        {
            mItems[i] = new DriverChampionshipDriver(mGameModel, i+1, vbo);
            // Rows stack downward from y = 10, spaced by the race Leaderboard's row height, and
            // each gets a 1-based position index.
            mItems[i].setPosition(10, Leaderboard.DRIVER_HEIGHT * i + 10);
            mLeaderboard.attachChild(mItems[i]);
        }

        // getSeason() counts from 1 while history indices count from 0, so this fills the table
        // for the current season.
        setSeason (gameModel.getSeason()-1);

        TextureRegion texture = GameManager.getTexture(1);
        mScroll = new CenteredSprite(880, SCROLL_LOW, texture, vbo)
        {
        	@Override
        	public boolean onAreaTouched(final TouchEvent event, final float pTouchAreaLocalX, final float pTouchAreaLocalY)
        	{
        		boolean handled = true;

        		if (event.isActionMove())
        		{
        			// Touch Y measured from this table's origin in scene space. A drag outside the
        			// 96..448 track is consumed but moves nothing.
        			float pos = event.getY() - DriversChampionship.this.convertLocalToSceneCoordinates(0, 0)[1];
        			if (pos < SCROLL_LOW || pos > SCROLL_HIGH)
        				return true;

					// Map the handle's position within the track to the list offset
					mScroll.setPosition(getX(), pos);
					mScrollSprite.setPosition (mScroll.getX(), mScroll.getY());
					// Example with a range of 576: a handle at 272 is (272 - 96) / 352 = 0.5 along
					// the track, so the list sits at y = -288.
					mLeaderboard.setPosition (0, -mScrollHeight * (((mScroll.getY() - SCROLL_LOW) / (SCROLL_HIGH-SCROLL_LOW))));
				}
        		else
        			handled = false;

        		return handled;
        	}
        };
        mScroll.setScale (0.5f);
        mScroll.setColor (0,0,0);
        // The handle sprite itself is hidden; mScrollSprite, placed at the same spot and moved
        // with it, is what is drawn.
        mScroll.setVisible (false);
        mScene.registerTouchArea(mScroll);

        // Re-applying the current position runs the fade pass once, so rows start with the right
        // visibility and alpha.
        mLeaderboard.setPosition (mLeaderboard.getX(), mLeaderboard.getY());

        attachChild(mLeaderboard);
        attachChild(mScroll);

        mScrollSprite = new CenteredAnimatedSprite(mScroll.getX(), mScroll.getY(), GameManager.getTiledTexture(30),
        		vbo);
        attachChild(mScrollSprite);
    }

    public void setSeason(int season)
    {
    	// Collections.sort orders the returned list in place by DriverSeason's natural order. The
    	// list needs at least as many entries as there are rows, or get(i) throws.
    	ArrayList<DriverSeason> driverSeasons = mGameModel.getSeasonHistories (season);
    	Collections.sort (driverSeasons);

        for (int i = 0; i < mItems.length; ++i)
            mItems[i].setDriverSeason(driverSeasons.get(i));
    }
}
