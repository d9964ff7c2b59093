/*
 * Builds the race scene's side panel: flag, tappable weather icon, race name, lap counter, target
 * and current points for the user's two drivers, a news feed and one action button. refresh
 * recomputes the laps and points from the race model, refreshWeather updates the icon, and addNews
 * forwards to the feed. The button works with the scene's started flag: the first tap starts the
 * session and hides the button, and after resetButton the same button leaves qualifying or a
 * finished race.
 */
package com.quavolia.racing.ui.race;

import com.quavolia.common.CenteredText;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.ui.home.overview.LabelButton;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.PopUp;
import com.quavolia.racing.util.RacingUtils;
import com.quavolia.racing.util.SceneEnum;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class InfoBox extends Entity {

	private Rectangle mBack;

	private Sprite mFlag;
	private AnimatedSprite mWeather;

	private Text mCountry;
	private CenteredText mLaps;
	private CenteredText mLapsLabel;

	private Text mTarget;
	private Text mTargetLabel;
	private Text mCurrent;
	private Text mCurrentLabel;
	private RaceScene mRS;

	private RaceNews mRaceNews;
	private RaceModel mRM;
	private LabelButton mButton;

	public InfoBox(RaceScene rs, RaceModel rm) {
		this.mRM = rm;
		this.mRS = rs;
		
		// With accelerated races the scene is marked started at once, so the first button tap
		// takes the leave branch rather than the start branch.
		if (RaceModel.ACCELERATE_RACE) {
			mRS.setStarted(true);
		}

		VertexBufferObjectManager vbom = mRM.getGameModel().getGameActivity().getVertexBufferObjectManager();


		mBack = new Rectangle(0, 0, 400, 470, vbom);
		mBack.setColor(100f/255f, 100f/255f, 100f/255f);
		attachChild(mBack);

		mFlag = new Sprite(4, 6, GameManager.getTexture(rm.getRace().getNation().getTexture()), vbom);
		mFlag.setScale(0.9f);
		attachChild(mFlag);
		
		// Opens the weather popup when the finger is released. Registering the sprite with the
		// scene is what lets it receive touches.
		mWeather = new AnimatedSprite(198, 6, GameManager.getTiledTexture(51), vbom) {
			@Override
			public boolean onAreaTouched(TouchEvent event, float x, float y) {
				if (event.isActionUp()) {
					mRS.showPopup(PopUp.WEATHER);
					return true;
				}
				return false;
			}
		};	
		rs.registerTouchArea(mWeather);
		mWeather.setScale(0.9f);
		attachChild(mWeather);
		
		refreshWeather();

		mCountry = new Text(10, 110, GameManager.getFont(Fonts.WHITE40_BOLD), String.valueOf(rm.getRace().getName()), vbom);

		attachChild(mCountry);
		// Centred at six sevenths of the 400-wide panel, about x = 343. The padding spaces size
		// each Text's buffer for the longer strings set later.
		mLaps = new CenteredText(mBack.getWidth()/7f*6f, 190, GameManager.getFont(Fonts.WHITE40_BOLD), String.valueOf(rm.getRace().getLaps())+"    ", vbom);
		mLapsLabel = new CenteredText(mBack.getWidth()/7f*6f, 240, GameManager.getFont(Fonts.WHITE40_BOLD), "              ", vbom); 
		mLapsLabel.setColor(0.7f, 0.7f, 0.7f);
		attachChild(mLaps);
		attachChild(mLapsLabel);
		
		// These will be for the number of points you are aiming to get in this race
		mTarget = new Text(10, 160, GameManager.getFont(Fonts.WHITE40), "   pts", vbom);
		mTargetLabel = new Text(140, 160, GameManager.getFont(Fonts.WHITE40), "target", vbom);
		mTargetLabel.setColor(0.7f, 0.7f, 0.7f);
		attachChild(mTarget);
		attachChild(mTargetLabel);
		mCurrent = new Text(10, 210, GameManager.getFont(Fonts.WHITE40), "   pts", vbom);
		mCurrentLabel = new Text(140, 210, GameManager.getFont(Fonts.WHITE40), "current", vbom); 
		mCurrentLabel.setColor(0.7f, 0.7f, 0.7f);
		attachChild(mCurrent);
		attachChild(mCurrentLabel);

		
		// The News
		mRaceNews = new RaceNews(mRS, mRM, 4);
		mRaceNews.setPosition(10, 250);
		attachChild(mRaceNews);

		// Fills in the laps and points before the button exists; refresh never touches the button.
		refresh(0);
		
		mButton = new LabelButton("                       ", 10, 360, 380, 100, vbom) {
			@Override
			public boolean onUp(TouchEvent event, float x, float y) {
				if (event.isActionUp()) {
					// Once started, a tap leaves qualifying, or leaves the race only after it is
					// over; any other tap does nothing.
					if (mRS.isStarted()) {
						if (mRM.getType() == SceneEnum.QUALIFYING) {
							mRM.leaveQualifying();
						} else if (mRM.isRaceOver()) {
							mRM.leaveRace();
						}
					} else {
						// Starting hides and unregisters the button and relabels it for the next
						// step, ready for resetButton to show it again.
						mRS.setStarted(true);
						mButton.setVisible(false);
						mRS.unregisterTouchArea(mButton.getTouchSprite());
						if (mRM.getType() == SceneEnum.QUALIFYING) {
							mButton.setLabel("START RACE", 0.8f);
						} else {
							mButton.setLabel("LEAVE RACE", 0.8f);
						}
					}
					return true;
				}
				return false;
			}
		};
		
		mButton.setLabel("START QUALIFYING", 0.6f);
		
		attachChild(mButton);

		mRS.registerTouchArea(mButton.getTouchSprite());

	}

	public void refreshWeather() {
		mWeather.setCurrentTileIndex(mRM.getCurrentWeather().mIndex);
	}
	
	public void addNews(int laps, RaceDriver rD, String news) {
		mRaceNews.addNews(laps, rD, news);
	}

	public void refresh(int laps) {

		Race r = mRM.getRace();

		if (mRM.getType() == SceneEnum.RACE) {
			// The lap count is capped at the total, so lap 53 of a 52-lap race shows 52/52.
			// Outside the race session the counter is blanked and its label keeps its blank text.
			mLaps.setText(new StringBuilder().append(laps>r.getLaps() ? r.getLaps() : laps).append("/").append(r.getLaps()).toString());
			mLapsLabel.setText("laps");
		} else {
			mLaps.setText("");
		}

		GameModel gm = mRM.getGameModel();
		// Calculate target and current points
		int d1Pos = gm.getUserTeam().getDriver(0).getTarget(r);
		int d2Pos = gm.getUserTeam().getDriver(1).getTarget(r);
		mTarget.setText(new StringBuilder().append(RacingUtils.getPoints(mRM.getGameModel().getSeasonSet(), d1Pos, mRM.getGameModel().getRace().getIndex()) + RacingUtils.getPoints(mRM.getGameModel().getSeasonSet(), d2Pos, mRM.getGameModel().getRace().getIndex())).append(" pts").toString());

		// Current points use the same scoring, applied to each driver's live race position.
		d1Pos = mRM.getRaceDriver(gm.getUserTeam().getDriver(0)).getRacePosition();
		d2Pos = mRM.getRaceDriver(gm.getUserTeam().getDriver(1)).getRacePosition();
		mCurrent.setText(new StringBuilder().append(RacingUtils.getPoints(mRM.getGameModel().getSeasonSet(), d1Pos, mRM.getGameModel().getRace().getIndex()) + RacingUtils.getPoints(mRM.getGameModel().getSeasonSet(), d2Pos, mRM.getGameModel().getRace().getIndex())).append(" pts").toString());


	}
	
	/**
	 * Shows the button again and re-registers its touch area, which undoes the hide done on the
	 * starting tap.
	 */
	public void resetButton() {
		mButton.setVisible(true);
		mRS.registerTouchArea(mButton.getTouchSprite());
	}

}
