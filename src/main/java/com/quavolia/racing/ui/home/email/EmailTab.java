package com.quavolia.racing.ui.home.email;

import com.quavolia.racing.gamemodel.Email;
import com.quavolia.racing.ui.home.Arrow;
import com.quavolia.racing.ui.home.HomeScene;
import com.quavolia.racing.ui.home.Tab;
import com.quavolia.racing.ui.home.overview.LabelButton;
import com.quavolia.racing.ui.race.GameActivity;

import java.util.Vector;

import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * Tab listing the user team's emails, newest first, a page of rows at a time, with the chosen one
 * shown in an EmailView. Read emails are dimmed.
 */
public class EmailTab extends Tab {

	private static final int ROWS = 8;
	private static final int ROW_HEIGHT = 100;

	private GameActivity mGA;

	private LabelButton[] mRows;
	private Arrow mUpArrow, mDownArrow;
	private EmailView mEmailView;

	/**
	 * Position in the newest-first list of the email in the top row.
	 */
	private int mFirst;

	public EmailTab(HomeScene s, GameActivity ga) {
		super("Email Tab");
		mGA = ga;
		VertexBufferObjectManager v = ga.getVertexBufferObjectManager();

		// Rows are 100 apart from y 40; a row past the end of the list is hidden and ignores taps.
		mRows = new LabelButton[ROWS];
		for (int i = 0; i < ROWS; i++) {
			final int row = i;
			mRows[i] = new LabelButton("", 20, 40 + i * ROW_HEIGHT, 700, ROW_HEIGHT - 10, v, 0.5f, 0, 0) {
				@Override
				public boolean onUp(TouchEvent e, float x, float y) {
					Email email = getEmail(mFirst + row);
					if (email != null) {
						mEmailView.setEmail(email);
						return true;
					}
					return false;
				}
			};
			s.registerTouchArea(mRows[i].getTouchSprite());
			attachChild(mRows[i]);
		}

		mUpArrow = new Arrow(Arrow.UP, 790, 140, v) {
			@Override
			public boolean onUp(TouchEvent e, float x, float y) {
				mFirst = Math.max(mFirst - ROWS, 0);
				refresh();
				return true;
			}
		};
		s.registerTouchArea(mUpArrow.getTouchSprite());
		attachChild(mUpArrow);

		mDownArrow = new Arrow(Arrow.DOWN, 790, 740, v) {
			@Override
			public boolean onUp(TouchEvent e, float x, float y) {
				if (mFirst + ROWS < getEmails().size()) {
					mFirst += ROWS;
				}
				refresh();
				return true;
			}
		};
		s.registerTouchArea(mDownArrow.getTouchSprite());
		attachChild(mDownArrow);

		mEmailView = new EmailView(s, ga) {
			@Override
			public void onRefresh() {
				refresh();
			}
		};
		mEmailView.setPosition(860, 40);
		attachChild(mEmailView);

		refresh();
	}

	private Vector<Email> getEmails() {
		return mGA.getGameModel().getUserTeam().getEmails();
	}

	/**
	 * Counts from the newest email; null past the oldest.
	 */
	private Email getEmail(int index) {
		Vector<Email> emails = getEmails();
		return index < emails.size() ? emails.get(emails.size() - 1 - index) : null;
	}

	public void refresh() {
		for (int i = 0; i < ROWS; i++) {
			Email e = getEmail(mFirst + i);
			mRows[i].setVisible(e != null);
			if (e != null) {
				mRows[i].setLabel(e.getSubject());
				mRows[i].getLabelText().setAlpha(e.getRead() ? 0.5f : 1f);
			}
		}
		mUpArrow.setVisible(mFirst > 0);
		mDownArrow.setVisible(mFirst + ROWS < getEmails().size());
	}

	/**
	 * A development change on another tab rewrites the pre-race email and marks it unread, so the
	 * open email and the list are redrawn each time the tab is shown.
	 */
	@Override
	public void registerTab() {
		if (mEmailView.getEmail() != null) {
			mEmailView.setEmail(mEmailView.getEmail());
		}
		refresh();
	}

}
