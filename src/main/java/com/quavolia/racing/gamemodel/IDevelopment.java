package com.quavolia.racing.gamemodel;

/**
 * A team value that coins develop, with the range it may take.
 */
public interface IDevelopment {

	public int getValue();

	public void setValue(int value);

	public int getMaxValue();

	public int getMinValue();

}
