/*
 * Named container entity whose register and unregister hooks do nothing unless a subclass
 * overrides them.
 */
package com.quavolia.racing.ui.home;

import org.andengine.entity.Entity;

public class Tab extends Entity {

	private String mName;

	public Tab(final String name) {
		this.mName = name;
	}

	public void registerTab() {
	}

	public void unRegisterTab() {
	}

	public String getName() {
		return mName;
	}
}
