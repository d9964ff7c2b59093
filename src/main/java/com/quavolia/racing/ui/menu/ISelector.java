/*
 * Supplies the array of values a selector steps through.
 */
package com.quavolia.racing.ui.menu;

public interface ISelector {
	public Object[] getValues();
}
