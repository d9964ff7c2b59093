/*
 * Label button whose text can pulse once in size on demand: startAnimation arms a counter that an
 * update handler steps up to TOP_VALUE and back to zero, one step per tick.
 */
package com.quavolia.racing.ui.home;

import com.quavolia.racing.ui.home.overview.LabelButton;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class DevCoinLabelButton extends LabelButton {
    protected boolean mUp;
    protected int mCounter;
    protected static final int TOP_VALUE = 10;
    /**
     * Field initialisers run after the LabelButton constructor, so this reads the label's scale as
     * that constructor left it.
     */
    protected float mStartScale = getLabelText().getScaleX();
    protected boolean mStarted = false;

    public DevCoinLabelButton(String text, int x, int y, int wd, int ht, VertexBufferObjectManager vbo) {
        super(text, x, y, wd, ht, vbo);
        registerUpdateHandler(new IUpdateHandler() {
            @Override
            public void onUpdate(float secondsElapsed) {
                if (mStarted) {
                    if (mUp) {
                	mCounter++;
                	if (mCounter==TOP_VALUE) mUp = false;
                    } else { 
                	mCounter--;
                	if (mCounter==0) {
                	    mUp = true;
                	    mStarted = false;
                	}
                    }
                    // With a start scale of 1 the text grows to 1.4 at the peak and returns to 1.0
                    // after 20 ticks.
                    getLabelText().setScale(mStartScale+Float.valueOf(mCounter).floatValue()/10*0.4f);
                }
        	
            }
            @Override
            public void reset() { }
        });
    }
    
    public void startAnimation() {
	// Calling this mid-pulse restarts the counter from zero.
	mStarted = true;
	mUp = true;
	mCounter = 0;
    }
}
