/*
 * Draws the live race view: a scaled track image, one DriverCircle for each entry in the race
 * model's full driver list, a game-speed slider, a safety-car banner, a fast-forward button and
 * optional weather particles. The constructor builds and attaches every child, then runs refresh
 * and eachFrame once so the slider and circles match the model before any later frame. After that,
 * eachFrame copies each driver's state and track coordinates from the model onto its circle by
 * matching index. The slider and the accelerate dialog write back into the RaceModel by changing
 * its speed multiplier and its logic steps per frame.
 */
package com.quavolia.racing.ui.race;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.opengl.GLES20;

import com.quavolia.common.CenteredSprite;
import com.quavolia.common.CenteredText;
import com.quavolia.common.FlashingSprite;
import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.racemodel.WeatherEnum;
import com.quavolia.racing.ui.home.overview.LabelButton;
import com.quavolia.racing.ui.race.driverbox.controls.Slider;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.SceneEnum;

import org.andengine.entity.Entity;
import org.andengine.entity.particle.BatchedPseudoSpriteParticleSystem;
import org.andengine.entity.particle.emitter.RectangleParticleEmitter;
import org.andengine.entity.particle.initializer.RotationParticleInitializer;
import org.andengine.entity.particle.initializer.ScaleParticleInitializer;
import org.andengine.entity.particle.initializer.VelocityParticleInitializer;
import org.andengine.entity.particle.modifier.ExpireParticleInitializer;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class RaceBox extends Entity{

	/**
	 * Logic steps per frame given to the model once the user confirms acceleration.
	 */
	public static final int LOGIC_PER_FRAME_ACCELERATE = 10;

	/**
	 * Bounds used by Rain: its x is drawn from 0 up to WIDTH, and a drop is recycled after it
	 * passes HEIGHT plus its own height.
	 */
	private static int WIDTH = 700;
	private static int HEIGHT = 600;

	/**
	 * Top speed multiplier; slider positions from 0 to 1 map to multipliers 0 to 8 by multiplying
	 * by this value and rounding.
	 */
	private static final int MAX_SLIDER_VALUE = 8;

	private RaceModel mRM;	
	private Race mRace;
	private Sprite mRaceSprite;
	private DriverCircle[] mRaceDriverEntities;
	private Rectangle mSpeedSliderBack;
	private Slider mSpeedSlider;
	private SafetyCarSprite mSafetyCarSprite;
	
	
	private boolean mSpeedSliderLocked;

	private Sprite mAccelerateButtonBack;
	private LabelButton mAccelerateButton;
	/**
	 * Set once acceleration is confirmed; after that, eachFrame no longer re-shows the accelerate
	 * button.
	 */
	private boolean mAccelerated;

	
	private VertexBufferObjectManager vertexBufferObjectManager;
	/**
	 * Current weather effect, replaced on each setWeather call.
	 */
	private BatchedPseudoSpriteParticleSystem mParticleSystem;

	/**
	 * A falling drop sprite: reset places it just above the top edge at a random x and picks a
	 * speed of 4 to 5 units per call, and eachFrame moves it down by that speed and resets it once
	 * it is a full height below HEIGHT.
	 */
	class Rain extends CenteredSprite{

		private float mSpeed;

		public Rain() {
			super(0,0,GameManager.getTexture(50), RaceBox.this.vertexBufferObjectManager);
			reset();
		}

		public void reset(){
			float x = (float) (Math.random() * WIDTH);
			float y = -getHeight();
			setPosition(x, y);
			mSpeed = (float) (4 + Math.random() * 1);
		}

		public void eachFrame(){
			setPosition(getX(), getY() + mSpeed);
			if(getY() > HEIGHT + getHeight()){
				reset();
			}
		}

	}

	/**
	 * A banner showing two lines of text above a safety car image whose lights can flash; set
	 * shows it and off hides it.
	 */
	class SafetyCarSprite extends Entity{

		private CenteredText mTopText;
		private CenteredText mBottomText;
		private Sprite mCarSprite;
		private FlashingSprite mLights;

		public SafetyCarSprite(VertexBufferObjectManager vertexBufferObjectManager) {
			// The blank initial strings set how many characters these texts can later hold, so
			// messages passed to set must fit within them.
			mTopText = new CenteredText(300, 20, GameManager.getFont(Fonts.WHITE40_BOLD), "                                ", vertexBufferObjectManager);
			mBottomText = new CenteredText(300, 50, GameManager.getFont(Fonts.WHITE40_BOLD), "                                ", vertexBufferObjectManager);
			mBottomText.setScale(0.6f);
			mCarSprite = new Sprite(100, 40, GameManager.getTexture(67), vertexBufferObjectManager);
			mLights = new FlashingSprite(100, 40, GameManager.getTexture(68), vertexBufferObjectManager, 1.0f, 0.25f, 0.2f);
			attachChild(mTopText);
			attachChild(mBottomText);
			attachChild(mCarSprite);
			attachChild(mLights);
		}

		public void set(String top, String bottom, boolean flash){
			setVisible(true);
			mTopText.setText(top);
			mBottomText.setText(bottom);
			// Flashing lights are both started and shown, and otherwise stopped and hidden, so a
			// banner reused without flash shows no leftover lights.
			if(flash){
				mLights.setStarted(true);
				mLights.setVisible(true);
			}else{
				mLights.setStarted(false);
				mLights.setVisible(false);
			}
		}

		/**
		 * Stops the lights so they do not keep animating while the banner is hidden; their
		 * visibility is left unchanged and is set again by the next set call.
		 */
		public void off(){
			setVisible(false);
			mLights.setStarted(false);
		}

	}

	public RaceBox(RaceScene raceScene, RaceModel raceModel) {

		mRM = raceModel;
		mRace = mRM.getRace();
		vertexBufferObjectManager = mRM.getGameModel().getGameActivity().getVertexBufferObjectManager();

		mRaceSprite = new Sprite(0, 0, GameManager.getTexture(3), vertexBufferObjectManager);
		mRaceSprite.setScaleCenter(0, 0);

		// The scale is the race's fraction, multiplied by 4 when getHQ is false; with the scale
		// centre at the origin, the top-left corner stays fixed.
		mRaceSprite.setScale(mRace.getFraction() * (raceModel.getGameModel().getGameActivity().getHQ()?1:4));
		attachChild(mRaceSprite);

		// There is one circle for each entry of getAllRaceDrivers, and eachFrame relies on the
		// same index order to pair circles with drivers.
		mRaceDriverEntities = new DriverCircle[raceModel.getAllRaceDrivers().length];

		// The circles are filled from the last index down, so lower indices are attached later and
		// drawn on top of higher ones.
		for(int i = mRaceDriverEntities.length - 1; i >= 0; i--){

			mRaceDriverEntities[i] = new DriverCircle(mRM.getGameModel(), DriverCircle.RACE_BOX, vertexBufferObjectManager);
			// Shorter races get slightly larger circles: for a length factor of 0.6, the scale is
			// 1 + 0.4 / 8 = 1.05.
			mRaceDriverEntities[i].setScale(1 + (1 - mRace.getLengthFactor()) / MAX_SLIDER_VALUE);
			attachChild(mRaceDriverEntities[i]);

			// Indices past the regular drivers map to the safety car, which gets no driver data
			// here.
			RaceDriver r = i < mRM.getRaceDrivers().length ? mRM.getRaceDrivers()[i] : mRM.getSafetyCar();
			if(r.getType()==RaceDriver.DRIVER){
				mRaceDriverEntities[i].setDriver(r.getDriver(), r.isRetired());
			}

		}

		mSpeedSliderBack = new Rectangle(0, 0, 370, 80, vertexBufferObjectManager);
		// The speed point is in unscaled track units, so it is multiplied by the same fraction as
		// the track image.
		mSpeedSliderBack.setPosition(mRace.getSpeedPoint().x * mRace.getFraction(), mRace.getSpeedPoint().y * mRace.getFraction());
		mSpeedSliderBack.setColor(0.39215687f, 0.39215687f, 0.39215687f);
		mSpeedSliderBack.setAlpha(0.5f);
		attachChild(mSpeedSliderBack);

		mSpeedSlider  = new Slider("Game Speed", raceScene, mRM.getGameModel().getGameActivity(), vertexBufferObjectManager) {	

			@Override
			public boolean onRelease(float xPos) {
				// Converts the release position to a whole multiplier; for example, 0.55 * 8 = 4.4
				// rounds to 4.
				mRM.setSpeedMultiplier(Math.round((xPos) * MAX_SLIDER_VALUE));

				return true;
			}
		};

		mSpeedSlider.setPosition(mSpeedSliderBack.getX()  + 10, mSpeedSliderBack.getY() + 60);
		attachChild(mSpeedSlider);

		mSafetyCarSprite =  new SafetyCarSprite(vertexBufferObjectManager);
		mSafetyCarSprite.setVisible(false);
		mSafetyCarSprite.setPosition(300, 0);
		attachChild(mSafetyCarSprite);

		// An invisible touch target behind the >> label; taps act only on release and only while
		// the label is visible.
		mAccelerateButtonBack = new Sprite(0, 0, 100, 100, GameManager.getTexture(1), vertexBufferObjectManager){
			public boolean onAreaTouched(TouchEvent event,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if(mAccelerateButton.isVisible() && event.isActionUp()){
					
					if(RaceBox.this.mRM.getGameModel().getGameActivity().isPro()){
						// The dialog is posted to the Android UI thread, where dialogs must be
						// created.
						RaceBox.this.mRM.getGameModel().getGameActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {

								new AlertDialog.Builder(RaceBox.this.mRM.getGameModel().getGameActivity())
										.setTitle("Accelerate Race?")
										.setMessage("Are you sure you want to accelerate this race until it's conclusion?  You will not be able to change your strategy after this point.")
										.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {

												// Confirming raises the model's logic rate, pins the
												// multiplier at its maximum and locks the slider at
												// its end, while mAccelerated stops the button from
												// reappearing.
												RaceBox.this.mRM.setLogicPerFrame(LOGIC_PER_FRAME_ACCELERATE);
												mAccelerateButton.setVisible(false);
												mAccelerated = true;
												RaceBox.this.mRM.setSpeedMultiplier(MAX_SLIDER_VALUE);
												mSpeedSlider.setSlider(1);
												mSpeedSlider.setLocked(true);

											}
										}).setNegativeButton("No", null).show(); 

							}

						});
					}else{
						
						RaceBox.this.mRM.getGameModel().getGameActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {

								new AlertDialog.Builder(RaceBox.this.mRM.getGameModel().getGameActivity())
										.setTitle("Upgrade to Pro to accelerate races")
										.setMessage("You can only accelerate Races in Fastest Lap Racing Manager Pro.  Upgrade to Pro for Unlimited Seasons, no adverts and many more features! Or carry on for free in Lite.")
										.setPositiveButton("Upgrade to Pro", new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												
												RaceBox.this.mRM.getGameModel().getGameActivity().upgradeToPro();

											}
										}).setNegativeButton("Stay with Lite", null).show(); 

							}

						});
					}
				}
				// The touch is always reported as handled, even when it is ignored.
				return true;
			}
		};

		mAccelerateButton = new LabelButton(">>", 0, 0, 50, 50, vertexBufferObjectManager);
		mAccelerateButton.getLabelText().setScale(0.7f);
		mAccelerateButton.getLabelText().setAlpha(0.5f);
		mAccelerateButton.setVisible(false);
		attachChild(mAccelerateButton);

		raceScene.registerTouchArea(mAccelerateButtonBack);
		mAccelerateButtonBack.setVisible(false);
		attachChild(mAccelerateButtonBack);

		// Syncs the slider with the model and places the circles once, so the box is correct
		// before the first frame update.
		refresh();

		eachFrame();

	}

	public SafetyCarSprite getSafetyCarSprite(){
		return mSafetyCarSprite;
	}
	
	public void setSafetyCarMessage(String top, String bottom, boolean lights){
		mSafetyCarSprite.set(top, bottom, lights);
	}

	private void refresh(){
		// The inverse of the slider's release mapping: a multiplier of 4 gives 4 / 8 = 0.5.
		mSpeedSlider.setSlider(mRM.getSpeedMultiplier() / (float)MAX_SLIDER_VALUE);
	}

	public void eachFrame(){


		// The button is shown only in RACE scenes and stays hidden for good once acceleration is
		// confirmed.
		if(!mAccelerated && mRM.getType() == SceneEnum.RACE){
			mAccelerateButton.setVisible(true);	
		}

		for(int i = mRaceDriverEntities.length - 1; i >= 0; i--){
			DriverCircle dc = mRaceDriverEntities[i];
			// Circles and drivers are paired by index, so the model's driver array must keep the
			// order it had when the box was built.
			RaceDriver rd = mRM.getAllRaceDrivers()[i];

			if(rd.getType()==RaceDriver.DRIVER){
				// Driver, team, retirement and tyre type are sent again every frame, so changes
				// during the race show up on the circle.
				dc.setDriver(rd.getDriver(), rd.getDriver().getTeam(), rd.isRetired(), rd.getTyres().getType());
			}

			// The race maps each driver to a point that is used directly as the circle's position
			// in this box.
			Point p = mRace.getCoordinates(rd);

			dc.setPosition(p.x, p.y);
			dc.eachFrame(rd);
		}
	}

	/**
	 * Replaces the weather effect: clear and cloudy leave none, heavier weather spawns more
	 * particles per second, and storm and cyclone also add a sideways drift and spin.
	 */
	public void setWeather(WeatherEnum w){

		int amount = 0;
		int angle = 0;

		switch(w){
		case CLEAR: amount = 0; break;
		case CLOUDY: amount = 0; break;
		case DRIZZLE: amount = 2; break;
		case RAIN: amount = 3; break;
		case STORM: amount = 5; angle = -100; break;
		case CYCLONE: amount = 10; angle = -200; break;
		}

		// The old system is detached before any new one is built, so repeated calls never stack
		// effects.
		if(mParticleSystem != null)
			detachChild(mParticleSystem);

		if(amount != 0){

			// The value named angle is passed as the emitter's centre x, so storm and cyclone
			// spawn 100 or 200 units further left; the emitter sits 400 units above the origin and
			// is 10 wide and 1 high.
			RectangleParticleEmitter rectparticleEmitter = new RectangleParticleEmitter(angle, -400, 10, 1 );
			// The spawn rate is amount per second, with at most three times that many alive; for
			// example, rain spawns 3 per second with a cap of 9.
			mParticleSystem = new BatchedPseudoSpriteParticleSystem( rectparticleEmitter, amount, amount, amount * 3, GameManager.getTexture(50), mRM.getGameModel().getGameActivity().getVertexBufferObjectManager());

			// Additive blending brightens whatever lies behind each drop.
			mParticleSystem.setBlendFunction( GLES20.GL_SRC_ALPHA, GLES20.GL_ONE );

			if(w == WeatherEnum.STORM || w==WeatherEnum.CYCLONE){
				// Storm drops move 100 to 150 units right and 700 to 800 down per second, and
				// cyclone drops move 200 to 300 right, each with a rotation between minus amount
				// and 0 degrees.
				mParticleSystem.addParticleInitializer( new VelocityParticleInitializer<>(amount * 20, amount * 30, 700, 800) );
				mParticleSystem.addParticleInitializer( new RotationParticleInitializer<>(-amount, 0) );
			}
			else{
				// Drizzle and rain fall nearly straight down, drifting at most 3 units per second
				// sideways.
				mParticleSystem.addParticleInitializer(new VelocityParticleInitializer<>(-3, 3, 600, 700));
			}

			// Each drop lives one second, which limits how far it travels from the emitter.
			mParticleSystem.addParticleInitializer( new ExpireParticleInitializer<>(1) );
			mParticleSystem.addParticleInitializer(new ScaleParticleInitializer<>(1, 1.2f));

			attachChild(mParticleSystem);
		}
	}







}
