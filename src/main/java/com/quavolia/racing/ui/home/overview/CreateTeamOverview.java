package com.quavolia.racing.ui.home.overview;

import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.DriverAgeModel;
import com.quavolia.racing.gamemodel.SeasonSet;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.ui.race.GameActivity;

import org.andengine.entity.scene.Scene;

/**
 * Team browser in CREATE mode: it shows a blank team with two blank drivers, which the player
 * fills in and which the new game starts with.
 */
public class CreateTeamOverview extends TeamOverview {

	/**
	 * No initialiser: TeamOverview's constructor makes the team through resetSelection, and an
	 * initialiser would run afterwards and wipe it.
	 */
	private Team mTeam;

	public CreateTeamOverview(GameActivity ga, SeasonSet ss, Scene s, Team[] teams) {
		super(CREATE, ga, ss, s, teams);
	}

	@Override
	public void resetSelection() {
		if (mTeam == null) {
			mTeam = new Team();
			mTeam.addDriver(new Driver(null, new DriverAgeModel()));
			mTeam.addDriver(new Driver(null, new DriverAgeModel()));
		}
		setTeam(mTeam);
	}

	public Team getTeam() {
		return mTeam;
	}

}
