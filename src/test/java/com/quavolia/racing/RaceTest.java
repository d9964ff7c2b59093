package com.quavolia.racing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;

import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.DriverSeasonRace;
import com.quavolia.racing.gamemodel.DriverTrait;
import com.quavolia.racing.gamemodel.Email;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.racemodel.Pitstop;
import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.racemodel.WeatherEnum;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.race.ActiveDriverTrait;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.ui.race.Leaderboard;
import com.quavolia.racing.ui.race.LeaderboardRaceDriver;
import com.quavolia.racing.ui.race.Podium;
import com.quavolia.racing.ui.race.RaceScene;
import com.quavolia.racing.ui.race.driverbox.DriverBox;
import com.quavolia.racing.ui.race.driverbox.controls.PitstopBox;
import com.quavolia.racing.util.PopUp;
import com.quavolia.racing.util.RacingUtils;
import com.quavolia.racing.util.SceneEnum;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.particle.BatchedPseudoSpriteParticleSystem;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The race jobs, each from the menu as a player does it: a new game in the first slot,
 * the home screen's next-race button, then taps on the race screen (Australia, 58 laps, 20 cars).
 * Positions are camera coordinates worked out from the race UI code: the info box sits at
 * (770, 550), the leaderboard at (20, 600), the race box at (10, 10) and driver 1's box at
 * (1200, 20) with its controls 260 lower and their panels 160 to the right.
 */
@RunWith(RobolectricTestRunner.class)
public class RaceTest {

	// The info box's START QUALIFYING / START RACE / LEAVE RACE button.
	static final float[] BUTTON = { 970, 960 };
	// The race box's '>>' button.
	static final float[] ACCELERATE = { 60, 60 };
	// Driver 1's DRIVER ORDERS and PIT STOPS tabs, and the "?" of the panel shown.
	static final float[] ORDERS_TAB = { 1250, 324 }, PITS_TAB = { 1250, 428 }, HELP = { 1844, 313 };
	// Driver 1's aggression and blocking sliders run from x 1360 to 1710.
	static final float AGGRESSION_Y = 355, BLOCKING_Y = 460, SLIDER_LEFT = 1362, SLIDER_RIGHT = 1705;
	// The strategy button, beside box 3 (three stops) or box 2 (two stops).
	static final float[] STRATEGY_3 = { 1817, 395 }, STRATEGY_2 = { 1697, 395 };
	static final float[] WEATHER = { 1068, 606 };
	static final float[] LEADERBOARD_HEADER = { 300, 576 }, SCROLL_HANDLE = { 720, 652 };

	/** A new game, then the home screen's next-race button to qualifying. */
	static Host raceScreen(boolean pro) {
		return nextRace(Host.newGame(pro));
	}

	static Host nextRace(Host host) {
		// In Lite an ad may show first, then qualifying starts.
		host.tap(1760, 930);
		host.idle(1);
		assertTrue(host.activity.getEngine().getScene() instanceof RaceScene);
		return host;
	}

	/** Taps the left (speed 0) or right end (speed 8) of the game-speed slider, which each race places at its own point. */
	static void speed(Host host, boolean top) {
		Race race = model(host).getRace();
		Point p = race.getSpeedPoint();
		host.tap(10 + p.x * race.getFraction() + 10 + (top ? 345 : 2), 10 + p.y * race.getFraction() + 60);
	}

	static void tap(Host host, float[] p) {
		host.tap(p[0], p[1]);
	}

	/** Qualifying at top speed, then the race started and paused, so nothing can happen by chance. */
	static Host pausedRace(boolean pro) {
		Host host = raceScreen(pro);
		tap(host, BUTTON);
		speed(host, true);
		host.idleUntil("START RACE", 10);
		speed(host, false);
		tap(host, BUTTON);
		assertEquals(SceneEnum.RACE, model(host).getType());
		return host;
	}

	/** Qualifying, then the race at the top speed of its build, until LEAVE RACE shows. */
	static RaceModel runRace(Host host, boolean pro) {
		tap(host, BUTTON);
		speed(host, true);
		host.idleUntil("START RACE", 10);
		tap(host, BUTTON);
		if (pro) {
			tap(host, ACCELERATE);
			host.press("Yes");
		}
		host.idleUntil("LEAVE RACE", pro ? 40 : 200);
		return model(host);
	}

