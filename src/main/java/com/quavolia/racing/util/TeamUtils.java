/*
 * Static team helpers used between races. They rank drivers into per-race target positions and
 * refresh the matching emails, price driver salaries and score a race against target. They also
 * pay coin events into car developments, rescale cars for a new season and apply custom names.
 * processTeamCoins calls raceResetDevelopmentValues, adds the coin events, may call processAI,
 * then calls setBackupDevelopmentValues for each team in turn.
 */
package com.quavolia.racing.util;

import android.util.Log;

import com.quavolia.racing.gamemodel.CoinEvent;
import com.quavolia.racing.gamemodel.Development;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.Email;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.ui.race.GameActivity;

import java.util.Arrays;
import java.util.Comparator;

public class TeamUtils {

	public static final float RELATIONSHIP_SALARY_FRACTION = 0.8f;

	/**
	 * Targets are recomputed before the emails, since refreshText reads each driver's target for
	 * the current race; nothing happens once the season is over.
	 */
	public static void refreshRaceTargetEmails(GameModel gm){
		if(!gm.isSeasonOver()){
			Race r = gm.getRaces()[gm.getRaceIndex()];

			refreshDriverTargetPositions(gm);

			for(int i=0; i<gm.getTeams().length; i++){
				Team t = gm.getTeams()[i];
				for(Email e : t.getEmails()){
					if(e instanceof PreRaceTargetsEmail && ((PreRaceTargetsEmail)e).getIndex() == gm.getRaceIndex()){
						((PreRaceTargetsEmail)e).refreshText(gm);
					}
				}
			}
		}
	}
	
	public static void refreshDriverTargetPositions(GameModel gm){
		for(final Race r : gm.getRaces()){

			// Only the current race and later ones get new targets; past races keep theirs.
			if(r.getIndex() >= gm.getRaceIndex() && !gm.isSeasonOver()){

				Driver[] drivers = gm.getDrivers().clone();

				// Fastest expected race pace first, ties broken by points
				Comparator<Driver> rankOrder = new Comparator<Driver>() {

					@Override
					public int compare(Driver d1, Driver d2) {

						int result = 0;

						if(d2.getTeamAndDriverRaceSpeedFactor(r) < d1.getTeamAndDriverRaceSpeedFactor(r)){
							result = -1;
						}else if(d2.getTeamAndDriverRaceSpeedFactor(r) > d1.getTeamAndDriverRaceSpeedFactor(r)){
							result = 1;
						} else if(d2.getPoints() < d1.getPoints()){
							result = -1;
						} else if(d2.getPoints() > d1.getPoints()){
							result = 1;
						}

						return result;
					}
				};

				// Arrays.sort on objects is stable, so drivers equal in both speed factor and
				// points keep their array order; sorting a clone leaves the game model's own array
				// untouched.
				Arrays.sort(drivers, rankOrder);

				for(int i=0; i<drivers.length; i++){
					Driver d = drivers[i];
					// Targets are 1-based: the fastest driver gets 1, the next 2, and so on.
					d.addTarget(r, i + 1);
				}

			}

		}
	}
	
	public static float getFloatSalary(Driver d, Team t, int ability, int ageOffset){

		float salary;

		// A driver whose age plus ageOffset is 18 or less costs nothing, whatever their ability.
		if(d.getDriverAgeModel().getAge()+ageOffset <= 18){
			salary = 0f;
		}else{

			// Example: ability 20 gives 5/5 = 1, then 1^1.25 * 6 = 6, for a base of 7; greed 20
			// makes that 7 * 1.5 = 10.5, and a relationship cuts it to 8.4. Any ability of 15 or
			// less leaves a base of 1.
			float i = Math.max(0, ability - 15) / 5f;

			i = (float)Math.pow(i, 1.25) * 6f;

			salary = 1 + i;

			salary *= 1 + d.getGreed()/40f;

		}

		salary = Math.max(0, salary);

		if(d.getTeamRels().contains(t)){
			salary *= RELATIONSHIP_SALARY_FRACTION;
		}

		return salary;

	}

	public static int getSalary(Driver d, Team t, int ability, int ageOffset){

		return Math.round(getFloatSalary(d, t, ability, ageOffset));

	}
	
	public static int getUnactionedEmailCount(Team t){
		
		int count = 0;
		
		for(Email e : t.getEmails()){
			if(!e.isActioned()){
				count++;
			}
		}
		
		return count;
	}

