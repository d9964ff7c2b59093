/*
 * Static helpers that run a racing-management season: they format lap times, score finishing
 * positions, rank teams and drivers, write the in-game emails each team receives, and move drivers
 * between teams. Within a season, setPreSeasonTargets ranks teams by combined car and driver speed
 * and stores a target position for each. The pre-race, post-race and end-of-season emails later
 * compare finishing positions against those targets. Driver transfers flow from getDriverNeos,
 * which builds each unhappy driver's list of wanted teams, to getDriverSwaps, which pairs drivers,
 * and then to swapDrivers, which exchanges seats and recomputes salaries. Several methods sort the
 * arrays from gm.getTeams() and gm.getDrivers() in place, so callers see those arrays reordered
 * afterwards.
 */
package com.quavolia.racing.util;

import android.util.Log;

import com.quavolia.common.Utils;
import com.quavolia.racing.gamemodel.CoinEvent;
import com.quavolia.racing.gamemodel.DecisionEmail;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.DriverAgeModel;
import com.quavolia.racing.gamemodel.DriverSeason;
import com.quavolia.racing.gamemodel.Email;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.SeasonSet;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.gamemodel.UpgradeEmail;
import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.racemodel.WeatherEnum;
import com.quavolia.racing.ui.home.stats.TeamSeason;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

/**
 * Holds no per-game state; the only fields are the two number formatters that both lap-time
 * renderers share.
 */
public class RacingUtils extends Utils {

	/**
	 * Pads whole minutes to two digits, so 5 becomes "05".
	 */
	private static DecimalFormat mMinutesFormat = new DecimalFormat("00");
	/**
	 * Prints seconds with two integer digits and three decimals, so 7.5 becomes "07.500".
	 */
	private static DecimalFormat mSecondsFormat = new DecimalFormat("00.000");

	/**
	 * Converts a frame count into a clock string. Frames run at 60 per second and are scaled by
	 * multi. Zero frames gives "-". The hours and minutes parts are left out when they are zero.
	 * Example with multi 1: 5400 frames is 90 seconds, so hours is 0, minutes is 1 and seconds is
	 * 30, giving "01:30.000". When same is true no sign is ever added; otherwise a leading "-"
	 * marks negative frames, as for a time gap.
	 */
	public static String renderLapTime(boolean same, float frames, float multi) {
		float totalseconds;
		int minutes;
		int hours;
		float seconds;
		String minutesString, hoursString;
		String stringRet;

		if (frames == 0) {
			stringRet = "-";
		} else {
			// Divides by 60 to turn frames into seconds at 60 frames per second, then applies the
			// multiplier.
			totalseconds = (frames / 60) * multi;

			hours = (int) Math.floor(((totalseconds / 60) / 60));
			// Subtracts the whole hours so minutes stays within the current hour; for 3700 seconds
			// hours is 1 and minutes is 1.
			minutes = ((int) Math.floor((totalseconds / 60))) - (hours * 60);
			// The float remainder keeps the fractional part, so the milliseconds survive into the
			// "00.000" format.
			seconds = totalseconds % 60;

			if ((minutes == 0) && (hours == 0)) {
				minutesString = "";
			} else {
				minutesString = mMinutesFormat.format(minutes) + ":";
			}

			if (hours == 0) {
				hoursString = "";
			} else {
				hoursString = Integer.toString(hours) + ":";
			}

			String prefix = same ? "" : (frames > 0 ? "" : "-");

			stringRet = prefix + hoursString + minutesString
					+ mSecondsFormat.format(seconds);
		}

		return stringRet;
	}

	/**
	 * Same arithmetic as renderLapTime, but any result with a nonzero minutes part collapses to a
	 * whole-minute phrase; 5400 frames gives "1 mins". Times under a minute keep the full seconds
	 * format. An exact hour with zero minutes also keeps the full format: 3630 seconds gives
	 * "1:00:30.000".
	 */
	public static String renderShortLapTime(boolean same, float frames,
			float multi) {
		float totalseconds;
		int minutes;
		int hours;
		float seconds;
		String minutesString, hoursString;
		String stringRet;

		if (frames == 0) {
			stringRet = "-";
		} else {
			totalseconds = (frames / 60) * multi;

			hours = (int) Math.floor(((totalseconds / 60) / 60));
			minutes = ((int) Math.floor((totalseconds / 60))) - (hours * 60);
			seconds = totalseconds % 60;

			if ((minutes == 0) && (hours == 0)) {
				minutesString = "";
			} else {
				minutesString = mMinutesFormat.format(minutes) + ":";
			}

			if (hours == 0) {
				hoursString = "";
			} else {
				hoursString = Integer.toString(hours) + ":";
			}

			String prefix = frames > 0 ? "" : "-";

			// Only the minutes part is tested, not the hours, so a time of exactly one hour and
			// some seconds falls through to the detailed branch.
			if (minutes > 0) {
				stringRet = "" + minutes + " mins";
			} else {
				// The sign is suppressed here only when same is true, which matches the rule in
				// renderLapTime.
				prefix = same ? "" : prefix;
				stringRet = prefix + hoursString + minutesString
						+ mSecondsFormat.format(seconds);
			}
		}

		return stringRet;
	}

	/**
	 * Returns the share of the season already raced, as a float. While the season runs, the race
	 * index counts the races already run. Once the season is over, one is added so the result
	 * reaches 1. Example with 20 races: index 5 gives 0.25, and index 19 with the season over
	 * gives 1.0. Float.valueOf keeps the division from truncating to zero.
	 */
	public static float getSeasonFraction(GameModel gm) {
		return Float.valueOf(gm.isSeasonOver() ? gm.getRaceIndex() + 1 : gm
				.getRaceIndex())
				/ Float.valueOf(gm.getRaces().length);
	}

	/**
	 * Sorts the passed array in place, fastest combined team-and-driver speed factor first, and
	 * gives each team its 1-based rank as the target for the given season. Arrays.sort on objects
	 * is stable, so teams with equal speed keep their incoming order and get consecutive targets.
	 */
	public static void setPreSeasonTargets(int season, Team[] teams) {
		Comparator<Team> rankOrder = new Comparator<Team>() {
			public int compare(Team t1, Team t2) {
				int result = 0;

				// Returns negative when t1 is faster, so t1 sorts ahead and receives the smaller
				// target number.
				if (t2.getTeamAndDriverRaceSpeedFactor() < t1
						.getTeamAndDriverRaceSpeedFactor()) {
					result = -1;
				} else if (t2.getTeamAndDriverRaceSpeedFactor() > t1
						.getTeamAndDriverRaceSpeedFactor()) {
					result = 1;
				} else {
					result = 0;
				}

				return result;
			}
		};

		Arrays.sort(teams, rankOrder);

		for (int i = 0; i < teams.length; i++) {
			Team t = teams[i];

			// The target equals the rank, so the fastest team is expected to finish 1st.
			t.setSeasonTarget(season, i + 1);
		}
	}

	/**
	 * Adds two emails to every team. The first explains the team's current season target and the
	 * coins for meeting or exceeding it. The second announces per-race funding, computed by
	 * getFundingCoins for the current season, and quotes the team's finishing position from
	 * getTeamPosition.
	 */
	public static void sendPreSeasonTargetsEmails(GameModel gm) {
		String emailString;
		String attributesString;
		String bonusString;

		for (int i = 0; i < gm.getTeams().length; i++) {
			Team t = gm.getTeams()[i];

			attributesString = "You may have noticed that your car has attributes, these will suit circuits differently and we'll be adjusting your Pre-Race Targets to reflect this.  Perform well and earn Coins to spend on your car. ";
			emailString = "Your Pre-Season Target indicates where we hope you will finish in the upcoming Seasons Constructors Championship.  The result will heavily influence the following Season in the form of a large Coin bonus for meeting or exceeding your target.\n\n"
					+ CoinEvent.SEASON_TARGET_MET.getCoinsExtendedString()
					+ "\n"
					+ CoinEvent.SEASON_TARGET_EXCEEDED
							.getCoinsExtendedString() + "\n\n";

			// The car attributes note is only sent in the first season
			emailString += gm.getSeason() != 1 ? "" : attributesString;
			emailString += "Good luck in the first race of the season!";

			t.addEmail(new Email("Pre-Season Target: "
					+ getPosText(t.getSeasonTarget()), emailString));

			// Built once per team and reused in both the title and the body, so the figure in both
			// always agrees.
			bonusString = CoinUtils.getCoinsString(t.getFundingCoins(gm,
					gm.getSeason()))
					+ " Coins";

			t.addEmail(new Email("Season Funding " + bonusString,
					"Last Season " + t.getName() + " finished "
							+ getPosText(t.getTeamPosition(gm,
									gm.getSeason()))
							+ " and therefore you will be receiving "
							+ bonusString
							+ " per race for the following Season in funding.\n\nBe careful not to spend too many Coins on Driver Salaries at the end of the Season, which are also calculated per Race.\n\nCheck the Constructors Championship thoroughout the Season to see what level of funding next Season you are likely to be receiving."));
		}
	}

