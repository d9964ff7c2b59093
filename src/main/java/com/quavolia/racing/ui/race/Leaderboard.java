/*
 * Builds the race standings panel: a header of column labels over a list of row entities, one per
 * race driver, plus a drag handle that scrolls the list. eachFrame sorts the model's driver array
 * in place and hands each sorted driver to the row with the same index, so rows keep their places
 * while drivers move between them. Tapping the header switches between the laps view and the
 * pit-stop view through setType, which forces a full redraw. Otherwise a redraw happens only while
 * the model's leaderboard-needs-update flag is set, and eachFrame clears that flag afterwards.
 */
package com.quavolia.racing.ui.race;

import com.quavolia.common.CenteredAnimatedSprite;
import com.quavolia.common.CenteredSprite;
import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.ui.home.stats.DriversChampionship;
import com.quavolia.racing.util.GameManager;

import java.util.Arrays;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Leaderboard extends Entity {
	
	public final static int NORMAL_WIDTH = 650;
	public final static int WIDE_WIDTH = 1000;
	public static int DRIVER_HEIGHT = 48;
	public static int SCROLL_LOW = 52;
	public static int SCROLL_HIGH = 368;
	
	/**
	 * View modes passed to setType and on to every row: NORMAL shows laps with pit count, PITSTOPS
	 * shows the three pit-stop lap columns.
	 */
	public static int NORMAL = 0;
	public static int PITSTOPS = 1;
	
	private RaceModel mRM;
	private int mType;
	private RaceDriver mSelectedDriver;
	private RaceScene mRaceScene;
	
	private Rectangle mTitleBack;
	private Sprite mTouchSprite;
	private Text mLapsText;
	private Text mP1Text;
	private Text mP2Text;
	private Text mP3Text;
	private Text mTimeText;
	private Entity mLeaderboard;
	private LeaderboardRaceDriver[] mItems;
	private int mScrollHeight;
	private CenteredSprite mScroll;
	private CenteredAnimatedSprite mScrollSprite;
	
	public Leaderboard(RaceScene scene, RaceModel rm) {
		mRaceScene = scene;
		mRM = rm;
		
		VertexBufferObjectManager vbo = mRM.getGameModel().getGameActivity().getVertexBufferObjectManager();
		
		mTitleBack = new Rectangle(5, -DRIVER_HEIGHT, NORMAL_WIDTH, DRIVER_HEIGHT - 4, vbo);
		mTitleBack.setColor(0.23529412f, 0.23529412f, 0.23529412f);
		
		attachChild(mTitleBack);
		
		// An invisible sprite covering the header takes its taps; on release it flips the view
		// type, and returning false leaves the touch free for other areas.
		mTouchSprite = new Sprite(mTitleBack.getX(), mTitleBack.getY(), mTitleBack.getWidth(), mTitleBack.getHeight(), GameManager.getTexture(1), vbo) {
			@Override
			public boolean onAreaTouched(TouchEvent e, float x, float y) {
				if (e.isActionUp()) {
					setType(mType == NORMAL ? PITSTOPS : NORMAL);
				}
				return false;
			}
		};
		mTouchSprite.setVisible(false);
		scene.registerTouchArea(mTouchSprite);
		attachChild(mTouchSprite);
		Text posText = new Text(10, -DRIVER_HEIGHT - 9, GameManager.getFont(Fonts.TABLE_FONT), 
				"P", vbo);
		
		attachChild(posText);
		Text numText = new Text(70, -DRIVER_HEIGHT - 9, GameManager.getFont(Fonts.TABLE_FONT), 
				"#", vbo);
		
		attachChild(numText);
		Text nameText = new Text(130, -DRIVER_HEIGHT - 9, GameManager.getFont(Fonts.TABLE_FONT), 
				"NAME", vbo);

		attachChild(nameText);
		mLapsText = new Text(240, -DRIVER_HEIGHT - 9, GameManager.getFont(Fonts.TABLE_FONT), 
				"LAPS(PIT)", vbo);

		attachChild(mLapsText);
		mP1Text = new Text(240, -DRIVER_HEIGHT - 9, GameManager.getFont(Fonts.TABLE_FONT), 
				"P1", vbo);

		attachChild(mP1Text);
		mP2Text = new Text(340, -DRIVER_HEIGHT - 9, GameManager.getFont(Fonts.TABLE_FONT), 
				"P2", vbo);

		attachChild(mP2Text);
		mP3Text = new Text(440, -DRIVER_HEIGHT - 9, GameManager.getFont(Fonts.TABLE_FONT), 
				"P3", vbo);

		attachChild(mP3Text);
		mTimeText = new Text(0, -DRIVER_HEIGHT - 9, GameManager.getFont(Fonts.TABLE_FONT), 
				"TIME", vbo);

		attachChild(mTimeText);
		
		// Rows scrolled above the top fade out and get hidden
		mLeaderboard = new Entity() {
			@Override
			public void setPosition(float pX, float pY) {
				super.setPosition(pX, pY);

				for (LeaderboardRaceDriver ld : mItems) {
					// Distance of the row's middle below the top of the panel (integer half height
					// 24), e.g. row y 154 with list offset -150 gives 28, so alpha 28/48, about
					// 0.58.
					float pos = ld.getY() + pY + DRIVER_HEIGHT / 2;
					if (pos < 0) {
						if (ld.isVisible())
							ld.setVisible(false);
						ld.setAlpha(0);
					} else if (pos < DRIVER_HEIGHT) {
						if (!ld.isVisible())
							ld.setVisible(true);
						ld.setAlpha(pos/DRIVER_HEIGHT);
					} else {
						if (!ld.isVisible())
							ld.setVisible(true);
						ld.setAlpha(1);
					}
				}
			}
		};
		
		mItems = new LeaderboardRaceDriver[mRM.getRaceDrivers().length];
		// Overflow beyond ten rows, measured in DriversChampionship row heights; with ten or fewer
		// drivers it is 0, e.g. 22 drivers give 12 row heights.
		mScrollHeight = Math.max(mItems.length * DriversChampionship.DRIVER_HEIGHT - DriversChampionship.DRIVER_HEIGHT*10, 0);
		for (int i = 0; i < mItems.length; i++) {
			mItems[i] = new LeaderboardRaceDriver(mRaceScene, mRM.getGameModel(), i+1, vbo);
			// Rows are stacked 48 apart from y 10, and each model driver's position is seeded with
			// its 1-based index.
			mItems[i].setPosition(10, DRIVER_HEIGHT * i + 10);
			mRM.getRaceDrivers()[i].setPosition(i + 1);
			mLeaderboard.attachChild(mItems[i]);
		}
		
		mScroll = new CenteredSprite(700, SCROLL_LOW, GameManager.getTexture(1), vbo) {
			@Override
			public boolean onAreaTouched(TouchEvent e, float x, float y) {
				
				if (e.isActionMove()) {
					// Converts the touch's scene y into this panel's local y; drags that would
					// leave the 52..368 track are ignored.
					float newY = e.getY() - Leaderboard.this.convertLocalToSceneCoordinates(0, 0)[1];
					if (newY >= SCROLL_LOW && newY <= SCROLL_HIGH) {
						mScroll.setPosition(getX(), newY);
						mScrollSprite.setPosition(mScroll.getX(), mScroll.getY());
						// Maps the handle's place on the track to a list offset: at 52 the offset
						// is 0, and at 210 (halfway along the 316-unit track) the list moves up by
						// half of the overflow plus one row height.
						mLeaderboard.setPosition(0, (-mScrollHeight - DriversChampionship.DRIVER_HEIGHT) * ((mScroll.getY() - SCROLL_LOW) / (SCROLL_HIGH - SCROLL_LOW)));
					}
				} else
					return false;
				return true;
			}
		};
		mScroll.setScale(0.5f);
		mScroll.setColor(0, 0, 0);
		// The touch target is an invisible black sprite; the visible handle is mScrollSprite,
		// which is moved to match on every accepted drag.
		mScroll.setVisible(false);
		scene.registerTouchArea(mScroll);
		attachChild(mLeaderboard);
		attachChild(mScroll);
		
		mScrollSprite = new CenteredAnimatedSprite(mScroll.getX(), mScroll.getY(), GameManager.getTiledTexture(30), vbo);
		attachChild(mScrollSprite);
		
		resetSelectedDriver();
		setType(NORMAL);
		eachFrame(true);
		
	}
	
	public void resetSelectedDriver() {
		mSelectedDriver = mRM.getRaceDrivers()[0];
	}
	
	/**
	 * Sorts with RaceDriver's natural ordering, so index 0 becomes the leader; that leader is
	 * passed to each row as first place for gap texts, and its laps go to the info box.
	 */
	public void eachFrame(boolean forceUpdate) {
		if (forceUpdate || mRM.getLeaderboardNeedsUpdate()) {
			Arrays.sort(mRM.getRaceDrivers());
			resetSelectedDriver();
			for (int i  = 0; i < mItems.length; i++) {
				mItems[i].setRaceDriver(forceUpdate, mSelectedDriver, mRM.getRaceDrivers()[i]);
			}
			mRM.setLeaderboardNeedsUpdate(false);
			mRaceScene.updateInfoBox(mItems[0].getRaceDriver().getLaps());
		}
			
	}
	
	/**
	 * Matches by equals and refreshes only that row's driver circle, leaving the texts as they
	 * are.
	 */
	public void refreshDriver(RaceDriver rd) {
		for (LeaderboardRaceDriver lrd : mItems) {
			if (rd.equals(lrd.getRaceDriver()))
				lrd.refresh();
		}
	}
	
	public void setType(int type) {
		mType = type;
		for (LeaderboardRaceDriver lrd : mItems) {
			lrd.setType(mType);
		}
		boolean isNormal = mType == NORMAL;
		mLapsText.setVisible(isNormal);
		mP1Text.setVisible(!isNormal);
		mP2Text.setVisible(!isNormal);
		mP3Text.setVisible(!isNormal);
		// The time column moves to x 550 in both views.
		mTimeText.setPosition(550, mTimeText.getY());
		eachFrame(true);
	}

	public int getType() {
		return mType;
	}

}