	/**
	 * Returns 1 when the two drivers' combined points beat what their target positions would have
	 * earned, -1 when they fall short, and 0 on an exact match.
	 */
	public static int raceTargetMet(GameModel gm, Team t, Race r){

		int result = 0;

		int points = t.getDriver(0).getPoints(r) + t.getDriver(1).getPoints(r);
		int targetPoints = RacingUtils.getPoints(gm.getSeasonSet(), t.getDriver(0).getTarget(r), r.getIndex()) + RacingUtils.getPoints(gm.getSeasonSet(), t.getDriver(1).getTarget(r), r.getIndex());

		if(points > targetPoints){
			result = 1;
		}else if(points < targetPoints){
			result = -1;
		}

		return result;
	}

	public static void processTeamCoins(GameModel gm, RaceModel rm){

		for(int i=0; i<gm.getTeams().length; i++){
			Team t = gm.getTeams()[i];

			t.raceResetDevelopmentValues();

			// The spending type is drawn from the team's own random source, once per team per
			// race, before the coin events are added.
			int type = t.getRandom().nextInt(2);

			for(CoinEvent ce : CoinUtils.getTeamCoinEvents(gm, t, rm.getRace())){
				t.setCoins(t.getCoins() + ce.getCoins());
			}

			// A negative balance is spent for every team, the user's included, but a positive
			// balance is spent automatically only for AI teams; a zero balance is left alone.
			if(t.getCoins() < 0){
				processAI(gm, t, type);
			}else if(t.getCoins() > 0 && !t.equals(gm.getUserTeam())){
				processAI(gm, t, type);
			}

			t.setBackupDevelopmentValues();

		}

	}
	
	public static void processAI(GameModel gm, Team t, int type){

		float fraction = RacingUtils.getSeasonFraction(gm);
		float underTarget;
		float hittingTarget;

		// Longer seasons keep paying into this season's car for longer. With 10 races, a team
		// behind its season target does so while the season fraction is at most 0.6, and a team on
		// or ahead of target up to 0.5.
		switch(gm.getRaces().length){
		case 6:
			underTarget = 0.5f;
			hittingTarget = 0.3f;
			break;
		case 8:
			underTarget = 0.5f;
			hittingTarget = 0.4f;
			break;
		case 10:
			underTarget = 0.6f;
			hittingTarget = 0.5f;
			break;
		default:
			underTarget = 0.8f;
			hittingTarget = 0.6f;
			break;
		}

		// Positions are compared as numbers, so a position greater than the target means the team
		// is behind it.
		if((fraction <= underTarget && t.getPosition() > t.getSeasonTarget()) || (fraction <= hittingTarget && t.getPosition() <= t.getSeasonTarget())){

			int coins = t.getCoins();
			int toPay;
			Development full = null;

			// Spread the coins over this season's developments, each capped at its limit, until
			// neither takes any more
			while(coins != 0){

				Development lowest = null;
				Development highest = null;

				if(lowest == null || t.getSpeedDevelopment().getCoins() < lowest.getCoins()){
					lowest = t.getSpeedDevelopment();
				}
				if(lowest == null || t.getCorneringDevelopment().getCoins() < lowest.getCoins()){
					lowest = t.getCorneringDevelopment();
				}
				if(highest == null || t.getSpeedDevelopment().getCoins() > highest.getCoins()){
					highest = t.getSpeedDevelopment();
				}
				if(highest == null || t.getCorneringDevelopment().getCoins() > highest.getCoins()){
					highest = t.getCorneringDevelopment();
				}

				Development toSet;

				// The highest development is chosen whenever one holds positive coins, otherwise
				// the lowest when one is negative; only when both are zero does type pick speed
				// (0) or cornering (1).
				if(highest.getCoins() > 0){
					toSet = highest;
				}else if(lowest.getCoins() < 0){
					toSet = lowest;
				}else{
					toSet = null;
					switch(type){

					case 0:
						toSet = t.getSpeedDevelopment();
						break;
					case 1:
						toSet = t.getCorneringDevelopment();
						break;
					default:
						break;

					}
				}

				// A development that took nothing is held at its lowest or highest value, so the
				// other one is paid instead.
				if(toSet == full){
					toSet = toSet == t.getSpeedDevelopment() ? t.getCorneringDevelopment() : t.getSpeedDevelopment();
				}

				// Payments are capped at the room left before plus or minus the limit. Example:
				// with limit 5, 3 coins already held and 4 to spend, 2 are paid; the next pass
				// pays 0 and marks that development full, and the pass after pays the other one.
				if(coins > 0 && coins > toSet.getLimit() - toSet.getCoins()){
					toPay = toSet.getLimit() - toSet.getCoins();
				}else{
					if(coins < 0 && coins < -toSet.getLimit() - toSet.getCoins()){
						toPay = -toSet.getLimit() - toSet.getCoins();
					}else{
						toPay = coins;
					}
				}

				// When neither development takes anything, what is left stays on the balance.
				if(toPay == 0){
					if(full != null) break;
					full = toSet;
				}

				toSet.setCoins(t, toSet.getCoins() + toPay);

				coins -= toPay;

			}

		}else{
			// Past the threshold, the whole balance goes to the next car's development instead.
			Development d = t.getNextCarDevelopment();
			d.setCoins(t, d.getCoins() + t.getCoins());	
		}

	}
	
