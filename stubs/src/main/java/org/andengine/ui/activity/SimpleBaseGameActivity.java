// Stand-in for AndEngine's SimpleBaseGameActivity: a BaseGameActivity; the game uses it only as a type.
package org.andengine.ui.activity;

public abstract class SimpleBaseGameActivity extends BaseGameActivity {
}
