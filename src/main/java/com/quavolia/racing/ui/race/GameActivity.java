/*
 * Runs the whole game as one AndEngine activity. The engine calls onCreateEngineOptions, then
 * onCreateResources, which chooses high or low quality from total RAM and registers every texture
 * and font with GameManager. It then calls onCreateScene, which loads saved custom names, starts
 * analytics and shows the menu. Scenes change through setScene, which also records the current
 * SceneEnum that onKeyDown uses to decide what the back key does. The current GameModel is kept in
 * mGM, and createNewGame, loadGame and saveGame create it, adopt it and serialize it to a private
 * file named after its slot.
 */
package com.quavolia.racing.ui.race;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.quavolia.racing.R;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.SeasonSet;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.menu.MenuScene;
import com.quavolia.racing.util.CustomNames;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.RacingUtils;
import com.quavolia.racing.util.SceneEnum;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.font.FontUtils;
import org.andengine.opengl.font.IFont;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.ui.activity.LayoutGameActivity;

public class GameActivity extends LayoutGameActivity {

	// ===========================================================
	// Constants
	// ===========================================================
	public static final int CAMERA_WIDTH = 1920;
	/**
	 * The camera always uses this 1920x1080 virtual resolution, and FillResolutionPolicy stretches
	 * it to the real screen, so scene code can lay out in these fixed units on any device.
	 */
	public static final int CAMERA_HEIGHT = 1080;

	// ===========================================================
	// Fields
	// ===========================================================


	private InterstitialAd	interstitial;

	private Camera				mCamera;
	private GameModel			mGM;
	private CustomNames			mCustomNames;
	/**
	 * Last scene passed to setScene; onKeyDown reads it to pick the back-key behaviour, so it must
	 * be updated on every scene change.
	 */
	private SceneEnum			mScene;
	private int					mGameType;
	private boolean mSound;
	private boolean				mHQ;					// HQ graphics for high end phones.


	/**
	 * Keys the tracker cache in mTrackers; each constant gets at most one Tracker.
	 */
	public static enum TrackerName {
		APP_TRACKER, // Tracker used only in this app.
	}

	public HashMap<TrackerName, Tracker> mTrackers = new HashMap<GameActivity.TrackerName, Tracker>();