	/**
	 * Only teams in a non-Pro game get this email. Seasons left is 8 minus the seasons already
	 * completed, the same count that getLiteSeasonsLeft returns. Season 3 reports 6 remaining.
	 * Season 8 leaves 1, which switches the wording to the final-season warning.
	 */
	public static void sendUpgradeEmail(GameModel gm, Team t) {
		String bodyString;
		String seasonString = "";

		if (!gm.getGameActivity().isPro()) {
			int seasonsLeft = 8 - (gm.getSeason() - 1);
			if (seasonsLeft == 1) {
				seasonString = "(This is your "
						+ getPosText(gm.getSeason())
						+ " and FINAL SEASON in this Save Game, go Pro)";
			} else {
				seasonString = "(You currently have "
						+ seasonsLeft
						+ " Seasons remaining in this save game)";
			}

			bodyString = "Did you know there is a Pro version of Fastest Lap Racing Manager?  Upgrade today!\n\n"
					+ "* Unlimited Seasons! "
					+ seasonString
					+ "\n"
					+ "* Classic Seasons! (start the game in 2015 or 1993)\n"
					+ "* No Adverts!\n"
					+ "* Driver relationships (form relationships, get 20% off on driver salaries and extra loyalty)\n"
					+ "* Detailed driver and ability history\n"
					+ "* Soft Tyres available (AI and user teams) for race strategy\n"
					+ "* Much more!  Click the Google Play button to upgrade today!\n";

			t.addEmail(new UpgradeEmail("Upgrade to Pro?", bodyString));
		}
	}

	/**
	 * Maps a finishing position to championship points. The Season1993 set pays only the top six,
	 * 10-6-4-3-2-1. Every other season set pays the top ten, 25 down to 1. Any other position,
	 * including 0 or a negative number, scores 0.
	 */
	public static int getPoints(SeasonSet s, int position, int race) {
		int result;

		switch (s) {
		case Season1993:
			switch (position) {
			case 1:
				result = 10;
				break;
			case 2:
				result = 6;
				break;
			case 3:
				result = 4;
				break;
			case 4:
				result = 3;
				break;
			case 5:
				result = 2;
				break;
			case 6:
				result = 1;
				break;
			default:
				result = 0;
				break;
			}
			break;
		default:
			switch (position) {
			case 1:
				result = 25;
				break;
			case 2:
				result = 18;
				break;
			case 3:
				result = 15;
				break;
			case 4:
				result = 12;
				break;
			case 5:
				result = 10;
				break;
			case 6:
				result = 8;
				break;
			case 7:
				result = 6;
				break;
			case 8:
				result = 4;
				break;
			case 9:
				result = 2;
				break;
			case 10:
				result = 1;
				break;
			default:
				result = 0;
				break;
			}
			break;
		}

		return result;
	}

	/**
	 * Appends an English ordinal suffix. Only 1, 2, 3, 21, 22 and 23 get "st", "nd" or "rd"; every
	 * other value gets "th". So 22 becomes "22nd" and 12 becomes "12th".
	 */
	public static String getPosText(int position) {
		String suffix;

		switch (position) {
		case 1:
			suffix = "st";
			break;
		case 2:
			suffix = "nd";
			break;
		case 3:
			suffix = "rd";
			break;
		case 21:
			suffix = "st";
			break;
		case 22:
			suffix = "nd";
			break;
		case 23:
			suffix = "rd";
			break;
		default:
			suffix = "th";
			break;
		}

		return position + suffix;
	}

	/**
	 * Re-ranks teams first and then drivers. Each array is sorted in its natural order, from the
	 * types' own compareTo, and gets a 1-based position stamped on it. The drivers array from gm
	 * is sorted in place.
	 */
	public static void refreshPositions(GameModel gm) {

		refreshTeamPositions(gm.getTeams());

		Driver[] drivers = gm.getDrivers();
		Arrays.sort(drivers);
		for (int i = 0; i < drivers.length; i++) {
			drivers[i].setPosition(i + 1);
		}
	}

	/**
	 * Sorts the given team array in place by natural order and writes positions 1..n, so index 0
	 * ends up as position 1.
	 */
	public static void refreshTeamPositions(Team[] teams) {
		Arrays.sort(teams);
		for (int i = 0; i < teams.length; i++) {
			teams[i].setPosition(i + 1);
		}
	}

	/**
	 * Sorts the game's own team array in place. Arrays.sort is stable, so teams with equal targets
	 * keep their current relative order.
	 */
	public static void sortTeams(GameModel gm) {

		// Orders the teams by ascending pre-season target.

		Comparator<Team> rankOrder = new Comparator<Team>() {
			public int compare(Team t1, Team t2) {
				int result = 0;

				// Returns -1 when t1 has the smaller target, so target 1 comes first.
				if (t2.getSeasonTarget() > t1.getSeasonTarget()) {
					result = -1;
				} else if (t2.getSeasonTarget() < t1.getSeasonTarget()) {
					result = 1;
				} else {
					result = 0;
				}

				return result;
			}
		};

		Arrays.sort(gm.getTeams(), rankOrder);
	}

	/**
	 * Clamps a stat into the range 0 to Driver.MAX_STAT; -3 becomes 0, and anything above the
	 * maximum becomes the maximum.
	 */
	public static int cleanStat(int i) {
		if (i > Driver.MAX_STAT) {
			i = Driver.MAX_STAT;
		} else if (i < 0) {
			i = 0;
		}

		return i;
	}

