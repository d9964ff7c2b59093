/*
 * Draws a bar chart of how far the next car development would get if the projected end-of-season
 * coins were spent on it, and animates the bar filling. init adds the coins already put into
 * development to the projected balance, clamps the total to the chart's range and sizes a bar to
 * it. Horizontal lines mark the coin threshold for each development level, labelled with its
 * description, and levels the total does not reach are faded. An update handler grows the bar over
 * 20 frames before revealing the text naming the highest level reached.
 */
package com.quavolia.racing.ui.home;

import com.quavolia.common.CenteredText;
import com.quavolia.racing.gamemodel.NextCarDevelopment;
import com.quavolia.racing.ui.race.Fonts;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.GameManager;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Line;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Class to display and handle projected development
 * based on the end of season bank
 * 
 */
public class FinanceTabProjectedDev extends Entity {
	
	/**
	 * Starts as the balance passed in, then becomes that balance plus the coins already spent on
	 * development, clamped to the range 0 to maxCoins.
	 */
	private int mProjectedCoins; // projected car development coins
	private Rectangle mChartBack;
	private Rectangle mCoins;
	private Text mProjectedDev;
	private VertexBufferObjectManager mVertexManager;
	private GameActivity mGA;
	private HomeScene mScene;
	
	/**
	 * @param c projected end of season balance
	 * @param s the home scene
	 * @param ga the game activity
	 */
	public FinanceTabProjectedDev(int c, HomeScene s, GameActivity ga) {
		mScene = s;
		mGA = ga;
		mVertexManager = ga.getVertexBufferObjectManager();
		mProjectedCoins = c;
		init();
	}
	
	/**
	 * Initialises the background and the main part of the chart
	 */
	private void init() {

		this.detachChildren();
		
		Rectangle back = new Rectangle(0, 0, 500, 780, mVertexManager) {
			@Override
		    public boolean onAreaTouched(TouchEvent e, float x, float y) {
				if(e.isActionUp()) {
					mScene.showPopup("Development Projections",
							"This chart shows development predicted by your end of season projected bank balance, "
							+ "at the end of the season you must spend all your remaining coins on development");
					return true;
				}			
				return false;
			}
		};
		mScene.registerTouchArea(back);
		back.setColor(0.24f, 0.24f, 0.24f);
		attachChild(back);
		
		mChartBack = new Rectangle(50, 50, 400, 500, mVertexManager);
		mChartBack.setColor(0f, 0f, 0f);
		mChartBack.setAlpha(0.5f);
		back.attachChild(mChartBack);
		
		/* find out where to start drawing the coins bar */
		int i = 0;
		// values[i] is the cumulative coin cost to reach level i, so values[0] is 0 and values[2]
		// is COINS[0] + COINS[1]; maxCoins ends equal to the last threshold.
		int[] values = new int[5];
		int maxCoins = 0;
		int currentValue = mGA.getGameModel().getUserTeam().getNextCarDevelopment().getValue();
		// Negative progress on the current level is treated as 0.
		int currentCoins = Math.max(mGA.getGameModel().getUserTeam().getNextCarDevelopment().getCoins(), 0);
		int currentDevCoins = 0;
		
		for (i = 0; i < NextCarDevelopment.COINS.length; i++) {
			int value = i == 0 ? 0 : NextCarDevelopment.COINS[i - 1];
			maxCoins += value;
			values[i] = i == 0 ? 0 : values[i-1] + value;		
			
			// Completed levels count their full cost and the level in progress adds the coins put
			// into it, so currentDevCoins is the total spent so far.
			if(currentValue > i)
				currentDevCoins += NextCarDevelopment.COINS[i];
			else if(currentValue == i)
				currentDevCoins += currentCoins;
		}
		
		mProjectedCoins += currentDevCoins;
		// Clamping keeps the bar between empty and the full 500-pixel chart height.
		mProjectedCoins = Math.max(mProjectedCoins, 0);
		mProjectedCoins = Math.min(mProjectedCoins, maxCoins);

		/* coins bar */	
		final float height = (Float.valueOf(mProjectedCoins) / maxCoins) * mChartBack.getHeight();
		mCoins = new Rectangle(4, mChartBack.getHeight() - height, mChartBack.getWidth() - 8, height, mVertexManager);
		mCoins.setColor(227 / 255f, 215 / 255f, 77 / 255f, 0.65f);
		mChartBack.attachChild(mCoins);
		
		// Stays the level 0 description when no threshold above 0 is reached.
		String nextDev = mGA.getGameModel().getUserTeam().getNextCarDevelopment().getDescription(0);
		for (i = 0; i < values.length; i++) {				
			
			float fraction = Float.valueOf(values[i]) / maxCoins;

			// Thresholds map to y the same way as the bar, so the line for values[i] sits exactly
			// at the bar's top when the total equals that threshold.
			int y = (int)(mChartBack.getHeight() - mChartBack.getHeight() * fraction);
			
			Line l = new Line(0, y, mChartBack.getWidth(), y, mVertexManager);
			l.setLineWidth(4.0f);
			l.setColor(0, 0, 0);
			mChartBack.attachChild(l);
			
			String currentDescription = mGA.getGameModel().getUserTeam().getNextCarDevelopment().getDescription(i);
			
			CenteredText t = new CenteredText(mChartBack.getWidth() / 2, y - 4, GameManager.getFont(Fonts.WHITE40_BOLD), currentDescription, mVertexManager);
			mChartBack.attachChild(t);
			
			// Levels the projected total cannot reach are faded; each reached level overwrites
			// nextDev, leaving the highest one.
			if(mProjectedCoins < values[i]) {
				l.setAlpha(0.5f);
				t.setAlpha(0.5f);
			}
			else {
				nextDev = currentDescription;
			}
		}
		
		/* front text */
		Text t = new Text(mChartBack.getX(), 600, GameManager.getFont(Fonts.WHITE40_BOLD), "PROJECTED CAR\nDEVELOPMENT", mVertexManager);
		t.setLeading(-5);
		back.attachChild(t);
		
		mProjectedDev = new Text(mChartBack.getX(), t.getY() + 100, GameManager.getFont(Fonts.WHITE40_BOLD), nextDev, mVertexManager);
		mProjectedDev.setAlpha(0.75f);
		mProjectedDev.setVisible(false);
		back.attachChild(mProjectedDev);

		// Runs each frame: for frames 0 to 19 the bar grows from empty in steps of height / 20,
		// one more frame sets mDone, and every frame after that snaps the bar to its exact height
		// and shows mProjectedDev. Steps are counted per frame, not per elapsed second.
		this.registerUpdateHandler(new IUpdateHandler() {
			
			private boolean mDone = false;
			
			private int mTotalFrames = 20;
			private int mFrames = 0;
			
			@Override
			public void reset() {}
			@Override
			public void onUpdate(float s) {
				if(!mDone) {
					if(mFrames != mTotalFrames) {
						int newHeight = (int) ((Float.valueOf(mFrames) / mTotalFrames) * height);
						mCoins.setHeight(newHeight);
						mCoins.setPosition(mCoins.getX(), mChartBack.getHeight() - newHeight);
						mFrames++;
					}					
					else {
						mDone = true;
					}
				}
				else {
					mDone = true;
					mCoins.setPosition(mCoins.getX(), mChartBack.getHeight() - height);
					mCoins.setHeight(height);
					mProjectedDev.setVisible(true);
				}
			}
		});		
	}
}
