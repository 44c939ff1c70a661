package com.belrivia.MathWizardLite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Spinner;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** What the app's tests share: its preferences file and Robolectric's main looper. */
abstract class AppTest {
	final Context app = RuntimeEnvironment.getApplication();
	final SharedPreferences prefs = app.getSharedPreferences("MathWizard", Context.MODE_PRIVATE);

	void wizardAnn() {
		prefs.edit().putBoolean("ack", true).putString("users", "Ann,Guest").putString("curUser", "Ann").commit();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Picks a position as a person would: the listener hears of it after the next layout. */
	static void choose(Activity activity, int spinnerId, int position) {
		((Spinner) activity.findViewById(spinnerId)).setSelection(position);
		idle();
	}

	static Class<?> nextStarted(Activity activity) throws Exception {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : Class.forName(next.getComponent().getClassName());
	}
}
