/*
 * Runs the team-management home screen: a menu strip, six tabs and a driver detail panel inside
 * one AndEngine scene. Each tab is built once and parked off-screen at x 4000. setCurrentTab
 * brings one to the origin, registers its touch areas and logs a screen view. Popups are native
 * Android dialogs posted to the UI thread. Entering the scene tries driver negotiations and sends
 * pre-race emails, but only when the model needs neither an upgrade nor a downgrade.
 */
package com.quavolia.racing.ui.home;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.quavolia.racing.gamemodel.Driver;
import com.quavolia.racing.gamemodel.GameModel;
import com.quavolia.racing.ui.LoadingBox;
import com.quavolia.racing.ui.home.email.EmailTab;
import com.quavolia.racing.ui.home.overview.OverviewTab;
import com.quavolia.racing.ui.home.stats.DriversChampionship;
import com.quavolia.racing.ui.home.stats.StandingsTab;
import com.quavolia.racing.ui.race.GameActivity;
import com.quavolia.racing.util.GameManager;
import com.quavolia.racing.util.PopUp;
import com.quavolia.racing.util.RacingUtils;
import com.quavolia.racing.util.SceneEnum;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.Background;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class HomeScene extends Scene {

	/**
	 * Mode values passed to the overview tab through setMode.
	 */
	public static final int UPGRADE = 0;
	public static final int DOWNGRADE = 1;
	public static final int NORMAL = 2;

	private GameActivity mGA;
	private GameModel mGM;

	private HomeMenu mMenu;

	private Tab mCurrentTab;
	private Tab[] mTabs;

	private DriversChampionship mDC;
	private Sprite mBack;

	private FinanceTab mFinanceTab;
	private OverviewTab mOverviewTab;
	private NegotiationsTab mNegotiationsTab;

	private int mMode;
	private PopUpOld mPopUp;

	private MoreInfo mMoreInfo;

	private LoadingBox mLoading;

	public HomeScene(GameActivity ga) {
		mGA = ga;
		mGM = ga.getGameModel();
		
		if (!mGM.needsUpgrade() && !mGM.needsDowngrade()) {
			mGM.tryNegotiatingDrivers(false);
			RacingUtils.sendPreRaceEmails(mGM);
		}

		VertexBufferObjectManager v = mGA.getVertexBufferObjectManager();

		setBackground(new Background(40f / 255, 40f / 255, 40f / 255));

		// The background sprite is only added when getHQ() is true.
		if (ga.getHQ()) {
			mBack = new Sprite(0, 0, GameManager.getTexture(7), v);
			attachChild(mBack);
		}

		// The negotiations tab must exist before HomeMenu, whose constructor reads it.
		mNegotiationsTab = new NegotiationsTab(this, ga);
		mOverviewTab = new OverviewTab(this, ga);
		mFinanceTab = new FinanceTab(this, ga);
		mMenu = new HomeMenu(this, ga);
		mMenu.setPosition(0, 880f);
		attachChild(mMenu);

		// Array positions match the menu button indices: finance 0, overview 1, development 2,
		// negotiations 3, email 4, standings 5.
		mTabs = new Tab[6];
		mTabs[0] = mFinanceTab;
		mTabs[0].setPosition(4000, 0);
		attachChild(mTabs[0]);
		mTabs[0].setVisible(false);

		mTabs[1] = mOverviewTab;
		mTabs[1].setPosition(4000, 0);
		attachChild(mTabs[1]);
		mTabs[1].setVisible(false);

		mTabs[2] = new DevelopmentTab(this, ga);
		mTabs[2].setPosition(4000, 0);
		attachChild(mTabs[2]);
		mTabs[2].setVisible(false);

		mTabs[3] = mNegotiationsTab;
		mTabs[3].setPosition(4000, 0);
		attachChild(mTabs[3]);
		mTabs[3].setVisible(false);

		mTabs[4] = new EmailTab(this, ga);
		mTabs[4].setPosition(4000, 0);
		attachChild(mTabs[4]);
		mTabs[4].setVisible(false);

		mTabs[5] = new StandingsTab(this, ga);
		mTabs[5].setPosition(4000, 0);
		attachChild(mTabs[5]);
		mTabs[5].setVisible(false);

		mMoreInfo = new MoreInfo(this, ga);
		attachChild(mMoreInfo);
		mMoreInfo.setPosition(4000, 0);
		mMoreInfo.setVisible(false);

		int tabIndex;
		// The first race of a season opens on tab 1, and any later race opens on tab 2.
		if (mGM.getRaceIndex() == 0) {
			tabIndex = 1;
		} else {
			tabIndex = 2;
		}
		setCurrentTab(tabIndex, mMenu.getButtons()[tabIndex]);

		// setMode also refreshes the menu, so the flashing hints reflect the negotiation state set
		// up above.
		setMode(NORMAL);

		mPopUp = new PopUpOld(mGA, this) {
		};
		attachChild(mPopUp);

		ScrollMessage autosave = new ScrollMessage(mGA);
		attachChild(autosave);
		autosave.setStarted(true);

		// Attached last so it draws over every tab and popup when shown.
		mLoading = new LoadingBox(v);
		mLoading.setVisible(false);
		attachChild(mLoading);
	}

	public void showLoading() {
		mLoading.setVisible(true);
	}

	/**
	 * On the first call there is no current tab yet. Later calls unregister the old tab's touch
	 * areas and move it off-screen before the new tab takes the origin.
	 */
	public void setCurrentTab(int index, GameButton b) {
		if (mMoreInfo.isVisible()) {
			mMoreInfo.setVisible(false);
			mMoreInfo.setPosition(4000, 0);
		}
		b.setSelected(true);
		if (mCurrentTab != null) {
			mCurrentTab.unRegisterTab();

			mCurrentTab.setPosition(4000, 0);

		}
		mCurrentTab = mTabs[index];
		mCurrentTab.setPosition(0, 0);
		mCurrentTab.registerTab();
		mCurrentTab.setVisible(true);
		// The finance tab is re-initialised every time it is selected.
		if (mCurrentTab instanceof FinanceTab) {
			((FinanceTab) mCurrentTab).init();
		}

		Tracker t = mGA.getTracker(GameActivity.TrackerName.APP_TRACKER);
		t.setScreenName(mCurrentTab.getName());
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	public void startRace() {
		mGA.setScene(SceneEnum.QUALIFYING);
	}

	public HomeMenu getHomeMenu() {
		return mMenu;
	}

	public OverviewTab getOverviewTab() {
		return mOverviewTab;
	}

	public int getMode() {
		return mMode;
	}

	/**
	 * Refreshes both the overview tab and the menu hints.
	 */
	public void setMode(int m) {
		mMode = m;
		getOverviewTab().setMode(mMode);
		mMenu.refresh();
	}

	public void setPopUp(String t, String b) {
		mPopUp.setPopUp(t, b);
	}

	public boolean isPopUpVisible() {
		return mPopUp.isVisible();
	}

	public NegotiationsTab getNegotiationsTab() {
		return mNegotiationsTab;
	}

	public void showPopup(PopUp popUp) {
		showPopup(popUp.title, popUp.body);
	}

	/**
	 * AlertDialog must be built on Android's UI thread, so the dialog is posted there; the empty
	 * listener relies on the positive button's default dismiss.
	 */
	public void showPopup(final String t, final String b) {
		mGA.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				new AlertDialog.Builder(mGA).setTitle(t).setMessage(b)
						.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).show();
			}
		});
	}

	public void refresh() {
		// Setting the overview tab's own team again makes it rebuild its display.
		mOverviewTab.setTeam(mOverviewTab.getTeam());
		mNegotiationsTab.refresh();
	}

	public void showMoreInfo(Driver d) {
		// Only moves the current tab off-screen; its touch areas stay registered until
		// setCurrentTab runs.
		mCurrentTab.setPosition(4000, 0);
		mMoreInfo.setDriver(d);
		mMoreInfo.setPosition(0, 0);
		mMoreInfo.setVisible(true);
	}
}
