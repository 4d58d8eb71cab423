package com.torbedex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Starts the app as Android does (the manifest's launcher) and follows the activities it opens. */
public class AppRun {

	/** Launches the manifest's launcher activity, then every activity it opens in turn until one of the given class stands. */
	public static <T extends Activity> T start(Class<T> until) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity activity = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		while (!until.isInstance(activity)) {
			activity = next(activity);
		}
		return until.cast(activity);
	}

	/** Waits out the activity's delays, then launches the activity it started. */
	public static Activity next(Activity from) throws Exception {
		idle(5000);
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " opened no activity");
		}
		return launch(intent);
	}

	public static Activity launch(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		launched = Robolectric.buildActivity(type, intent).setup();
		Activity activity = launched.get();
		idle(0);
		return activity;
	}

	private static ActivityController<? extends Activity> launched;

	/** Recreates the activity launched last, with its saved state, as a rotation does. */
	public static Activity recreate() {
		Activity activity = launched.recreate().get();
		idle(0);
		return activity;
	}

	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of the shown TextViews (buttons and edits included) under the view, in layout order. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