	/**
	 * Crowns the season's champions and sends the end-of-season emails. Drivers and teams are
	 * sorted in natural order and index 0 is taken as the champion. Every call adds one
	 * championship to the top driver, so calling this twice in a season counts the title twice.
	 * Each team then gets a review comparing its position with its target, where a lower number is
	 * better, and a championship announcement. If the user's team beat its target, it may also
	 * receive a job offer.
	 */
	public static void sendEndSeasonEmails(GameModel gm) {

		Driver[] drivers = gm.getDrivers();
		Arrays.sort(drivers);
		Driver topDriver = drivers[0];
		// Recorded before the title is built, so getTotalChampionships already includes this win;
		// a first title reads "1st Championship".
		topDriver.addChampionship();

		Team[] teams = gm.getTeams();
		Arrays.sort(teams);
		Team topTeam = gm.getTeams()[0];

		boolean jobOffers;
		for (Team t : gm.getTeams()) {
			jobOffers = false;
			String b;

			// A smaller position number than the target means exceeding it; finishing 3rd against
			// a target of 5 takes this branch. Only this branch enables job offers.
			if (t.getPosition() < t.getSeasonTarget()) {
				b = "Fantastic! We've finished "
						+ getPosText(t.getPosition())
						+ " in the Constructors Championship exceeding our expectation of "
						+ getPosText(t.getSeasonTarget()) + ".\n\nYou won "
						+ CoinEvent.SEASON_TARGET_EXCEEDED
								.getCoinsExtendedString();
				jobOffers = true;
			} else if (t.getPosition() > t.getSeasonTarget()) {
				b = "Disaster, we've finished "
						+ getPosText(t.getPosition())
						+ " in the Constructors Championship, below our expectation of "
						+ getPosText(t.getSeasonTarget())
						+ ".\n\nYou were not awarded any Coins.";
			} else {
				b = "Well done, we've finished exactly where we were hoping in the Constructors Championship, "
						+ getPosText(t.getPosition())
						+ ".\n\nYou won "
						+ CoinEvent.SEASON_TARGET_MET.getCoinsExtendedString()
						+ "\n\n";
			}

			t.addEmail(
					new Email("Post-Season Review: "
							+ getPosText(t.getPosition()), b), gm);

			String title = topDriver.getName() + " wins "
					+ getPosText(topDriver.getTotalChampionships())
					+ " Championship";

			String body = topTeam.getName()
					+ " won the Constructors Championship with a total of "
					+ topTeam.getPoints() + " points.";

			t.addEmail(new Email(title, body), gm);

			// Job offers reach only the user's team, and only after it exceeded its target.
			if (jobOffers && t.equals(gm.getUserTeam())) {

				// Offer driver jobs

				Team bestTeam = null;
				for (Team t2 : gm.getTeams()) {
					// Each team gets an independent 1-in-10 roll on each call, and it must sit
					// within two places of the user's team. For example, a user 4th can be
					// approached by teams placed 2nd to 6th.
					if ((gm.getRandom().nextInt(10) == 0)
							&& Math.abs(t.getPosition() - t2.getPosition()) <= 2) {

						// The first clause always holds here, because jobOffers requires position
						// < target. The second clause requires the offering team to have met or
						// missed its own target. That rules out the user's own team, which
						// exceeded its target.
						if ((t.getPosition() <= t.getSeasonTarget())
								&& (t2.getPosition() >= t2.getSeasonTarget())) {

							// The champion team never makes an offer. Among the teams that pass,
							// the best-placed one wins: if 3rd and 6th both pass, the 3rd-placed
							// team offers.
							if ((t2.getPosition() != 1)
									&& (bestTeam == null || (t2.getPosition() < bestTeam
											.getPosition()))) {
								bestTeam = t2;
							}
						}
					}
				}

				if (bestTeam != null) {
					Email e = new DecisionEmail(
							bestTeam,
							"Job Offer - " + bestTeam.getName(),
							"We have been watching your success this season and are happy to be in a position to offer you a move to "
									+ bestTeam.getName()
									+ ".\n\nAn offer has been made to "
									+ t.getName()
									+ " to buy out your contract.  It's no secret "
									+ bestTeam.getName()
									+ " have underperformed this season but we are very confident of future success under your leadership if you choose to accept our offer.") {

						public void onPositive() {
							// The player moves to the offering team, and the home scene is rebuilt
							// to show it.
							gm.setUserTeam(getTeam());
							gm.getGameActivity().setScene(SceneEnum.MANAGE_HOME);
						}
					};

					t.addEmail(e);
				}
			}
		}
	}

	/**
	 * Looks for new driver-team relationships and, if any formed, sends all teams one shared
	 * message listing them. There are two triggers. The first applies once the season is over: the
	 * top driver, on their first championship, bonds with their current team. The second applies
	 * to generated drivers and drivers who started with zero wins: scoring wins in the latest
	 * season, with none in earlier seasons, bonds them with that season's team.
	 */
	public static void refreshDriverRelationships(GameModel gm) {

		int relationshipTime = gm.getRaceIndex();
		boolean relFound = false;
		String relString;

		Driver[] drivers = gm.getDrivers();
		// The sort puts the leading driver at index 0; that driver is only used once the season is
		// over.
		Arrays.sort(drivers);
		Driver topDriver = drivers[0];

		relString = "The following relationships have formed.\n\n";

		for (Driver d : gm.getDrivers()) {

			// getTotalChampionships equal to 1 limits this branch to a driver's first title; later
			// titles form no relationship.
			if (gm.isSeasonOver() && d.equals(topDriver)
					&& d.getTotalChampionships() == 1) {
				// Befriend first champion
				if (d.addTeamRels(d.getTeam())) {
					relString += d.getName()
							+ " forms relationship with "
							+ d.getTeam().getName()
							+ " - Winning first Championship.\n";
					relFound = true;
				}
			} else {
				if (d.isGenerated() || (d.getStartWins() == 0)) {

					boolean thisWin = false;
					boolean previousWin = false;

					// Seasons are scanned in order, so by the last index previousWin covers every
					// earlier season. Wins per season of [0, 2] set thisWin at the last season;
					// [1, 1] sets previousWin and no relationship forms. Repeated calls during the
					// same season rely on addTeamRels to report whether the relationship is new.
					for (int i = 0; i < d.getDriverSeasons().size(); i++) {

						DriverSeason ds = d.getDriverSeasons().get(i);

						if ((ds.getWins() >= 1)
								&& (i != d.getDriverSeasons().size() - 1)) {
							previousWin = true;
						}
						if ((ds.getWins() >= 1)
								&& (i == d.getDriverSeasons().size() - 1)
								&& (!previousWin)) {
							thisWin = true;
						}

						if (thisWin) {
							// Befriend first race team win
							if (d.addTeamRels(ds.getTeam())) {
								relString += d.getName()
										+ " forms relationship with "
										+ ds.getTeam().getName()
										+ " - Driver scored first win.\n";
								relFound = true;
							}
						}
					}
				}
			}
		}

		// The explanation is always appended, but the text is sent only when at least one
		// relationship was found.
		relString += "\nWhen a relationship is formed between a Driver and a Team there are benefits.  A 20% pay cut to sign if Driver signs for the particular Team and they will also be less likely to be unhappy and attempt to leave that Team.";

		if (relFound) {
			for (Team t : gm.getTeams()) {
				t.addEmail(new Email("Driver Relationships Formed", relString));
			}
		}
	}