	public static void resetCars(GameModel gm){

		for(Team t : gm.getTeams()){

			Log.i("OLD " + t.getName(), t.getSpeed() + " " + t.getCornering() + " " + t.getReliability());

			// Both stats move by twice the next car value's distance from 2: a value of 3 adds 2,
			// and a value of 0 subtracts 4.
			int nextCar = (t.getNextCarDevelopment().getValue()-2)*2;

			t.setSpeed(Math.round(t.getSpeed() + nextCar));
			t.setCornering(Math.round(t.getCornering() + nextCar));

			Log.i("NEW " + t.getName(), t.getSpeed() + " " + t.getCornering() + " " + t.getReliability());

		}

		int total = 0;
		for(Team t : gm.getTeams()){
			total += t.getSpeed()+t.getCornering();
		}

		int targetAverage = 12;
		int currentAverage = Math.round(total/(float)(gm.getTeams().length*2));
		Log.i("Average", "" + currentAverage);

		// Every team's stats are scaled so the overall average returns to about 12. An average of
		// 14 gives a factor of 12/14, so a speed of 16 becomes round(13.71) = 14 before cleanStat.
		float factor = targetAverage / Float.valueOf(currentAverage);

		for(Team t : gm.getTeams()){
			t.setSpeed(RacingUtils.cleanStat(Math.round(t.getSpeed() * factor)));
			t.setCornering(RacingUtils.cleanStat(Math.round(t.getCornering() * factor)));

			// nextInt(11) - 5 gives a random offset from -5 to 5 around the mean of the new speed
			// and cornering.
			int rel = t.getRandom().nextInt(11) - 5;
			int avg = (int) ((t.getSpeed()+t.getCornering())/2f);
			t.setReliability(RacingUtils.cleanStat(Math.round(avg + rel)));

			Log.i("SCALED " + t.getName(), t.getSpeed() + " " + t.getCornering() + " " + t.getReliability() + " " + t.getNextCarDevelopment().getDescription(t.getNextCarDevelopment().getValue()));

		}


	}
	
	public static void setTeamCustomName(GameActivity ga, Team[] teams, Team t, int year){
		
		CustomName cn = CustomNameUtils.get(t.getOriginalName(), year, ga.getCustomNames().mCustomNames);

		// When there is no custom name for this year, the original team and driver names are
		// restored, so a custom name from an earlier year does not carry over.
		if(null != cn){
			t.setName(cn.mNewTeamName);

			t.getDriver(0).setName(cn.mNewDriverName1);
			t.getDriver(1).setName(cn.mNewDriverName2);

			t.getDriver(0).setShortName(cn.mNewDriverShortName1);
			t.getDriver(1).setShortName(cn.mNewDriverShortName2);
			
		} else {
			
			t.setName(t.getOriginalName());
			t.getDriver(0).setName(t.getDriver(0).getOriginalName());
			t.getDriver(1).setName(t.getDriver(1).getOriginalName());
			t.getDriver(0).setShortName(t.getDriver(0).getOriginalShortName());
			t.getDriver(1).setShortName(t.getDriver(1).getOriginalShortName());
			
		}
		
		// Keep the team names stored in driver relationships in step
		for(Team team : teams){
			for(Team rel : team.getDriver(0).getTeamRels()){
				// Relationship entries are matched on getOriginalName, because getName may just
				// have been rewritten.
				if(rel.getOriginalName().equals(t.getOriginalName())){
					rel.setName(t.getName());
				}
			}
			for(Team rel : team.getDriver(1).getTeamRels()){
				if(rel.getOriginalName().equals(t.getOriginalName())){
					rel.setName(t.getName());
				}
			}
		}
		
		
	}
	
	
}