	static <T> List<T> find(IEntity e, Class<T> type, List<T> out) {
		if (type.isInstance(e))
			out.add(type.cast(e));
		for (int i = 0; i < e.getChildCount(); i++)
			find(e.getChildByIndex(i), type, out);
		return out;
	}

	static <T> List<T> find(Host host, Class<T> type) {
		return find(host.activity.getEngine().getScene(), type, new ArrayList<T>());
	}

	/** The leaderboard's rows, first place first. */
	static List<LeaderboardRaceDriver> rows(Host host) {
		return find(host, LeaderboardRaceDriver.class);
	}

	static RaceModel model(Host host) {
		return rows(host).get(0).getRaceDriver().getRaceModel();
	}

	/** The race driver of the user's first driver, whose box is driver 1's box. */
	static RaceDriver driver1(Host host) {
		RaceModel rm = model(host);
		return rm.getRaceDriver(rm.getGameModel().getUserTeam().getDriver(0));
	}

	/** Driver 1 set to no aggression, so his car cannot spin and is sure to finish; then his pit stops shown. */
	static RaceDriver calmDriver1(Host host) {
		tap(host, ORDERS_TAB);
		host.tap(SLIDER_LEFT, AGGRESSION_Y);
		tap(host, PITS_TAB);
		return driver1(host);
	}

	/** Driver 1's four pit stop boxes: the start tyres, then the three stops. */
	static List<PitstopBox> boxes(Host host) {
		RaceDriver rd = driver1(host);
		for (DriverBox box : find(host, DriverBox.class))
			if (box.getRaceDriver() == rd)
				return find(box, PitstopBox.class, new ArrayList<PitstopBox>());
		throw new AssertionError("no box for " + rd.getDriver().getName());
	}

	static List<String> texts(IEntity e) {
		List<String> out = new ArrayList<String>();
		for (Text t : find(e, Text.class, new ArrayList<Text>()))
			out.add(t.getText().toString().trim());
		return out;
	}

	/** Whether the leaderboard's header shows the given column title. */
	static boolean header(Host host, String title) {
		Leaderboard lb = ((RaceScene) host.activity.getEngine().getScene()).getLeaderboard();
		for (int i = 0; i < lb.getChildCount(); i++)
			if (lb.getChildByIndex(i) instanceof Text && ((Text) lb.getChildByIndex(i)).getText().toString().equals(title))
				return lb.getChildByIndex(i).isVisible();
		throw new AssertionError("no column " + title);
	}

	/** The trait a row shows beside its circle, or null when its icon is hidden. */
	static DriverTrait shownTrait(LeaderboardRaceDriver row) {
		ActiveDriverTrait adt = find(row, ActiveDriverTrait.class, new ArrayList<ActiveDriverTrait>()).get(0);
		if (!adt.getChildByIndex(0).isVisible())
			return null;
		assertNotNull("an icon shows for no trait", adt.getTrait());
		return adt.getTrait();
	}

	static String popupTitle(Host host) {
		return host.dialog() == null ? null : host.dialogText().split("\n")[0];
	}

	static void assertPopup(Host host, PopUp popUp) {
		assertEquals(popUp.title + "\n" + popUp.body + "\n[Okay]", host.dialogText());
		host.press("Okay");
	}

