/*
 * Draws a season results table: a header of race flags, one row per driver in a scrollable
 * leaderboard, and a play button that animates team-coloured bars growing with each driver's
 * points across the season. setSeason sorts the chosen season's driver histories into the fixed
 * rows and records the top points total and the widest bar width. The per-frame update handler
 * uses those two values to size the bars. The frame counter, the running flag and the compressed
 * flag are shared by the play button, the update handler and setSeason. Dragging the scroll thumb
 * moves the leaderboard, whose overridden setPosition fades rows at the top and hides those past
 * the bottom.
 */
package com.quavolia.racing.ui.home.stats;

import com.quavolia.common.CenteredAnimatedSprite;
import com.quavolia.common.CenteredSprite;
import com.quavolia.common.CenteredText;
import com.quavolia.racing.gamemodel.DriverSeason;
import com.quavolia.racing.gamemodel.DriverSeasonRace;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.home.overview.LabelButton;
import com.quavolia.racing.ui.race.DriverCircle2;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.RacingUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class SeasonMatrix extends Entity {
	
	public static final int ROW_HEIGHT = DriversChampionship.DRIVER_HEIGHT;
	public static final int RACE_START = 420;
	public static final int RACE_GAP = 62;
	public static final int CAR_START = 520;
	/**
	 * Number of update frames one full season animation takes; at a given frame, the share of the
	 * season shown is mFrameCount / CAR_FRAME_LENGTH.
	 */
	public static final int CAR_FRAME_LENGTH = 200;
	/**
	 * The scroll thumb may only be dragged between these two y values, measured from this entity's
	 * origin; SCROLL_HIGH works out to 496 minus one row height.
	 */
	public static int SCROLL_LOW 	= 96;
	public static int SCROLL_HIGH 	= SCROLL_LOW + 500 - 100 - ROW_HEIGHT;	
	
	protected boolean mCarsStarted;
	/**
	 * Counts animation frames from 0; after a full run it rests at CAR_FRAME_LENGTH + 1, and a
	 * value of 0 while stopped makes the update handler hide the bars.
	 */
	protected int mFrameCount;
	private int mTopPoints;
	/**
	 * Bar width given to the driver with mTopPoints; other bars are scaled against it.
	 */
	private int mMaxWidth;
	/**
	 * True only when every shown driver season is compressed, which blocks playback.
	 */
	private boolean mAllDSCompressed = false;
	
	private GameModel mGM;
	private HomeScene mScene;
	
	private SeasonMatrixDriver[] mItems;
	private Rectangle mBack;
	private LabelButton mPlayButton;
	private Entity mLeaderboard;
	private int mScrollHeight;
	private CenteredText mCompressedText;
	private CenteredSprite mScroll;
	private CenteredAnimatedSprite mScrollSprite;	
		
	public SeasonMatrix(HomeScene scene, GameModel gm) {
		mGM = gm;		
		mScene = scene;
		mItems = new SeasonMatrixDriver[mGM.getDrivers().length];
		
		VertexBufferObjectManager v = mGM.getGameActivity().getVertexBufferObjectManager();
		mBack = new Rectangle(-7, -2*ROW_HEIGHT, 1900, 700 - ROW_HEIGHT, v);
		mBack.setColor(0.23529412f, 0.23529412f, 0.23529412f);
		this.attachChild(mBack);
		
		Text title = new Text(10, -ROW_HEIGHT - 60, GameManager.getFont(Fonts.TABLE_FONT), "SEASON MATRIX", v);
		this.attachChild(title);	
		
		// The placeholder spaces reserve text capacity, since an AndEngine Text cannot hold more
		// characters than it was created with; setCarsStarted later sets the label to "Start
		// Animation" or "Stop Animation".
		mPlayButton = new LabelButton("                       ", -7, 570, 420, 75, v, 0.8f, 0, 0) {
			@Override
			public boolean onUp(TouchEvent e, float x, float y) {
				if (e.isActionUp()) {
					// The button toggles between play and pause; the frame count is rewound only
					// once a run has passed its end, so a paused run resumes where it stopped and
					// a finished one replays from the start.
					if (!mAllDSCompressed) {
						setCarsStarted(!mCarsStarted);
						if (mFrameCount >= CAR_FRAME_LENGTH) {
							mFrameCount  = 0;						
						}
					} else {
						mScene.showPopup("Cannot playback", "Cannot playback a season that has been compressed");
					}
					return true;
				}
				return false;
			}
		};
		mPlayButton.setScale(1f);				
		scene.registerTouchArea(mPlayButton.getTouchSprite());
		this.attachChild(mPlayButton);
		
		for (int i = 0; i < mGM.getRaces().length; i++) {
			Sprite flag = new Sprite(RACE_START + (i * RACE_GAP) - 6, -(2*ROW_HEIGHT) + 40, GameManager.getTexture(mGM.getRaces()[i].getNation().getTexture()), v);			
			flag.setScale(0.29f);
			this.attachChild(flag);			
		}
				
		Text p = new Text(10, -ROW_HEIGHT  + 8, GameManager.getFont(Fonts.TABLE_FONT), "P", v);
		p.setAlpha(0.75f);
		this.attachChild(p);
		
		Text name = new Text(180, -ROW_HEIGHT  + 8, GameManager.getFont(Fonts.TABLE_FONT), "DRIVER", v);
		name.setAlpha(0.75f);
		this.attachChild(name);
		
		// PTS sits one column past the last race column, in line with each row's points text.
		Text pts = new Text(RACE_START + ((mGM.getRaces().length + 1) * RACE_GAP) + 8, -ROW_HEIGHT  + 8, GameManager.getFont(Fonts.TABLE_FONT), "PTS", v);
		pts.setAlpha(0.75f);
		this.attachChild(pts);
		
		mLeaderboard = new Entity() {
			@Override
			public void setPosition(float x, float y) {
				super.setPosition(x, y);
				
				// Fades each row by where its vertical middle lands. Below 0 the row is hidden.
				// Within the first row height its alpha rises linearly, so a middle at half a row
				// gives alpha 0.5. Beyond 600 minus a row it is hidden; otherwise it is fully
				// shown.
				for (SeasonMatrixDriver i : mItems) {
					float pos = i.getY() + y + (SeasonMatrix.ROW_HEIGHT/2);
					if (pos < 0) { 
						if (i.isVisible()) i.setVisible(false);
						i.setAlpha(0);
					} else if (pos < SeasonMatrix.ROW_HEIGHT) {
						if (!i.isVisible()) i.setVisible(true);
						i.setAlpha(pos/SeasonMatrix.ROW_HEIGHT);
					} else if (pos > 600 - SeasonMatrix.ROW_HEIGHT) {
						if (i.isVisible()) i.setVisible(false);
						i.setAlpha(0);
					} else {
						if (!i.isVisible()) i.setVisible(true);
						i.setAlpha(1);
					}
				}
			}
		};
		
		// Only rows beyond the first ten need scrolling: with 24 drivers the leaderboard can move
		// up by 14 rows, and with ten or fewer it cannot move at all.
		mScrollHeight = Math.max(
				(mItems.length * DriversChampionship.DRIVER_HEIGHT) - 
				(DriversChampionship.DRIVER_HEIGHT * 10), 0);
		
		for (int i = 0; i < mItems.length; i++) {	
			// Each row's place label is fixed here, so row i shows place i+1; setSeason decides
			// which driver fills it.
			mItems[i] = new SeasonMatrixDriver(mGM, i+1, v);			
			mItems[i].setPosition(0, ROW_HEIGHT * i + 10);
			mLeaderboard.attachChild(mItems[i]);
		}		
		
		// Centred over the middle race column; integer division picks column races/2.
		mCompressedText = new CenteredText(RACE_START + (mGM.getRaces().length/2 * RACE_GAP) - 6, 300, 
				GameManager.getFont(Fonts.TABLE_FONT), "THIS SEASON HAS BEEN\nCOMPRESSED TO LOWER\nLOADING TIMES", v);
		mLeaderboard.attachChild(mCompressedText);	
		
		// This call needs mItems and mCompressedText to exist first, because setSeason fills the
		// rows and toggles the compressed notice.
		setSeason(gm.getSeason()-1);
		
		mScroll = new CenteredSprite(1850, SCROLL_LOW, GameManager.getTexture(1), v) {
			@Override
			public boolean onAreaTouched(TouchEvent e, float x, float y) {
				if (e.isActionMove()) {
					// Converts the touch to this entity's local y; moves outside the allowed band
					// are consumed but otherwise ignored.
					float newY = e.getY() - SeasonMatrix.this.convertLocalToSceneCoordinates(0, 0)[1];
					if (newY >= SCROLL_LOW && newY <= SCROLL_HIGH) {	
						mScroll.setPosition(this.getX(), newY);
						mScrollSprite.setPosition(mScroll.getX(), mScroll.getY());
						// Maps thumb travel to leaderboard offset: a thumb halfway between
						// SCROLL_LOW and SCROLL_HIGH shifts the leaderboard up by half of
						// mScrollHeight. Going through setPosition makes the override refade the
						// rows.
						mLeaderboard.setPosition(0, -mScrollHeight*((mScroll.getY()-SCROLL_LOW)/(SCROLL_HIGH-SCROLL_LOW)));
					}
					return true;
				}
				return false;
			}
		};
		mScroll.setScale(0.5f);
		mScroll.setColor(0, 0, 0);
		// The thumb stays invisible and acts as the touch target; mScrollSprite, moved with it, is
		// what shows.
		mScroll.setVisible(false);
		mScene.registerTouchArea(mScroll);
		
		// Re-applies the current position so the override runs once and sets each row's initial
		// visibility and alpha.
		mLeaderboard.setPosition(mLeaderboard.getX(), mLeaderboard.getY());
		
		this.attachChild(mLeaderboard);
		this.attachChild(mScroll);

		mScrollSprite = new CenteredAnimatedSprite(mScroll.getX(), mScroll.getY(), GameManager.getTiledTexture(30), v);
		this.attachChild(mScrollSprite);
		
		registerUpdateHandler(new IUpdateHandler() {			

			@Override
			public void onUpdate(float secondsElapsed) {		
				if (mCarsStarted) {					
					for (int i = 0; i < mItems.length; i++) {
						Rectangle back = mItems[i].getDriverCircleBack();
						DriverCircle2 dc = mItems[i].getDriverCircle();
						DriverSeason ds = mItems[i].getDriverSeason();
						
						// Share of the season reached at this frame: frame 100 of 200 with 10
						// races gives 5.0, so five races' points are counted in full.
						float raceFraction = (mFrameCount / Float.valueOf(CAR_FRAME_LENGTH)) * ds.getDriverSeasonRaces().size();
						float points = getPointsAt(mGM, ds, raceFraction);
						
						// With no points scored by anyone, only the circle is placed, which avoids
						// dividing by zero.
						if (mTopPoints == 0) {
							dc.setPosition(CAR_START, 35);
						} else {
							back.setPosition(CAR_START - 24, 10);
							// Bar width scales with points against the leader: 50 of 100 points
							// with 10 races (mMaxWidth 568) gives 284 pixels, and the circle sits
							// at the bar's end.
							float width = (points / Float.valueOf(mTopPoints))* mMaxWidth;
							back.setWidth(width);
							dc.setPosition(CAR_START + width, 36);	
						}
											
						mItems[i].getDriverCircle().setVisible(true);
						mItems[i].getDriverCircleBack().setVisible(true);						
					}
					// At the last frame the run stops, but the counter still advances past
					// CAR_FRAME_LENGTH; the play button uses that to decide to rewind.
					if (mFrameCount == CAR_FRAME_LENGTH) {
						setCarsStarted(false);
					}
					mFrameCount++;								
				} else {
					// Bars are hidden only after a rewind to frame 0; a paused or finished run
					// keeps its bars on screen.
					if (mFrameCount == 0) {
						for (int i = 0; i < mItems.length; i++) {							
							mItems[i].getDriverCircle().setVisible(false);
							mItems[i].getDriverCircleBack().setVisible(false);
						}
					}				
				}
			}

			@Override
			public void reset() {
			}		
		});		
	}
	
	protected void setCarsStarted(boolean started) {
		this.mCarsStarted = started;
		mPlayButton.getLabelText().setText(started ? "Stop Animation" : "Start Animation");
	}	
		
	/**
	 * Adds full points for each race below the whole part of fraction, then the next race's points
	 * scaled by the fractional part; 2.5 gives races 0 and 1 in full plus half of race 2. Races
	 * are read by keys 0, 1, 2 and so on, and the partial step is skipped once fraction reaches
	 * the race count.
	 */
	public float getPointsAt(GameModel gm, DriverSeason ds, float fraction) {
		float points = 0;
		for (int i = 0; i < (int) Math.floor(fraction); i++) {				
			points += RacingUtils.getPoints(gm.getSeasonSet(), ds.getDriverSeasonRaces().get(i).racePosition, i);
		}
		if ((int) Math.floor(fraction) < ds.getDriverSeasonRaces().size()) {
			points += (RacingUtils.getPoints(gm.getSeasonSet(),
					ds.getDriverSeasonRaces().get((int) Math.floor(fraction)).racePosition, (int) Math.floor(fraction)) * (fraction%1));
		}
		return points;
	}	
	
	/**
	 * Rewinds to frame 0 and sets the running state; with false, the next update hides every bar.
	 */
	public void carAnimation(boolean b) {
		mFrameCount = 0;
		setCarsStarted(b);
	}
	

	public void setSeason(int season) {
		// After sorting by DriverSeason's natural order, the first mItems.length entries fill the
		// rows in turn, so the list must hold at least one entry per driver.
		ArrayList<DriverSeason> dsList = mGM.getSeasonHistories(season);
		Collections.sort(dsList);
		mTopPoints = 0;
		// The widest bar spans the race columns: 10 races give 9 * 62 + 10 = 568 pixels.
		mMaxWidth = (((mGM.getRaces().length-1) * RACE_GAP) + 10);
		
		mAllDSCompressed = true;
		for (int i = 0; i < mItems.length; i++) {
			DriverSeason ds = dsList.get(i);
			if (!ds.isCompressed()) {
				mAllDSCompressed = false;
			}
			mItems[i].setDriverSeason(ds);
			if (ds.getPoints() > mTopPoints) mTopPoints = ds.getPoints();			
		}	
		
		mCompressedText.setVisible(mAllDSCompressed);
		// Every season change stops and rewinds any running animation.
		carAnimation(false);
	}	
}
