/*
 * Draws a driver's marker as stacked circles: a back tinted by tyre compound, a team-coloured
 * inner circle, the car number, a dark ring for the user's own drivers and the active trait icon.
 * The type given at construction decides the extras: only DRIVER_BOX builds the sliding block
 * sprite, and STATIC never shows the ring. setDriver fills in identity and colours, and eachFrame
 * takes the live RaceDriver to update rotation, fading, tyres, trait and the block.
 */
package com.quavolia.racing.ui.race;

import javax.microedition.khronos.opengles.GL10;

import com.quavolia.common.CenteredSprite;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.gamemodel.Team;
import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.racemodel.Tyres;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DriverCircle extends Entity {


	public static int LEADERBOARD = -1;
	public static int RACE_BOX = 0;
	public static int DRIVER_BOX = 1;
	public static int STATIC = 2;

	private int mType;
	private CenteredSprite mCircleBack;
	private CenteredSprite mCircleTeam;
	private CenteredSprite mRing;
	private Text mNumText;
	private GameModel mGM;
	private ActiveDriverTrait mADT;

	private Driver mDriver;
	private BlockSprite mBlock;

	/**
	 * An inner class, so eachFrame can read the outer type. The counter starts at END_FRAMES,
	 * which means idle. start rewinds it to 0, and each later frame slides x from -30 toward -1
	 * while alpha falls as 1 - frames/30, so frame 15 gives 0.5. The sprite hides once the counter
	 * reaches 30.
	 */
	public class BlockSprite extends CenteredSprite {

		private static final int END_FRAMES= 30;
		private int mFrames;

		public BlockSprite(float pX, float pY, TextureRegion pTextureRegion,
				VertexBufferObjectManager pVertexBufferObjectManager) {
			super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
			mFrames = END_FRAMES;
		}
		
		public void eachFrame() {
			if (mType == DRIVER_BOX) {
				if (mFrames == END_FRAMES) {
					if (isVisible()) {
						setVisible(false);
					}
				} else {
					setPosition(mFrames - END_FRAMES, this.getY());
					setAlpha(1 - Float.valueOf(mFrames) / END_FRAMES);
					mFrames++;
				}
			}
		}
		
		public void start() {
			mFrames=0;
			setVisible(true);
		}

	}

	
	public DriverCircle (GameModel gm, int type, VertexBufferObjectManager vbom) {
		super();
		mGM = gm;
		mType = type;

		// The two-space initial string sizes the Text's character buffer, so a later number fits
		// only if it is at most two characters.
		mNumText = new Text(-10, -40, GameManager.getFont(Fonts.HEAVY_FONT), "  " , vbom);
		mNumText.setColor(1, 1, 1);
		mNumText.setScale(0.8f);
		mRing = new CenteredSprite(0, 0, GameManager.getTexture(5), vbom);
		mRing.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mRing.setScale(0.4f);
		mRing.setColor(0,0,0);
		mRing.setAlpha(0.5f);
		mCircleBack = new CenteredSprite(0, 0,  GameManager.getTexture(0), vbom);
		mCircleBack.setScale(0.3f);
		mCircleBack.setColor(0, 0, 0);
		mCircleBack.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mCircleTeam = new CenteredSprite(0, 0,  GameManager.getTexture(0), vbom);
		mCircleTeam.setScale(0.2f);
		mCircleTeam.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		if (mType == DRIVER_BOX) {
			mBlock = new BlockSprite(0, 0,  GameManager.getTexture(4), vbom);
			mBlock.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			mBlock.setScale(0.35f);
		}

		mADT = new ActiveDriverTrait(vbom);
		mADT.setPosition(-25, -50);
		attachChild(mCircleBack);
		attachChild(mCircleTeam);
		attachChild(mNumText);
		attachChild(mRing);
		attachChild(mADT);
		if (mType == DRIVER_BOX) {
			attachChild(mBlock);
		}
	}

	
	public void setDriver(Driver d, boolean retired) {
		// d must be non-null, because its team is read here and equals is called on it in the full
		// overload; the tyres default to hard.
		setDriver(d, d.getTeam(), retired, Tyres.HARD);
	}
	public void setDriver(Driver d, Team team) {
		setDriver(d, team, false, Tyres.HARD);
	}

	public void setDriver(Driver d, Team team, boolean retired, int tyreType) {

		// Layout, colour and fade are only redone when the driver changes; tyres and mDriver are
		// updated on every call.
		if (!d.equals(mDriver)) {
			mNumText.setText(String.valueOf(d.getNumber()));
			// Recentres the number after setText, because its width changes with the digits.
			mNumText.setPosition(-mNumText.getWidth()/2, -mNumText.getHeight()/2);
			mCircleTeam.setColor(team.getColor());
			// Fades only from full opacity and restores only non-STATIC circles, so a STATIC
			// circle that has faded stays at 0.3.
			if (retired && getAlpha() == 1) {
				setAlpha(0.3f);
			} else if (!retired && getAlpha() != 1 && mType != STATIC) {
				setAlpha(1f);
			} 

			// The ring marks the user's own team, matched by team name.
			if (d != null && (mType != STATIC && d.getTeam().getName().equals(mGM.getUserTeam().getName()))) {
				if (!mRing.isVisible()) {
					mRing.setVisible(true);
				}
			} else {
				if (mRing.isVisible())
					mRing.setVisible(false);
			}
		}
		refreshTyres(tyreType);
		mDriver = d;
	}

	public void eachFrame(RaceDriver rD) {

		rD.isSpinning();
		mADT.eachFrame(rD);

		if (mType == DRIVER_BOX) {
			if (rD.needsBlockAnimation())
				mBlock.start();
			mBlock.eachFrame();
		}
		setRotation(rD.getSpinRotation());

		// A retired RaceDriver of DRIVER type fades to 0.3; any other type fades to 0 and
		// vanishes.
		float alpha = 0f;
		if (rD.getType() == RaceDriver.DRIVER) {
			alpha = 0.3f;
		}

		// Both branches compare the current alpha exactly, so this only switches between 1 and the
		// chosen level. A driver waiting behind the safety car counts as not retired.
		if (rD.isRetired() && getAlpha() == 1f && !rD.isSafetyCarWaiting()) {
			setAlpha(alpha);
		} else if ((!rD.isRetired() || rD.isSafetyCarWaiting()) && getAlpha() == alpha) {
			setAlpha(1f);
		}

		if (rD.getTyres() != null) {
			if (rD.getTyres().getType() == Tyres.HARD) {
				if (mCircleBack.getColor().equals(Tyres.SOFT_COLOUR)) {
					mCircleBack.setColor(Tyres.HARD_COLOUR);
				}
			} else {
				if (mCircleBack.getColor().equals(Tyres.HARD_COLOUR)) {
					mCircleBack.setColor(Tyres.SOFT_COLOUR);
				}
			}
		}

	}

	public void refreshTyres(int type) {
		// Swaps the colour only when the back shows the other compound's colour, so repeated calls
		// with the same type do nothing.
		if (type == Tyres.HARD) {
			if (mCircleBack.getColor().equals(Tyres.SOFT_COLOUR)) {
				mCircleBack.setColor(Tyres.HARD_COLOUR);
			}
		} else {
			if (mCircleBack.getColor().equals(Tyres.HARD_COLOUR)) {
				mCircleBack.setColor(Tyres.SOFT_COLOUR);
			}
		}
	}


	/**
	 * Pushes the alpha down to the child sprites, so the number, circles, ring and block fade with
	 * the marker.
	 */
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);
		mNumText.setAlpha(alpha);
		if (mType == DRIVER_BOX)
			mBlock.setAlpha(alpha);
		mCircleBack.setAlpha(alpha);
		mCircleTeam.setAlpha(alpha);
		mRing.setAlpha(alpha);

	}

	public Driver getDriver() {
		return mDriver;
	}

}
