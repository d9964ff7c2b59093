/*
 * Builds the home menu tab: a dimmed header with notices, a version label, a logo, two social
 * links that open external pages, and four save-slot buttons in a row. On release, a slot button
 * either hands its existing game model to the activity to load, or asks the owning MenuScene to
 * show the create-game tab for that slot. Deleting a slot asks for confirmation on the Android UI
 * thread, then deletes the slot's file and refreshes the button on the engine update thread.
 * register switches visibility and slot touch registration together, and loadGames queues every
 * slot button on the update thread.
 */
package com.quavolia.racing.ui.menu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.quavolia.common.CenteredSprite;
import com.quavolia.common.CenteredText;
import com.quavolia.common.FlashingSprite;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.GameManager;

import java.io.File;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.entity.text.TextOptions;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.HorizontalAlign;

public class GameSlotTab extends Entity {

	private CenteredSprite mLogo;
	private FlashingSprite mFacebook;
	private Sprite mRedditBack;
	private Text mReddit;

	private int mCurrentSelectedSlot;

	private GameActivity mGA;

	private MenuScene mScene;
	private GameSlotButton[] mSlotButtons;
	private Rectangle mBack;
	private IEntity mBackSprite;

	@SuppressWarnings("deprecation")
	public GameSlotTab(final GameActivity ga, final MenuScene menuScene) {
		this.mGA = ga;
		this.mScene = menuScene;

		final VertexBufferObjectManager vbom = mGA.getVertexBufferObjectManager();
		
		// In high-quality mode a full background sprite is added first, so everything attached
		// after it draws on top.
		if(mGA.getHQ()){
			mBackSprite = new Sprite(0, 0, GameManager.getTexture(36), vbom);
			attachChild(mBackSprite);
		}
		
		// Translucent black band across the full 1920-wide layout, behind the header text and
		// logo.
		mBack = new Rectangle(0, 0, 1920, 420, vbom);
		mBack.setColor(0, 0, 0);
		mBack.setAlpha(0.5f);
		attachChild(mBack);

		final CenteredText beWarned = new CenteredText(960, 360, GameManager.getFont(Fonts.TABLE_FONT), "be warned this game is under development", vbom);
		attachChild(beWarned);
		beWarned.setScale(0.8f);
		beWarned.setAlpha(0.75f);

		final CenteredText weekly = new CenteredText(960, 385, GameManager.getFont(Fonts.TABLE_FONT), "future updates may not be save game backwards compatible", vbom);
		attachChild(weekly);
		weekly.setScale(0.8f);
		weekly.setAlpha(0.75f);

		final Text disclaimer = new Text(960, 980, GameManager.getFont(Fonts.TABLE_FONT), "All people and companies appearing in this work are fictitious.\nAny resemblance to real companies or persons, living or dead, is purely coincidental.",
						new TextOptions(HorizontalAlign.CENTER), vbom);
		// Centres the text horizontally from its measured width, x = 960 - width/2, and moves it
		// down to y = 990.
		disclaimer.setPosition(960-disclaimer.getWidth()/2, 990);
		attachChild(disclaimer);
		disclaimer.setLeading(-10f);
		disclaimer.setScale(0.8f);
		disclaimer.setAlpha(0.75f);

		Text versionText = new Text(10, 6, GameManager.getFont(Fonts.WHITE40), "v"+ga.getGameVersionName() + " " + (ga.isPro()?"Pro":"Lite") + " (" + "6th February 2015" + ")" + "\n" + "+ Email\n   bug fix", vbom);
		attachChild(versionText);

		// Registered as a touch area but always returns false, so touches on the logo are never
		// consumed.
		mLogo = new CenteredSprite(960, 180, GameManager.getTexture(45), vbom) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				return false;
			}
		};
		mScene.registerTouchArea(mLogo);
		attachChild(mLogo);

		mFacebook = new FlashingSprite(210, -105, GameManager.getTexture(48), vbom, 1f, 0.2f, 0.02f) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				// Only a finger release opens the page; down and move events return false.
				if (pSceneTouchEvent.isActionUp()) {

					Intent browserIntent = null;

					// Open the page in the Facebook app if installed, otherwise in the browser
					try {
						// getPackageInfo throws when the package is not installed; the catch takes
						// any exception, so every failure here leads to the web address.
						mGA.getPackageManager().getPackageInfo("com.facebook.katana", 0);
						browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
					} catch (Exception e) {
						browserIntent = new Intent(Intent.ACTION_VIEW,	Uri.parse("https://www.facebook.com/ExamplePage"));
					}

					mGA.startActivity(browserIntent);

					return true;
				}
				return false;
			}
		};
		mFacebook.setScale(0.25f);
		mFacebook.setStarted(true);
		mScene.registerTouchArea(mFacebook);
		attachChild(mFacebook);

		Text fbtext = new Text(	mLogo.getX()-670, 230, GameManager.getFont(Fonts.WHITE40), "follow for updates", vbom);
		attachChild(fbtext);

		// A 480x100 sprite placed 20 px left of the reddit label; it is kept invisible so that
		// only the text shows.
		mRedditBack = new Sprite(mLogo.getX()+320-20, 140, 480, 100,
				GameManager.getTexture(1), vbom) {
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
					final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionUp()) {

					String url = "http://www.reddit.com/r/ExampleCommunity/";

					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					ga.startActivity(i);
					return true;
				}
				return false;
			}
		};
		mRedditBack.setVisible(false);
		mScene.registerTouchArea(mRedditBack);
		attachChild(mRedditBack);

		mReddit = new Text(mLogo.getX() + 320, 140, GameManager.getFont(Fonts.WHITE40_BOLD), "reddit.com/r/ExampleCommunity/", vbom);
		attachChild(mReddit);

		Text redditText = new Text(mLogo.getX() + 320, 180, GameManager.getFont(Fonts.WHITE40), "discuss and share ideas", vbom);
		attachChild(redditText);

		Sprite proOrLite = new Sprite(0, 0, GameManager.getTexture(83), vbom);
		// Right-aligns the badge against the 1920-wide layout: x = 1920 - badge width.
		proOrLite.setPosition(1920 - proOrLite.getWidth(), 0);
		attachChild(proOrLite);

		mSlotButtons = new GameSlotButton[4];

		for (int i = 0; i < mSlotButtons.length; i++) {

			// Slot numbers are 1-based (i + 1), so the four buttons hold slots 1 to 4.
			mSlotButtons[i] = new GameSlotButton(mGA, menuScene, i+1, vbom) {

				@Override
				public boolean onAreaTouched(final TouchEvent pSceneTouchEvent,
						final float pTouchAreaLocalX,
						final float pTouchAreaLocalY) {

					// Until isFinished() is true, every touch falls through with false.
					if (isFinished()) {

						if (pSceneTouchEvent.isActionDown()) {
							// Tile 1 is the pressed look and tile 0 is the normal look, restored
							// on release.
							setCurrentTileIndex(1);
							return true;
						} else if (pSceneTouchEvent.isActionUp()) {

							setCurrentTileIndex(0);

							// A null model means the slot is empty, so a new game is created for
							// it.
							if (getGameModel() == null) {

								// In the non-Pro build the upgrade dialog is shown, but the
								// create-game tab still opens right after.
								if (!mGA.isPro()) {
									mGA.showGameStartUpgradeProDialog();
								}

								mCurrentSelectedSlot = getSlot();

								menuScene.showCreateGameTab(mCurrentSelectedSlot);

							} else {
								// Game exists
								mGA.loadGame(getGameModel());
							}

							return true;
						}
					}
					return false;
				}

				@Override
				public void onDelete(final GameSlotButton gsb) {		
					
					// AlertDialog has to be built on the Android UI thread; the delete and refresh
					// then go back to the update thread so the scene entity is changed on the
					// engine thread.
					mGA.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							new AlertDialog.Builder(mGA)
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setTitle("Are you sure you want to delete this game?")
							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									mGA.runOnUpdateThread(new Runnable() { @Override public void run() {
									// The save file is named by the bare slot number inside
									// getFilesDir(); for slot 2 that is a file called "2".
									final File f = new File(mGA.getFilesDir(), String.valueOf(gsb.getSlot()));		
									f.delete();									
									gsb.refresh();									
									} });
								}
							}).setNegativeButton("No", null).show();
						}
					});
				}
			};
			// x = 1160 + (i - 2) * (w + 10) gives offsets of -2, -1, 0 and 1 button widths. For
			// example, with w = 300 the x values are 540, 850, 1160 and 1470.
			mSlotButtons[i].setPosition(1160 + ((i-2) * (mSlotButtons[i].getWidth() + 10)), 700);
			attachChild(mSlotButtons[i]);
		}
	}

	/**
	 * Shows or hides the tab and adds or removes each slot button's touch area. The social links
	 * and logo stay registered either way.
	 */
	public void register(boolean b) {
		setVisible(b);
		for (final GameSlotButton b1 : mSlotButtons) {
			b1.register(b);
			if(b){
				mScene.registerTouchArea(b1);
			} else {
				mScene.unregisterTouchArea(b1);
			}
		}		
	}

	/**
	 * Each GameSlotButton is passed to runOnUpdateThread as a Runnable, so its work runs on the
	 * engine's update thread.
	 */
	public void loadGames() {
		for (final GameSlotButton g : mSlotButtons) {
			mGA.runOnUpdateThread(g);
		}
	}

}