	/**
	 * Sends each team a report on the race just run. While the season continues that race is at
	 * raceIndex - 1; once the season is over it is at raceIndex itself. Coins are processed first.
	 * The report then covers both drivers' results against their targets, points against target
	 * points, the team's development form and a shared summary of car changes. Standout drives and
	 * the mid-season car warning go out as separate emails.
	 */
	public static void sendPostRaceEmails(GameModel gm, RaceModel rm) {
		int pointsResult;
		int pointsTarget;
		Race r = gm.getRaces()[gm.isSeasonOver() ? gm.getRaceIndex() : gm
				.getRaceIndex() - 1];
		String body, title;
		Email email;
		String improvements = "\n\n";
		String s;

		// Team coins are settled before any email is written.
		TeamUtils.processTeamCoins(gm, rm);

		// Builds one summary, shared by every team, that lists only the teams whose speed,
		// cornering or reliability changed. A speed rise from 10 to 12 appears as " Speed:
		// 12(+2)".
		for (Team t : gm.getTeams()) {
			int speedDiff;
			int corDiff;
			int reDiff;

			s = t.getName() + ": ";
			boolean print = false;

			speedDiff = t.getSpeedDevelopment().getValue()
					- t.getSpeedDevelopment().getOldValue();
			corDiff = t.getCorneringDevelopment().getValue()
					- t.getCorneringDevelopment().getOldValue();
			reDiff = t.getReliabilityDevelopment().getValue()
					- t.getReliabilityDevelopment().getOldValue();

			if (speedDiff != 0) {
				print = true;
				s += " Speed: " + t.getSpeedDevelopment().getValue() + "("
						+ (speedDiff > 0 ? "+" : "") + speedDiff + ")";
			}
			if (corDiff != 0) {
				print = true;
				s += " Cornering: "
						+ t.getCorneringDevelopment().getValue() + "("
						+ (corDiff > 0 ? "+" : "") + corDiff + ")";
			}
			if (reDiff != 0) {
				print = true;
				s += " Reliability: "
						+ t.getReliabilityDevelopment().getValue() + "("
						+ (reDiff > 0 ? "+" : "") + reDiff + ")";
			}

			if (print) {
				improvements += s + "\n";
			}
		}

		for (int i = 0; i < gm.getTeams().length; i++) {

			Team t = gm.getTeams()[i];
			// Actual points are the sum of both drivers' finishing-position points. Target points
			// convert each driver's target for this race with the same scale. Example on the
			// modern scale: finishing 1st and 5th gives 25+10 = 35 against targets of 2nd and 4th
			// worth 18+12 = 30, which triggers the congratulations text.
			pointsResult = getPoints(rm.getGameModel().getSeasonSet(), rm
					.getRaceDriver(t.getDriver(0)).getRacePosition(),
					r.getIndex())
					+ getPoints(rm.getGameModel().getSeasonSet(), rm
							.getRaceDriver(t.getDriver(1)).getRacePosition(),
							r.getIndex());

			pointsTarget = getPoints(rm.getGameModel().getSeasonSet(), t
					.getDriver(0).getTarget(r), r.getIndex())
					+ getPoints(rm.getGameModel().getSeasonSet(), t.getDriver(
							1).getTarget(r), r.getIndex());

			body = "";

			Driver[] ds = { t.getDriver(0), t.getDriver(1) };

			body += ds[0].getName()
					+ " result: "
					+ getPosText(rm.getRaceDriver(ds[0]).getRacePosition())
					+ ", target: " + getPosText(ds[0].getTarget(r)) + "\n"
					+ ds[1].getName()
					+ " result: "
					+ getPosText(rm.getRaceDriver(ds[1]).getRacePosition())
					+ ", target: " + getPosText(ds[1].getTarget(r)) + "\n";

			body += "\n";

			if (pointsTarget < pointsResult) {
				body += "Congratulations on a successful race, we scored "
						+ pointsResult + " points, over our target of "
						+ pointsTarget + ".";
			} else if (pointsTarget > pointsResult) {
				body += "The last race was a disappointment, we scored "
						+ pointsResult + " points, under our target of "
						+ pointsTarget + ".";
			} else {
				body += "The last race was satisfactory, we scored "
						+ pointsResult + " points, the same as our target was.";
			}

			// The development counter picks a form message from -2 to 2. A value of 0, or any
			// value outside that range, adds nothing.
			switch (t.getDevelopment()) {
			case 2:
				body += "\n\nWell done, fantastic!  We are now able to upgrade our car, choose wisely as it will affect the car for the rest of the season.";
				break;
			case 1:
				body += "\n\nLet's keep this form going, get another good result at the next race and we'll gain another sponsor and be able to Upgrade this years car.";
				break;
			case 0:
				break;
			case -1:
				body += "\n\nWe must start Performing better, get a bad result at the next race and we'll have our sponsorship cut forcing us to Downgrade the car.";
				break;
			case -2:
				body += "\n\nDue to our recent bad form you must now downgrade one of your cars components before the next race as a result of reduced sponsorship.";
				break;
			default:
				break;
			}

			body += improvements;

			// The race number in the title is 1-based and names the same race as r. During the
			// season raceIndex already points past it; once the season is over one is added.
			title = "Post-Race Report: "
					+ (gm.getRaceIndex() + 1 - (gm.isSeasonOver() ? 0 : 1))
					+ " " + r.getName();

			email = new Email(title, body);

			t.addEmail(email, gm);
		}

		// Flags standout drives, with an email about each one sent to every team. A drive
		// qualifies when the driver's random race factor beat their current ability by at least 2,
		// they finished at least 3 places above their target, and they placed between 1st and
		// 10th. posDiff is the target minus the recorded position, so a target of 9 and a finish
		// of 5 gives 4.
		for (RaceDriver rd : rm.getRaceDrivers()) {

			float skillDiff = rd.getRandomDriverFactor()
					- rd.getDriver().getDriverAgeModel().getCurrentAbility();
			int posDiff = rd.getDriver().getTarget(r)
					- rd.getDriver().getCurrentDriverSeason()
							.getDriverSeasonRaces().get(r.getIndex()).racePosition;

			if (skillDiff >= 2.0f && posDiff >= 3 && rd.getRacePosition() <= 10
					&& rd.getRacePosition() >= 1) {
				for (Team t : gm.getTeams()) {

					// Drivers older than the end of their peak age get the veteran story; everyone
					// else gets the wonderkid story.
					if (rd.getDriver().getDriverAgeModel().getAge() > rd
							.getDriver().getDriverAgeModel()
							.getPeakAgeEnd()) {
						t.addEmail(new Email(rd.getDriver().getName()
								+ " Rolls Back the Years!", rd.getDriver()
								.getName()
								+ " produced a result familar of years gone by in "
								+ r.getNation().getName()
								+ ".  He finished well above his teams expectations in "
								+ getPosText(rd.getRacePosition())
								+ " place.\n\nThere is clearly some desire still left in "
								+ rd.getDriver().getName()));
					} else {
						t.addEmail(new Email("Wonderkid "
								+ rd.getDriver().getName() + "!", rd
								.getDriver()
								.getName()
								+ " is causing shockwaves around the racing community with a fantastic result in "
								+ r.getNation().getName()
								+ ".  He finished well above his teams expectations in "
								+ getPosText(rd.getRacePosition())
								+ " place.\n\nSome are saying its too early to know if he will go on to be a true great but teams will be certainly be tracking his progress at "
								+ rd.getDriver().getTeam().getName() + "."));
					}
				}
			}
		}

		// Integer division sets the halfway point, so 21 races gives index 10. The email goes only
		// to teams whose next-season car development is still 0.
		int emailPoint = gm.getRaces().length / 2;

		if (gm.getRaceIndex() == emailPoint) {
			for (Team t : gm.getTeams()) {

				if (t.getNextCarDevelopment().getValue() == 0) {

					String progressString;
					if (t.getPosition() < t.getSeasonTarget()) {
						progressString = "But as long as we can keep up this form we should be fine.  We are currently "
								+ getPosText(t.getPosition())
								+ " and performing above our Pre-Season Target of "
								+ getPosText(t.getSeasonTarget())
								+ ", finish the Season like this and we will get a +"
								+ CoinEvent.SEASON_TARGET_EXCEEDED
										.getCoins()
								+ " Coins bonus from our sponsors.  More than enough for a very good car for next Season.";
					} else if (t.getPosition() > t.getSeasonTarget()) {
						progressString = "We are having a terrible Season.  We are "
								+ getPosText(t.getPosition())
								+ " and performing under our Pre-Season Target of "
								+ getPosText(t.getSeasonTarget())
								+ " meaning we are due to receive no Post-Season bonus from our sponsors.\n\nUnless you feel confident of turning this around I suggest you begin investing in next Seasons Car as soon as possible.";
					} else {
						progressString = "We are having a good Season.  We are "
								+ getPosText(t.getPosition())
								+ " and matching our Pre-Season Target of "
								+ getPosText(t.getSeasonTarget())
								+ " meaning we are due to receive a +"
								+ CoinEvent.SEASON_TARGET_MET.getCoins()
								+ " Coins bonus from our sponsors.\n\nThis won't be enough by its self to build a top Car for next Season but it will help.  This bonus plus a little investment should be good enough.  Make sure we hit our target.";
					}

					t.addEmail(new Email(
							(gm.getSeasonYear() + 1) + " Car Development",
							"Development on our " + (gm.getSeasonYear() + 1)
									+ " Car is still non existant.  "
									+ "We are now half way through the Season and some of the team at "
									+ t.getName() + " are getting a little worried.\n\n"
									+ progressString));
				}
			}
		}
	}

	/**
	 * Does nothing once the season is over. Otherwise it refreshes every driver's target position
	 * before creating the pre-race emails, so the PreRaceTargetsEmail for the upcoming race is
	 * built after the new targets exist. It is given an empty body and the game model.
	 */
	public static void sendPreRaceEmails(GameModel gm) {

		Race r;
		String s;

		if (!gm.isSeasonOver()) {
			r = gm.getRaces()[gm.getRaceIndex()];

			TeamUtils.refreshDriverTargetPositions(gm);

			for (int i = 0; i < gm.getTeams().length; i++) {
				Team t = gm.getTeams()[i];
				Email e;

				s = "";

				e = new PreRaceTargetsEmail("Pre-Race: "
						+ (gm.getRaceIndex() + 1) + " " + r.getName(), s, gm);

				t.addEmail(e, gm);
			}
		}
	}

