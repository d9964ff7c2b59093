/*
 * Shows one driver's race panel: position, name, tyre condition percentage, tyre compound badge
 * and spinning tyre sprite, a DriverRaceBox, the pit stop controls, two scrolling tickers and a
 * disqualification overlay. The constructor builds and attaches the widgets, then calls eachFrame
 * once so they show the driver's state before the race starts. eachFrame then runs once per frame
 * from RaceScene, reads the RaceDriver and updates the widgets. The top ticker takes the driver's
 * pending message and clears it. The bottom ticker and its red box switch the disqualification
 * warning on and off through mDQWarning, and the overlay covers the panel once the driver is
 * disqualified.
 */
package com.quavolia.racing.ui.race.driverbox;

import com.quavolia.common.CenteredSprite;
import com.quavolia.common.CenteredText;
import com.quavolia.common.RightAlignedText;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.racemodel.Tyres;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.ui.race.RaceScene;
import com.quavolia.racing.ui.race.driverbox.controls.DriverBoxControls;
import com.quavolia.racing.ui.race.driverbox.controls.PitStopControls;
import com.quavolia.racing.ui.race.driverbox.racebox.DriverRaceBox;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DriverBox extends Entity{
	
	/**
	 * Half-transparent rectangle over the whole panel, whose message is passed through
	 * getNormalizedText with the overlay's width so it fits inside it.
	 */
	class DQOverlay extends Rectangle{
		private CenteredText mText;

		public DQOverlay(float pX, float pY, float pWidth, float pHeight,
				VertexBufferObjectManager pVertexBufferObjectManager) {
			super(pX, pY, pWidth, pHeight, pVertexBufferObjectManager);
			
			setAlpha(0.5f);
			
			Font f = GameManager.getFont(Fonts.WHITE40_BOLD);
			String s = GameActivity.getNormalizedText(f, "DRIVER DISQUALIFIED FOR NOT USING BOTH TYRES DURING RACE", pWidth);
			
			mText = new CenteredText(pWidth/2, pHeight/2, f, s, pVertexBufferObjectManager);
			attachChild(mText);
		}
		
		
		
	}
	
	/**
	 * The back rectangle reaches BORDER past each edge, so with WIDTH 690 and HEIGHT 490 it spans
	 * 710x510, starting at (-10, -10).
	 */
	public static final int BORDER = 10;
	
	public static int WIDTH = 690;
	public static int HEIGHT = 490;
	
	/**
	 * mRS and mScene are both set to the same scene passed to the constructor.
	 */
	private RaceScene mRS;
	private RaceModel mRM;
	private RaceScene mScene;
	private RaceDriver mRD;
	
	private DriverRaceBox mDRB;
	private Rectangle mBack;
	private Text mPosText;
	private Text mDriverNameText;
	private RightAlignedText mTyreConditionText;
	
	private CenteredSprite mTyreSoft;
	private CenteredSprite mTyreHard;
	private Rectangle mTyreBack;
	private CenteredText mTyreText;
	
	private DriverBoxControls mDriverBoxControls;

	private MarqueeText mTopTicker;
	private MarqueeText mBottomTicker;
	
	private Rectangle mBottomRedBox;
	
	private int mCurrentTyresType;
	private CenteredSprite mTyreCurrent;

	private DQOverlay mDQOverlay;
	private boolean mDQWarning;
	
	public DriverBox(RaceScene rs,RaceModel rm,Driver d){
		mRM = rm;
		mRS = rs;
		
		mScene = rs;
		// The driver's per-race state comes from the model; every later read in eachFrame goes
		// through mRD.
		mRD = mRM.getRaceDriver(d);
		
		VertexBufferObjectManager vbo = rm.getGameModel().getGameActivity().getVertexBufferObjectManager();
		
		mBack = new Rectangle(-BORDER,-BORDER,WIDTH + (2*BORDER),HEIGHT + (2*BORDER),vbo);
		mBack.setColor(0.39215687f,0.39215687f,0.39215687f);
		
		attachChild(mBack);
		
		// getRaceScene() returns mScene, so mScene must already be assigned here.
		mDriverBoxControls = new DriverBoxControls(getRaceScene(), this);
		mDriverBoxControls.setPosition(0,260);
		
		mDRB = new DriverRaceBox(rm,mRD);
		mDRB.setPosition(0,50);
		
		// The blank string reserves room for 13 characters in the AndEngine Text; "P" plus the
		// position fits easily.
		mPosText = new Text(0,-4,GameManager.getFont(Fonts.WHITE40_BOLD),"             ",vbo);
		mPosText.setText("P" + mRD.getRacePosition());
		
		mDriverNameText = new Text(100,-4,GameManager.getFont(Fonts.WHITE40_BOLD),"             ",vbo);
		mDriverNameText.setText(d.getName());
		
		mTyreConditionText = new RightAlignedText(WIDTH,-4,GameManager.getFont(Fonts.WHITE40_BOLD),"             ",vbo);
		mTyreConditionText.setText("        ");
		
		// The soft and hard sprites share one position; eachFrame shows only the one for the
		// current compound.
		mTyreSoft = new CenteredSprite(DriverBox.WIDTH-130, 20, GameManager.getTexture(31),vbo);
		mTyreSoft.setScale(0.8f);
		attachChild(mTyreSoft);
		
		mTyreHard = new CenteredSprite(mTyreSoft.getX(), mTyreSoft.getY(), GameManager.getTexture(86),vbo);
		mTyreHard.setScale(0.8f);
		attachChild(mTyreHard);
		
		mTyreBack = new Rectangle(DriverBox.WIDTH - 255, 10, 90, 20,vbo);
		mTyreBack.setColor(0, 0, 0);
		attachChild(mTyreBack);
		
		// Centres the label on the 90x20 compound box, at x 480 (435 + 45) and y 16.
		mTyreText = new CenteredText(mTyreBack.getX()+(mTyreBack.getWidth()/2),mTyreBack.getY()+6, GameManager.getFont(Fonts.TABLE_FONT),"      ",vbo);
		mTyreText.setScale(0.75f);
		attachChild(mTyreText);
		
		mTopTicker = new MarqueeText(0, 38, GameManager.getFont(Fonts.TABLE_FONT),vbo);
		
		// Red band behind the bottom ticker, shown only while the disqualification warning is on.
		mBottomRedBox = new Rectangle(0,210,DriverBox.WIDTH,40,vbo);
		mBottomRedBox.setColor(1, 0, 0);
		mBottomRedBox.setAlpha(0.8f);
		mBottomRedBox.setVisible(false);
		
		mBottomTicker = new MarqueeText(0,200,GameManager.getFont(Fonts.TABLE_FONT), vbo);
		mBottomTicker.setLooping(true);
		

		attachChild(mDRB);
		attachChild(mPosText);
		attachChild(mDriverNameText);
		attachChild(mTyreConditionText);
		attachChild(mDriverBoxControls);
		
		attachChild(mBottomRedBox);
		attachChild(mTopTicker);
		attachChild(mBottomTicker);
		
		// Attached last so it covers every other widget, including the controls, once it is shown.
		mDQOverlay = new DQOverlay(mBack.getX(), mBack.getY(), mBack.getWidth(), mBack.getHeight(), vbo);
		mDQOverlay.setColor(0, 0, 0);
		mDQOverlay.setVisible(false);
		attachChild(mDQOverlay);
		
		// -1 matches no tyre type, so the first eachFrame always sets up the compound badge and
		// picks mTyreCurrent.
		mCurrentTyresType = -1;
		
		eachFrame();
	}

	public void eachFrame(){
		float tyreCondition = mRD.getTyres().getCondition();
		
		mDRB.eachFrame();
		
		if(mRS.isStarted()){
			//Tyres
			final float MAX_SPEED = 10F;
			// Spin speed follows condition: 100% turns the sprite 10 degrees per frame, 50% turns
			// it 5, and a worn-out tyre stops turning.
			float rotationSpeed = tyreCondition/100*MAX_SPEED;
			if(mTyreCurrent != null)
				mTyreCurrent.setRotation(mTyreCurrent.getRotation()-rotationSpeed);
			
		}
		
		mTyreConditionText.setText(Math.round(tyreCondition) + "%");
		if(tyreCondition < 50f){
			// Below 50% the green and blue channels scale with condition, so 25% gives (1, 0.5,
			// 0.5) and 0% gives pure red; above that the colour is reset to white only while green
			// is not yet 1.
			mTyreConditionText.setColor(1, tyreCondition/50f, tyreCondition/50f);
		}else if(mTyreConditionText.getGreen() != 1){
			mTyreConditionText.setColor(1, 1, 1);
		}
		mPosText.setText("P"+mRD.getRacePosition());
		// Any type other than Tyres.SOFT is shown as HARD.
		if(mCurrentTyresType == -1 || mRD.getTyres().getType() != mCurrentTyresType){
			mCurrentTyresType = mRD.getTyres().getType();
			if(mCurrentTyresType == Tyres.SOFT){
				mTyreText.setText("SOFT");
				mTyreBack.setColor(Tyres.SOFT_COLOUR);
				mTyreSoft.setVisible(true);
				mTyreHard.setVisible(false);
				mTyreCurrent = mTyreSoft;
			}else{
				mTyreText.setText("HARD");
				mTyreBack.setColor(0,0,0);
				mTyreSoft.setVisible(false);
				mTyreHard.setVisible(true);
				mTyreCurrent = mTyreHard;
			}
		}
		
		//Top Ticker
		String topMessage = mRD.getMessage();
		if(topMessage != null){
			mTopTicker.setText(topMessage);
			// The message is cleared once it is handed over, so the ticker does not restart with
			// the same text on the next frame.
			mRD.setMessage(null);
		}
		mTopTicker.eachFrame();
		
		//Bottom Ticker
		
		if(mRD.isDQed()){
			if(!mDQOverlay.isVisible()){
				turnOffBottomTicker();
				mDQOverlay.setVisible(true);
			}
		}else if(mRD.willbeDQed() && !mDQWarning && mRD.hasStarted()){
			turnOnBottomTicker();
		}else if(!mRD.willbeDQed()){
			turnOffBottomTicker();
		}
		mBottomTicker.eachFrame();
	}
	
	

	public void turnOnBottomTicker(){
		if(mRM.getGameModel().getGameActivity().isPro()){
			// mDQWarning is set only in the pro path. turnOffBottomTicker clears the warning only when
			// mDQWarning is set.
			mDQWarning = true;
			// In pro mode the warning loops over the red band; otherwise a one-pass upgrade
			// message runs with no red band.
			mBottomTicker.setText("BOTH SOFT AND HARD TYRES MUST BE USED AT LEAST ONCE, DRIVER WILL BE DISQUALIFIED (TAP ON PITSTOP TO CHANGE TYRES TO SOFT)");
			mBottomTicker.setLooping(true);
			mBottomRedBox.setVisible(true);
		}else{
			mBottomTicker.setText("UPGRADE TO PRO TO UNLOCK SOFT TYRES");
			mBottomTicker.setLooping(false);
		}
	}
	
	public void turnOffBottomTicker() {
		// Does nothing unless the warning is on, so it can be called every frame.
		if(mDQWarning){
			mDQWarning = false;
			mBottomTicker.setText("");
			mBottomTicker.setLooping(false);
			mBottomRedBox.setVisible(false);
		}
	}
	
	public RaceModel getRaceModel(){
		return mRM;
	}
	
	public RaceScene getRaceScene() {
		return mScene;
	}

	public RaceDriver getRaceDriver() {
		return mRD;
	}
	
	public PitStopControls getPitstopControls(){
		// Taken from the controls, so it needs mDriverBoxControls to be built first.
		return mDriverBoxControls.getPitStopControls();
	}


}
