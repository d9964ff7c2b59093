/*
 * Shows one race at a time: its name, its nation's flag and three stat buttons, each of which
 * opens a matching popup when touched. The two arrows step through the model's race array: they
 * find the current race's index and call setRace with its neighbour, stopping at either end. The
 * constructor builds every child first and ends with setRace on the model's current race, because
 * setRace writes into the name label and all three buttons.
 */
package com.quavolia.racing.ui.home.overview;

import com.quavolia.common.CenteredSprite;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.ui.home.Arrow;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.PopUp;
import com.quavolia.racing.util.RacingUtils;

import java.util.Arrays;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class RaceOverview extends Entity{

	private GameActivity mGA;
	private VertexBufferObjectManager mVertexBufferObjectManager;
	private HomeScene mScene;
	
	private LabelButton mName;

	private CenteredSprite mFlag;

	private StatButton mStraights;
	private StatButton mCorners;
	private StatButton mOvertaking;
	private Race[] mRaces;
	private Race mCurrentRace;
	private Arrow mLeftArrow;
	private Arrow mRightArrow;
	private GameModel mGM;
	
	public RaceOverview(GameActivity ga, HomeScene scene, GameModel gm){
		
		mVertexBufferObjectManager = ga.getVertexBufferObjectManager();
		mGA = ga;
		mScene = scene;
		
		mGM = gm;
		
		mRaces = mGA.getGameModel().getRaces();

		mName = new LabelButton("                   ", 0,0, 420,200, mVertexBufferObjectManager, 1.0f,0,-60);
		attachChild(mName);

		mStraights = new StatButton("STRAIGHTS", "          ", 500, 0, mVertexBufferObjectManager){
			@Override
			public void onTouch() {
				mScene.showPopup(PopUp.STRAIGHTS);
			}
		};
		// Registering the button's sprite with the scene is what routes touches to onTouch;
		// attaching the button only draws it.
		mScene.registerTouchArea(mStraights.getSprite());
		attachChild(mStraights);
		
		mCorners = new StatButton("CORNERS", "          ", 720, 0, mVertexBufferObjectManager){
			@Override
			public void onTouch() {
				mScene.showPopup(PopUp.CORNERS);
			}
		};
		mScene.registerTouchArea(mCorners.getSprite());
		attachChild(mCorners);
		
		mOvertaking = new StatButton("OVERTAKING", "          ", 940, 0, mVertexBufferObjectManager){
			@Override
			public void onTouch() {
				mScene.showPopup(PopUp.OVERTAKING);
			}
		};
		mScene.registerTouchArea(mOvertaking.getSprite());
		attachChild(mOvertaking);
		

		mLeftArrow = new Arrow(Arrow.LEFT,-30,100,mVertexBufferObjectManager){

			@Override
			public boolean onUp(TouchEvent e, float x, float y) {
				boolean ret = false;	
				
				// As on the right arrow, a touch passes through while a popup is open.
				if (!mScene.isPopUpVisible() && e.isActionUp()){
					int index = Arrays.asList(mRaces).indexOf(mCurrentRace);
					// At the first race the index stays put, but the touch is still reported as
					// handled.
					if (index > 0){
						setRace(mRaces[--index]);
					}
					ret = true;
				}
				
				return ret;
			}
		};
		mLeftArrow.setScale(1f);
		mLeftArrow.setColor(0, 0, 0);
		mScene.registerTouchArea(mLeftArrow.getTouchSprite());
		attachChild(mLeftArrow);
		
		mRightArrow = new Arrow(Arrow.RIGHT,450,100,mVertexBufferObjectManager){

			@Override
			public boolean onUp(TouchEvent e, float x, float y) {
				boolean ret = false;	
				
				if (!mScene.isPopUpVisible()){
					if (e.isActionUp()){
						int index = Arrays.asList(mRaces).indexOf(mCurrentRace);
						// At the last race nothing changes, yet the touch still counts as handled.
						if (index < mRaces.length-1){
							setRace(mRaces[++index]);
						}
						ret = true;
					}
				}
				
				return ret;
			}
		};
		mRightArrow.setScale(1f);
		mRightArrow.setColor(0, 0, 0);
		mScene.registerTouchArea(mRightArrow.getTouchSprite());
		attachChild(mRightArrow);
		
		
		setRace(mGA.getGameModel().getRace());
	}

	public void setRace(Race r) {
		
		mCurrentRace = r;
		
		mName.setLabel(r.getName());
		
		// The previous flag is detached before a new sprite is made, so switching races replaces
		// the flag rather than stacking a new one on top.
		if (mFlag != null) detachChild(mFlag);
		mFlag = new CenteredSprite(210,125,GameManager.getTexture(r.getNation().getTexture()), mVertexBufferObjectManager);
		mFlag.setScale(0.75f);
		attachChild(mFlag);
		
		// Speed and cornering are shown as percentages of 20, so a value of 15 shows as 75% and 7
		// shows as 35%. Overtaking shows the figure from RacingUtils as given.
		mStraights.setStat(Math.round(r.getSpeed()/20f*100f)+"%");
		mCorners.setStat  (Math.round(r.getCornering()/20f*100f)+"%");
		mOvertaking.setStat(RacingUtils.getRaceOvertakingStat(mGM, r)+"");

	}
}
