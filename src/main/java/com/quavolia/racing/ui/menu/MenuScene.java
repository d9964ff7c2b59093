/*
 * Root menu scene holding the save-slot tab and the create-game tab. It switches between them by
 * toggling each tab's touch registration and moving the inactive one to (-4000, -4000), off
 * screen. It also shows alert popups on the UI thread and starts a "Names Saved" scrolling
 * message.
 */
package com.quavolia.racing.ui.menu;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.quavolia.racing.ui.home.ScrollMessage;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.PopUp;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;

public class MenuScene extends Scene {

	private GameActivity mGA;
	private GameSlotTab mGameSlotTab;
	private GameCreateTab mCreateGameTab;
	private ScrollMessage mAutosave;

	public MenuScene(GameActivity ga) {

		this.mGA = ga;

		setBackground(new Background(40f/255f, 40f/255f, 40f/255f));

		mGameSlotTab = new GameSlotTab(mGA, this);
		mGameSlotTab.register(true);
		attachChild(mGameSlotTab);
		// The slot buttons are queued for loading only after the tab has been attached to the
		// scene.
		mGameSlotTab.loadGames();
		
		mCreateGameTab = new GameCreateTab(mGA, this);
		mCreateGameTab.register(true);
		attachChild(mCreateGameTab);

		mAutosave = new ScrollMessage(mGA, "Names Saved");
		attachChild(mAutosave);

		// Both tabs were registered above; this call unregisters the create tab and parks it off
		// screen, so the slot tab starts active.
		showGameSlotTab();
	}

	/**
	 * The slot is passed to the create tab so that the new game is tied to the chosen save slot.
	 */
	public void showCreateGameTab(int slot) {

		// Move home tab off screen
		mGameSlotTab.register(false);
		mGameSlotTab.setPosition(-4000, -4000);
		
		mCreateGameTab.register(slot, true);
		mCreateGameTab.setPosition(0, 0);
	}

	public void showGameSlotTab() {

		// Move create game tab off screen
		mGameSlotTab.register(true);
		mGameSlotTab.setPosition(0, 0);

		mCreateGameTab.register(false);
		mCreateGameTab.setPosition(-4000, -4000);
	}

	public void showPopup(final PopUp popup) {
		showPopup(popup.title , popup.body);
	}

	public void showPopup(final String title, final String body) {
		// Ensure popup gets drawn on the UI thread
		mGA.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The Okay listener does nothing; the dialog just closes.
				new AlertDialog.Builder(mGA).setTitle(title)
				.setMessage(body).setPositiveButton("Okay", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {}
				}).show();
			}
		});
	}

	public void startNamesSaved() {
		mAutosave.setStarted(true);
	}

}