	/**
	 * Pairs drivers who want each other's seats. Both must be unhappy and neither may be retiring
	 * next season. Each driver's current team must appear in the other's list of wanted teams.
	 * Neos are visited in the order given, which getDriverNeos sets to descending ability. Each
	 * neo is marked as swapped, so it joins at most one pair and the strongest eligible drivers
	 * are paired first. The swapped flags stay set on the passed neos after the call.
	 */
	public static ArrayList<DriverSwap> getDriverSwaps(GameModel gm,
			Vector<DriverNeo> driverNeos) {
		boolean ok1, ok2;
		ArrayList<DriverSwap> ds = new ArrayList<DriverSwap>();

		for (DriverNeo driverNeo : driverNeos) {
			for (Team t : driverNeo.mAllTeams) {
				if (!t.equals(driverNeo.mDriver.getTeam())) {
					for (DriverNeo otherNeo : driverNeos) {
						if (otherNeo.mDriver.getTeam().equals(t)
								&& !driverNeo.mDriver.getDriverAgeModel()
										.isRetiringNextSeason()
								&& !otherNeo.mDriver.getDriverAgeModel()
										.isRetiringNextSeason() && !driverNeo
									.isHappy()
								&& !otherNeo.isHappy()
								&& otherNeo.mAllTeams.contains(driverNeo.mDriver
										.getTeam())) {
							// ok1 holds when driverNeo's team is unhappy, otherNeo's driver is
							// unhappy, and otherNeo's driver rates higher in his own team, by
							// getTeamPeakAbility, than driverNeo does in his. ok2 is the mirror
							// case. A pair needs at least one of the two.
							ok1 = !driverNeo.mIsTeamHappy
									&& !otherNeo.mIsDriverHappy
									&& otherNeo.mDriver
											.getTeamPeakAbility(otherNeo.mDriver
													.getTeam()) > driverNeo.mDriver
											.getTeamPeakAbility(driverNeo.mDriver
													.getTeam());
							ok2 = !otherNeo.mIsTeamHappy
									&& !driverNeo.mIsDriverHappy
									&& driverNeo.mDriver
											.getTeamPeakAbility(driverNeo.mDriver
													.getTeam()) > otherNeo.mDriver
											.getTeamPeakAbility(otherNeo.mDriver
													.getTeam());
							if (!driverNeo.isSwapped() && !otherNeo.isSwapped()
									&& (ok1 || ok2)) {
								driverNeo.setSwapped(true);
								otherNeo.setSwapped(true);
								ds.add(new DriverSwap(driverNeo, otherNeo));
							}
						}
					}
				}
			}
		}

		return ds;
	}

	/**
	 * With swap false the list is treated as rumours: every candidate pair is listed and no one
	 * moves. With swap true, pairs that do not involve the user's team are carried out over the
	 * winter. Pairs involving the user's team are never moved automatically and are also left out
	 * of the email. Each listed pair produces two lines, one per driver, and all teams get the
	 * text only when at least one move is listed.
	 */
	public static void sendNegotiateDriversEmail(GameModel gm, boolean swap) {
		ArrayList<DriverSwap> driverSwaps;
		String movesEmail = "";
		boolean movesPresent = false;
		boolean userInvolved;

		Vector<DriverNeo> driverNeos = getDriverNeos(gm, swap);
		driverSwaps = getDriverSwaps(gm, driverNeos);

		for (DriverSwap ds : driverSwaps) {

			userInvolved = gm.getUserTeam().equals(ds.mFirstNeo.mDriver.getTeam())
					|| gm.getUserTeam().equals(ds.mSecondNeo.mDriver.getTeam());

			if (swap && userInvolved) {
				continue;
			}

			movesPresent = true;
			// Both lines are written before swapDrivers runs, so each reads "driver from old team
			// -> new team" using the teams from before the swap.
			movesEmail += getTransferEmailString(ds.mFirstNeo, ds.mSecondNeo);
			movesEmail += getTransferEmailString(ds.mSecondNeo, ds.mFirstNeo);

			if (swap && !userInvolved) {
				// Passing true recomputes salaries from each driver's ability at the last race of
				// the previous season.
				swapDrivers(gm, ds.mFirstNeo.mDriver, ds.mSecondNeo.mDriver, true);
			}

		}

		if (movesPresent) {
			if (movesPresent) {
				if (swap) {
					movesEmail = "The following transfers over the winter have occurred.\n\n"
							+ movesEmail;
				} else {
					movesEmail = "The media ia speculating on the following rumours.  Any driver transfers may take place at the end of the season.\n\n"
							+ movesEmail;
				}
			} else {
				if (swap) {
					movesEmail = "All drivers and teams appear currently happy with their teams and no driver transfers occurred during the winter.";
				} else {
					movesEmail = "All drivers and teams appear currently happy with their teams.";
				}
			}

			for (Team t : gm.getTeams()) {

				if (swap) {
					t.addEmail(new Email("Driver swaps", movesEmail), gm);
				} else {
					t.addEmail(
							new Email("Driver swap (rumours)", movesEmail), gm);
				}
			}
		}
	}

	/**
	 * Builds one DriverNeo per non-null driver in swap mode and fills in where each unhappy one
	 * could go. A driver who is unhappy with his car adds every other team with a faster race
	 * speed factor. When the driver's team is unhappy with him, he adds every other team whose
	 * weaker seat he outranks. Each team list is then ordered fastest first, and the whole list
	 * strongest driver first.
	 */
	public static Vector<DriverNeo> getDriverNeos(GameModel gm, boolean swap) {
		Vector<DriverNeo> driverNeos = new Vector<DriverNeo>();

		for (Driver d : gm.getDrivers()) {
			if (d != null) {
				DriverNeo neo = new DriverNeo(d, swap);
				driverNeos.add(neo);
			}
		}

		for (DriverNeo neo : driverNeos) {
			if (!neo.isHappy()) {

				for (Team t : gm.getTeams()) {
					if (!t.equals(neo.mDriver.getTeam())) {

						boolean add = false;

						// Does the driver want this team's faster car?

						boolean driverWants = neo.mDriver.getTeam()
								.getTeamRaceSpeedFactor(swap)
								- t.getTeamRaceSpeedFactor(swap) < 0;

						if (!neo.mIsDriverHappy && driverWants) {
							add = true;
							neo.mDriverWantsTeams.add(t);
						}

						// Is the driver good enough?
						int firstAbility = getDriverNeo(driverNeos, t.getDriver(0)).mIsDriverHappy ? t.getDriver(
								0).getAbility()
								: 0;
						int secondAbility = getDriverNeo(driverNeos, t.getDriver(1)).mIsDriverHappy ? t.getDriver(
								1).getAbility()
								: 0;
						float worstDriver = Math.min(firstAbility, secondAbility);
						boolean goodEnough = neo.mDriver.getAbility() > worstDriver;

						if (!neo.mIsTeamHappy && goodEnough) {
							add = true;
						}

						if (add) {
							neo.mAllTeams.add(t);
						}
					}
				}

				// Orders this neo's wanted teams fastest first, using the same swap-mode speed
				// factor as the selection above.
				Comparator<Team> rankOrder = new Comparator<Team>() {
					public int compare(Team t1, Team t2) {
						int result = 0;

						if (t2.getTeamRaceSpeedFactor(swap) < t1
								.getTeamRaceSpeedFactor(swap)) {
							result = -1;
						} else if (t2.getTeamRaceSpeedFactor(swap) > t1
								.getTeamRaceSpeedFactor(swap)) {
							result = 1;
						}

						return result;
					}
				};

				Collections.sort(neo.mAllTeams, rankOrder);
			}
		}

		// Orders drivers by descending ability, so getDriverSwaps offers the strongest unhappy
		// drivers their moves first.
		Comparator<DriverNeo> rankOrder = new Comparator<DriverNeo>() {
			public int compare(DriverNeo n1, DriverNeo n2) {
				int result = 0;

				if (n2.mDriver.getAbility() < n1.mDriver.getAbility()) {
					result = -1;
				} else if (n2.mDriver.getAbility() > n1.mDriver.getAbility()) {
					result = 1;
				}

				return result;
			}
		};

		Collections.sort(driverNeos, rankOrder);

		return driverNeos;
	}

	/**
	 * Linear search by equals that skips null entries and returns null when the driver has no neo.
	 */
	public static DriverNeo getDriverNeo(Vector<DriverNeo> dns, Driver d) {

		for (Iterator<DriverNeo> iterator = dns.iterator(); iterator.hasNext();) {
			DriverNeo dn = iterator.next();

			if (dn != null && dn.mDriver.equals(d)) {
				return dn;
			}

		}

		return null;
	}

