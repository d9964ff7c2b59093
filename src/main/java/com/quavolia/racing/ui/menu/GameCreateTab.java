/*
 * Drives the new-game setup screen. It has a season selector, a season-length selector, and two
 * team panes: one picks an existing team and the other builds one. Two label buttons swap which
 * pane is in view. Changing the season reloads and ranks the team list through setSeasonSet and
 * pushes it into both panes. Confirming in either pane calls createNewGame with the slot stored by
 * register, the chosen team index, season set and length. The create pane also passes the team it
 * built.
 */
package com.quavolia.racing.ui.menu;

import com.quavolia.common.CenteredText;
import com.quavolia.racing.gamemodel.SeasonSet;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.ui.home.overview.CreateTeamOverview;
import com.quavolia.racing.ui.home.overview.LabelButton;
import com.quavolia.racing.ui.home.overview.TeamOverview;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.GameData;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.RacingUtils;
import com.quavolia.racing.util.TeamUtils;

import java.util.Arrays;
import java.util.Comparator;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class GameCreateTab extends Entity {

	private GameActivity mGA;
	private SeasonSet mSeasonSet;
	
	private Team[] mTeams;
	
	private int mCurrentSelectedSlot;

	private MenuScene mScene;
	private TeamOverview mSelectTeamOverview;
	private Selector mSeasonSelector;
	private Selector mSeasonLengthSelector;
	private CreateTeamOverview mCreateTeamOverview;
	private IEntity mBack;

	private LabelButton mSelectButton;
	private LabelButton mCreateButton;
	private LabelButton mCurrentSelected;
	
	public GameCreateTab(GameActivity ga, MenuScene s) {
		
		mGA = ga;
		mScene = s;

		VertexBufferObjectManager v = mGA.getVertexBufferObjectManager();
		
		if (ga.getHQ()) {
			mBack = new Sprite(0, 0, GameManager.getTexture(47), v);
			attachChild(mBack);
		}
		
		// Runs before either overview exists, so the null checks at the end of setSeasonSet skip
		// them. It fills mTeams and mSeasonSet, which the overview constructors below receive.
		setSeasonSet(RaceModel.DEFAULT_SEASON);

		// onSelect passes null where the create pane passes its built team. The length value is
		// turned into a String and parsed with new Integer, which throws NumberFormatException if
		// it does not print as a whole number.
		mSelectTeamOverview = new TeamOverview(TeamOverview.MENU, mGA, mSeasonSet, mScene, mTeams) {
			@Override
			public void onSelect() {
				mGA.createNewGame(0, mCurrentSelectedSlot, getCurrentTeamIndex(), 
						(SeasonSet)mSeasonSelector.getValue(), 
						new Integer(mSeasonLengthSelector.getValue().toString()), 
								null, true, true);
			};
			
			@Override
			public void onBack() {
				mScene.showGameSlotTab();
			}
		};
		// Starts 4000 to the right of the create pane's x of 100. The setSelected call at the end
		// of the constructor shifts it left into view at 100.
		mSelectTeamOverview.setPosition(4100, 300);
		attachChild(mSelectTeamOverview);
		
		// Offers every SeasonSet. A touch reloads the teams, refreshes the select pane and resets
		// the length selector, since the length choices depend on the chosen season set.
		mSeasonSelector = new Selector(mGA, mScene) {
			@Override
			public Object[] getValues() {
				return SeasonSet.values();
			}
			@Override
			public void onTouch() {
				setSeasonSet((SeasonSet)getValue());
				mSelectTeamOverview.setTeams(mTeams);
				mSelectTeamOverview.resetSelection();
				mSeasonLengthSelector.reset();
			}
		};
		mSeasonSelector.setPosition(100, 150);
		attachChild(mSeasonSelector);
		
		mSeasonLengthSelector = new Selector(mGA, mScene) {
			
			@Override
			public String getSuffix() {
				return "Races";
			}
			
			@Override
			public Object[] getValues() {
				// Lengths are read from whatever season set the first selector currently holds.
				return ((SeasonSet)mSeasonSelector.getValue()).getSeasonLengths();
			}
		};
		mSeasonLengthSelector.setPosition(740, 150);
		attachChild(mSeasonLengthSelector);
		
		mCreateTeamOverview = new CreateTeamOverview(mGA, mSeasonSet, mScene, mTeams) {
			@Override
			public void onSelect() {
				mGA.createNewGame(0, mCurrentSelectedSlot, getCurrentTeamIndex(), 
						(SeasonSet)mSeasonSelector.getValue(), 
						new Integer(mSeasonLengthSelector.getValue().toString()),
								mCreateTeamOverview.getTeam(), true, true);
			};
			
			@Override
			public void onBack() {
				mScene.showGameSlotTab();
			}
		};
		mCreateTeamOverview.setPosition(100, 300);
		attachChild(mCreateTeamOverview);
		
		CenteredText l1 = new CenteredText(1370, 100, GameManager.getFont(Fonts.WHITE60_BOLD), "3.", v);
		attachChild(l1);

		CenteredText l2 = new CenteredText(940, 100, GameManager.getFont(Fonts.WHITE60_BOLD), "2. Season Length", v);
		attachChild(l2);
		
		CenteredText l3 = new CenteredText(300, 100, GameManager.getFont(Fonts.WHITE60_BOLD), "1. Select Season", v);
		attachChild(l3);
		
		// Handles only the up action and reports the touch as consumed then.
		mSelectButton = new LabelButton("Select Team", 1420, 50, v) {
			@Override
			public boolean onUp(TouchEvent e, float x, float y) {
				boolean result = false;
				if (e.isActionUp()) {
					setSelected(this);
					result = true;
				}
				return result;
			}
		};
		mScene.registerTouchArea(mSelectButton.getTouchSprite());
		attachChild(mSelectButton);
		mCreateButton = new LabelButton("Create Team", 1420, 150, v) {
			@Override
			public boolean onUp(TouchEvent e, float x, float y) {
				boolean result = false;
				if (e.isActionUp()) {
					setSelected(this);
					result = true;
				}
				return result;
			}
		};
		mScene.registerTouchArea(mCreateButton.getTouchSprite());
		attachChild(mCreateButton);
		
		setSelected(mSelectButton);
	}
	
	/**
	 * Swaps the panes by moving them 4000 in opposite directions. The mCurrentSelected check stops
	 * a repeated tap on the same button from shifting them twice. Example: on the first call with
	 * mSelectButton, mCurrentSelected is null, so the create pane goes from 100 to 4100 and the
	 * select pane from 4100 to 100.
	 */
	private void setSelected(LabelButton b) {
		if (!b.equals(mCurrentSelected) && b.equals(mSelectButton)) {
			b.getLabelText().setAlpha(1f);
			mCreateButton.getLabelText().setAlpha(0.5f);
			mCreateTeamOverview.setPosition(mCreateTeamOverview.getX()+4000, mCreateTeamOverview.getY());
			mSelectTeamOverview.setPosition(mSelectTeamOverview.getX()-4000, mCreateTeamOverview.getY());
		}
		else if (!b.equals(mCurrentSelected) && b.equals(mCreateButton)) {
			b.getLabelText().setAlpha(1f);			
			mSelectButton.getLabelText().setAlpha(0.5f);
			mSelectTeamOverview.setPosition(mSelectTeamOverview.getX()+4000, mSelectTeamOverview.getY());
			mCreateTeamOverview.setPosition(mCreateTeamOverview.getX()-4000, mCreateTeamOverview.getY());
		}
		mCurrentSelected = b;
	}
	
	/**
	 * Reloads the teams for season set s. Each driver of each team gets a null driver season added
	 * and a salary from TeamUtils.getSalary, based on current ability and a final argument of 0.
	 */
	public void setSeasonSet(SeasonSet s) {
		Team[] teams = GameData.loadTeams(mGA, null, s);
		for (Team t : teams) {
			t.getDriver(0).addDriverSeason(null);
			t.getDriver(1).addDriverSeason(null);
			t.getDriver(0).setSalary(TeamUtils.getSalary(t.getDriver(0),
					t.getDriver(0).getTeam(),
					t.getDriver(0).getDriverAgeModel().getCurrentAbility(),
					0
					));
			t.getDriver(1).setSalary(TeamUtils.getSalary(t.getDriver(1),
					t.getDriver(1).getTeam(),
					t.getDriver(1).getDriverAgeModel().getCurrentAbility(),
					0
					));
		}
		
		// Orders teams by descending getTeamAndDriverRaceSpeedFactor, and equal factors compare as
		// 0. refreshTeamPositions is then given the sorted array.
		Comparator<Team> rankOrder = 
				new Comparator<Team>(){
				@Override
				public int compare(Team t1, Team t2) {
					int result = 0;
					if (t2.getTeamAndDriverRaceSpeedFactor() < t1.getTeamAndDriverRaceSpeedFactor())
						result = -1;
					else if (t2.getTeamAndDriverRaceSpeedFactor() > t1.getTeamAndDriverRaceSpeedFactor())
						result = 1;
					return result;
				}
		};
		Arrays.sort(teams, rankOrder);
		RacingUtils.refreshTeamPositions(teams);
		mTeams = teams;
		mSeasonSet = s;
		
		// Both overviews are still null on the call from the constructor.
		if (mCreateTeamOverview != null)
			mCreateTeamOverview.setSeasonSet(s);
		if (mSelectTeamOverview != null)
			mSelectTeamOverview.setSeasonSet(s);
	}

	/**
	 * Stores the slot that later createNewGame calls use, and shows or hides this tab with the
	 * select pane and both selectors.
	 */
	public void register(int i, boolean b) {
		super.setVisible(b);
		mCurrentSelectedSlot = i;
		mSelectTeamOverview.setVisible(b);
		mSeasonLengthSelector.setVisible(b);
		mSeasonSelector.setVisible(b);
	}
	
	/**
	 * Uses slot 1.
	 */
	public void register(boolean b) {
		register(1 , b);
	}
	
	
	public SeasonSet getSelectedSeasonSet() {
		return mSeasonSet;
	}
}