	@Test
	public void qualifyingSendsEveryCarRoundOneLapAndSetsTheGrid() {
		Host host = raceScreen(false);
		tap(host, BUTTON);
		assertNull(host.find("START QUALIFYING"));
		// At top speed a lap takes about 2 s, and cars often cross the line in the same frame.
		speed(host, true);
		host.idleUntil("START RACE", 10);

		List<LeaderboardRaceDriver> rows = rows(host);
		assertEquals(20, rows.size());
		assertEquals(SceneEnum.RACE, model(host).getType());
		for (int i = 0; i < rows.size(); i++) {
			RaceDriver rd = rows.get(i).getRaceDriver();
			assertTrue(rd.getQualyFrames() > 0);
			assertEquals(i + 1, rd.getQualyPosition());
			assertEquals(0, rd.getLaps());
			if (i > 0) {
				RaceDriver ahead = rows.get(i - 1).getRaceDriver();
				assertTrue(ahead.getQualyFrames() <= rd.getQualyFrames());
				// The grid: each car starts behind the one that qualified ahead of it.
				assertTrue(ahead.getLapPos() > rd.getLapPos());
			}
		}
		// The pole time, as the leaderboard shows it.
		RaceDriver pole = rows.get(0).getRaceDriver();
		assertTrue(texts(rows.get(0)).contains(RacingUtils.renderLapTime(true, pole.getQualyFrames(), pole.getRace().getMultiplier())));
	}

	// In Pro, with the '>>' label
	@Test
	public void theRaceRunsToTheFlagAndThePodiumShowsTheTopThree() {
		Host host = raceScreen(true);
		tap(host, BUTTON);
		host.idleUntil("START RACE", 20);
		tap(host, BUTTON);
		RaceModel rm = model(host);
		assertNotNull(host.find("0/58"));

		tap(host, ACCELERATE);
		assertEquals("Accelerate Race?", popupTitle(host));
		host.press("No");
		assertEquals(2, rm.getSpeedMultiplier());
		tap(host, ACCELERATE);
		host.press("Yes");
		assertEquals(8, rm.getSpeedMultiplier());
		// The slider is locked at the top, and '>>' stays hidden.
		speed(host, false);
		assertEquals(8, rm.getSpeedMultiplier());
		assertNull(host.find(">>"));
		host.idleUntil("LEAVE RACE", 40);

		assertTrue(rm.isRaceOver());
		assertNotNull(host.find("58/58"));
		List<LeaderboardRaceDriver> rows = rows(host);
		RaceDriver winner = rows.get(0).getRaceDriver();
		assertEquals(58, winner.getLaps());
		assertEquals(winner.getStrategy(), winner.getPitstopCount());
		for (int i = 1; i < rows.size(); i++) {
			RaceDriver rd = rows.get(i).getRaceDriver();
			assertTrue(rows.get(i - 1).getRaceDriver().compareTo(rd) <= 0);
			// Each row's gap to the winner: a time on the same lap, else the laps down.
			String gap = rd.getLaps() == 58 ? RacingUtils.renderLapTime(false, rd.getTotalLapFrames() - winner.getTotalLapFrames(), rd.getRace().getMultiplier()) : (58 - rd.getLaps()) + " laps";
			assertTrue(gap, texts(rows.get(i)).contains(gap));
		}

		Podium podium = find(host, Podium.class).get(0);
		assertTrue(podium.isVisible());
		List<String> stands = new ArrayList<String>();
		for (Text t : find(podium, Text.class, new ArrayList<Text>()))
			stands.add(t.getText().toString().trim());
		for (int i = 0; i < 3; i++) {
			Driver d = rows.get(i).getRaceDriver().getDriver();
			assertTrue(stands.contains(d.getName()));
			assertTrue(stands.contains(RacingUtils.getPosText(i + 1)));
		}
		// Rain falls on the track in wet weather only.
		boolean wet = rm.getCurrentWeather().getFactor() > WeatherEnum.CLOUDY.getFactor();
		assertEquals(wet, !find(host, BatchedPseudoSpriteParticleSystem.class).isEmpty());
	}

