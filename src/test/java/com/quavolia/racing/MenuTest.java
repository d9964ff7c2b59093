/*
 * Drives the game's menu as a player would, through Host: each test starts a fresh Lite or Pro
 * activity, taps camera points, answers dialogs with press and type, then checks the scene class,
 * the on-screen texts in tree order, the GameModel and the files in the activity's files
 * directory. Tests share no state; the only constants they share are the tap points below. A saved
 * game is written through the activity's own createNewGame, and that first activity is destroyed
 * before a second Host starts. The second activity's menu therefore reads the save from disk.
 * Every dialog a tap opens must be answered before the next tap reaches the render view.
 */
package com.quavolia.racing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.SeasonSet;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.menu.MenuScene;
import com.quavolia.racing.ui.race.RaceScene;
import com.quavolia.racing.util.CustomName;
import com.quavolia.racing.util.GameData;
import com.quavolia.racing.util.RacingUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;

import org.andengine.util.color.Color;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The menu jobs, each from the start as a player makes it, then the rules and
 * branches they rest on. Places are camera coordinates worked out from the menu code: the cards
 * centre on (540 + 310 i, 700) with their delete icon 250 below; the create tab's overviews sit at
 * (100, 300), so their buttons and stat panels are offset by that.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Card centres by slot, indexed slot - 1: slot 3 sits at 540 + 310 * 2 = 1160.
	 */
	static final float[] CARD_X = { 540, 850, 1160, 1470 };
	/**
	 * Delete taps use the card's x with this y.
	 */
	static final float CARD_Y = 700, DELETE_Y = 960;
	/**
	 * Each tap on a right arrow steps its chooser once. In newGameFromARealTeam, one season tap
	 * shows 1993 and a second leads to a game in Season Set 2015; one length tap shows 10 Races.
	 */
	static final float[] SEASON_RIGHT = { 530, 200 }, LENGTH_RIGHT = { 1170, 200 }, TEAM_RIGHT = { 550, 380 };
	/**
	 * In the create tab, the second driver's name field lies 640 to the right of the first (890 +
	 * 640 = 1530).
	 */
	static final float[] TEAM_NAME = { 310, 380 }, DRIVER_NAME = { 890, 380 }, BACK = { 420, 985 }, START = { 1470, 985 };
	static final float[] CREATE_TEAM = { 1630, 200 }, CLEAR_NAMES = { 960, 937 }, NEXT_RACE = { 1785, 980 };

	static void tap(Host h, float[] p) {
		h.tap(p[0], p[1]);
	}

	/**
	 * Slot runs from 1 to 4; any other value is outside CARD_X and throws.
	 */
	static void tapCard(Host h, int slot) {
		h.tap(CARD_X[slot - 1], CARD_Y);
	}

	/**
	 * Counts whole-string matches only, unlike Host.find, which matches a part.
	 */
	static int count(Host h, String s) {
		return Collections.frequency(h.strings(), s);
	}

	/**
	 * Slot saves are named "1" to "4", and custom names go to "names.dat", all in the activity's
	 * files directory.
	 */
	static File file(Host h, String name) {
		return new File(h.activity.getFilesDir(), name);
	}

	/** A game saved in the slot by the game's own join; then the game is closed and started again. */
	static Host reopenWithSave(int slot, GameModel[] saved) {
		// The 10 passed here is the season's race count, which the card shows as "Race: 1/10".
		Host first = new Host(false);
		first.activity.createNewGame(0, slot, 3, SeasonSet.Season2015, 10, null, true, true);
		// The model goes out through the array because the method already returns the second Host.
		saved[0] = first.activity.getGameModel();
		// Closing the first activity before the second starts makes the second one load slot files
		// on its own start.
		first.controller.pause().stop().destroy();
		return new Host(false);
	}

	@Test
	public void startShowsFourEmptySlotsAndTheVersion() {
		Host h = new Host(false);
		for (int i = 1; i <= 4; i++)
			assertEquals(1, count(h, "Game Slot " + i));
		assertEquals(4, count(h, "EMPTY"));
		// With no save note, an empty card's text ends in two blank lines.
		assertEquals(4, Collections.frequency(h.strings(), "Tap to start a new game\n\n"));
		assertTrue(h.find("v1.0 Lite").getText().toString().startsWith("v1.0 Lite ("));
		assertTrue(h.activity.getScene() instanceof MenuScene);
	}

	@Test
	public void savedGameShowsOnItsCard() {
		GameModel[] saved = new GameModel[1];
		Host h = reopenWithSave(2, saved);
		Team t = saved[0].getUserTeam();
		String card = h.screen();
		// Tree order puts slot 2's lines next to each other and slot 3's header straight after
		// them, so this also checks the card layout.
		assertTrue(card, card.contains("Game Slot 2\nSeason Set 2015\n" + t.getName() + "\nPoints: 0 (" + RacingUtils.getPosText(t.getPosition())
				+ ")\nSeason: 1\nRace: 1/10\nGame Slot 3"));
		assertEquals(3, count(h, "EMPTY"));
	}

	@Test
	public void newGameFromARealTeam() {
		Host h = new Host(false);
		tapCard(h, 1);
		assertEquals("Upgrade to Pro for much more!", title(h));
		h.press("Stay with Lite");
		// BACK from the new-game screen leaves every slot empty, so nothing is saved before START.
		tap(h, BACK);
		assertEquals(4, count(h, "EMPTY"));
		tapCard(h, 1);
		h.press("Stay with Lite");
		tap(h, SEASON_RIGHT);
		assertNotNull(h.find("1993"));
		tap(h, SEASON_RIGHT);
		tap(h, LENGTH_RIGHT);
		assertNotNull(h.find("10 Races"));
		// The first text in tree order is the chosen team's name in capitals; a team tap must
		// change it.
		String first = h.strings().get(0);
		tap(h, TEAM_RIGHT);
		String team = h.strings().get(0);
		assertFalse(team.equals(first));
		tap(h, START);
		h.idle(1);
		assertTrue(h.activity.getScene() instanceof HomeScene);
		GameModel gm = h.activity.getGameModel();
		assertEquals(team, gm.getUserTeam().getName().toUpperCase());
		assertEquals(SeasonSet.Season2015, gm.getSeasonSet());
		assertEquals(10, gm.getRaces().length);
		assertEquals(1, gm.getSlot());
		// START writes the slot file at once.
		assertTrue(file(h, "1").length() > 0);
		assertEquals(team, h.strings().get(0));
	}

	@Test
	public void newGameWithACreatedTeam() {
		Host h = new Host(true);
		assertNotNull(h.find("v1.0 Pro"));
		tapCard(h, 2);
		// Pro skips the upgrade dialog on an empty card.
		assertNull(h.dialog());
		tap(h, CREATE_TEAM);
		tap(h, TEAM_NAME);
		h.type("Newteam");
		h.press("Okay");
		// Colour, speed and cornering choosers each take a list pick and then Okay; the asserts
		// below turn Red into Color(1, 0, 0), 12 and 13.
		h.tap(387, 526);
		h.press("Red");
		h.press("Okay");
		h.tap(187, 696);
		h.press("12");
		h.press("Okay");
		h.tap(387, 696);
		h.press("13");
		h.press("Okay");
		String[] names = { "Alpha", "Bravo" };
		for (int d = 0; d < 2; d++) {
			float dx = d * 640;
			h.tap(DRIVER_NAME[0] + dx, DRIVER_NAME[1]);
			h.type(names[d]);
			h.press("Okay");
			// Per driver, age sits at (667, 540), number at (667, 740) and ability at (867, 540),
			// each shifted by dx.
			h.tap(667 + dx, 540);
			h.press("25");
			h.press("Okay");
			h.tap(667 + dx, 740);
			h.press(String.valueOf(d + 1));
			h.press("Okay");
			if (d == 1) {
				// The last field, the second driver's ability, is still empty
				tap(h, START);
				assertEquals("Fill in all highlighted fields", title(h));
				h.press("Okay");
				assertTrue(h.activity.getScene() instanceof MenuScene);
			}
			h.tap(867 + dx, 540);
			h.press("World Class");
			h.press("Okay");
		}
		tap(h, START);
		h.idle(1);
		assertTrue(h.activity.getScene() instanceof HomeScene);
		Team t = h.activity.getGameModel().getUserTeam();
		assertEquals("Newteam", t.getName());
		assertEquals(new Color(1, 0, 0), t.getColor());
		assertEquals(12, t.getSpeed());
		assertEquals(13, t.getCornering());
		for (int d = 0; d < 2; d++) {
			assertEquals(names[d], t.getDriver(d).getName());
			assertEquals(d + 1, t.getDriver(d).getNumber());
			assertEquals(25, t.getDriver(d).getAge());
		}
		assertEquals(2, h.activity.getGameModel().getSlot());
		assertTrue(file(h, "2").exists());
		assertEquals("NEWTEAM", h.strings().get(0));
	}

	@Test
	public void customNamesOnTheTeamBrowser() {
		Host h = new Host(true);
		tapCard(h, 3);
		String original = h.strings().get(0);
		tap(h, TEAM_NAME);
		assertEquals("Edit Team Name", title(h));
		h.type("Zed Racing");
		h.press("Okay");
		assertEquals("ZED RACING", h.strings().get(0));
		// The "Names Saved" note shows only after this wait.
		h.idle(0.7);
		assertNotNull(h.find("Names Saved"));
		tap(h, DRIVER_NAME);
		assertEquals("Edit Driver Name", title(h));
		h.type("Zander");
		h.press("Okay");
		assertEquals("Edit Driver Short Name (3 Characters)", title(h));
		h.type("zan");
		h.press("Okay");
		assertNotNull(h.find("Zander"));
		assertNotNull(h.find("ZAN"));
		// What names.dat holds
		h.activity.loadCustomNames();
		CustomName cn = h.activity.getCustomNames().mCustomNames.get(0);
		assertEquals("Zed Racing", cn.mNewTeamName);
		assertEquals("Zander", cn.mNewDriverName1);
		assertEquals("ZAN", cn.mNewDriverShortName1);

		// Clearing restores the real team name and leaves the name list empty.
		tap(h, CLEAR_NAMES);
		assertEquals("Are you sure you want to clear all custom names?", title(h));
		h.press("Yes");
		assertEquals(original, h.strings().get(0));
		assertNull(h.find("Zander"));
		h.activity.loadCustomNames();
		assertTrue(h.activity.getCustomNames().mCustomNames.isEmpty());
	}

	static String title(Host h) {
		// With no dialog, dialogText is "", and split gives one empty title.
		return h.dialogText().split("\n")[0];
	}

	@Test
	public void tapASavedCardOpensItsGame() {
		GameModel[] saved = new GameModel[1];
		Host h = reopenWithSave(3, saved);
		tapCard(h, 3);
		h.idle(1);
		assertTrue(h.activity.getScene() instanceof HomeScene);
		GameModel gm = h.activity.getGameModel();
		assertEquals(3, gm.getSlot());
		assertEquals(saved[0].getUserTeam().getName(), gm.getUserTeam().getName());
		assertEquals(gm.getUserTeam().getName().toUpperCase(), h.strings().get(0));
	}

	@Test
	public void deleteAsksThenEmptiesTheSlot() {
		Host h = reopenWithSave(4, new GameModel[1]);
		// CARD_X[3] is slot 4's card.
		h.tap(CARD_X[3], DELETE_Y);
		assertEquals("Are you sure you want to delete this game?", title(h));
		h.press("No");
		assertTrue(file(h, "4").exists());
		h.tap(CARD_X[3], DELETE_Y);
		h.press("Yes");
		assertFalse(file(h, "4").exists());
		assertEquals(4, count(h, "EMPTY"));
		assertNull(h.find("Race: "));
	}

	@Test
	public void linksAndUpgradeButtonsStartTheirIntents() {
		Host h = new Host(false);
		h.tap(466, 151);
		assertView(h, "https://www.facebook.com/ExamplePage");
		h.tap(1500, 190);
		assertView(h, "http://www.reddit.com/r/ExampleCommunity/");
		tapCard(h, 1);
		h.press("Upgrade to Pro");
		assertView(h, MARKET);
		// The create tab's upgrade panel
		tap(h, CREATE_TEAM);
		h.tap(1100, 520);
		assertView(h, MARKET);
	}

	static final String MARKET = "market://details?id=com.quavolia.racing2015.pro";

	static void assertView(Host h, String uri) {
		// Each call takes the next started intent off the queue, so the checks match the taps in
		// order.
		Intent i = shadowOf(h.activity).getNextStartedActivity();
		assertNotNull("no intent for " + uri, i);
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals(uri, i.getDataString());
	}

	@Test
	public void backFromHomeAndRaceAsksAndReturnsToTheMenu() {
		Host h = new Host(false);
		tapCard(h, 1);
		h.press("Stay with Lite");
		tap(h, START);
		// Back on the home screen asks first; No keeps the game open.
		h.back();
		assertEquals("Are you sure you want to quit this game?", title(h));
		h.press("No");
		assertTrue(h.activity.getScene() instanceof HomeScene);
		// Lite may show the ad stand-in first; either way qualifying starts
		tap(h, NEXT_RACE);
		h.idle(1);
		assertTrue(h.activity.getScene() instanceof RaceScene);
		h.back();
		assertEquals("Are you sure you want to quit this race?", title(h));
		// Yes in a race returns to the menu, and the card shows the default 20-race season, since
		// the length was not changed.
		h.press("Yes");
		assertTrue(h.activity.getScene() instanceof MenuScene);
		h.idle(0.5);
		assertNotNull(h.find("Race: 1/20"));
		tapCard(h, 1);
		// Back from a saved game's home screen asks the same question; Yes returns to the menu.
		h.back();
		h.press("Yes");
		assertTrue(h.activity.getScene() instanceof MenuScene);
	}

	// Rules and branches

	@Test
	public void unreadableSaveShowsItsNoteAndCountsAsEmpty() throws Exception {
		Host first = new Host(false);
		// An older version's save holds another class; a save cut short is empty
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(first, "3")))) {
			out.writeObject(new java.util.Date());
		}
		new FileOutputStream(file(first, "4")).close();
		first.controller.pause().stop().destroy();
		Host h = new Host(false);
		assertEquals(4, count(h, "EMPTY"));
		assertNotNull(h.find("Tap to start a new game\n\nSorry, your previous\ngame is now\nincompatible with v1.0"));
		assertNotNull(h.find("Tap to start a new game\n\nSorry, your previous\ngame is corrupt"));
		// A slot with an unreadable save still leads to the new-game screen, as an empty card
		// does.
		tapCard(h, 3);
		h.press("Stay with Lite");
		assertNotNull(h.find("Create Team"));
	}

	@Test
	public void customNamesMustBeLongEnoughAndDifferent() {
		Host h = new Host(true);
		tapCard(h, 1);
		// The name holds the shown team in capitals; other is the last other team whose name fits
		// the 11-character dialog.
		String name = h.strings().get(0), other = null;
		Team shown = null;
		// Team names are at most 11 characters long in the dialog
		for (Team t : GameData.loadTeams(h.activity, null, SeasonSet.Season2015))
			if (t.getName().toUpperCase().equals(name))
				shown = t;
			else if (t.getName().length() <= 11)
				other = t.getName();
		// Each case names the field, the text typed and a part of the expected error. A short-name
		// case first passes a valid driver name so that the short-name dialog opens.
		String[][] cases = { { "team", other.toLowerCase(), "Team name already exists" }, { "team", "", "Team names must be a minimum of 1" },
				{ "driver", "Ab", "Driver names must be a minimum of 3" }, { "driver", shown.getDriver(1).getName(), "Driver names must be different" },
				{ "short", "ZA", "short names must be 3" }, { "short", shown.getDriver(1).getShortName(), "short names must be different" } };
		for (String[] c : cases) {
			tap(h, c[0].equals("team") ? TEAM_NAME : DRIVER_NAME);
			if (c[0].equals("short")) {
				h.type("Zander");
				h.press("Okay");
			}
			else
				assertFalse(file(h, "names.dat").exists());
			h.type(c[1]);
			h.press("Okay");
			assertTrue(c[1] + ": " + h.dialogText(), h.dialogText().contains(c[2]));
			h.press("Okay");
		}
		// The team name stays as it was, and driver 1 keeps the original short name after both bad
		// short names are rejected.
		assertEquals(name, h.strings().get(0));
		CustomName cn = h.activity.getCustomNames().mCustomNames.get(0);
		assertEquals(shown.getDriver(0).getShortName(), cn.mNewDriverShortName1);
		// With a custom name saved, the home screen's race panel still takes its own taps.
		tap(h, START);
		h.idle(1);
		// A tap on the home screen's race panel opens its CORNERS dialog.
		h.tap(900, 650);
		assertEquals("CORNERS", title(h));
	}

	@Test
	public void createdTeamNamesNumbersAndTraitsAreChecked() {
		Host h = new Host(true);
		tapCard(h, 1);
		tap(h, CREATE_TEAM);
		String real = null;
		for (Team t : GameData.loadTeams(h.activity, null, SeasonSet.Season2015))
			if (t.getName().length() <= 11)
				real = t.getName();
		// Tap x, typed name, the popup (none when taken), fields still showing <Enter>
		String[][] names = { { "310", real.toUpperCase(), "Team name already exists", "3" }, { "890", "Ab", "Driver names must be a minimum of 3", "3" },
				{ "890", "Alpha", null, "2" }, { "1530", "Alpha", "Driver names must be different", "2" } };
		for (String[] c : names) {
			h.tap(Float.parseFloat(c[0]), TEAM_NAME[1]);
			h.type(c[1]);
			h.press("Okay");
			assertEquals(c[1], Integer.parseInt(c[3]), count(h, "<Enter>"));
			if (c[2] != null) {
				assertTrue(h.dialogText(), h.dialogText().contains(c[2]));
				h.press("Okay");
			}
		}
		h.tap(667, 740);
		h.press("1");
		h.press("Okay");
		// The second driver's number chooser stays open behind the error
		h.tap(1307, 740);
		h.press("1");
		assertEquals("Driver Numbers Error", title(h));
		h.press("Okay");
		assertEquals(1, count(h, "1"));
		// Traits: the first three ticked are kept
		h.tap(990, 740);
		for (String t : new String[] { "Rain Master", "Hot Lap Pro", "Tyre Saver", "Dangerous" })
			h.press(t);
		h.press("Okay");
		assertEquals("Maximum of 3 Traits Allowed", title(h));
		h.press("Okay");
		assertNotNull(h.find("Tyre Saver"));
		assertNull(h.find("Dangerous"));
	}

	@Test
	public void liteKeepsProExtrasLocked() {
		Host h = new Host(false);
		tapCard(h, 1);
		h.press("Stay with Lite");
		tap(h, TEAM_NAME);
		assertEquals("Upgrade to Pro to edit Team and Driver names!", title(h));
		h.press("Stay with Lite");
		tap(h, DRIVER_NAME);
		assertEquals("Upgrade to Pro to edit Team and Driver names!", title(h));
		h.press("Stay with Lite");
		// In Lite, stepping the season away from the default hides START, and a tap on its place
		// does nothing.
		tap(h, SEASON_RIGHT);
		assertNull(h.find("START"));
		tap(h, START);
		tap(h, SEASON_RIGHT);
		tap(h, CREATE_TEAM);
		assertNull(h.find("START"));
		// In Lite the create form's <Enter> fields are drawn at 0.3 alpha, and START neither opens
		// a dialog nor writes slot 1.
		assertEquals(0.3f, h.find("<Enter>").getAlpha(), 0.01f);
		tap(h, START);
		assertNull(h.dialog());
		assertTrue(h.activity.getScene() instanceof MenuScene);
		assertFalse(file(h, "1").exists());
	}
}