	/**
	 * Explains one half of a transfer. If n1's driver is unhappy, the car is blamed; otherwise his
	 * team is said to be unhappy with his ability. The destination is n2's current team, so this
	 * must be called before the seats are swapped.
	 */
	public static String getTransferEmailString(DriverNeo n1, DriverNeo n2) {
		String s;

		if (!n1.mIsDriverHappy) {
			s = n1.mDriver.getName() + " from " + n1.mDriver.getTeam().getName()
					+ " -> " + n2.mDriver.getTeam().getName() + " ("
					+ n1.mDriver.getName() + " underwhelmed with car)." + "\n";
		} else {
			s = n1.mDriver.getName() + " from " + n1.mDriver.getTeam().getName()
					+ " -> " + n2.mDriver.getTeam().getName() + " ("
					+ n1.mDriver.getTeam().getName()
					+ " underwhelmed with driver ability)." + "\n";
		}

		return s;
	}

	/**
	 * Exchanges two drivers' seats and re-prices both contracts. Each team first places the
	 * incoming driver at the slot index the outgoing driver held; only then are the drivers' team
	 * references swapped. With useLastSeasonValues the salary uses ability at the previous
	 * season's final race and a last argument of -1. Otherwise it uses the current season and race
	 * index with 0.
	 */
	public static void swapDrivers(GameModel gm, Driver d1, Driver d2,
			boolean useLastSeasonValues) {

		// getDriverIndex is evaluated before setDriverIndex, so the slot is looked up while d1
		// still holds it.
		d1.getTeam().setDriverIndex(d2, d1.getTeam().getDriverIndex(d1));
		d2.getTeam().setDriverIndex(d1, d2.getTeam().getDriverIndex(d2));

		// The temporary keeps d1's original team, because d1's team reference is overwritten on
		// the next step.
		Team temp = d1.getTeam();

		d1.setTeam(d2.getTeam());
		d2.setTeam(temp);

		if (useLastSeasonValues) {
			d1.setSalary(TeamUtils.getSalary(d1, d1.getTeam(),
					getDriverAbility(d1.getDriverAgeModel(), gm.getSeason() - 1,
							gm.getRaces().length - 1, gm.getRaces().length), -1));
			d2.setSalary(TeamUtils.getSalary(d2, d2.getTeam(),
					getDriverAbility(d2.getDriverAgeModel(), gm.getSeason() - 1,
							gm.getRaces().length - 1, gm.getRaces().length), -1));
		} else {
			d1.setSalary(TeamUtils.getSalary(d1, d1.getTeam(),
					getDriverAbility(d1.getDriverAgeModel(), gm.getSeason(),
							gm.getRaceIndex(), gm.getRaces().length), 0));
			d2.setSalary(TeamUtils.getSalary(d2, d2.getTeam(),
					getDriverAbility(d2.getDriverAgeModel(), gm.getSeason(),
							gm.getRaceIndex(), gm.getRaces().length), 0));
		}
	}

	/**
	 * Maps a weather roll w to conditions using per-nation thresholds; higher rolls give worse
	 * weather, and anything below every threshold stays CLEAR. Example for BRITAIN: 88 is above 85
	 * but not above 90, so it gives DRIZZLE, while 50 stays CLEAR. Switch case order does not
	 * affect matching, so SINGAPORE uses its own thresholds even though it is listed after
	 * default.
	 */
	public static WeatherEnum getWeather(Race r, int w) {

		WeatherEnum e;

		e = WeatherEnum.CLEAR;

		switch (r.getNation()) {

		case ABU_DHABI:
			if (w > 98) {
				e = WeatherEnum.DRIZZLE;
			} else if (w > 95) {
				e = WeatherEnum.CLOUDY;
			}
			break;
		// Here the cyclone threshold is inclusive (>=), so 95 already gives CYCLONE; most other
		// thresholds are strict.
		case MALAYSIA:
			if (w >= 95) {
				e = WeatherEnum.CYCLONE;
			} else if (w > 90) {
				e = WeatherEnum.STORM;
			} else if (w > 40) {
				e = WeatherEnum.CLOUDY;
			}
			break;
		case BAHRAIN:
			if (w > 98) {
				e = WeatherEnum.DRIZZLE;
			} else if (w > 95) {
				e = WeatherEnum.CLOUDY;
			}
			break;
		case AUSTRALIA:
			if (w > 98) {
				e = WeatherEnum.CYCLONE;
			} else if (w > 97) {
				e = WeatherEnum.STORM;
			} else if (w > 90) {
				e = WeatherEnum.RAIN;
			} else if (w > 85) {
				e = WeatherEnum.DRIZZLE;
			} else if (w > 60) {
				e = WeatherEnum.CLOUDY;
			}
			break;
		case BELGIUM:
			if (w >= 95) {
				e = WeatherEnum.CYCLONE;
			} else if (w > 90) {
				e = WeatherEnum.STORM;
			} else if (w > 80) {
				e = WeatherEnum.RAIN;
			} else if (w > 75) {
				e = WeatherEnum.DRIZZLE;
			} else if (w > 45) {
				e = WeatherEnum.CLOUDY;
			}
			break;
		case BRAZIL:
			if (w >= 93) {
				e = WeatherEnum.CYCLONE;
			} else if (w > 85) {
				e = WeatherEnum.STORM;
			} else if (w > 80) {
				e = WeatherEnum.RAIN;
			} else if (w > 75) {
				e = WeatherEnum.DRIZZLE;
			} else if (w > 30) {
				e = WeatherEnum.CLOUDY;
			}
			break;
		case BRITAIN:
			if (w > 95) {
				e = WeatherEnum.STORM;
			} else if (w > 90) {
				e = WeatherEnum.RAIN;
			} else if (w > 85) {
				e = WeatherEnum.DRIZZLE;
			} else if (w > 55) {
				e = WeatherEnum.CLOUDY;
			}
			break;
		case CHINA:
			if (w >= 95) {
				e = WeatherEnum.CYCLONE;
			} else if (w > 93) {
				e = WeatherEnum.STORM;
			} else if (w > 90) {
				e = WeatherEnum.RAIN;
			} else if (w > 30) {
				e = WeatherEnum.CLOUDY;
			}
			break;
		case FRANCE:
		case GERMANY:
		case HUNGARY:
		case ITALY:
		case JAPAN:
		case MEXICO:
		case MONACO:
		case RUSSIA:
		case SPAIN:
		default:
			if (w >= 99) {
				e = WeatherEnum.CYCLONE;
			} else if (w > 97) {
				e = WeatherEnum.STORM;
			} else if (w > 93) {
				e = WeatherEnum.RAIN;
			} else if (w > 88) {
				e = WeatherEnum.DRIZZLE;
			} else if (w > 70) {
				e = WeatherEnum.CLOUDY;
			}
			break;
		case SINGAPORE:
			if (w >= 95) {
				e = WeatherEnum.CYCLONE;
			} else if (w > 90) {
				e = WeatherEnum.STORM;
			} else if (w > 40) {
				e = WeatherEnum.CLOUDY;
			}
			break;
		}

		return e;
	}

	/**
	 * Reports whether any driver already uses this short name; the whole list is scanned, with no
	 * early exit.
	 */
	public static boolean containsDriver(String shortName, GameModel gm) {
		boolean b = false;
		for (Driver d : gm.getDrivers()) {
			if (d.getShortName().equals(shortName)) {
				b = true;
			}
		}

		return b;
	}

	/**
	 * Reports whether any driver already has this car number; createDriver uses it to pick an
	 * unused number.
	 */
	public static boolean containsDriverNumber(int num, GameModel gm) {
		boolean b = false;
		for (Driver d : gm.getDrivers()) {
			if (d.getNumber() == num) {
				b = true;
			}
		}

		return b;
	}

