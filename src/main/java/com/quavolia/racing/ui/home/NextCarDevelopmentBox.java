/*
 * Lays out a development box with a wide label strip above a half-width value field. After each
 * base refresh it fills the value field with a text description of the current value.
 */
package com.quavolia.racing.ui.home;

import com.quavolia.racing.gamemodel.NextCarDevelopment;
import com.quavolia.racing.ui.race.GameActivity;

public class NextCarDevelopmentBox extends DevelopmentBox {

	public NextCarDevelopmentBox(NextCarDevelopment dev, int id, int pY, DevelopmentTab tab,
			HomeScene homeScene, GameActivity gameActivity) {
		super(dev, id, pY, tab, homeScene, gameActivity);

		// The label strip is the box width plus 210 pixels wide and sits 60 pixels above the value
		// field, at the same START_X.
		getLabel().getTouchSprite().setWidth(WIDTH + 10 + 200);
		getLabel().getTouchSprite().setHeight(50);
		getLabel().setPosition(START_X, -60);
		getLabel().getLabelText().setPosition(getLabel().getTouchSprite().getWidth() / 2, getLabel().getTouchSprite().getHeight() / 2);
		getValue().getTouchSprite().setWidth((WIDTH / 2) - 10);
		getValue().getTouchSprite().setHeight(100);
		getValue().setPosition(START_X, 0);
		getValue().getLabelText().setPosition(getValue().getTouchSprite().getWidth() / 2, getValue().getTouchSprite().getHeight() / 2);
	}
	
	@Override
	public void refresh(){
		super.refresh();
		final NextCarDevelopment dev = (NextCarDevelopment)getDev();
		// super.refresh() runs first, so this description is the text left showing in the value
		// field.
		getValue().getLabelText().setText(dev.getDescription(getCurrentValue()));
		getValue().getLabelText().setPosition(getValue().getTouchSprite().getWidth() / 2, getValue().getTouchSprite().getHeight() / 2);
	}

}
