/*
 * Builds and runs the race screen: it loads the race's background texture, creates the RaceModel,
 * sends an analytics screen view, then creates, positions and attaches the driver, info,
 * leaderboard, race, podium, overview, popup and loading boxes. One update handler advances the
 * model and then the UI every engine frame, but only while mStarted is true, so nothing moves
 * until setStarted(true) is called. The remaining methods forward requests to the matching child
 * box, keep the lap count used for news, or show dialogs on the Android UI thread.
 */
package com.quavolia.racing.ui.race;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.racemodel.WeatherEnum;
import com.quavolia.racing.ui.LoadingBox;
import com.quavolia.racing.ui.home.PopUpOld;
import com.quavolia.racing.ui.race.driverbox.DriverBox;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.PopUp;
import com.quavolia.racing.util.SceneEnum;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;

public class RaceScene extends Scene{
	private GameActivity mGA;
	private LoadingBox mLoading;
	private RaceModel mRM;
	private DriverBox mDriver1Box;
	private DriverBox mDriver2Box;
	private InfoBox mIB;
	private Leaderboard mLeaderboard;
	private RaceBox mRB;
	private Podium mPodium;
	private boolean mStarted;
	private SceneEnum mType;
	
	private GameActivity mGameActivity;
	private PopUpOld mPopUp;

	private WeatherEnum mCurrentWeather;
	private WeatherEnum mOldWeather;
	private int mTopLaps;
	
