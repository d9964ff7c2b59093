/*
 * Scrolls one line of text from right to left without moving the Text; each frame it drops leading
 * characters instead. setText pads the text with 28 spaces, resets the offset and starts the
 * scroll. eachFrame moves the offset 2 px and, at 8 px per character, hides that many characters
 * on the left and any past DriverBox.WIDTH on the right. When all are hidden it restarts when
 * looping and stops otherwise.
 */
package com.quavolia.racing.ui.race.driverbox;

import org.andengine.entity.Entity;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MarqueeText extends Entity {
	
	private Text mText;
	private boolean mScroll;

	private int mX;
	
	private boolean mIsLooping;

	private String mStartText;
	private String mPaddedStartText;
	
	public static int X_START = 0;
	
	public MarqueeText(int x,int y, Font f, VertexBufferObjectManager vbom) {
		setPosition(x, y);
		mScroll = false;
		mX = 0;
		// The long blank string reserves the Text's character room, which caps how much of a
		// message can be shown at once.
		mText = new Text(0,0,f,"                                                                                                           ",vbom);
		attachChild(mText);
		
		mIsLooping = false;
	}
	
	public void eachFrame(){
		if(!mScroll) return;
		
		String text = "";
		int dx = mX;
		mX-=2;//Speed
		
		float widthOfChar = 8;
		// With dx at -16, round(-16/8) is -2, so 2 leading characters are hidden.
		int hiddenLeft = Math.max(0, -Math.round(dx/widthOfChar));
		int hiddenRight = Math.max(0,-Math.round((float) (DriverBox.WIDTH - (dx + (mPaddedStartText.length()*8))))/8);
		
		// A 2-letter message pads to 30 characters and ends once dx reaches -240.
		if(hiddenLeft == mPaddedStartText.length()){
			if(mIsLooping){
				setText(mStartText);
			}else{
				mScroll = false;
			}
		}else{
			text = mPaddedStartText.substring(hiddenLeft, mPaddedStartText.length()-hiddenRight);
		}
		
		
		mText.setText(text);
	}

	public Text getText() {
		return mText;
	}

	public void setText(String text) {
		mStartText = text;
		mPaddedStartText = "                            " + text;
		mScroll = true;
		mX = 0;
		mText.setPosition(mX,mText.getY());
	}

	public void setLooping(boolean isLooping) {
		mIsLooping = isLooping;
	}

}