	/**
	 * Creates a tracker lazily on the first request for a key, then returns the cached one. The
	 * method is synchronized so two threads asking at once cannot each create and store a separate
	 * tracker for the same key.
	 */
	synchronized public Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId))
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0"));
		return mTrackers.get(trackerId);
	}

	/**
	 * Turns on automatic activity tracking and advertising-id collection for the app tracker, then
	 * reports this activity as started. It is called once from onCreateScene.
	 */
	private void analyticsInit() {
		Tracker t = this.getTracker(TrackerName.APP_TRACKER);

		if (t != null) {
			t.enableAutoActivityTracking(true);
			t.enableAdvertisingIdCollection(true);
		}
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	/**
	 * Builds a fresh interstitial and starts loading it. The load call is posted to the UI thread
	 * because this method is also called from onCreateResources, which does not run on the UI
	 * thread.
	 */
	public void loadAd() {
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// Create ad request.
		final AdRequest adRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				interstitial.loadAd(adRequest);
			}

		});
	}

	/**
	 * HomeScene.startRace is reached only through onAdOpened. When no ad is loaded, this method
	 * starts a new load and does not start the race itself.
	 */
	public void displayAd(final HomeScene hs) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// loadAd swaps in a new interstitial whose load is asynchronous, so the isLoaded
				// check below is made on that new instance.
				if (!interstitial.isLoaded())
					loadAd();

				// The listener is attached just before show, so each showing gets a listener that
				// knows the HomeScene passed to this call.
				if (interstitial.isLoaded()) {
					interstitial.setAdListener(new AdListener() {
						@Override
						public void onAdClosed() {
							// Load the next interstitial.
							final AdRequest adRequest = new AdRequest.Builder().build();
							// After an ad closes, the same interstitial is reloaded straight away
							// so the next displayAd call usually finds an ad ready.
							GameActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									interstitial.loadAd(adRequest);
								}
							});

						}

						@Override
						public void onAdOpened() {
							// Called when the ad is displayed.
							hs.startRace();
						}
					});
					interstitial.show();
				}
			}
		});
	}

	/**
	 * Opens the store listing for the pro package through an ACTION_VIEW intent on a market: URI.
	 */
	public void upgradeToPro() {
		String url = "market://details?id=com.quavolia.racing2015.pro";
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================



	@Override
	public EngineOptions onCreateEngineOptions() {
		// Also stored in mCamera; the engine options below take this camera, so its size defines
		// the coordinate space for every scene.
		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// The arguments are fullscreen, landscape that follows the sensor, stretch-to-fill
		// resolution, and the camera above.
		final EngineOptions eo = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), this.mCamera);

		// Sound must be requested here, before the engine is built, for audio to be available
		// later.
		eo.getAudioOptions().setNeedsSound(true);

		mEngine = new Engine(eo);

		return eo;
	}

	/**
	 * Returns the value from the first line of /proc/meminfo, which is MemTotal in kilobytes, so
	 * this is total memory, not free memory. Example: "MemTotal:  2048000 kB" is reduced to
	 * "2048000" and returns 2048000. If the file cannot be read, it falls back to 512000.
	 */
	public int getAvailableRAM() {
		int ram = 512000;
		try {
			RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
			String load = reader.readLine();

			// Get the Number value from the string
			String value = load.replaceAll("[^0-9.]", "");
			reader.close();
			ram = Integer.parseInt(value);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return ram;
	}

	public boolean getHQ() {
			return mHQ;
	}
	
	/**
	 * Runs before onCreateScene. mHQ is decided first because the road and background textures
	 * below depend on it. The callback at the end must be reached for the engine to go on to scene
	 * creation.
	 */
	@Override
	public void onCreateResources(final OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {

		// ****************************** Load Ads
		// *******************************************************
		if (!isPro())
			loadAd();

		//***********************************   Get RAM.
		float ram = ((float)getAvailableRAM()) / 1000;
		
		 mHQ = true;
		if (ram <= 1024) {
				mHQ = false;
		}
		Log.i("RAM", ram + "");

		
		// ****************************** Car *******************************************************
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		// Each BitmapTextureAtlas is one texture page; the images created on it share that page.
		// Each createTexture call passes the atlas, an asset path under gfx/ and three numbers to
		// GameManager.
		BitmapTextureAtlas gameObjects = new BitmapTextureAtlas(this.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		GameManager.createTexture(this, gameObjects, "car/circle.png", 0, 0, 0);
		GameManager.createTexture(this, gameObjects, "car/square.png", 1, 256, 0);
		GameManager.createTexture(this, gameObjects, "car/block.png", 4, 512, 0);
		GameManager.createTexture(this, gameObjects, "car/ring.png", 5, 768, 0);
		GameManager.createTexture(this, gameObjects, "car/carback.png", 57, 1100, 0);
		GameManager.createTexture(this, gameObjects, "car/cartop.png", 58, 1400, 0);
		GameManager.createTexture(this, gameObjects, "car/cartopshiny.png", 59, 1700, 0);

		GameManager.createTexture(this, gameObjects, "menu/happy.png", 60, 0, 400);
		GameManager.createTexture(this, gameObjects, "menu/content.png", 61, 200, 400);
		GameManager.createTexture(this, gameObjects, "menu/sad.png", 62, 400, 400);
		GameManager.createTiledTexture(this, gameObjects, "car/traits.png", 63, 600, 400, 4, 2);

		
		// ****************************** Road *******************************************************
		if (mHQ) {
			BitmapTextureAtlas road = new BitmapTextureAtlas(this.getTextureManager(), 2048, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			GameManager.createTexture(this, road, "car/road.png", 2, 0, 0);
		} else {
			// Low quality assets for lower end phones.
			BitmapTextureAtlas road = new BitmapTextureAtlas(this.getTextureManager(), 512, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			GameManager.createTexture(this, road, "car/roadlq.png", 2, 0, 0);
		}

		// ****************************** Menu *******************************************************
		BitmapTextureAtlas menu = new BitmapTextureAtlas(this.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		GameManager.createTexture(this, menu, "menu/up.png", 26, 0, 0);
		GameManager.createTexture(this, menu, "menu/down.png", 27, 0, 100);
		GameManager.createTexture(this, menu, "menu/left.png", 28, 0, 200);
		GameManager.createTexture(this, menu, "menu/right.png", 29, 0, 300);

		GameManager.createTiledTexture(this, menu, "races/racebutton.png", 7, 0, 400, 2, 1);
		GameManager.createTiledTexture(this, menu, "menu/gamebutton.png", 8, 0, 800, 2, 1);
		GameManager.createTiledTexture(this, menu, "races/scroll.png", 30, 0, 1200, 2, 1);

		GameManager.createTexture(this, menu, "races/tyressoft.png", 31, 0, 1400);
		GameManager.createTexture(this, menu, "races/tyreshard.png", 86, 0, 1500);

		GameManager.createTexture(this, menu, "menu/home.png", 32, 100, 0);
		GameManager.createTexture(this, menu, "menu/email.png", 33, 300, 0);
		GameManager.createTexture(this, menu, "menu/standings.png", 34, 500, 0);
		GameManager.createTexture(this, menu, "menu/nextrace.png", 35, 700, 0);
		GameManager.createTexture(this, menu, "races/flag.png", 37, 900, 0);
		GameManager.createTexture(this, menu, "menu/nextseason.png", 44, 1100, 0);
		GameManager.createTexture(this, menu, "menu/logo.png", 45, 1400, 0);
		GameManager.createTexture(this, menu, "menu/delete.png", 46, 400, 400);
		GameManager.createTexture(this, menu, "menu/fb.png", 48, 800, 400);

		GameManager.createTexture(this, menu, "races/sliderbutton.png", 49, 1312, 400);
		GameManager.createTexture(this, menu, "menu/champsbutton.png", 54, 1512, 400);
		GameManager.createTexture(this, menu, "menu/matrixbutton.png", 55, 1712, 400);
		GameManager.createTexture(this, menu, "menu/star.png", 56, 1912, 400);
		GameManager.createTexture(this, menu, "menu/historybutton.png", 64, 0, 1600);
		GameManager.createTexture(this, menu, "menu/gamebuttonselected.png", 65, 200, 1600);
		GameManager.createTexture(this, menu, "menu/negbutton.png", 66, 400, 1600);
		GameManager.createTexture(this, menu, "races/safetycar.png", 67, 600, 1600);
		GameManager.createTexture(this, menu, "races/safetycarlights.png", 68, 1000, 1600);
		GameManager.createTexture(this, menu, "menu/coin.png", 69, 1400, 1600);
		GameManager.createTexture(this, menu, "menu/relationships.png", 81, 1800, 1600);

		
		BitmapTextureAtlas menu2 = new BitmapTextureAtlas(this.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		GameManager.createTexture(this, menu2, "menu/coinevent.png", 70, 0, 0);
		GameManager.createTexture(this, menu2, "menu/devbutton.png", 71, 0, 100);
		GameManager.createTexture(this, menu2, "menu/barback.png", 72, 0, 300);
		GameManager.createTexture(this, menu2, "menu/barback.png", 72, 0, 300);
		GameManager.createTexture(this, menu2, "menu/litegameover.png", 79, 0, 350);
		GameManager.createTexture(this, menu2, "menu/upgrade.png", 80, 0, 550);
		GameManager.createTexture(this, menu2, "menu/playbutton.png", 82, 0, 750);
		// The file name depends on the build: the pro build loads menu/pro.png and the lite build
		// loads menu/lite.png.
		GameManager.createTexture(this, menu2, "menu/" + (isPro() ? "pro" : "lite") + ".png", 83, 0, 950);
		GameManager.createTexture(this, menu2, "menu/" + (isPro() ? "pro" : "lite") + ".png", 83, 0, 950);
		GameManager.createTexture(this, menu2, "menu/upgradeempty.png", 84, 0, 1200);
		GameManager.createTexture(this, menu2, "races/raceoverview.png", 78, 0, 1450);


		// ****************************** Weather ****************************************************
		BitmapTextureAtlas race = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		GameManager.createTexture(this, race, "races/rain.png", 50, 0, 0);
		GameManager.createTiledTexture(this, race, "races/weather.jpg", 51, 0, 401, 3, 2);
		GameManager.createTexture(this, race, "races/pitstoparrow.png", 85, 600, 700);

		// ****************************** Flag *******************************************************
		BitmapTextureAtlas flag = new BitmapTextureAtlas(this.getTextureManager(), 2048, 1024, TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		GameManager.createTexture(this, flag, "flags/aus.png", 6, 0, 0);
		GameManager.createTexture(this, flag, "flags/may.png", 8, 200, 0);
		GameManager.createTexture(this, flag, "flags/bah.png", 9, 400, 0);
		GameManager.createTexture(this, flag, "flags/chi.png", 10, 600, 0);
		GameManager.createTexture(this, flag, "flags/spa.png", 11, 800, 0);
		GameManager.createTexture(this, flag, "flags/mon.png", 12, 1000, 0);
		GameManager.createTexture(this, flag, "flags/can.png", 13, 1200, 0);
		GameManager.createTexture(this, flag, "flags/aust.png", 14, 1400, 0);
		GameManager.createTexture(this, flag, "flags/uk.png", 15, 1600, 0);
		GameManager.createTexture(this, flag, "flags/ger.png", 16, 1800, 0);

		GameManager.createTexture(this, flag, "flags/hun.png", 17, 0, 200);
		GameManager.createTexture(this, flag, "flags/bel.png", 18, 200, 200);
		GameManager.createTexture(this, flag, "flags/ita.png", 19, 400, 200);
		GameManager.createTexture(this, flag, "flags/sin.png", 20, 600, 200);
		GameManager.createTexture(this, flag, "flags/jap.png", 21, 800, 200);
		GameManager.createTexture(this, flag, "flags/rus.png", 22, 1000, 200);
		GameManager.createTexture(this, flag, "flags/us.png", 23, 1200, 200);
		GameManager.createTexture(this, flag, "flags/bra.png", 24, 1400, 200);
		GameManager.createTexture(this, flag, "flags/abu.png", 25, 1600, 200);
		GameManager.createTexture(this, flag, "flags/fra.png", 39, 1800, 200);

		GameManager.createTexture(this, flag, "flags/swe.png", 40, 0, 400);
		GameManager.createTexture(this, flag, "flags/fin.png", 43, 200, 400);
		GameManager.createTexture(this, flag, "flags/mex.png", 38, 400, 400);
		GameManager.createTexture(this, flag, "flags/ven.png", 42, 600, 400);
		GameManager.createTexture(this, flag, "flags/den.png", 41, 800, 400);
		GameManager.createTexture(this, flag, "flags/ind.png", 52, 1000, 400);
		GameManager.createTexture(this, flag, "flags/swi.png", 53, 1200, 400);

		GameManager.createTexture(this, flag, "flags/hol.png", 73, 1400, 400);
		GameManager.createTexture(this, flag, "flags/ire.png", 74, 1600, 400);
		GameManager.createTexture(this, flag, "flags/por.png", 75, 1800, 400);

		GameManager.createTexture(this, flag, "flags/sou.png", 76, 0, 600);
		GameManager.createTexture(this, flag, "flags/san.png", 77, 200, 600);

		// ****************************** Location ***********************************************
		if (mHQ) {
			BitmapTextureAtlas background = new BitmapTextureAtlas(this.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			GameManager.createTexture(this, background, "menu/background.jpg", 7, 0, 0);

			BitmapTextureAtlas menubackground = new BitmapTextureAtlas(this.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			GameManager.createTexture(this, menubackground, "menu/menubackground.jpg", 36, 0, 0);

			BitmapTextureAtlas createbackground = new BitmapTextureAtlas(this.getTextureManager(), 2048, 2048, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
			GameManager.createTexture(this, createbackground, "menu/createbackground.jpg", 47, 0, 0);
		}

		// ****************************** Font *******************************************************

		BitmapTextureAtlas atlas0 = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		GameManager.createFont(this, atlas0, Fonts.WHITE30_BOLD);

		BitmapTextureAtlas atlas = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		GameManager.createFont(this, atlas, Fonts.WHITE40);

		BitmapTextureAtlas atlas6 = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		GameManager.createFont(this, atlas6, Fonts.WHITE40_BOLD);

		BitmapTextureAtlas atlas2 = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		GameManager.createFont(this, atlas2, Fonts.WHITE50);

		BitmapTextureAtlas atlas3 = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		GameManager.createFont(this, atlas3, Fonts.WHITE60);

		BitmapTextureAtlas atlas7 = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		GameManager.createFont(this, atlas7, Fonts.WHITE60_BOLD);

		BitmapTextureAtlas atlas5 = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		GameManager.createFont(this, atlas5, Fonts.HEAVY_FONT);

		BitmapTextureAtlas atlas4 = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		GameManager.createFont(this, atlas4, Fonts.TABLE_FONT);

		BitmapTextureAtlas atlas8 = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		GameManager.createFont(this, atlas8, Fonts.TRAIT_FONT);

		BitmapTextureAtlas atlas9 = new BitmapTextureAtlas(this.getTextureManager(), 1024, 1024, TextureOptions.BILINEAR);
		GameManager.createFont(this, atlas9, Fonts.WHITE30_BOLD);

		// Signals AndEngine that loading is done. Without this call the engine never goes on to
		// onCreateScene.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(final OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {

		// Names are loaded before the menu scene is built, so getCustomNames is never null once
		// the menu exists.
		loadCustomNames();
		analyticsInit();
		// The scene must be set before the callback below, because the callback receives the
		// engine's current scene.
		setScene(SceneEnum.MENU);

		// Reads the "sound" flag from the private "prefs" preferences; a missing key means sound
		// is on.
		mSound = getSharedPreferences("prefs", MODE_PRIVATE).getBoolean("sound", true);

		pOnCreateSceneCallback.onCreateSceneFinished(this.mEngine.getScene());
	}

	/**
	 * Reads a serialized CustomNames from names.dat. Any failure, such as a missing file or an
	 * object of the wrong class, falls through to a new empty CustomNames, so the field is never
	 * left null.
	 */
	public void loadCustomNames() {
		mCustomNames = null;
		try {

			// try-with-resources closes both streams even when readObject throws.
			try (FileInputStream fin = this.openFileInput("names.dat");
					ObjectInputStream input = new ObjectInputStream(fin)) {
				mCustomNames = (CustomNames) input.readObject();
			}
			Log.i("Names Loaded", "");

		} catch (Exception e) {
			Log.i("Error Loading Names, Create New", e.toString());
			mCustomNames = new CustomNames();
		}
	}

	/**
	 * Replaces the names with a fresh CustomNames and writes it to disk at once, overwriting
	 * names.dat.
	 */
	public void resetCustomNames() {
		mCustomNames = new CustomNames();
		saveCustomNames();
	}

	public CustomNames getCustomNames() {
		return mCustomNames;
	}

	/**
	 * Serializes mCustomNames to names.dat in private mode, replacing the old contents. Errors are
	 * logged with the root cause's message and are not rethrown.
	 */
	public void saveCustomNames() {
		try {
			FileOutputStream fos = GameActivity.this.openFileOutput("names.dat", GameActivity.MODE_PRIVATE);
			ObjectOutputStream os = new ObjectOutputStream(fos);
			os.writeObject(mCustomNames);
			os.close();
			fos.close();

		} catch (Exception e) {
			Log.e("ERROR SAVING NAMES", GameActivity.getRootCause(e).getMessage());
		}
	}

	/**
	 * Builds a new model, saves it into its slot straight away so the slot holds the new game even
	 * before any race, and then opens the home scene.
	 */
	public void createNewGame(int diff, int slot, int gameType, SeasonSet s, int length, Team customTeam, boolean sc, boolean tc) {
		mGM = new GameModel(s, diff, slot, this, gameType, length, customTeam, sc, tc);
		saveGame(mGM);
		setScene(SceneEnum.MANAGE_HOME);
	}

	/**
	 * Adopts a model read from a save slot. Positions are refreshed and the activity is attached
	 * before setScene, because the HomeScene built there works from this model.
	 */
	public void loadGame(GameModel gm) {
		mGM = gm;
		RacingUtils.refreshPositions(gm);


		gm.setGameActivity(this);

		this.setScene(SceneEnum.MANAGE_HOME);

	}

	/**
	 * Writes the model to a private file named by its slot number; for example slot 2 is written
	 * to the file "2", replacing any earlier save there. Failures are only logged.
	 */
	public void saveGame(GameModel gm) {
		// Save Race Info
		try {
			FileOutputStream fos = this.openFileOutput("" + gm.getSlot(), GameActivity.MODE_PRIVATE);

			ObjectOutputStream os = new ObjectOutputStream(fos);
			os.writeObject(gm);
			os.close();
			fos.close();

		} catch (Exception e) {
			Log.e("ERROR SAVING GAME", GameActivity.getRootCause(e).getMessage());
		}
	}

	/** Recursively walk a exception's causes to get the root one. */
	public static Throwable getRootCause(final Throwable throwable) {
		// Follows getCause until it is null. For example, an IOException wrapped in a
		// RuntimeException returns the IOException.
		return throwable.getCause() != null ? getRootCause(throwable.getCause()) : throwable;
	}

	/**
	 * Each call builds a new scene instance, so scene state is not kept between visits. For a
	 * value without a case, the engine's scene is left as it was, but mScene is still set to the
	 * new value.
	 */
	public void setScene(SceneEnum scene) {
		switch (scene) {
			case RACE:
				mEngine.setScene(new RaceScene(this, SceneEnum.RACE));
				break;
			case MANAGE_HOME:
				mEngine.setScene(new HomeScene(this));
				break;
			case QUALIFYING:
				mEngine.setScene(new RaceScene(this, SceneEnum.QUALIFYING));
				break;
			case MENU:
				mEngine.setScene(new MenuScene(this));
				break;
			default:
				break;
		}

		mScene = scene;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any back-key press is consumed by returning true, so the default handling that would
		// finish the activity never runs. Scenes not listed below get no action at all.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (mScene == SceneEnum.MENU) {
				// On the main menu the back key ends the whole process immediately, without a
				// confirmation.
				System.exit(0);
			} else if (mScene == SceneEnum.MANAGE_HOME) {
				// Leaving a managed game only returns to the menu after the player confirms.
				// Choosing "No" passes a null listener, which just closes the dialog.
				new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Are you sure you want to quit this game?").setMessage("Note progress is auto saved into your chosen game slot after every race").setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						GameActivity.this.setScene(SceneEnum.MENU);
					}

				}).setNegativeButton("No", null).show();
			} else if (mScene == SceneEnum.QUALIFYING || mScene == SceneEnum.RACE) {
				// Quitting mid-session also returns to the menu after confirmation. Nothing in
				// this method saves the race in progress.
				new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Are you sure you want to quit this race?").setMessage("Note progress is auto saved into your chosen game slot after every race, so you will lose all progress in this race").setPositiveButton("Yes", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						GameActivity.this.setScene(SceneEnum.MENU);
					}

				}).setNegativeButton("No", null).show();
			}
			return true;
		}
		else
			return false;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	public GameModel getGameModel() {
		return mGM;
	}

	public boolean getSound() {
		return mSound;
	}

	/**
	 * Returns whatever scene the engine currently shows, which is the one last set through
	 * setScene.
	 */
	public Scene getScene() {
		return mEngine.getScene();
	}

	/**
	 * Wraps pText so that each line measures at most pWidthMax in pFont, where a single word
	 * allows. Existing newlines are kept as paragraph breaks.
	 */
	public static String getNormalizedText(IFont pFont, String pText, float pWidthMax) {
		// The limit -1 keeps trailing empty strings, so "a\n" gives two paragraphs and the
		// trailing line break is kept.
		final String[] lineBreaks = pText.split("\n", -1);

		final String[][] lines = new String[lineBreaks.length][];
		for (int i = 0; i < lineBreaks.length; i++)
			lines[i] = lineBreaks[i].split(" ");

		final StringBuilder normalizedText = new StringBuilder();
		for (int i = 0; i < lineBreaks.length; i++) {

			StringBuilder line = new StringBuilder();
			for (int j = 0; j < lines[i].length; j++) {

				// Greedy word wrap: a word joins the current line while the result fits pWidthMax,
				// otherwise the current line is flushed with a newline first. For example, if "ab
				// cd" fits but "ab cd ef" does not, the output is "ab cd\nef". A single word wider
				// than pWidthMax is never split and stays on its own line; an empty line is never
				// flushed, so no blank line comes before it.
				if (line.length() == 0 || FontUtils.measureText(pFont, line + lines[i][j]) <= pWidthMax) {
				} else {
					normalizedText.append(line).append('\n');
					line = new StringBuilder();
				}

				if (line.length() == 0) {
					line.append(lines[i][j]);
				} else {
					line.append(' ').append(lines[i][j]);
				}

				// The last word of a paragraph flushes the current line, because nothing else
				// appends it.
				if (j == lines[i].length - 1)
					normalizedText.append(line);
			}

			// Puts the newline back between paragraphs, but not after the last one, so the output
			// has exactly as many explicit breaks as the input.
			if (i != lineBreaks.length - 1)
				normalizedText.append('\n');

		}
		return normalizedText.toString();
	}

	public boolean isPro() {
		// Pro is detected only by whether the installed package's code path contains "pro". It
		// decides whether ads load and which build image is shown.
		return this.getPackageCodePath().contains("pro");
	}

	@Override
	public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		// Finishes at once; each scene is fully built when setScene constructs it.
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	protected int getLayoutID() {
		// Layout used by LayoutGameActivity; it must contain the surface view whose id is returned
		// below.
		return R.layout.game_layout;
	}

	@Override
	protected int getRenderSurfaceViewID() {
		return R.id.SurfaceViewId;
	}

	/**
	 * Shown when a lite save reaches its season limit. The dialog is built on the UI thread
	 * because callers may be on the engine thread. "Stay with Lite" returns to the menu, while
	 * "Upgrade to Pro" opens the store and leaves the scene unchanged.
	 */
	public void showSeasonOverUpgradeProDialog() {

		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				new AlertDialog.Builder(GameActivity.this).setTitle("Upgrade to Pro for more Seasons!").setMessage("You can only Race 8 Seasons per save game in Fastest Lap Racing Manager Lite.  Upgrade to Pro for Unlimited Seasons, no adverts and many more features! Or start a new game and carry on playing in Lite.").setPositiveButton("Upgrade to Pro", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						upgradeToPro();
					}
				}).setNegativeButton("Stay with Lite", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setScene(SceneEnum.MENU);
					}
				}).show();
			}
		});
	}

	/**
	 * Same UI-thread dialog pattern, but declining only closes the dialog and leaves the current
	 * scene as it is.
	 */
	public void showGameStartUpgradeProDialog() {

		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				new AlertDialog.Builder(GameActivity.this).setTitle("Upgrade to Pro for much more!").setMessage("You can Race 8 Seasons per save game in Fastest Lap Racing Manager Lite.  Upgrade to Pro for Unlimited Seasons, no adverts and many more features! Or carry on in Lite.").setPositiveButton("Upgrade to Pro", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						upgradeToPro();
					}
				}).setNegativeButton("Stay with Lite", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
			}
		});

	}

	/**
	 * Shown when a lite player tries to edit team or driver names. Declining only closes the
	 * dialog.
	 */
	public void showEditTeamsUpgradeProDialog() {

		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				new AlertDialog.Builder(GameActivity.this).setTitle("Upgrade to Pro to edit Team and Driver names!").setMessage("Upgrade to Pro to edit names, unlimited seasons, no adverts and many more features! Or carry on in Lite.").setPositiveButton("Upgrade to Pro", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						upgradeToPro();
					}
				}).setNegativeButton("Stay with Lite", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
			}
		});

	}

	/**
	 * Returns the versionName from the package manager, or null if this package's info cannot be
	 * found.
	 */
	public String getGameVersionName() {
		String v = null;
		try {
			v = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return v;
	}

}
