/*
 * A pressable tiled button with an icon on top, which can be grouped with others so that selecting
 * one deselects the rest. A touch down shows the second tile; release restores the first, runs the
 * onUp hook and selects the button, and the selection shows through the icon's opacity.
 */
package com.quavolia.racing.ui.home;

import android.opengl.GLES20;

import com.quavolia.common.FlashingSprite;
import com.quavolia.racing.util.GameManager;

import java.util.ArrayList;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class GameButton extends AnimatedSprite {
	
	private Sprite mIcon;
	private ArrayList<GameButton> mButtons; // list of other buttons in the same group
	private boolean mSelected;
	private FlashingSprite mSelectedSprite;
	private int mIndex;
	
	public GameButton(int x, int y, TextureRegion t, VertexBufferObjectManager v) {
		this(x, y, t, v, 0);
	}
	
	public GameButton(int x, int y, TextureRegion t, VertexBufferObjectManager v, int i) {
		
		super(x, y, GameManager.getTiledTexture(8), v);
		
		mIndex = i;
		
		mIcon = new Sprite(0, 0, t, v);
		mIcon.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		mIcon.setScaleCenter(0, 0);
		// Scaling from the top-left corner doubles the icon without moving its origin.
		mIcon.setScale(2f);
		attachChild(mIcon);
		
		// A button starts selected until setButtons gives it a group and clears the selection.
		setSelected(true);
	}
	
	public void setButtons(ArrayList<GameButton> b) {
		mButtons = b;
		setSelected(false);
	}
	
	public Sprite getIcon() { return mIcon; }

	public void setSelected(boolean s) {
		
		// Selected buttons in the group are deselected before this button's own flag is set; a
		// button with no group changes only itself.
		if(mButtons != null) {
			// set the other buttons to deselect
			for (GameButton b : mButtons){
				if(!b.equals(this)) {
					if(b.getSelected()) {
						b.setSelected(false);
					}
				}
			}
		}		
		
		mSelected = s;
		mIcon.setAlpha((s) ? 1.0f : 0.5f);
	}
	
	public boolean getSelected() { return mSelected; }
	
	/**
	 * Code to be fired on the OnUp event.
	 */
	public void onUp() { }
	
	@Override
	public boolean onAreaTouched(TouchEvent e, float x, float y) {
		if(e.isActionUp()){
			onUp();
			setSelected(true);
			setCurrentTileIndex(0);
			return true;
		}
		else if(e.isActionDown()) {
			setCurrentTileIndex(1);
			return true;
		}
		return false;
	}
	
	public int getIndex() { return mIndex; }

}
