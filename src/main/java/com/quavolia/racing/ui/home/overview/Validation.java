/*
 * A red flashing overlay placed over a button's sprite and linked to a text on that button. The
 * three constructors cover a StatButton, a LabelButton and an AbilityButton, each taking the
 * overlay's position and size from the button's sprite. isValid reports false exactly when the
 * linked text equals the given not-valid string.
 */
package com.quavolia.racing.ui.home.overview;

import com.quavolia.common.FlashingSprite;
import com.quavolia.racing.util.GameManager;

import org.andengine.entity.text.Text;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Validation extends FlashingSprite {

	private Text mValue;
	private String mNotValid;

	public Validation(StatButton sb, String notValid, VertexBufferObjectManager vertexManager) {
		// The position is the sprite's offset plus the button's position, so it only lines up if
		// the overlay is attached to the same parent as the button.
		super(sb.getSprite().getX() + sb.getX(), sb.getSprite().getY() + sb.getY(),
				sb.getSprite().getWidthScaled(), sb.getSprite().getHeightScaled(), GameManager.getTexture(1),
				vertexManager);
		setColor(1, 0, 0);
		mValue = sb.getStatText();
		mNotValid = notValid;
	}

	public Validation(LabelButton sb, String notValid, VertexBufferObjectManager vertexManager) {
		super(sb.getTouchSprite().getX() + sb.getX(), sb.getTouchSprite().getY() + sb.getY(), sb.getTouchSprite()
				.getWidthScaled(), sb.getTouchSprite().getHeightScaled(), GameManager.getTexture(1), vertexManager);
		setColor(1, 0, 0);
		mValue = sb.getLabelText();
		mNotValid = notValid;
	}

	/**
	 * Here the caller supplies the text to watch rather than taking it from the button.
	 */
	public Validation(AbilityButton sb, Text valueText, String notValid, VertexBufferObjectManager vertexManager) {
		super(sb.getSprite().getX() + sb.getX(), sb.getSprite().getY() + sb.getY(),
				sb.getSprite().getWidthScaled(), sb.getSprite().getHeightScaled(), GameManager.getTexture(1),
				vertexManager);
		setColor(1, 0, 0);
		mValue = valueText;
		mNotValid = notValid;
	}

	/**
	 * An exact string comparison: if notValid is "-" and the watched text still reads "-", the
	 * result is false.
	 */
	public boolean isValid() {
		return !mValue.getText().equals(mNotValid);
	}

}
