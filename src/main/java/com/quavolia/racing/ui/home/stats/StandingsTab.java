/*
 * Builds a standings screen from three panes: history, the drivers and constructors championships
 * side by side, and a season matrix. Each pane is parked off-screen and brought into view by one
 * of three buttons. setCurrentTab moves the chosen pane to the origin and sends the previous one
 * back to x 4000, so one pane is in view at a time. A season selector pushes its season into the
 * matrix and both championship tables. It is hidden while the history pane shows. The constructor
 * ends by opening the championships pane.
 */
package com.quavolia.racing.ui.home.stats;

import com.quavolia.racing.ui.home.GameButton;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.home.Tab;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.GameManager;

import java.util.ArrayList;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class StandingsTab extends Tab {
	
	private HistoryChampionship mHistoryChampionship;
	private DriversChampionship mDriversChampionship;
	
	private ConstructorsChampionship mConstructorsChampionship;

	private HomeScene mScene;
	
	private Entity mCurrentTab;
	private Entity mHistoryTab;
	private Entity mChampsTab;
	private Entity mSeasonTab;
	private SeasonSelector mSeasonSelector;
	
	private GameButton mHistoryButton;
	private GameButton mChampsButton;
	private GameButton mSeasonButton;
	private GameActivity mGA;
	private SeasonMatrix mSeasonMatrix;
	
	public StandingsTab(HomeScene s, GameActivity ga) {
		
		super("Standings Tab");
		
		mScene = s;
		mGA = ga;

		mHistoryTab = new Entity();
		mChampsTab = new Entity();
		mSeasonTab = new Entity();

		mHistoryChampionship = new HistoryChampionship(s, ga.getGameModel());
		mHistoryChampionship.setPosition(40, 160);
		mHistoryTab.attachChild(mHistoryChampionship);
		
		mDriversChampionship = new DriversChampionship(s, ga.getGameModel());
		mDriversChampionship.setPosition(30, 160);
		mChampsTab.attachChild(mDriversChampionship);
		
		mConstructorsChampionship = new ConstructorsChampionship(s, ga.getGameModel());
		mConstructorsChampionship.setPosition(950, 160);
		mChampsTab.attachChild(mConstructorsChampionship);
		
		mSeasonMatrix = new SeasonMatrix(s, ga.getGameModel());
		mSeasonMatrix.setPosition(40, 160);
		mSeasonTab.attachChild(mSeasonMatrix);
		
		VertexBufferObjectManager v = ga.getGameModel().getGameActivity().getVertexBufferObjectManager();
		
		mHistoryButton = new GameButton(1190, 595, GameManager.getTexture(64), v) {
			@Override
			public void onUp() {
				setCurrentTab(mHistoryTab, this);
			}
		};
		mChampsButton = new GameButton(1340, 595, GameManager.getTexture(54), v) {
			@Override
			public void onUp() {
				setCurrentTab(mChampsTab, this);
			}
		};
		mSeasonButton = new GameButton(1490, 595, GameManager.getTexture(55), v) {
			@Override
			public void onUp() {
				setCurrentTab(mSeasonTab, this);
			}
		};
		mHistoryButton.setScale(0.35f);
		mChampsButton.setScale(0.35f);
		mSeasonButton.setScale(0.35f);
		mScene.registerTouchArea(mHistoryButton);
		mScene.registerTouchArea(mChampsButton);
		mScene.registerTouchArea(mSeasonButton);
		
		attachChild(mHistoryButton);
		attachChild(mChampsButton);
		attachChild(mSeasonButton);
		
		ArrayList<GameButton> buttons = new ArrayList<GameButton>();
		buttons.add(mHistoryButton);
		buttons.add(mChampsButton);
		buttons.add(mSeasonButton);
		
		// All three buttons get the same list holding the whole group.
		mHistoryButton.setButtons(buttons);
		mChampsButton.setButtons(buttons);
		mSeasonButton.setButtons(buttons);
		
		// x 4000 keeps every pane out of view until setCurrentTab moves one to 0,0.
		mHistoryTab.setPosition(4000, 0);
		mChampsTab.setPosition(4000, 0);
		mSeasonTab.setPosition(4000, 0);

		attachChild(mHistoryTab);
		attachChild(mChampsTab);
		attachChild(mSeasonTab);
		
		// Only the three season-dependent views are updated here; HistoryChampionship is not given
		// the season.
		mSeasonSelector = new SeasonSelector(mGA, mScene) {

			@Override
			public void onTouch() {
				mSeasonMatrix.setSeason(getSeason());
				mDriversChampionship.setSeason(getSeason());
				mConstructorsChampionship.setSeason(getSeason());
			};
			
		};
		mSeasonSelector.setVisible(true);
		mSeasonSelector.setPosition(550, 740);
		attachChild(mSeasonSelector);
		
		// Must run after mSeasonSelector is assigned, because setCurrentTab calls setVisible on it
		// and would throw a NullPointerException earlier.
		setCurrentTab(mChampsTab, mChampsButton);
		
		
	}
	
	/**
	 * Marks the button selected, hides the old pane, shows e at the origin and records it. The
	 * selector is visible for every pane except history.
	 */
	protected void setCurrentTab(Entity e, GameButton b) {
		b.setSelected(true);
		// mCurrentTab is null only on the first call, from the constructor.
		if (mCurrentTab  != null)
			mCurrentTab.setPosition(4000, 0);
		mSeasonSelector.setVisible(!e.equals(mHistoryTab));
		e.setPosition(0, 0);
		mCurrentTab = e;
	}
}
