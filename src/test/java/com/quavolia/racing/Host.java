package com.quavolia.racing;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.quavolia.racing.ui.race.GameActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.text.Text;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Android's host for the game under Robolectric: starts GameActivity as Android does, advances
 * game time on the main looper's clock, taps the render view and works the dialogs. The start
 * command (Play) and the tests use it.
 */
public class Host {

	public final ActivityController<GameActivity> controller;
	public final GameActivity activity;

	/**
	 * Starts the game. A test sets the Lite (false) or Pro (true) build by its own call: isPro()
	 * reads the package's path. Null leaves the path as the host gives it.
	 */
	public Host(Boolean pro) {
		if (pro != null) {
			Context base = ((ContextWrapper) RuntimeEnvironment.getApplication()).getBaseContext();
			Object loadedApk = ReflectionHelpers.getField(base, "mPackageInfo");
			ReflectionHelpers.setField(loadedApk, "mAppDir", pro ? "/data/app/com.quavolia.racing.pro/base.apk" : "/data/app/com.quavolia.racing/base.apk");
		}
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		activity = controller.get();
		idle(1);
	}

	public void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	public View renderView() {
		return activity.findViewById(R.id.SurfaceViewId);
	}

	/** A tap at camera coordinates (1920x1080), as a real down and up on the render view. */
	public void tap(float x, float y) {
		View v = renderView();
		float vx = x * v.getWidth() / GameActivity.CAMERA_WIDTH, vy = y * v.getHeight() / GameActivity.CAMERA_HEIGHT;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, vx, vy, 0));
		idle(0.05);
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, vx, vy, 0));
		idle(0.1);
	}

	/** A new game in slot 1 through the menu: an empty card, Lite's upgrade dialog, START. */
	public static Host newGame(boolean pro) {
		Host host = new Host(pro);
		host.tap(480, 540);
		if (!pro)
			host.press("Stay with Lite");
		host.tapText("START");
		host.idle(1);
		return host;
	}

	/** A drag on the render view from (x, y0) to (x, y1), in small moves as a finger makes them. */
	public void drag(float x, float y0, float y1) {
		View v = renderView();
		float sx = (float) v.getWidth() / GameActivity.CAMERA_WIDTH, sy = (float) v.getHeight() / GameActivity.CAMERA_HEIGHT;
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x * sx, y0 * sy, 0));
		int n = (int) Math.ceil(Math.abs(y1 - y0) / 20);
		for (int i = 1; i <= n; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x * sx, (y0 + (y1 - y0) * i / n) * sy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x * sx, y1 * sy, 0));
		idle(0.2);
	}

	/** Runs game time until the text shows, at most the given seconds. */
	public void idleUntil(String text, int seconds) {
		for (int i = 0; i < seconds * 2 && find(text) == null; i++)
			idle(0.5);
		if (find(text) == null)
			throw new AssertionError("no " + text + " on screen:\n" + screen());
	}

	public void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		idle(0.1);
	}

	/** The visible Text entities of the current scene that lie on the camera, in tree order. */
	public List<Text> texts() {
		List<Text> out = new ArrayList<Text>();
		collect(activity.getEngine().getScene(), out);
		return out;
	}

	private static void collect(IEntity e, List<Text> out) {
		if (!e.isVisible())
			return;
		if (e instanceof Text) {
			float[] p = e.convertLocalToSceneCoordinates(0, 0);
			if (p[0] >= 0 && p[0] < GameActivity.CAMERA_WIDTH && p[1] >= 0 && p[1] < GameActivity.CAMERA_HEIGHT)
				out.add((Text) e);
		}
		for (int i = 0; i < e.getChildCount(); i++)
			collect(e.getChildByIndex(i), out);
	}

	public List<String> strings() {
		List<String> out = new ArrayList<String>();
		for (Text t : texts())
			out.add(t.getText().toString());
		return out;
	}

	public String screen() {
		return String.join("\n", strings());
	}

	/** The first visible Text whose string contains the given part, or null. */
	public Text find(String part) {
		for (Text t : texts())
			if (t.getText().toString().contains(part))
				return t;
		return null;
	}

	/** Taps the middle of the visible Text that shows the given part. */
	public void tapText(String part) {
		Text t = find(part);
		if (t == null)
			throw new AssertionError("no text \"" + part + "\" on screen:\n" + screen());
		float[] p = t.convertLocalToSceneCoordinates(t.getWidth() / 2, t.getHeight() / 2);
		tap(p[0], p[1]);
	}

	public AlertDialog dialog() {
		android.app.Dialog d = ShadowDialog.getLatestDialog();
		return d instanceof AlertDialog && d.isShowing() ? (AlertDialog) d : null;
	}

	public String dialogText() {
		AlertDialog d = dialog();
		if (d == null)
			return "";
		StringBuilder s = new StringBuilder();
		s.append(shadowOf(d).getTitle()).append('\n').append(shadowOf(d).getMessage());
		for (String b : dialogChoices(d))
			s.append("\n[").append(b).append(']');
		return s.toString();
	}

	private static List<String> dialogChoices(AlertDialog d) {
		List<String> out = new ArrayList<String>();
		for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
			Button b = d.getButton(which);
			if (b != null && b.getVisibility() == View.VISIBLE && b.getText().length() > 0)
				out.add(b.getText().toString());
		}
		ListAdapter items = d.getListView() == null ? null : d.getListView().getAdapter();
		for (int i = 0; items != null && i < items.getCount(); i++)
			out.add(String.valueOf(items.getItem(i)));
		return out;
	}

	/** Presses the showing dialog's button, or picks its list item, by its label. */
	public void press(String label) {
		AlertDialog d = dialog();
		if (d == null)
			throw new AssertionError("no dialog showing for \"" + label + "\"");
		for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
			Button b = d.getButton(which);
			if (b != null && b.getText().toString().equals(label)) {
				b.performClick();
				idle(0.2);
				return;
			}
		}
		ListAdapter items = d.getListView() == null ? null : d.getListView().getAdapter();
		for (int i = 0; items != null && i < items.getCount(); i++) {
			if (String.valueOf(items.getItem(i)).equals(label)) {
				shadowOf(d).clickOnItem(i);
				idle(0.2);
				return;
			}
		}
		throw new AssertionError("no \"" + label + "\" in dialog:\n" + dialogText());
	}

	/** Types into the showing dialog's text field. */
	public void type(String text) {
		AlertDialog d = dialog();
		EditText field = d == null ? null : findEditText(d.getWindow().getDecorView());
		if (field == null)
			throw new AssertionError("no text field showing");
		field.setText(text);
	}

	private static EditText findEditText(View v) {
		if (v instanceof EditText)
			return (EditText) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText e = findEditText(((ViewGroup) v).getChildAt(i));
				if (e != null)
					return e;
			}
		return null;
	}

	/** Runs one step of the start command: "tap X Y", "press LABEL", "type TEXT" or "back". */
	public void step(String step) {
		String[] w = step.trim().split(" ", 2);
		switch (w[0]) {
			case "tap":
				String[] xy = w[1].trim().split("[ ,]+");
				tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
				break;
			case "press":
				press(w[1]);
				break;
			case "type":
				type(w[1]);
				break;
			case "back":
				back();
				break;
			default:
				throw new IllegalArgumentException("unknown step: " + step);
		}
	}

	/** What the player sees: the screen's texts and a showing dialog. */
	public String view() {
		String d = dialogText();
		return screen() + (d.isEmpty() ? "" : "\n--- dialog ---\n" + d);
	}
}
