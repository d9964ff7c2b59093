/*
 * Lists four scene identifiers: race, manage home, qualifying and menu.
 */
package com.quavolia.racing.util;

public enum SceneEnum {

	RACE, MANAGE_HOME, QUALIFYING, MENU;
	
}
