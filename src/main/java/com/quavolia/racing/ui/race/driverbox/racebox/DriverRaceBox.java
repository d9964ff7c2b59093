/*
 * Draws a side-on strip for one race driver: a scrolling road sprite, two translucent
 * blocking-zone rectangles mirrored about the centre, and a circle for every driver in the race.
 * The constructor builds all children and then calls eachFrame once, and eachFrame must then be
 * called every frame to scroll the road and move the circles. Circles share their index with
 * raceModel.getAllRaceDrivers(), and besides the tracked driver only drivers within LAP_POS_GAP
 * lap positions of it are shown.
 */
package com.quavolia.racing.ui.race.driverbox.racebox;

import com.quavolia.common.CenteredText;
import com.quavolia.racing.racemodel.Race;
import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.ui.race.DriverCircle2;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.driverbox.DriverBox;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DriverRaceBox extends Entity {
	
	/**
	 * Box width comes from DriverBox, and the tracked driver always sits at WIDTH/2.
	 */
	private static int WIDTH = DriverBox.WIDTH;
	private static int HEIGHT = 200;
	private static final float BLOCK_MARGIN = 50f;
	
	private static int DETAIL_Y = 100;
	/**
	 * Lap-position distance that maps to half the box width; any driver at this distance or more
	 * is hidden.
	 */
	private static int LAP_POS_GAP = 30;
	
	private Road mRoad;
	private BlockingRectangle mBlockingRectangleFront;
	private BlockingRectangle mBlockingRectangleBack;
	private RaceDriver mRaceDriver;
	/**
	 * One circle per race driver, in the same order as raceModel.getAllRaceDrivers(), reused every
	 * frame.
	 */
	private DriverCircle2[] mRaceDriverEntities;
	private RaceModel raceModel;
	
    

	public DriverRaceBox(RaceModel rm, RaceDriver rd) {
		mRaceDriver = rd;
		this.raceModel = rm;
		
		final VertexBufferObjectManager vbo = raceModel.getGameModel().getGameActivity().getVertexBufferObjectManager();
	        
        // A deep copy is used because Road shifts its texture X every frame, which would otherwise
        // move the region stored in GameManager.
        mRoad = new Road(0, 0, GameManager.getTexture(GameManager.ROAD).deepCopy(), vbo);
        raceModel.getGameModel().getGameActivity().getHQ();
        attachChild(mRoad);
        
        Race race = mRaceDriver.getRace();
        
        // The back zone starts at centre plus blockStart/LAP_POS_GAP of half the width and spans
        // (blockEnd-blockStart)/LAP_POS_GAP of it; e.g. blockStart 6 and blockEnd 15 give x = W/2
        // + 0.2·W/2 and width 0.3·W/2.
        mBlockingRectangleBack = new BlockingRectangle(
        		(WIDTH/2) + (Float.valueOf(race.getBlockStart())/LAP_POS_GAP) * (WIDTH/2f), 
        		BLOCK_MARGIN,
        		(Float.valueOf(race.getBlockEnd()-race.getBlockStart())/LAP_POS_GAP) * (WIDTH/2f),
        		HEIGHT - 2*BLOCK_MARGIN, vbo);
        mBlockingRectangleBack.setColor(0, 0, 0);
        mBlockingRectangleBack.setAlpha(0.2f);
        attachChild(mBlockingRectangleBack);
        
        // The front zone mirrors the back one left of centre: the same start offset is subtracted
        // and the width is negative, so it extends leftwards from its x.
        mBlockingRectangleFront = new BlockingRectangle(
        		(WIDTH/2) - (Float.valueOf(race.getBlockStart())/LAP_POS_GAP) * (WIDTH/2f), 
        		BLOCK_MARGIN,
        		-(Float.valueOf(race.getBlockEnd()-race.getBlockStart())/LAP_POS_GAP) * (WIDTH/2f),
        		HEIGHT - 2*BLOCK_MARGIN, vbo);
        mBlockingRectangleFront.setColor(0, 0, 0);
        mBlockingRectangleFront.setAlpha(0.2f);
        attachChild(mBlockingRectangleFront);
        
        
        // Circles start hidden and eachFrame decides visibility, so this array length must match
        // the driver array it indexes into.
        mRaceDriverEntities = new DriverCircle2[raceModel.getAllRaceDrivers().length];
        for (int i=mRaceDriverEntities.length-1; i>=0; i--) {
        	mRaceDriverEntities[i] = new DriverCircle2(raceModel.getGameModel(), DriverCircle2.DRIVER_BOX, vbo);
        	mRaceDriverEntities[i].setVisible(false);
        	attachChild(mRaceDriverEntities[i]);
        }
        
        // Places the circles once so the box is correct before the first frame update.
        eachFrame();
	}
	
	
	
	/**
	 * Scrolls the road, then, for each race driver, either shows, places and updates its circle or
	 * hides it.
	 */
	public void eachFrame() {
		mRoad.eachFrame();
		
		for (int i=mRaceDriverEntities.length-1; i>=0; i--) {
			DriverCircle2 circle = mRaceDriverEntities[i];
			RaceDriver raceDriver = raceModel.getAllRaceDrivers()[i];

			// The tracked driver is always shown at the horizontal centre, and only its y follows
			// getBoxYInt().
			if (raceDriver.equals(mRaceDriver)){
				// Driver details are pushed only for entries of type DRIVER; other types keep
				// whatever the circle already shows.
				if (raceDriver.getType() == RaceDriver.DRIVER) {
					circle.setDriver(raceDriver.getDriver(), raceDriver.getDriver().getTeam(), 
							raceDriver.isRetired(), raceDriver.getTyres().getType());
				}
				
				circle.setPosition(WIDTH/2, DETAIL_Y + raceDriver.getBoxYInt()*1);
				circle.eachFrame(raceDriver);
				if (!circle.isVisible())
    				circle.setVisible(true);
			}
    		else if (Math.abs(mRaceDriver.getLapPos() - raceDriver.getLapPos()) < LAP_POS_GAP) {
    			if (raceDriver.getType() == RaceDriver.DRIVER) {
					circle.setDriver(raceDriver.getDriver(), raceDriver.getDriver().getTeam(), 
							raceDriver.isRetired(), raceDriver.getTyres().getType());
				}
        		
    			// Shown only while the lap-position gap is strictly below LAP_POS_GAP; x is the
    			// tracked driver's lap position minus this one's, scaled so a full LAP_POS_GAP
    			// would reach the box edge, which puts a driver behind right of centre and one
    			// ahead left of it.
    			circle.setPosition(WIDTH/2 + (mRaceDriver.getLapPos() - raceDriver.getLapPos()) / LAP_POS_GAP * (WIDTH/2), 
    					DETAIL_Y + raceDriver.getBoxYInt()*1);
        		circle.eachFrame(raceDriver);
        		if (!circle.isVisible())
        			circle.setVisible(true);
        	}
    		else {
    			// Visibility is only set when it differs from the current state.
    			if (circle.isVisible())
    				circle.setVisible(false);
    		}
		}
	}
	
	/**
	 * Sprite showing a window of the road texture that slides sideways with the tracked driver's
	 * speed.
	 */
	class Road extends Sprite {
		/**
		 * Divisor for texture pixel sizes: 4 normally and 2 when the activity reports HQ, so in HQ
		 * the window is WIDTH/2 by 128 instead of WIDTH/4 by 64.
		 */
		float factor = 4;
		
		public Road(final float pX, final float pY, final ITextureRegion pTextureRegion, final VertexBufferObjectManager pVertexBufferObjectManager) {
	        super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight(), pTextureRegion, pVertexBufferObjectManager);
	        
	        boolean hq = raceModel.getGameModel().getGameActivity().getHQ();
	        if (hq) {
	        	factor = 2;
			}
	        
	        this.getTextureRegion().setTextureWidth(WIDTH/factor);
	        this.getTextureRegion().setTextureHeight(256/factor);
	        // Starts the window 1024/factor pixels in, the same step eachFrame wraps by.
	        this.getTextureRegion().setTextureX(this.getTextureRegion().getTextureX()+1024/factor);
	        
	        
	        // Whatever the window size, the sprite is stretched to fill the whole box.
	        this.setWidth(WIDTH);
	        this.setHeight(HEIGHT);
		}
		
		
		/**
		 * Moves the window left by 8 × driver speed × race speed multiplier per call, and once X
		 * reaches 0 or below jumps it forward by 1024/factor; e.g. with factor 4, X = -3 becomes
		 * 253.
		 */
		public void eachFrame() {
			//move texture
			this.getTextureRegion().setTextureX(this.getTextureRegion().getTextureX() - 8f * mRaceDriver.getSpeed() * raceModel.getSpeedMultiplier());
			onUpdateTextureCoordinates();
			
			if (this.getTextureRegion().getTextureX() <= 0) {
				this.getTextureRegion().setTextureX(this.getTextureRegion().getTextureX() + 1024/factor);
			}
			
		}
		
	}

	/**
	 * Translucent zone marker labelled BLOCKING near its top and ZONE near its bottom, both
	 * centred at half its width, which for the front zone's negative width lies left of its x.
	 */
	class BlockingRectangle extends Rectangle {

		public BlockingRectangle(float pX, float pY, float pWidth,
				float pHeight, VertexBufferObjectManager pVBOM) {
			super(pX, pY, pWidth, pHeight, pVBOM);
			
			CenteredText blocking = new CenteredText(pWidth/2, 5f, GameManager.getFont(Fonts.TABLE_FONT), "BLOCKING", pVBOM);
			blocking.setScale(0.45f);
			attachChild(blocking);
			
			CenteredText zone = new CenteredText(pWidth/2, pHeight-10f, GameManager.getFont(Fonts.TABLE_FONT), "ZONE", pVBOM);
			zone.setScale(0.6f);
			attachChild(zone);
		}
		
	}
}
