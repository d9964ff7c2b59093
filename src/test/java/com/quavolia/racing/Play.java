package com.quavolia.racing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the game under Robolectric, runs a few seconds of game
 * time and prints what the player sees; then each step of -Dsteps ("tap X Y", "press LABEL",
 * "type TEXT", "back", separated by ';') followed by a second of game time and a new printout.
 * It is not part of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

	@Test
	public void play() {
		Host host = new Host(null);
		host.idle(3);
		System.out.println("=== start ===\n" + host.view());
		for (String step : System.getProperty("steps", "").split(";")) {
			if (step.trim().isEmpty())
				continue;
			host.step(step);
			host.idle(1);
			System.out.println("=== " + step.trim() + " ===\n" + host.view());
		}
	}
}
