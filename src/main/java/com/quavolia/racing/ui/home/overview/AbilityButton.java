package com.quavolia.racing.ui.home.overview;

import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Stat panel showing the ability word chosen for a created driver, such as "World Class".
 */
public class AbilityButton extends StatButton {

	public AbilityButton(String text, String stat, int x, int y, VertexBufferObjectManager vertexManager, float scale) {
		super(text, stat, x, y, vertexManager, scale);
		// Words are longer than a number, so they are shown at half size, as the colour names are.
		getStatText().setScale(0.5f);
	}

	public void setText(String text) {
		setStat(text);
	}

	public Text getValueText() {
		return getStatText();
	}

}
