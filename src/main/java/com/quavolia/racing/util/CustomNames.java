/*
 * Serializable holder for the CustomName list, which starts empty.
 */
package com.quavolia.racing.util;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomNames implements Serializable {

    public ArrayList<CustomName> mCustomNames = new ArrayList<CustomName>();

    public CustomNames() {

    }

}