	@Test
	public void leavingTheRacePutsTheResultsIntoTheSeasonAndSavesIt() throws Exception {
		Host host = raceScreen(true);
		RaceModel rm = runRace(host, true);
		tap(host, BUTTON);

		assertTrue(host.activity.getEngine().getScene() instanceof HomeScene);
		GameModel gm = host.activity.getGameModel();
		assertEquals(1, gm.getRaceIndex());
		assertNotNull(host.find("Malaysia (2/20)"));
		for (RaceDriver rd : rm.getRaceDrivers()) {
			DriverSeasonRace result = rd.getDriver().getCurrentDriverSeason().getDriverSeasonRaces().get(0);
			assertEquals(rd.getRacePosition(), result.racePosition);
			assertEquals(rd.getQualyPosition(), result.qualifyingPosition);
			assertEquals(RacingUtils.getPoints(gm.getSeasonSet(), rd.getRacePosition(), 0), rd.getDriver().getPoints());
		}
		boolean report = false;
		for (Email e : gm.getUserTeam().getEmails())
			report |= e.getSubject().equals("Post-Race Report: 1 Australia");
		assertTrue(report);

		ObjectInputStream in = new ObjectInputStream(new FileInputStream(host.activity.getFileStreamPath("" + gm.getSlot())));
		GameModel saved = (GameModel) in.readObject();
		in.close();
		assertEquals(1, saved.getRaceIndex());
		assertEquals(gm.getUserTeam().getPoints(), saved.getUserTeam().getPoints());
	}

	// The last race of a season
	@Test
	public void leavingTheLastRaceEndsTheSeason() {
		Host host = Host.newGame(false);
		assertNotNull(host.find("2015 Season 1 (8 left)"));
		// Nineteen races in full would take many minutes: their results are recorded as the race
		// model records them, and the season moves on as leaving a race does.
		GameModel gm = host.activity.getGameModel();
		while (gm.getRaceIndex() < gm.getRaces().length - 1) {
			Driver[] drivers = gm.getDrivers();
			for (int i = 0; i < drivers.length; i++)
				drivers[i].addDriverSeasonRace(gm.getRace(), new DriverSeasonRace(i + 1, i + 1, 5000, false));
			gm.raceOver();
		}
		nextRace(host);
		assertNotNull(host.find("Round 20 of 20"));
		runRace(host, false);
		tap(host, BUTTON);

		assertTrue(host.activity.getEngine().getScene() instanceof HomeScene);
		assertTrue(gm.isSeasonOver());
		assertEquals(19, gm.getRaceIndex());
		assertNotNull(host.find("2015 Season 1"));
		assertNull(host.find("left)"));
		assertNull(host.find("(20/20)"));
	}

