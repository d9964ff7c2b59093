/*
 * Declares an empty class with no fields or methods.
 */
package com.quavolia.racing.util;

public class UIUtils {

}
