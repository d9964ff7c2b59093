package com.quavolia.racing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.quavolia.racing.gamemodel.DecisionEmail;
import com.quavolia.racing.gamemodel.DriverSeasonRace;
import com.quavolia.racing.gamemodel.Email;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.util.PopUp;
import com.quavolia.racing.util.SceneEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The home screen's Email tab (HomeScene tab 4): reading emails, the upgrade email's store link and
 * the end-of-season job offer, a decision that holds back the next race until it is made.
 */
@RunWith(RobolectricTestRunner.class)
public class EmailTest {

	// Camera coordinates, from HomeMenu, EmailTab and EmailView.
	private static final float EMAIL_TAB_X = 1315, MENU_Y = 980, NEXT_RACE_X = 1785;
	private static final float ACCEPT_X = 1030, DECLINE_X = 1350, UPGRADE_X = 1090, BUTTONS_Y = 760;

	private Host host;

	/** A new Lite game through the menu, as the README's start: empty slot, the browsed team, START. */
	private GameModel startGame(int teamsRight) {
		host = new Host(false);
		host.tap(480, 540);
		host.press("Stay with Lite");
		for (int i = 0; i < teamsRight; i++)
			host.tap(550, 380);
		host.tap(1470, 985);
		return host.activity.getGameModel();
	}

	private static float rowY(int row) {
		return 85 + 100 * row;
	}

	/** The menu's unread badge (centred at 1390, 920), or null while it is hidden. */
	private String badge() {
		for (Text t : host.texts()) {
			float[] p = t.convertLocalToSceneCoordinates(t.getWidth() / 2, t.getHeight() / 2);
			if (Math.abs(p[0] - 1390) < 20 && Math.abs(p[1] - 920) < 20)
				return t.getText().toString();
		}
		return null;
	}

	@Test
	public void openingAnEmailShowsItMarksItReadAndLowersTheUnreadBadge() {
		Team team = startGame(0).getUserTeam();
		int unread = team.getUnreadEmailsSize();
		assertTrue(unread > 1);
		assertEquals(String.valueOf(unread), badge());

		host.tap(EMAIL_TAB_X, MENU_Y);
		Email newest = team.getEmails().lastElement();
		host.tap(370, rowY(0));

		assertTrue(newest.getRead());
		// Its row and the open view both show the subject.
		assertEquals(2, Collections.frequency(host.strings(), newest.getSubject()));
		assertEquals(unread - 1, team.getUnreadEmailsSize());
		assertEquals(String.valueOf(unread - 1), badge());
		// The newest is the pre-race email; this car's speed equals its cornering.
		assertEquals(team.getSpeed(), team.getCornering());
		assertTrue(host.screen().replace('\n', ' ').contains("balanced between Speed and Cornering and does not favour any particular type of track."));
	}

	@Test
	public void upgradeEmailButtonStartsTheMarketInLite() {
		startGame(0);
		host.tap(EMAIL_TAB_X, MENU_Y);
		// The store button stays registered under other emails, where it does nothing.
		host.tap(370, rowY(0));
		host.tap(UPGRADE_X, BUTTONS_Y);
		assertNull(shadowOf(host.activity).getNextStartedActivity());

		host.tapText("Upgrade to Pro?");
		host.tap(UPGRADE_X, BUTTONS_Y);
		Intent market = shadowOf(host.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertTrue(market.getDataString().startsWith("market://details?id="));
	}

	/**
	 * Ends the season with a job offer for the user team and opens the home screen on it. A whole
	 * season of races would take thousands of game-seconds, so the model is brought there by its own
	 * methods: each race gets every driver's result as a race records it, the user's drivers first
	 * (beating their target) and the other teams in their standing order, and raceOver() moves on;
	 * on the last race it ends the season and sends the season emails (sendEndSeasonEmails) as after
	 * a real race. The offer is drawn (one chance in ten for each team near the user's position), so
	 * the season end is sent again until one is drawn; a repeat only adds review emails. Then the
	 * home scene opens as RaceModel.leaveRace opens it.
	 */
	private DecisionEmail seasonEndWithJobOffer(GameModel gm) {
		Team team = gm.getUserTeam();
		assertTrue(team.getSeasonTarget() > 1);
		while (!gm.isSeasonOver()) {
			List<Team> order = new ArrayList<Team>(Arrays.asList(gm.getTeams()));
			order.remove(team);
			order.add(0, team);
			int pos = 0;
			for (Team t : order)
				for (int i = 0; i < 2; i++, pos++)
					t.getDriver(i).addDriverSeasonRace(gm.getRace(), new DriverSeasonRace(pos + 1, pos + 1, 0, false));
			gm.raceOver();
		}
		DecisionEmail offer = null;
		for (int i = 0; i < 300 && offer == null; i++) {
			for (Email e : team.getEmails())
				if (e instanceof DecisionEmail)
					offer = (DecisionEmail) e;
			if (offer == null)
				gm.raceOver();
		}
		assertNotNull("no job offer drawn", offer);
		host.activity.setScene(SceneEnum.MANAGE_HOME);
		host.idle(1);
		host.tap(EMAIL_TAB_X, MENU_Y);
		return offer;
	}

	@Test
	public void jobOfferBlocksTheNextRaceUntilDeclinedAndDecliningKeepsTheTeam() {
		GameModel gm = startGame(1);
		Team team = gm.getUserTeam();
		DecisionEmail offer = seasonEndWithJobOffer(gm);

		host.tap(NEXT_RACE_X, MENU_Y);
		assertEquals(PopUp.EMAIL_ACTION.title, shadowOf(host.dialog()).getTitle());
		host.press("Okay");

		host.tapText(offer.getSubject());
		assertNotNull(host.find("Accept"));
		host.tap(DECLINE_X, BUTTONS_Y);
		assertTrue(offer.isActioned());
		assertSame(team, gm.getUserTeam());
		assertNull(host.find("Accept"));

		// The hidden Accept button is still registered, but an actioned offer can't be taken.
		host.tap(ACCEPT_X, BUTTONS_Y);
		assertSame(team, gm.getUserTeam());

		host.tap(NEXT_RACE_X, MENU_Y);
		assertFalse(host.dialogText().startsWith(PopUp.EMAIL_ACTION.title));
	}

	@Test
	public void acceptingTheJobOfferMovesThePlayerToThatTeam() {
		GameModel gm = startGame(1);
		String oldName = gm.getUserTeam().getName().toUpperCase();
		DecisionEmail offer = seasonEndWithJobOffer(gm);
		Team offering = offer.getTeam();

		host.tapText(offer.getSubject());
		host.tap(ACCEPT_X, BUTTONS_Y);

		assertTrue(offer.isActioned());
		assertSame(offering, gm.getUserTeam());
		assertTrue(host.strings().contains(offering.getName().toUpperCase()));
		assertFalse(host.strings().contains(oldName));
	}

}
