/*
 * Shows a driver's season-by-season record as a scrollable table, with a totals line below it. The
 * constructor builds one DriverMoreInfoDriver row per game season so far inside mLeaderboard,
 * along with the column headers and a drag thumb. Dragging the thumb maps its position onto a
 * vertical offset of mLeaderboard. The overridden setPosition of mLeaderboard then fades or hides
 * rows near the edges of the visible band. setDriver fills the rows and the totals for one driver
 * and resets the scroll to the top. It also sets mScrollHeight, so dragging moves the table only
 * after setDriver has run.
 */
package com.quavolia.racing.ui.home;

import com.quavolia.common.CenteredAnimatedSprite;
import com.quavolia.common.CenteredSprite;
import com.quavolia.common.RightAlignedText;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.DriverSeason;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.Leaderboard;
import com.quavolia.racing.util.GameManager;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DriverMoreInfo extends Entity
{
	public static int DRIVER_HEIGHT = 48;
	public static int SCROLL_LOW = 2 * DRIVER_HEIGHT;
	/**
	 * The thumb travels from 96 to 96 + 500 - 100 - 48 = 448 in this entity's coordinates.
	 */
	public static int SCROLL_HIGH = SCROLL_LOW+500-100-DRIVER_HEIGHT;
	
	/**
	 * Pixels the table can scroll past its first eight rows. setDriver sets this value, and it
	 * stays zero until then.
	 */
	private int mScrollHeight;
	
	private Scene mScene;
	private GameModel mGM;
	
	private DriverMoreInfoDriver[] mItems;
	
	private VertexBufferObjectManager mVertexManager;
	
	private Rectangle mBack;
	
	private Text mTotals;
	
	private Entity mLeaderboard;
	private CenteredSprite mScroll;
	private CenteredAnimatedSprite mScrollSprite;
	
	public DriverMoreInfo(Scene s, GameModel gm)
	{
		mScene = s;
		mGM = gm;
		// One row slot per game season so far. setDriver ignores any driver seasons beyond this
		// length.
		mItems = new DriverMoreInfoDriver[mGM.getSeason()];
		
		mVertexManager = mGM.getGameActivity().getVertexBufferObjectManager();
		
		mBack = new Rectangle(-7, -DRIVER_HEIGHT*2, 1090, 700-DRIVER_HEIGHT, mVertexManager);
		mBack.setColor(0.23529412f, 0.23529412f, 0.23529412f);
		attachChild(mBack);
		
		Text title = new Text(10,-DRIVER_HEIGHT-60,GameManager.getFont(Fonts.TABLE_FONT),"DRIVER HISTORY",mVertexManager);		
		attachChild(title);
		
		Text seasonText = new Text(10,-DRIVER_HEIGHT+8,GameManager.getFont(Fonts.TABLE_FONT),"SEASON",mVertexManager);		
		seasonText.setAlpha(0.75f);
		attachChild(seasonText);
		
		Text teamText = new Text(180,-DRIVER_HEIGHT+8,GameManager.getFont(Fonts.TABLE_FONT),"TEAM",mVertexManager);		
		teamText.setAlpha(0.75f);
		attachChild(teamText);

		RightAlignedText polesText = new RightAlignedText(620,-DRIVER_HEIGHT+8,GameManager.getFont(Fonts.TABLE_FONT),"POLES",mVertexManager);		
		polesText.setAlpha(0.75f);
		attachChild(polesText);
		
		RightAlignedText winsText = new RightAlignedText(760,-DRIVER_HEIGHT+8,GameManager.getFont(Fonts.TABLE_FONT),"WINS",mVertexManager);		
		winsText.setAlpha(0.75f);
		attachChild(winsText);
		
		RightAlignedText pts = new RightAlignedText(860,-DRIVER_HEIGHT+8,GameManager.getFont(Fonts.TABLE_FONT),"PTS",mVertexManager);		
		pts.setAlpha(0.75f);
		attachChild(pts);
		
		RightAlignedText pos = new RightAlignedText(990,-DRIVER_HEIGHT+8,GameManager.getFont(Fonts.TABLE_FONT),"POS",mVertexManager);		
		pos.setAlpha(0.75f);
		attachChild(pos);
		
		// The blank string reserves character capacity for the longer totals text that is set
		// later, because AndEngine Text cannot grow past its initial length.
		mTotals = new Text(10,700-DRIVER_HEIGHT*4-8,GameManager.getFont(Fonts.TABLE_FONT),"                                                                            ",mVertexManager);		
		mTotals.setAlpha(0.75f);
		attachChild(mTotals);
		
		mLeaderboard = new Entity()
		{
			@Override
			public void setPosition(float x, float y)
			{
				super.setPosition(x,y);
				for(DriverMoreInfoDriver i : mItems)
				{
					// pos is the middle of the row, measured from the top of the visible band.
					// Rows above 0, or beyond 500 minus one row height, are hidden. Rows within
					// the first row height fade in with alpha pos / DRIVER_HEIGHT, and all other
					// rows are opaque.
					float pos = i.getY() + y + Leaderboard.DRIVER_HEIGHT/2;
					if( pos < 0 )
					{
						if( i.isVisible() ) { i.setVisible(false); }
						i.setAlpha(0);
					}
					else if( pos < Leaderboard.DRIVER_HEIGHT )
					{
						if( !i.isVisible() ) { i.setVisible(true); }
						i.setAlpha(pos / Leaderboard.DRIVER_HEIGHT);
					}					
					else if( pos > 500-Leaderboard.DRIVER_HEIGHT )
					{
						if( i.isVisible() ) { i.setVisible(false); }
						i.setAlpha(0);
					}
					else
					{
						if( !i.isVisible() ) { i.setVisible(true); }
						i.setAlpha(1);
					}
				}
			}
		};
		
		for(int i=0;i<mItems.length;i++)
		{
			mItems[i] = new DriverMoreInfoDriver(this, mGM, i+1, mVertexManager);
			mItems[i].setPosition(0, Leaderboard.DRIVER_HEIGHT * i + 10);
			mLeaderboard.attachChild(mItems[i]);
		}		
		
		mScroll = new CenteredSprite(1040,SCROLL_LOW,GameManager.getTexture(1),mVertexManager)
		{
			@Override
			public boolean onAreaTouched(TouchEvent e, float x, float y)
			{
				if( e.isActionMove() )
	    		{
					// Converts the touch's scene y into this entity's local y by subtracting this
					// entity's scene origin.
					float newY = e.getY() - DriverMoreInfo.this.convertLocalToSceneCoordinates(0, 0)[1];
					// Moves outside the track are ignored, but they are still consumed by
					// returning true.
					if( newY >= SCROLL_LOW && newY <= SCROLL_HIGH )
					{
						mScroll.setPosition(getX(), newY);
						mScrollSprite.setPosition(mScroll.getX(), mScroll.getY());
						// The offset is -mScrollHeight times the thumb's fraction of its track.
						// With 12 seasons, mScrollHeight is 4 * 48 = 192, so the thumb at 272,
						// halfway along, shifts the table up by 96.
						mLeaderboard.setPosition(0,-mScrollHeight*((mScroll.getY()-SCROLL_LOW)/(float)(SCROLL_HIGH-SCROLL_LOW)));
	    		    }
					return true;
	    		}
				else
				{
					return false;
				}
			}			
		};
		mScroll.setScale(0.5f);
		mScroll.setColor(0,0,0);
		// mScroll stays invisible and receives the drags, while mScrollSprite, kept at the same
		// position, is what the player sees.
		mScroll.setVisible(false);
		mScene.registerTouchArea(mScroll);
		
		// Setting the current position again runs the override once, so the rows start with the
		// right visibility and alpha.
		mLeaderboard.setPosition(mLeaderboard.getX(), mLeaderboard.getY());
		attachChild(mLeaderboard);
		attachChild(mScroll);
		
		mScrollSprite = new CenteredAnimatedSprite(mScroll.getX(),mScroll.getY(),GameManager.getTiledTexture(30),mVertexManager);
		attachChild(mScrollSprite);		
		
		if( !gm.getGameActivity().isPro() )
		{
			Entity top = new Entity();
			// The prompt lives inside mLeaderboard, so it scrolls along with the rows.
			mLeaderboard.attachChild(top);
			
			UpgradeEmpty ue = new UpgradeEmpty(gm.getGameActivity(),"See full driver statistics and much more!",mBack.getWidth()/2,mBack.getHeight()/2-80,mVertexManager,true);
			mScene.registerTouchArea(ue);
			top.attachChild(ue);
		}
	}

	public Text getTotalsText()
	{
		return mTotals;
	}
	
	public void setDriver(Driver d)
	{
		ArrayList<DriverSeason> ds = d.getDriverSeasons();
		// A new driver's table starts at the top.
		mScroll.setPosition(mScroll.getX(), SCROLL_LOW);
		mScrollSprite.setPosition(mScroll.getX(), mScroll.getY());
		mLeaderboard.setPosition(0, 0);
		
		int num = 8;
		// With eight or fewer seasons this is 0, and dragging leaves the table in place.
		mScrollHeight = Math.max(ds.size()*DRIVER_HEIGHT - DRIVER_HEIGHT * num,0);
		for(int i=0;i<mItems.length;i++)
		{
			if( i < ds.size() )
			{
				mItems[i].setDriverSeason(d, ds.get(i));
				
				// The totals come from the driver, so every pass of the loop sets the same text.
				getTotalsText().setText("RACES: "+d.getTotalRaces()+"    WINS: "+d.getTotalWins()+"    CHAMPIONSHIPS: "+d.getTotalChampionships());
				
				mItems[i].setAlpha(1);
				
				// For pro players, setInProgress marks the position of the driver's last season
				// with an asterisk.
				if( i == ds.size() - 1 && mGM.getGameActivity().isPro() )
				{
					mItems[i].setInProgress();
				}
			}
			else
			{
				// Unused slots are cleared and lose their background.
				mItems[i].setDriverSeason(null, null);
			}
			
			// Only the first nine rows, indexes 0 to 8, start visible. Later drags reapply the
			// fade rules in mLeaderboard's setPosition.
			if( i <= num )
			{
				mItems[i].setVisible(true);
			}
			else
			{
				mItems[i].setVisible(false);
			}
		}
	}
}
