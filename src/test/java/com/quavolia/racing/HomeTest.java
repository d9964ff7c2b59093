package com.quavolia.racing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.quavolia.racing.gamemodel.DecisionEmail;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.DriverSeasonRace;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.NextCarDevelopment;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.menu.MenuScene;
import com.quavolia.racing.util.RacingUtils;
import com.quavolia.racing.util.TeamUtils;

import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.andengine.entity.text.Text;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen's jobs, each from a game made through the menu or a loaded save. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/** Centres of the menu bar's tab buttons: Finance, Overview, Development, Drivers, Email, Standings. */
	private static final int[] TAB_X = { 530, 685, 895, 1105, 1315, 1525 };

	@After
	public void normalPace() {
		RaceModel.ACCELERATE_RACE = false;
	}

	private static void tab(Host h, int i) {
		h.tap(TAB_X[i], 980);
		h.idle(0.5);
	}

	private static void nextRace(Host h) {
		h.tap(1785, 980);
		h.idle(0.5);
	}

	/** Closes the showing popup after checking its title. */
	private static void popup(Host h, String title) {
		assertTrue(h.dialogText(), h.dialogText().startsWith(title + "\n"));
		h.press("Okay");
	}

	/** Saves the game, quits to the menu and loads the save from its card. */
	private static GameModel reload(Host h) {
		h.activity.saveGame(h.activity.getGameModel());
		h.back();
		h.press("Yes");
		h.idle(0.5);
		h.tap(480, 540);
		h.idle(1);
		return h.activity.getGameModel();
	}

	/** The bank under the menu bar's coin. */
	private static String bank(Host h) {
		return h.strings().get(h.strings().indexOf("BANK") + 1);
	}

	private static String coins(int c) {
		return (c > 0 ? "+" : "") + c;
	}

	/** The visible texts that read exactly s. */
	private static int count(Host h, String s) {
		int n = 0;
		for (String t : h.strings())
			if (t.equals(s))
				n++;
		return n;
	}

	/**
	 * Runs the next race from the Next Race button at the race model's own accelerated pace
	 * (RaceModel.ACCELERATE_RACE: the race starts at once and leaves through leaveRace when it
	 * ends); the race screen itself is the race tests' job.
	 */
	private static void race(Host h) {
		Object home = h.activity.getScene();
		RaceModel.ACCELERATE_RACE = true;
		h.tap(1785, 980);
		for (int i = 0; i < 200 && (h.activity.getScene() == home || !(h.activity.getScene() instanceof HomeScene)); i++)
			h.idle(0.1);
		assertTrue(h.activity.getScene() != home && h.activity.getScene() instanceof HomeScene);
	}

	/**
	 * Closes the current race from the model as the game does, since racing whole seasons
	 * through the race screen takes minutes: the results are recorded as RaceModel records them
	 * and GameModel.raceOver follows, as RaceModel.leaveRace does. The user's drivers take first
	 * and second, the others follow in the model's order.
	 */
	private static void closeRace(GameModel gm) {
		closeRace(gm, gm.getUserTeam().getDriver(0), gm.getUserTeam().getDriver(1));
	}

	/** As closeRace, with the given drivers first and second. */
	private static void closeRace(GameModel gm, Driver first, Driver second) {
		// The home screen sends the pre-race emails, and with them the drivers' targets, before each race.
		RacingUtils.sendPreRaceEmails(gm);
		int p = 3;
		for (Driver d : gm.getDrivers()) {
			int pos = d == first ? 1 : d == second ? 2 : p++;
			d.addDriverSeasonRace(gm.getRace(), new DriverSeasonRace(pos, pos, 5000, false));
		}
		gm.raceOver();
	}

	/** Closes the races before the season's last one (see closeRace). */
	private static void toLastRace(GameModel gm) {
		while (gm.getRaceIndex() < gm.getRaces().length - 1)
			closeRace(gm);
	}

	/**
	 * Plays out the given number of seasons from the model: each season's races are closed as in
	 * closeRace, and GameModel.resetSeason starts the next, as the Next Season button does.
	 */
	private static void seasons(GameModel gm, int n) {
		for (int i = 0; i < n; i++) {
			toLastRace(gm);
			closeRace(gm);
			if (i < n - 1)
				gm.resetSeason();
		}
	}

	@Test
	public void h1HomeShowsTeamSeasonRaceBankAndAutosave() {
		Host h = Host.newGame(false);
		GameModel gm = h.activity.getGameModel();
		assertNotNull(h.find("Autosaved in Slot 1"));
		assertEquals(gm.getUserTeam().getName().toUpperCase(), h.strings().get(0));
		assertNotNull(h.find("2015 Season 1 (8 left)"));
		assertNotNull(h.find(gm.getRace().getName() + " (1/20)"));
		assertEquals("0", bank(h));
		// Before the season's first race the Overview opens.
		assertNotNull(h.find("MORE INFO"));
		h.idle(3);
		assertNull(h.find("Autosaved"));
	}

	@Test
	public void h2MenuButtonsSwitchTabs() {
		Host h = Host.newGame(false);
		String[] marks = { "FINANCIAL PROJECTIONS", "MORE INFO", "Next Seasons Car Development Progress", "Season 2016 Seat 1", "Upgrade to Pro?", "DRIVERS CHAMPIONSHIP" };
		for (int i : new int[] { 0, 2, 3, 4, 5, 1 }) {
			tab(h, i);
			for (int j = 0; j < marks.length; j++)
				assertEquals(i + " " + marks[j], i == j, h.find(marks[j]) != null);
		}
	}

	@Test
	public void h3FinanceRowsAndProjectionPopups() {
		Host h = Host.newGame(false);
		Team t = h.activity.getGameModel().getUserTeam();
		tab(h, 0);
		int funding = t.getFundingCoins(h.activity.getGameModel(), 1);
		int salaries = t.getDriver(0).getSalary() + t.getDriver(1).getSalary();
		for (String s : new String[] { "Last Season Prize Money", "Driver Salaries", "Race Wins", "PROJECTED BALANCE", "+" + funding, "+" + funding * 20, "-" + salaries, "-" + salaries * 20 })
			assertNotNull(s, h.find(s));
		h.tap(600, 400);
		popup(h, "Financal Projections");
		h.tap(1600, 400);
		popup(h, "Development Projections");
	}

	@Test
	public void h4OverviewPanels() {
		Host h = Host.newGame(false);
		GameModel gm = h.activity.getGameModel();
		Team[] teams = gm.getTeams();
		h.tap(550, 100);
		assertNotNull(h.find(teams[1].getName().toUpperCase()));
		assertNotNull(h.find(teams[1].getDriver(0).getName()));
		h.tap(70, 100);
		h.tap(70, 100);
		assertNotNull(h.find(teams[teams.length - 1].getName().toUpperCase()));
		h.tap(550, 100);
		h.tapText("AGE");
		popup(h, "Age");
		h.tapText("ABILITY");
		popup(h, "ABILITY");
		h.tap(550, 740);
		assertNotNull(h.find(gm.getRaces()[1].getName()));
		h.tap(70, 740);
		assertNotNull(h.find(gm.getRaces()[0].getName()));
		h.tap(1500, 740);
		assertEquals("market://details?id=com.quavolia.racing2015.pro", shadowOf(h.activity).getNextStartedActivity().getDataString());
		h.tapText("MORE INFO");
		assertNotNull(h.find("DRIVER HISTORY"));
		assertNotNull(h.find(teams[0].getDriver(0).getName()));
		assertNotNull(h.find("SEE DRIVER DEVELOPMENT"));
	}

	@Test
	public void h5DevelopmentSpendsAndResets() {
		Host h = new Host(false);
		h.tap(480, 540);
		h.press("Stay with Lite");
		// The slowest team: its prize money always outweighs its salaries.
		h.tap(70, 380);
		h.tapText("START");
		h.idle(1);
		Team t = h.activity.getGameModel().getUserTeam();
		int speed = t.getSpeed();
		tab(h, 2);
		// Before the first race nothing has changed, so Reset is hidden and does nothing.
		assertEquals(0f, h.find("Reset").getAlpha(), 0);
		h.tap(1820, 100);
		assertEquals(speed, t.getSpeed());
		h.tap(1170, 100);
		popup(h, "More Coins Needed");

		race(h);
		// After a race the Development tab opens and the race's coin events slide in.
		assertNull(h.find("Driver Salaries"));
		assertEquals("0", bank(h));
		h.idle(4);
		assertNotNull(h.find("Last Season Prize Money"));
		assertNotNull(h.find("Driver Salaries"));
		int coins = t.getCoins();
		assertTrue(coins > 0);
		assertEquals(coins(coins), bank(h));

		// All goes into next season's car; with the bank empty, -1 says why it can't be used.
		h.tap(1460, 650);
		h.idle(2);
		assertEquals("0", bank(h));
		assertEquals(coins, NextCarDevelopment.COINS[0] * t.getNextCarDevelopment().getValue() + t.getNextCarDevelopment().getCoins());
		h.tap(1170, 100);
		popup(h, "More Coins Needed");
		// Reset puts back the car and the coins from the start of the race.
		assertEquals(1f, h.find("Reset").getAlpha(), 0);
		h.tap(1820, 100);
		h.idle(2);
		assertEquals(coins(coins), bank(h));
		assertEquals(0, t.getNextCarDevelopment().getValue() + t.getNextCarDevelopment().getCoins());
		assertEquals(0f, h.find("Reset").getAlpha(), 0);
		// -1 into speed, -5 (or what is left) into cornering.
		int limit = t.getSpeedDevelopment().getLimit(), five = Math.min(5, coins - 1);
		h.tap(1170, 100);
		h.tap(1315, 350);
		h.idle(1);
		assertNotNull(h.find("1/" + limit));
		assertNotNull(h.find(five + "/" + limit));
		assertEquals(coins(coins - 1 - five), bank(h));
		assertEquals(speed, t.getSpeed());
	}

	@Test
	public void h6DriversKeptAndHiredAtSeasonEnd() {
		Host h = Host.newGame(false);
		GameModel gm = h.activity.getGameModel();
		Team t = gm.getUserTeam();
		tab(h, 3);
		h.tap(845, 200);
		popup(h, "Season In Progress");

		toLastRace(gm);
		race(h);
		tab(h, 2);
		h.tap(1460, 650);
		tab(h, 3);
		Driver kept = t.getDriver(0), leaving = t.getDriver(1);
		h.tap(845, 200);
		popup(h, kept.getName() + " Pens New Deal");
		for (Text x : h.texts())
			assertTrue(x.convertLocalToSceneCoordinates(0, 0)[0] > 1000 || !x.getText().toString().equals("HIRE"));
		nextRace(h);
		popup(h, "Hire Drivers");

		h.tap(1795, 350);
		String title = h.dialogText().split("\n")[0];
		assertTrue(title, title.endsWith(" Pens Deal"));
		h.press("Okay");
		Driver hired = t.getDriver(1);
		assertEquals(title, hired.getName() + " Pens Deal");
		assertEquals(t, hired.getTeam());
		assertFalse(leaving.getTeam().equals(t));
		assertEquals(kept, t.getDriver(0));
		assertNotNull(h.find("-" + hired.getSalary()));
		// Only the chosen rows keep their buttons, also after coins are spent again.
		assertEquals(1, count(h, "HIRE"));
		assertEquals(1, count(h, "KEEP"));
		tab(h, 2);
		h.tap(1820, 100);
		h.tap(1460, 650);
		tab(h, 3);
		assertEquals(1, count(h, "HIRE"));
		assertEquals(1, count(h, "KEEP"));
		assertEquals(hired, t.getDriver(1));
		nextRace(h);
		assertFalse(h.dialogText().startsWith("Hire Drivers"));
	}

	@Test
	public void h7DriverDetailsStepAndScroll() {
		Host h = Host.newGame(true);
		seasons(h.activity.getGameModel(), 10);
		GameModel gm = reload(h);
		tab(h, 1);
		h.tapText("MORE INFO");
		List<Driver> ds = Arrays.asList(gm.getDrivers());
		int i = ds.indexOf(gm.getUserTeam().getDriver(0));
		assertNotNull(h.find(ds.get(i).getName()));
		// The arrows step through every driver, to one with ten seasons of history.
		while (ds.get(i).getDriverSeasons().size() < 10) {
			h.tap(980, 90);
			i = (i + 1) % ds.size();
			assertNotNull(h.find(ds.get(i).getName()));
		}
		// Not all ten seasons fit; the scroll bar brings the latest into view.
		assertEquals(1, count(h, "2015"));
		assertEquals(0, count(h, "2024"));
		float top = y(h, "2015");
		h.drag(1050, 376, 728);
		assertEquals(0, count(h, "2015"));
		assertEquals(1, count(h, "2024"));
		// Pro shows the ability graph without Lite's overlay, and the favourite teams.
		assertNull(h.find("SEE DRIVER DEVELOPMENT"));
		List<String> favourites = new ArrayList<String>();
		for (Team x : ds.get(i).getTeamRels())
			favourites.add(x.getName());
		assertTrue(h.strings().contains(favourites.isEmpty() ? "-" : String.join(", ", favourites)));
		h.tap(340, 90);
		Driver previous = ds.get((i + ds.size() - 1) % ds.size());
		assertNotNull(h.find(previous.getName()));
		// The next driver's table starts at the top, with his first season in the first row.
		assertEquals(top, y(h, "" + (gm.getSeasonYear() - gm.getSeason() + previous.getDriverSeasons().get(0).getSeason())), 0);
	}

	/** The height on screen of the first visible text that reads exactly s. */
	private static float y(Host h, String s) {
		for (Text t : h.texts())
			if (t.getText().toString().equals(s))
				return t.convertLocalToSceneCoordinates(0, 0)[1];
		throw new AssertionError("no " + s + " on screen");
	}

	@Test
	public void h8StandingsChampionshipsHistoryAndMatrix() {
		Host h = Host.newGame(false);
		seasons(h.activity.getGameModel(), 1);
		h.activity.getGameModel().resetSeason();
		reload(h);
		tab(h, 5);
		// The championships of the season just started, then of the first season.
		assertNotNull(h.find("Season 2"));
		assertNotNull(h.find("DRIVERS CHAMPIONSHIP"));
		assertNotNull(h.find("CONSTRUCTORS CHAMPIONSHIP"));
		assertEquals(0, count(h, "500"));
		h.tap(520, 790);
		assertNotNull(h.find("Season 1"));
		assertEquals(1, count(h, "500"));
		assertEquals(1, count(h, "860"));
		h.tap(1340, 795);
		assertNotNull(h.find("SEASON HISTORY"));
		assertEquals(1, count(h, "2015"));
		assertNotNull(h.find("Rosebell"));
		assertNull(h.find("Season 1"));
		// The hidden season arrows take no taps.
		h.tap(980, 790);
		h.tap(1490, 795);
		assertNotNull(h.find("Season 1"));
		h.tap(1640, 795);
		assertNotNull(h.find("SEASON MATRIX"));
		h.tapText("Start Animation");
		assertNotNull(h.find("Stop Animation"));
		h.idle(4);
		assertNotNull(h.find("Start Animation"));
		h.tap(980, 790);
		assertNotNull(h.find("Season 2"));
	}

	@Test
	public void h9NextRaceStartsQualifying() {
		Host h = Host.newGame(false);
		nextRace(h);
		assertNotNull(h.find("START QUALIFYING"));
	}

	@Test
	public void h10NextSeasonStartsAndIsSaved() throws Exception {
		Host h = Host.newGame(false);
		GameModel gm = h.activity.getGameModel();
		Team t = gm.getUserTeam();
		int age = t.getDriver(0).getAge();
		toLastRace(gm);
		race(h);
		tab(h, 2);
		h.tap(1620, 680);
		h.idle(1);
		assertNotNull(h.find("Low"));
		h.tap(1460, 650);
		tab(h, 3);
		h.tap(845, 200);
		popup(h, t.getDriver(0).getName() + " Pens New Deal");
		h.tap(1795, 200);
		popup(h, t.getDriver(1).getName() + " Pens New Deal");
		nextRace(h);
		assertNotNull(h.find("2016 Season 2 (7 left)"));
		assertNotNull(h.find(gm.getRace().getName() + " (1/20)"));
		assertNotNull(h.find("MORE INFO"));
		assertEquals("0", bank(h));
		assertEquals(age + 1, t.getDriver(0).getAge());
		for (Team x : gm.getTeams()) {
			assertEquals(0, x.getCoins());
			assertEquals(0, x.getNextCarDevelopment().getValue());
			assertTrue(x.getSeasonTarget(1) > 0);
		}
		ObjectInputStream in = new ObjectInputStream(h.activity.openFileInput("1"));
		assertEquals(2, ((GameModel) in.readObject()).getSeason());
		in.close();
	}

	@Test
	public void h11LiteStopsAfterEighthSeason() {
		Host h = Host.newGame(false);
		seasons(h.activity.getGameModel(), 8);
		reload(h);
		assertNotNull(h.find("2022 Season 8"));
		nextRace(h);
		assertTrue(h.dialogText().startsWith("Upgrade to Pro for more Seasons!\n"));
		h.press("Stay with Lite");
		assertTrue(h.activity.getScene() instanceof MenuScene);
	}

	@Test
	public void seasonEndCoinsOnlyBuyNextSeasonsCarAndResetUndoesLevels() {
		Host h = Host.newGame(false);
		GameModel gm = h.activity.getGameModel();
		Team t = gm.getUserTeam();
		toLastRace(gm);
		race(h);
		h.idle(5);
		int coins = t.getCoins();
		assertTrue(coins >= 75);
		h.tap(1170, 100);
		popup(h, "Cannot Upgrade Car After Last Race");
		h.tap(1620, 380);
		popup(h, "Cannot Upgrade Car After Last Race");
		// Upgrade buys exactly what the level lacks: 25 coins to Low, then 50 to Normal.
		h.tap(1620, 680);
		h.tap(1620, 680);
		h.idle(3);
		assertNotNull(h.find("Normal"));
		assertEquals(2, count(h, "0/100"));
		assertEquals(coins(coins - 75), bank(h));
		h.tap(1820, 100);
		h.idle(3);
		assertNotNull(h.find("None"));
		assertEquals(2, count(h, "0/25"));
		assertEquals(coins(coins), bank(h));
		// Next season's car can still be developed: with the bank spent it asks for coins.
		h.tap(1460, 650);
		h.tap(1170, 650);
		popup(h, "More Coins Needed");
	}

	@Test
	public void seasonEndAsksForCoinsBeforeEmailsAndDriversWaitForDecisions() {
		Host h = Host.newGame(false);
		GameModel gm = h.activity.getGameModel();
		toLastRace(gm);
		race(h);
		// A job offer, as the season's end brings one by chance when a rival wants the manager.
		gm.getUserTeam().addEmail(new DecisionEmail(gm.getTeams()[1], "Job Offer - " + gm.getTeams()[1].getName(), ""));
		nextRace(h);
		popup(h, "Spend Your Coins");
		tab(h, 3);
		h.tap(845, 200);
		popup(h, "Read all emails before continuing");
		assertEquals(1, gm.getSeason());
	}

	@Test
	public void seasonLimitOnlyStopsLiteAfterItsEighthSeason() {
		Host h = Host.newGame(false);
		seasons(h.activity.getGameModel(), 7);
		reload(h);
		nextRace(h);
		// The usual checks follow instead of the upgrade dialog.
		assertTrue(h.dialogText(), h.dialogText().endsWith("\n[Okay]"));

		// The same save loaded in Pro and played to the end of its eighth season.
		Host p = new Host(true);
		p.tap(480, 540);
		p.idle(1);
		GameModel gm = p.activity.getGameModel();
		gm.resetSeason();
		seasons(gm, 1);
		reload(p);
		assertNotNull(p.find("2022 Season 8"));
		nextRace(p);
		assertTrue(p.dialogText(), p.dialogText().endsWith("\n[Okay]"));
	}

	@Test
	public void newsMeasuresTheChampionsMarginToTheRunnerUp() {
		Host h = Host.newGame(true);
		GameModel gm = h.activity.getGameModel();
		// The first drivers of the last two teams take turns to win and tie for the title; every
		// second driver, team-mates included, is third or lower in each race.
		Driver a = gm.getTeams()[gm.getTeams().length - 1].getDriver(0), b = gm.getTeams()[gm.getTeams().length - 2].getDriver(0);
		while (!gm.isSeasonOver())
			closeRace(gm, gm.getRaceIndex() % 2 == 0 ? a : b, gm.getRaceIndex() % 2 == 0 ? b : a);
		reload(h);
		// Pro's news box on the Overview runs through its stories.
		tab(h, 1);
		h.idleUntil(" narrowly wins 1st Championship at ", 60);
	}

	@Test
	public void newsAsksAboutAnUnderachievingTeam() {
		Host h = Host.newGame(true);
		GameModel gm = h.activity.getGameModel();
		// The user team's second driver, predicted to win the third race, wins the season's first three.
		Driver d = gm.getUserTeam().getDriver(1);
		for (int i = 0; i < 3; i++)
			closeRace(gm, d, gm.getUserTeam().getDriver(0));
		gm = reload(h);
		tab(h, 1);
		h.idleUntil(d.getName() + " delivers predicted 3rd consecutive win in ", 60);
		// The news box rolls one chance in five, seeded from the model, season and race, once past
		// the second race. Races are closed, into later seasons if need be, until the roll falls
		// while a team with points is below its target.
		Team top = gm.getTeams()[gm.getTeams().length - 1], under = null;
		while (under == null) {
			if (gm.getRaceIndex() == gm.getRaces().length - 1) {
				closeRace(gm, top.getDriver(0), top.getDriver(1));
				gm.resetSeason();
			}
			closeRace(gm, top.getDriver(0), top.getDriver(1));
			if (gm.getRaceIndex() > 1 && new Random(gm.hashCode() + gm.getSeason() * 1000 + gm.getRaceIndex()).nextInt(5) == 0)
				for (Team t : gm.getTeams())
					if (under == null && t.getPoints() > 0 && t.getPosition() > t.getSeasonTarget())
						under = t;
		}
		reload(h);
		tab(h, 1);
		h.idleUntil("Trouble at " + under.getName() + "? ", 60);
	}

	@Test
	public void overtakingFigureIsTheRacesOwn() {
		Host h = new Host(true);
		h.tap(480, 540);
		h.tap(530, 200);
		h.tapText("START");
		h.idle(1);
		// Round 3 of 1993, the European race, has the 2015 British race's name.
		h.tap(550, 740);
		h.tap(550, 740);
		List<String> s = h.strings();
		assertEquals("Britain", s.get(s.indexOf("STRAIGHTS") - 1));
		assertEquals("16", s.get(s.indexOf("OVERTAKING") + 1));
	}

	@Test
	public void coinsThatNoDevelopmentTakesStayOnTheBalance() throws Exception {
		Host h = Host.newGame(false);
		final GameModel gm = h.activity.getGameModel();
		final Team t = gm.getTeams()[4];
		// A team in debt with both of this season's developments at their lowest value, as the race
		// results spend it (in its own thread, since the fault was a loop that never ends).
		t.setSpeed(0);
		t.setCornering(0);
		t.setCoins(-100);
		Thread spend = new Thread(new Runnable() {
			public void run() {
				TeamUtils.processAI(gm, t, 0);
			}
		});
		spend.setDaemon(true);
		spend.start();
		spend.join(20000);
		assertFalse(spend.isAlive());
		int limit = t.getSpeedDevelopment().getLimit();
		assertEquals(-limit, t.getSpeedDevelopment().getCoins());
		assertEquals(-limit, t.getCorneringDevelopment().getCoins());
		assertEquals(-100 + 2 * limit, t.getCoins());
	}
}