	@Test
	public void theSliderSetsTheGameSpeedAndAccelerateNeedsPro() {
		Host host = raceScreen(false);
		tap(host, BUTTON);
		RaceModel rm = model(host);
		speed(host, false);
		assertEquals(0, rm.getSpeedMultiplier());
		float[] before = new float[20];
		for (int i = 0; i < 20; i++)
			before[i] = rm.getRaceDrivers()[i].getLapPos();
		host.idle(2);
		for (int i = 0; i < 20; i++)
			assertEquals(before[i], rm.getRaceDrivers()[i].getLapPos(), 0);

		speed(host, true);
		assertEquals(8, rm.getSpeedMultiplier());
		RaceDriver rd = rm.getRaceDrivers()[0];
		float pos = rd.getLapPos();
		host.idle(0.5);
		// 30 ticks at 8 frames a tick, at about one unit a frame (half that in a spin); speed 2
		// would make 60.
		assertTrue(rd.getLapPos() - pos > 100);

		host.idleUntil("START RACE", 10);
		tap(host, BUTTON);
		tap(host, ACCELERATE);
		assertEquals("Upgrade to Pro to accelerate races", popupTitle(host));
		assertTrue(host.dialogText().endsWith("[Upgrade to Pro]\n[Stay with Lite]"));
		host.press("Upgrade to Pro");
		Intent store = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().startsWith("market://details?id="));
		assertEquals(8, rm.getSpeedMultiplier());
	}

	@Test
	public void driverOrdersSetAggressionAndBlockingInTheRace() {
		Host host = pausedRace(false);
		RaceDriver rd = driver1(host);
		tap(host, ORDERS_TAB);
		host.tap(SLIDER_RIGHT, AGGRESSION_Y);
		assertEquals(20, rd.getAggression(), 0);
		host.tap(SLIDER_LEFT, AGGRESSION_Y);
		assertEquals(0, rd.getAggression(), 0);
		host.tap(SLIDER_RIGHT, BLOCKING_Y);
		assertEquals(20, rd.getBlocking(), 0);
		assertNull(host.dialog());
		tap(host, HELP);
		assertPopup(host, PopUp.DRIVER_ORDERS);
	}

	@Test
	public void driverOrdersAreRefusedBehindTheSafetyCar() {
		Host host = pausedRace(false);
		RaceDriver rd = driver1(host);
		// A retirement calls the safety car out like this; here it comes without waiting for one.
		model(host).getSafetyCar().setSafetyCarWaiting();
		assertOrdersRefused(host, rd, PopUp.BLOCK_DRIVER_ORDERS_RACE);
	}

	@Test
	public void driverOrdersAndPitStopsAreRefusedInQualifying() {
		Host host = raceScreen(false);
		tap(host, BUTTON);
		RaceDriver rd = driver1(host);
		Pitstop stop = rd.getPitstop(0);
		host.tap(1490, 395);
		assertPopup(host, PopUp.BLOCK_PITSTOPS_QUALY);
		host.tap(1490, 320);
		assertPopup(host, PopUp.BLOCK_PITSTOPS_QUALY);
		assertEquals(15, stop.getLap());
		assertOrdersRefused(host, rd, PopUp.BLOCK_DRIVER_ORDERS_QUALY);
	}

	/** Both sliders of driver 1's orders tab pushed right: each shows the popup, and his orders stay at 10 and 0. */
	static void assertOrdersRefused(Host host, RaceDriver rd, PopUp popUp) {
		tap(host, ORDERS_TAB);
		host.tap(SLIDER_RIGHT, AGGRESSION_Y);
		assertPopup(host, popUp);
		host.tap(SLIDER_RIGHT, BLOCKING_Y);
		assertPopup(host, popUp);
		assertEquals(10, rd.getAggression(), 0);
		assertEquals(0, rd.getBlocking(), 0);
	}

	@Test
	public void pitStopArrowsMoveALapAndTheStrategyButtonSwitchesStops() {
		Host host = pausedRace(false);
		RaceDriver rd = driver1(host);
		// Box 1 is the start tyres; boxes 2 to 4 the three stops, at laps 15, 29 and 44.
		List<PitstopBox> boxes = boxes(host);
		assertTrue(texts(boxes.get(1)).contains("15"));
		host.tap(1490, 320);
		assertEquals(16, rd.getPitstop(0).getLap());
		assertTrue(texts(boxes.get(1)).contains("16"));
		host.tap(1490, 470);
		host.tap(1490, 470);
		assertEquals(14, rd.getPitstop(0).getLap());

		tap(host, STRATEGY_3);
		assertEquals(2, rd.getStrategy());
		assertFalse(boxes.get(3).isVisible());
		assertTrue(texts(boxes.get(1)).contains("" + rd.getPitstop(0).getLap()));
		assertTrue(texts(boxes.get(2)).contains("" + rd.getPitstop(1).getLap()));
		tap(host, STRATEGY_2);
		assertEquals(3, rd.getStrategy());
		assertTrue(boxes.get(3).isVisible());
		assertTrue(texts(boxes.get(3)).contains("" + rd.getPitstop(2).getLap()));

		host.tap(1490, 395);
		host.idle(0.5);
		assertNotNull(host.find("UPGRADE TO PRO TO UNLOCK SOFT TYRES"));
		tap(host, HELP);
		assertPopup(host, PopUp.PITSTOPS_LITE);
	}

	@Test
	public void aPitStopLapCannotMoveIntoThePast() {
		Host host = pausedRace(false);
		RaceDriver rd = calmDriver1(host);
		speed(host, true);
		for (int i = 0; i < 20 && rd.getLaps() < 2; i++)
			host.idle(0.5);
		speed(host, false);
		int laps = rd.getLaps();
		assertTrue(laps >= 2);
		for (int i = 0; i < 16; i++)
			host.tap(1490, 470);
		assertEquals(laps, rd.getPitstop(0).getLap());
		assertTrue(texts(boxes(host).get(1)).contains("" + laps));
	}

	@Test
	public void aStopWhoseLapHasPassedIsMadeAtTheEndOfTheLap() {
		Host host = pausedRace(false);
		RaceDriver rd = calmDriver1(host);
		// Stop 1 moves from lap 15 past stop 2.
		for (int i = 0; i < 15; i++)
			host.tap(1490, 320);
		assertEquals(30, rd.getPitstop(0).getLap());
		assertEquals(29, rd.getPitstop(1).getLap());
		speed(host, true);
		host.idleUntil("LEAVE RACE", 200);
		assertEquals(3, rd.getPitstopCount());
	}

	@Test
	public void inProTappingABoxTogglesItsTyres() {
		Host host = pausedRace(true);
		Pitstop stop = driver1(host).getPitstop(0);
		int type = stop.getTyres().getType();
		host.tap(1490, 395);
		assertEquals(1 - type, stop.getTyres().getType());
		host.tap(1490, 395);
		assertEquals(type, stop.getTyres().getType());
		tap(host, HELP);
		assertPopup(host, PopUp.PITSTOPS_PRO);
	}

	@Test
	public void theLeaderboardSwitchesColumnsAndScrolls() {
		Host host = raceScreen(false);
		assertTrue(header(host, "LAPS(PIT)"));
		assertFalse(header(host, "P1"));
		tap(host, LEADERBOARD_HEADER);
		assertFalse(header(host, "LAPS(PIT)"));
		assertTrue(header(host, "P1") && header(host, "P2") && header(host, "P3"));
		tap(host, LEADERBOARD_HEADER);
		assertTrue(header(host, "LAPS(PIT)"));
		assertFalse(header(host, "P1"));
		// A tap on a driver's row below the header leaves the columns as they are.
		host.tap(300, 700);
		assertTrue(header(host, "LAPS(PIT)"));

		List<LeaderboardRaceDriver> rows = rows(host);
		LeaderboardRaceDriver first = rows.get(0), last = rows.get(19);
		assertTrue(last.convertLocalToSceneCoordinates(0, 0)[1] > GameActivity.CAMERA_HEIGHT);
		host.drag(SCROLL_HANDLE[0], SCROLL_HANDLE[1], SCROLL_HANDLE[1] + 316);
		assertFalse(first.isVisible());
		assertTrue(last.convertLocalToSceneCoordinates(0, 0)[1] < GameActivity.CAMERA_HEIGHT - 48);
		host.drag(SCROLL_HANDLE[0], SCROLL_HANDLE[1] + 316, SCROLL_HANDLE[1]);
		assertTrue(first.isVisible());
	}

	@Test
	public void theWeatherIconOpensTheWeatherPopup() {
		Host host = raceScreen(false);
		tap(host, WEATHER);
		assertPopup(host, PopUp.WEATHER);
	}

	@Test
	public void theRaceScreenOpensWithTheRoundAndRaceBannersThatFade() {
		Host host = raceScreen(false);
		Text round = host.find("Round 1 of 20"), name = host.find("AUSTRALIA");
		assertNotNull(round);
		assertNotNull(name);
		assertTrue(round.getAlpha() > 0);
		host.idle(3);
		assertEquals(0, round.getAlpha(), 0);
		assertEquals(0, name.getAlpha(), 0);
	}

	@Test
	public void aDriversActiveTraitShowsInItsLeaderboardRow() {
		Host host = raceScreen(false);
		tap(host, BUTTON);
		host.idle(0.5);
		boolean hotLap = false;
		for (LeaderboardRaceDriver row : rows(host)) {
			boolean has = row.getRaceDriver().getDriver().getTraits().contains(DriverTrait.HOT_LAP);
			assertEquals(has ? DriverTrait.HOT_LAP : null, shownTrait(row));
			hotLap |= has;
		}
		assertTrue(hotLap);
		// The rows take their new drivers as the grid is set, and the race ends the hot-lap trait.
		speed(host, true);
		host.idleUntil("START RACE", 10);
		for (LeaderboardRaceDriver row : rows(host))
			assertEquals(row.getRaceDriver().getActiveDriverTrait(), shownTrait(row));
		tap(host, BUTTON);
		host.idle(0.2);
		for (LeaderboardRaceDriver row : rows(host)) {
			boolean has = row.getRaceDriver().getDriver().getTraits().contains(DriverTrait.STARTER);
			assertEquals(has ? DriverTrait.STARTER : null, shownTrait(row));
		}
	}
}