	/**
	 * Ages every driver to the current race and handles retirements. At season end, each retired
	 * driver's seat is offered along a chain: a better, unhappy driver from a slower AI team takes
	 * the seat and leaves a vacancy behind. A rookie fills the last vacancy. At the first race of
	 * a season, drivers retiring next season are announced instead. New rookies are then announced
	 * to all teams, and finally every team's two drivers are re-priced from last season's final
	 * ability.
	 */
	public static void ageAndSwapDrivers(GameModel gm, boolean seasonOver) {

		Vector<Driver> newDrivers = new Vector<Driver>();

		for (Driver d : gm.getDrivers()) {

			d.getDriverAgeModel().refreshAbility(gm.getSeason(),
					gm.getRaceIndex(), gm.getRaces().length);

			if (seasonOver && d.getDriverAgeModel().isRetired()) {

				// One age model per retiree sets the bar: only drivers better than this rookie's
				// current ability are moved, and the same model later becomes the rookie's.
				DriverAgeModel dam = new DriverAgeModel();

				String body1 = d.getName()
						+ " has retired at the age of "
						+ d.getAge()
						+ ".\n\n"
						+ "Races: "
						+ d.getTotalRaces()
						+ "\n"
						+ "Wins: "
						+ d.getTotalWins()
						+ "\n"
						+ "Championships: "
						+ d.getTotalChampionships()
						+ "\n\n";

				int swapCount = 0;
				boolean anySwap = false;
				Vector<DriverNeo> neos;
				Vector<String> namesSwapped = new Vector<String>();

				do {
					DriverNeo swap = null;
					boolean proceed;

					// Fill empty driver spot at Team.

					boolean swapped = false;

					// Rebuilt on every pass, because the previous swap changed teams and therefore
					// happiness and wish lists.
					neos = RacingUtils.getDriverNeos(gm, true);

					for (DriverNeo neo : neos) {
						// A candidate must sit at a team other than the vacancy's team, and
						// neither team may be the user's. He must also be unhappy, not retired,
						// better than the rookie, and at a team slower than the vacancy's team.
						// The highest-ability candidate is preferred, and names already moved for
						// this retiree are skipped, so no driver moves twice in one chain.
						if (!neo.mDriver.getTeam().equals(gm.getUserTeam())
								&& !d.getTeam().equals(gm.getUserTeam())
								&& !neo.isHappy()
								&& !neo.mDriver.getDriverAgeModel().isRetired()
								&& dam.getCurrentAbility() < neo.mDriver
										.getAbility()
								&& !d.getTeam().equals(neo.mDriver.getTeam())
								&& d.getTeam().getTeamRaceSpeedFactor(true) > neo.mDriver
										.getTeam().getTeamRaceSpeedFactor(true)) {
							if (swap == null
									|| swap.mDriver.getAbility() < neo.mDriver
											.getAbility()) {
								if (!namesSwapped.contains(neo.mDriver
										.getName())) {

									ArrayList<DriverSwap> swaps = RacingUtils
											.getDriverSwaps(gm, neos);
									swap = neo;

									proceed = true;

									// Vetoes the candidate if one of his pending swap partners
									// sits at a team faster than the vacancy's team, because that
									// swap would give him a faster seat.
									for (DriverSwap ds : swaps) {
										if (ds.mFirstNeo.mDriver.equals(swap.mDriver)) {
											if (ds.mSecondNeo.mDriver.getTeam()
													.getTeamRaceSpeedFactor(
															true) > d
													.getTeam()
													.getTeamRaceSpeedFactor(
															true)) {
												proceed = false;
											}
										} else if (ds.mSecondNeo.mDriver
												.equals(swap.mDriver)) {
											if (ds.mFirstNeo.mDriver
													.getTeam()
													.getTeamRaceSpeedFactor(
															true) > d.getTeam()
													.getTeamRaceSpeedFactor(
															true)) {
												proceed = false;
											}
										}
									}

									if (proceed) {
										swapped = true;
										namesSwapped.add(neo.mDriver.getName());
										if (!anySwap) {
											anySwap = true;
										}
									}
								}
							}
						}
					}

					if (swapped) {

						Log.i("Swap", d.getName() + " " + swap.mDriver.getName());

						// The message is built before swapDrivers, while swap.mDriver still reports its
						// old team as the seat being vacated.
						body1 += swap.mDriver.getName()
								+ " has filled the vacant spot at "
								+ d.getTeam().getName()
								+ " and left a vacant spot at "
								+ swap.mDriver.getTeam().getName() + ".\n";

						// After the swap the retiree sits at the mover's former team, so the next
						// pass tries to fill that new vacancy.
						swapDrivers(gm, swap.mDriver, d, true);

						swapCount++;
					}

					// The chain ends when no candidate qualifies, or after the fourth move, since
					// swapCount must exceed 3. The retirement email then lists every move in the
					// chain.
					if ((!swapped || swapCount > 3)) {

						for (Team t : gm.getTeams()) {

							t.addEmail(new Email(d.getName() + " has retired",
									body1), gm);

						}

						// The rookie takes whichever seat the retiree occupies at this point, the
						// last vacancy in the chain. His salary is based on his starting ability.
						Driver driver = createDriver(gm, dam);
						driver.setTeam(d.getTeam());
						driver.setSalary(TeamUtils.getSalary(driver,
								driver.getTeam(), driver.getDriverAgeModel()
										.getCurrentAbility(), 0));

						int index = d.getTeam().getDriverIndex(d);

						d.getTeam().setDriverIndex(driver, index);

						// Retiring champions are kept in the top-drivers list before their seat is
						// handed over.
						if (d.getTotalChampionships() > 0) {
							gm.getTopDrivers().add(d);
						}

						newDrivers.add(driver);

						break;
					}

				} while (true);

			} else {
				// Checked only at race index 0, so the retirement notice goes out once, at the
				// start of the driver's final season.
				if (gm.getRaceIndex() == 0
						&& d.getDriverAgeModel().isRetiringNextSeason()) {
					String body = d.getName()
							+ ", "
							+ d.getAge()
							+ ", has annouced his intentions to retire at the end of the season.\n\n"
							+ d.getTeam().getName()
							+ " have began their search for a replacement driver.";
					d.getTeam().addEmail(
							new Email(d.getName() + " to retire", body), gm);
				}
			}
		}

		String body = "";
		Random r = new Random();

		for (Driver driver : newDrivers) {

			// nextInt(6) - 3 gives -3 to +2 around the peak ability, so a peak of 16 can read from
			// 13 to 18. Readings of 18 or more get the star text, and 15 to 17 the cautious text.
			int ability = driver.getDriverAgeModel().getPeakAbility()
					+ r.nextInt(6) - 3;

			body += driver.getName() + " (" + driver.getNation().getName() + ") "
					+ driver.getAge() + ", joins " + driver.getTeam().getName()
					+ " - ";

			if (ability >= 18) {
				body += "There is a certain buzz around at what the future might hold for this star in the making."
						+ "\n\n";
			} else if (ability >= 15) {
				body += "Only time will tell how the youngster will cope with the pressures of the sport, will he have the ability to go all the way?"
						+ "\n\n";
			} else {
				body += "Some have already dismissed the young driver as a journeyman."
						+ "\n\n";
			}
		}

		if (newDrivers.size() > 0) {
			for (Team t : gm.getTeams()) {
				t.addEmail(new Email("New Drivers", body), gm);
			}
		}

		// Every team's two drivers are re-priced from ability at the last race of the previous
		// season, with a last argument of -1.
		for (Team t : gm.getTeams()) {
			Driver d1 = t.getDriver(0);
			Driver d2 = t.getDriver(1);

			d1.setSalary(TeamUtils.getSalary(d1, d1.getTeam(),
					getDriverAbility(d1.getDriverAgeModel(), gm.getSeason() - 1,
							gm.getRaces().length - 1, gm.getRaces().length), -1));
			d2.setSalary(TeamUtils.getSalary(d2, d2.getTeam(),
					getDriverAbility(d2.getDriverAgeModel(), gm.getSeason() - 1,
							gm.getRaces().length - 1, gm.getRaces().length), -1));
		}
	}

