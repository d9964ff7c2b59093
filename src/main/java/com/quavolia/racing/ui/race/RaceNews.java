/*
 * Shows a scrolling list of race events with the newest on top, each row holding a lap label, an
 * optional driver circle and a message. addNews shifts every row's content down one slot and
 * writes the new event into the first, so the oldest event falls off the last row.
 */
package com.quavolia.racing.ui.race;

import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.racemodel.RaceDriver;
import com.quavolia.racing.racemodel.RaceModel;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class RaceNews extends Entity{

	private int mSize;
	private RaceModel mRM;
	private RaceScene mRS;
	/**
	 * This array always has four slots, while the constructor creates only the first mSize rows;
	 * addNews walks all four slots.
	 */
	private RaceNewsItem [] mItems;
	
	public class RaceNewsItem extends Entity{

		private Text mLapsText;
		private Text mNewsText;
		private Rectangle mBack;
		private DriverCircle mDriverCircle;
		
		private RaceDriver mRD; 
		
		public RaceNewsItem(GameModel gm, VertexBufferObjectManager vbom){
			super();
			
			// The background is 4 units shorter than the row spacing of Leaderboard.DRIVER_HEIGHT,
			// which leaves a gap between stacked rows.
			mBack = new Rectangle(-4, 8, 380, Leaderboard.DRIVER_HEIGHT - 4, vbom);
			mBack.setColor(0.47058824f, 0.47058824f, 0.47058824f);
			attachChild(mBack);
			
			mLapsText = new Text(0, 0, GameManager.getFont(Fonts.TABLE_FONT), "   ", vbom);
			mLapsText.setColor(0.8f, 0.8f, 0.8f);
			attachChild(mLapsText);
			
			// The blank initial strings set how many characters each text can later hold.
			mNewsText = new Text(125, 0, GameManager.getFont(Fonts.TABLE_FONT), "                           ", vbom);
			attachChild(mNewsText);
			
			mDriverCircle = new DriverCircle(gm, DriverCircle.RACE_BOX, vbom);
			mDriverCircle.setPosition(95, 31);
			mDriverCircle.setScale(0.6f);
			attachChild(mDriverCircle);
			
		}
		
		/**
		 * A null driver hides the circle; the constructor relies on this to start every row empty.
		 */
		public void setNews(String lapsText,RaceDriver rd, String newsText){
			mRD = rd;
			
			mLapsText.setText(lapsText);
			mNewsText.setText(newsText);
			
			if(rd!=null){
				mDriverCircle.setVisible(true);
				mDriverCircle.setDriver(rd.getDriver(), rd.isRetired());
			}else{
				mDriverCircle.setVisible(false);
			}
			
		}
		
		public String getLapsText(){
			return (String) mLapsText.getText();
		}
		
		public String getNewsText(){
			return (String) mNewsText.getText();
		}
		
		public RaceDriver getRaceDriver(){
			return mRD;
		}
	}
	
	public RaceNews(RaceScene rs, RaceModel rm, int size){
		super();

		final VertexBufferObjectManager vbom = rm.getGameModel().getGameActivity().getVertexBufferObjectManager();

		mSize = size;

		mRS = rs;
		mRM = rm;

		mItems = new RaceNewsItem[4];
		for(int i = 0; i < mSize; i++){
			mItems[i] = new RaceNewsItem(mRM.getGameModel(), vbom);
			
			mItems[i].setPosition(4, i * Leaderboard.DRIVER_HEIGHT + 10);
			mItems[i].setNews("", null, "");
			attachChild(mItems[i]);
		}
	}
	
	public void addNews(int laps, RaceDriver rd, String text){
		// Copies from the bottom up so each row is read before it is overwritten; going top-down
		// would repeat the first row everywhere.
		for(int i = mItems.length - 2; i>= 0; i--){
			mItems[i+1].setNews(mItems[i].getLapsText(), mItems[i].getRaceDriver(), mItems[i].getNewsText());
		}
		
		// Lap numbers get an L prefix, so 12 becomes L12.
		mItems[0].setNews("L" + laps, rd, text);
		
	}
	
}