	public RaceScene(GameActivity ga,SceneEnum type) {
		// The atlas is 2048x1024 in high quality and 512x256 otherwise, and the path gains an
		// "lq/" folder in low quality, so a race whose toString() is X loads
		// "races/races/lq/X.jpg".
		BitmapTextureAtlas race = new BitmapTextureAtlas(ga.getTextureManager(),
				ga.getHQ() ? 2048:512, ga.getHQ()?1024:256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		GameManager.createTexture(ga, race, "races/races/" + (ga.getHQ()?"":"lq/") + ga.getGameModel().getRace().toString() + ".jpg", 3, 0, 0);
		
		mStarted = false;
		mType = type;
		mGA = ga;
		// The model must exist before the boxes below, because each of their constructors takes
		// mRM and DriverBox looks up its race driver in it.
		mRM = new RaceModel(this, ga.getGameModel(),type);
		
		Tracker t = ga.getTracker(GameActivity.TrackerName.APP_TRACKER);
		t.setScreenName("Race");
		t.send(new HitBuilders.AppViewBuilder().build());
		
		// User-team drivers 0 and 1 each get a box, stacked at x 1200 with y 20 and y 560.
		mDriver1Box = new DriverBox(this,mRM,mRM.getGameModel().getUserTeam().getDriver(0));
		mDriver2Box = new DriverBox(this,mRM,mRM.getGameModel().getUserTeam().getDriver(1));
		
		mDriver1Box.setPosition(1200, 20);
		mDriver2Box.setPosition(1200,560);
		mIB = new InfoBox(this,mRM);
		// Places the info box 10 px above the second driver box, at y 550.
		mIB.setPosition(770,mDriver2Box.getY()-10);
		
		mLeaderboard = new Leaderboard(this,mRM);
		mLeaderboard.setPosition(20,600);
		
		setBackground(new Background(0.1882353f,0.1882353f,0.1882353f));
		
		mRB = new RaceBox(this,mRM);
		mRB.setPosition(10,10);
		mRB.setWeather(mRM.getCurrentWeather());
		
		mPodium = new Podium(this,mRM);
		mPodium.setPosition(450,500);
		mPodium.setVisible(false);
		
		// Children draw in the order attached, so later boxes sit on top; the popup and loading
		// box added afterwards cover all of these.
		attachChild(mRB);
		attachChild(mIB);
		attachChild(mLeaderboard);
		attachChild(mDriver2Box);
		attachChild(mDriver1Box);
		attachChild(mPodium);
		attachChild(new RaceOverviewBox(this, mRM));
		mPopUp = new PopUpOld(ga, this);
		attachChild(mPopUp);
		
		registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {
			}
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				// The handler runs on every engine update, but the race only advances after
				// setStarted(true).
				if(mStarted)
					eachFrame();
			}
		});
		
		// Attached last so it draws above every other child; it stays hidden until showLoading()
		// is called.
		mLoading = new LoadingBox(ga.getVertexBufferObjectManager());
		mLoading.setVisible(false);
		attachChild(mLoading);
	}
	
	public void showLoading(){
		mLoading.setVisible(true);
	}
	
	public void eachFrame(){
		// The model is stepped before the UI, so the boxes show the state of the current frame.
		mRM.eachFrame();
		eachFrameUI();
	}
	
	public void eachFrameUI(){
		mRB.eachFrame();
		mLeaderboard.eachFrame(false);
		mDriver1Box.eachFrame();
		mDriver2Box.eachFrame();
	}
	
	public void refreshDriverBoxPitstops() {
		// Returns without effect while either driver box is still null, as happens until the
		// constructor has created both.
		if(mDriver1Box == null || mDriver2Box == null) return;
		mDriver1Box.getPitstopControls().refreshPitstops();
		mDriver2Box.getPitstopControls().refreshPitstops();
	}
	
	public boolean isStarted(){
		return mStarted;
	}

	public void setStarted(boolean started) {
		// Every race driver's frame total is reset on each call, whether the race is being started
		// or stopped.
		for(RaceDriver rd : mRM.getRaceDrivers()){
			rd.resetTotalFrames();
		}
		
		mStarted = started;
	}

	public void resetButton() {
		mIB.resetButton();
	}

	public void updateInfoBox(int topLaps) {
		// Kept so that addNews can tag later items with the same lap count the info box was last
		// refreshed with.
		mTopLaps = topLaps;
		mIB.refresh(topLaps);
	}

	public void setPodiumVisible() {
		mPodium.setVisible(true);
	}

	public void setPopUp(String title,String body) {
		mPopUp.setPopUp(title,body);
	}

	public boolean isPopUpVisible() {
		return mPopUp.isVisible();
	}

	public void addNews(RaceDriver rd, String str) {
		mIB.addNews(mTopLaps, rd, str);
	}
	
	public void showPopup(final PopUp popUp) {
		// The dialog has to be built on the Android UI thread, not the engine's update thread, so
		// it is posted through runOnUiThread.
		mGA.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				new AlertDialog.Builder(mGA)
			    .setTitle(popUp.title)
			    .setMessage(popUp.body)
			    .setPositiveButton("Okay",  new DialogInterface.OnClickListener() {
			        // The listener does nothing else; the dialog closes on its own when the button
			        // is tapped.
			        public void onClick(DialogInterface dialog, int which) { 
			        }
			     })
			    .show();
			}
		});		
	}
	
	public void refreshWeather(){
		if(mRM == null) return;
		
		// mCurrentWeather starts null, so the first call with a non-null weather always updates
		// the race box; after that it is updated only when the weather changes, while the info box
		// is refreshed on every call.
		mOldWeather = mCurrentWeather;
		mCurrentWeather = mRM.getCurrentWeather();
		if(mOldWeather!=mCurrentWeather)
			mRB.setWeather(mCurrentWeather);
		
		mIB.refreshWeather();
	}
	
	public void startRace() {
		// Alphas are refreshed on both driver boxes before their pit stops are refreshed.
		mDriver1Box.getPitstopControls().refreshAlphas();
		mDriver2Box.getPitstopControls().refreshAlphas();
		refreshDriverBoxPitstops();
	}

	public Leaderboard getLeaderboard() {
		return mLeaderboard;
	}
	
	public void setSafetyCarSpriteMessage(String top,String bottom,boolean lights){
		mRB.setSafetyCarMessage(top,bottom,lights);
	}

	public void turnOffSafetyCarSprite() {
		mRB.getSafetyCarSprite().off();
	}

}