	/**
	 * Creates a generated driver with a random nation name whose short name no current driver
	 * uses. His car number between 1 and 40 is not taken, and he gets loyalty and greed from 0 to
	 * 19 and 0 to 3 traits. Squaring the random float skews the number low: 0.5 gives 0.25*39+1 =
	 * 10.75, rounded to 11. For traits, 0.9 gives round(2.43) = 2, plus 0.5 is 2.5, truncated to
	 * 2. The age model is linked back to the driver before return, because getDriverAbility
	 * reaches the game model through dam.getDriver().
	 */
	public static Driver createDriver(GameModel gm, DriverAgeModel dam) {

		Random random = new Random();

		GameData.NationName nationName;
		int num;

		do {
			nationName = GameData.getRandomNationName();

		} while (containsDriver(nationName.shortName, gm));

		do {
			num = (int) Math.round((Math.pow(random.nextFloat(), 2) * (40 - 1)) + 1);
		} while (containsDriverNumber(num, gm));

		int loyalty = random.nextInt(20);
		int greed = random.nextInt(20);

		int numTraits = (int) Math.min(
				Math.round(Math.pow(random.nextFloat(), 2)
						* (3)) + (0.5f), 3);

		Driver driver = new Driver(true, gm, nationName.nation, nationName.shortName,
				nationName.longName, num, dam, 1, greed, loyalty, 0, 0, 0, numTraits);

		driver.addDriverSeason(gm);

		dam.setDriver(driver);

		Log.i("New Driver", nationName.nation.name() + " " + nationName.longName);
		Log.i("Age", ("start age: 18 peak age start: "
				+ dam.getPeakAgeStart() + " peak age end: "
				+ dam.getPeakAgeEnd() + " retire age: " + dam.getRetireAge()));
		Log.i("Ability", ("start abil: " + dam.getStartAbility() + " peak abil: "
				+ dam.getPeakAbility() + " retire abil:" + dam
				.getRetireAbility()));

		return driver;
	}

	/**
	 * Piecewise-linear ability by age. seasonDiff is the current season minus the requested season
	 * plus 1, so the current season uses age minus 1 and the previous season age minus 2. At or
	 * past retire age, the retire ability is returned and the model is flagged retired. Before
	 * peak, ability grows from the start ability: from 10 at 18 to a peak of 18 at 22 is a rate of
	 * 2, so effective age 19 gives 10 + 2*2 = 14. After peak end it declines: a peak of 18 ending
	 * at 30, with a retire ability of 12 at 34, is a rate of -2, so age 32 gives 16.
	 */
	public static int getDriverAbility(DriverAgeModel dam, int season,
			int racesIndex, int racesLength) {

		float newAbility;
		int seasonDiff;
		float abilityRateChange = 0f;

		if (dam.getDriver().getGameModel() != null) {
			GameModel gm = dam.getDriver().getGameModel();

			seasonDiff = gm.getSeason() - season + 1;

		} else {
			seasonDiff = 1;
		}

		if (dam.getAge() - seasonDiff >= dam.getRetireAge()) {
			newAbility = dam.getRetireAbility();
			dam.setRetired(true);
		} else if (dam.getAge() - seasonDiff < dam.getPeakAgeStart()) {

			// A zero-length growth span would divide by zero, so the rate is forced to 0 instead.
			if ((dam.getPeakAgeStart() - dam.getStartAge()) == 0) {
				abilityRateChange = 0;
			} else {
				abilityRateChange = Float.valueOf(dam.getPeakAbility()
						- dam.getStartAbility())
						/ Float.valueOf(dam.getPeakAgeStart()
								- dam.getStartAge());
			}

			newAbility = dam.getStartAbility()
					+ (((dam.getAge() - seasonDiff) - dam.getStartAge() + 1) * abilityRateChange);

		} else if (dam.getAge() - seasonDiff > dam.getPeakAgeEnd()
				&& dam.getRetireAge() != dam.getPeakAgeEnd()) {

			// The same guard applies to the decline span, which ends the year before retirement.
			if ((dam.getRetireAge() - 1) - dam.getPeakAgeEnd() == 0) {
				abilityRateChange = 0;
			} else {
				abilityRateChange = Float.valueOf((dam.getRetireAbility() - dam
						.getPeakAbility()))
						/ Float.valueOf((dam.getRetireAge() - 1 - dam
								.getPeakAgeEnd()));
			}
			newAbility = dam.getPeakAbility()
					+ (((dam.getAge() - seasonDiff) - dam.getPeakAgeEnd() - 1) * abilityRateChange);

		} else {
			newAbility = dam.getPeakAbility();
		}

		// Within the season, the share of races run times the yearly rate is added, capped at peak
		// ability. With a rate of 2 and index 10 of 20, that adds 1. Skipping the case where both
		// are 0 avoids 0/0 producing NaN.
		if (!(racesIndex == 0 && racesLength == 0)) {
			newAbility += ((float) racesIndex / racesLength * abilityRateChange);
			newAbility = Math.min(newAbility, dam.getPeakAbility());
		}

		GameModel gm = dam.getDriver().getGameModel();

		if (gm != null && racesIndex != 0) {

			int racesLengthShort = gm.getRaces().length / 4;
			int currentIndexShort;

			if (racesIndex == 0) {
				currentIndexShort = 0;
			} else {
				currentIndexShort = racesIndex / 4;
			}

			boolean b = false;

			if (currentIndexShort == 0
					|| racesLengthShort % currentIndexShort == 0) {
				b = true;
			}

			if (b) {
				Random r = new Random(dam.getDriver().hashCode() + (season
						* 1000)
						+ currentIndexShort);
				float f1 = r.nextFloat();
				int i1 = r.nextInt(2);
				float f = (i1 == 0 ? -1 : 1)
						* (float) Math.pow(f1, 3);
			}
		}

		// Rounds half up to the nearest whole ability point.
		return Math.round(newAbility);
	}

	/**
	 * Rates overtaking on a 0 to 20 scale from the length of each race's block span, blockEnd -
	 * blockStart, across all races GameData loads. The shortest span scores 20 and the longest
	 * scores 0. Example: with spans from 100 to 300 and the current race at 200, the result is 20
	 * - round(100/200*20) = 10.
	 */
	public static int getRaceOvertakingStat(GameModel gm, Race r) {
		int minOvertaking = Integer.MAX_VALUE;
		int maxOvertaking = 0;
		int currentOvertaking = 0;
		int o;

		for (Race race : GameData.loadRaces(gm)) {
			o = (int) (race.getBlockEnd() - race.getBlockStart());
			if (o < minOvertaking) {
				minOvertaking = o;
			}
			if (o > maxOvertaking) {
				maxOvertaking = o;
			}

			if (race.equals(r)) {
				currentOvertaking = o;
			}
		}

		maxOvertaking -= minOvertaking;

		return 20 - Math
				.round((((float) (currentOvertaking - minOvertaking)) / maxOvertaking)
						* 20f);
	}

	/**
	 * Maps the overtaking stat to a strategy value between 2.25 and 2.75; a stat of 10 gives 2.5 +
	 * 0.25 - 0.25 = 2.5.
	 */
	public static float getRaceStrategy(GameModel gm, Race r) {
		float offset;

		offset = (getRaceOvertakingStat(gm, r) / 40f) - 0.25f;

		return 2.5f + offset;
	}

	/**
	 * Groups one year's driver seasons by team. Teams appear in the order they are first met, and
	 * each TeamSeason receives every driver season whose team equals it.
	 */
	public static ArrayList<TeamSeason> getTeamSeasons(GameModel gm, int year) {

		ArrayList<DriverSeason> sh = gm.getSeasonHistories(year);
		ArrayList<TeamSeason> teamSeasons = new ArrayList<TeamSeason>();
		ArrayList<Team> teams = new ArrayList<Team>();

		for (DriverSeason ds : sh) {
			if (!teams.contains(ds.getTeam())) {
				teams.add(ds.getTeam());
			}
		}

		for (Team t : teams) {
			teamSeasons.add(new TeamSeason(t, gm, year));
		}

		for (DriverSeason ds : sh) {
			for (TeamSeason ts : teamSeasons) {
				if (ds.getTeam().equals(ts.getTeam())) {
					ts.addDriverSeason(ds);
				}
			}
		}

		return teamSeasons;
	}

	/**
	 * Rebuilds all team seasons for the year and returns the one for t, or null if no driver
	 * season that year belonged to t.
	 */
	public static TeamSeason getTeamSeason(GameModel gm, int year, Team t) {
		ArrayList<TeamSeason> teamSeasons = getTeamSeasons(gm, year);
		TeamSeason ts = null;
		ArrayList<DriverSeason> th = new ArrayList<DriverSeason>();

		for (TeamSeason teamSeason : teamSeasons) {
			if (teamSeason.getTeam().equals(t)) {
				ts = teamSeason;
				break;
			}
		}

		return ts;
	}

	/**
	 * Eight seasons minus those already completed; season 1 gives 8. This is the same count that
	 * sendUpgradeEmail quotes.
	 */
	public static int getLiteSeasonsLeft(GameModel gm) {
		return 8 - (gm.getSeason() - 1);
	}

}
