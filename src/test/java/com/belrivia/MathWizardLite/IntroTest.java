/*
 * Tests for the launcher screen MathWizardLite: the disclaimer it starts until "ack" is stored,
 * the user spinner that keeps "curUser" in step, and the add and delete user dialogs with their
 * checks. They also cover the options menu. Each test builds the screen from the package's launch
 * intent, so the manifest's launcher entry is checked too.
 */
package com.belrivia.MathWizardLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class IntroTest extends AppTest {
	/**
	 * Asserts that the package's launch intent points at MathWizardLite before building it.
	 */
	private ActivityController<MathWizardLite> launch() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MathWizardLite.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(MathWizardLite.class, launch).setup();
	}

	/**
	 * Stores the acknowledgement first, so the disclaimer is not started.
	 */
	private ActivityController<MathWizardLite> launchAcknowledged() {
		prefs.edit().putBoolean("ack", true).commit();
		return launch();
	}

	/**
	 * With empty preferences only Guest is listed, and the disclaimer is started because "ack" is
	 * missing.
	 */
	@Test
	public void startShowsIntroWithGuestAndOpensDisclaimer() throws Exception {
		MathWizardLite intro = launch().get();
		assertEquals("Ready to become a MathWizard?", intro.getTitle().toString());
		Spinner users = intro.findViewById(R.id.userList);
		assertEquals(1, users.getCount());
		assertEquals("Guest", users.getSelectedItem());
		assertEquals(Disclaimer.class, nextStarted(intro));
	}

	/**
	 * Acknowledging stores "ack"; on resume the intro stays open, and neither it nor a fresh
	 * launch starts the disclaimer again.
	 */
	@Test
	public void acknowledgedDisclaimerIsNotShownAgain() throws Exception {
		ActivityController<MathWizardLite> intro = launch();
		Intent shown = shadowOf(intro.get()).getNextStartedActivity();
		intro.pause().stop();
		ActivityController<Disclaimer> disclaimer = Robolectric.buildActivity(Disclaimer.class, shown).setup();
		assertEquals("Disclaimer", disclaimer.get().getTitle().toString());
		disclaimer.get().findViewById(R.id.ackDisclaimer).performClick();
		assertTrue(disclaimer.get().isFinishing());
		assertTrue(prefs.getBoolean("ack", false));
		intro.restart().start().resume();
		assertFalse(intro.get().isFinishing());
		assertNull(nextStarted(intro.get()));
		assertNull(nextStarted(launch().get()));
	}

	/**
	 * Leaving the disclaimer with Back stores nothing, and the intro finishes when it resumes.
	 */
	@Test
	public void leavingDisclaimerWithBackClosesTheApp() throws Exception {
		ActivityController<MathWizardLite> intro = launch();
		intro.pause().stop();
		ActivityController<Disclaimer> disclaimer = Robolectric.buildActivity(Disclaimer.class).setup();
		disclaimer.get().onBackPressed();
		assertTrue(disclaimer.get().isFinishing());
		intro.restart().start().resume();
		assertTrue(intro.get().isFinishing());
		assertFalse(prefs.getBoolean("ack", false));
	}

	@Test
	public void choosingAUserMakesItCurrent() {
		prefs.edit().putString("users", "Ann,Bob,Guest").putString("curUser", "Guest").commit();
		MathWizardLite intro = launchAcknowledged().get();
		Spinner users = intro.findViewById(R.id.userList);
		assertEquals("Guest", users.getSelectedItem());
		// Position 1 of "Ann,Bob,Guest" is Bob, who becomes current and appears in the title.
		choose(intro, R.id.userList, 1);
		assertEquals("Bob", prefs.getString("curUser", null));
		assertEquals("Current Wizard: Bob", intro.getTitle().toString());

		// With empty names in the stored list, a new launch must still select Bob and leave
		// curUser as it was.
		prefs.edit().putString("users", ",Ann,,Bob,Guest").commit();
		users = launch().get().findViewById(R.id.userList);
		idle();
		assertEquals("Bob", users.getSelectedItem());
		assertEquals("Bob", prefs.getString("curUser", null));

		// An empty list empties the spinner but must not clear the current user.
		intro.updateSpinnerList(Collections.emptyList());
		idle();
		assertEquals(0, ((Spinner) intro.findViewById(R.id.userList)).getCount());
		assertEquals("Bob", prefs.getString("curUser", null));
	}

	/**
	 * Types one character at a time with append so the field's input filtering applies to each
	 * one, as it does when a person types.
	 */
	private AlertDialog addWizard(MathWizardLite intro, String typed) {
		shadowOf(intro).clickMenuItem(MathWizardCommon.OPTION_MENU_ADD_USER);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		EditText name = (EditText) shadowOf(dialog).getView();
		for (char c : typed.toCharArray()) {
			name.append(String.valueOf(c));
		}
		return dialog;
	}

	@Test
	public void addingAWizardStoresItBeforeGuestAndSelectsIt() {
		prefs.edit().putString("users", "Ann,Guest").commit();
		MathWizardLite intro = launchAcknowledged().get();
		// The new name goes in before Guest and becomes the current user.
		addWizard(intro, "Bob").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Ann,Bob,Guest", prefs.getString("users", null));
		assertEquals("Bob", prefs.getString("curUser", null));
		Spinner users = intro.findViewById(R.id.userList);
		assertEquals(3, users.getCount());
		assertEquals("Bob", users.getSelectedItem());
		assertEquals("Current Wizard: Bob", intro.getTitle().toString());
	}

	/**
	 * Empty, duplicate and reserved names each give their error dialog and leave the stored users
	 * and the current user unchanged.
	 */
	@Test
	public void badWizardNamesAreRefusedAndFiltered() {
		prefs.edit().putString("users", "Ann,Guest").putString("curUser", "Ann").commit();
		MathWizardLite intro = launchAcknowledged().get();
		String[][] refused = {{"", "ERROR: Empty username!!"}, {"Ann", "ERROR: Duplicate username!!"},
				{"Guest", "ERROR: Reserved username!!"}};
		for (String[] name : refused) {
			addWizard(intro, name[0]).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle();
			assertEquals(name[1], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			assertEquals("Ann,Guest", prefs.getString("users", null));
			assertEquals("Ann", prefs.getString("curUser", null));
		}
		// Comma, space, slash and "!" are dropped while letters, "_" and "-" are kept, and 16
		// letters are cut to the first 13.
		assertEquals("AnnLee_-x", ((EditText) shadowOf(addWizard(intro, "Ann, Lee/_-x!")).getView()).getText().toString());
		assertEquals("abcdefghijklm", ((EditText) shadowOf(addWizard(intro, "abcdefghijklmnop")).getView()).getText().toString());
	}

	/**
	 * Cancel keeps the user and its keys. Confirming removes the user and its "Ann-" keys and
	 * makes Guest current. With Guest current, the delete item is gone from the menu.
	 */
	@Test
	public void deletingAWizardRemovesItsKeysAndCancelKeepsThem() {
		prefs.edit().putString("users", "Ann,Guest").putString("curUser", "Ann")
				.putString("Ann-tests", "1 + 1 = 1@900").putInt("Ann-statInterval", 5).commit();
		MathWizardLite intro = launchAcknowledged().get();
		assertEquals("Delete Ann", shadowOf(intro).getOptionsMenu().findItem(MathWizardCommon.OPTION_MENU_DELETE_USER).getTitle().toString());
		shadowOf(intro).clickMenuItem(MathWizardCommon.OPTION_MENU_DELETE_USER);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals("Ann,Guest", prefs.getString("users", null));
		assertTrue(prefs.contains("Ann-tests"));

		shadowOf(intro).clickMenuItem(MathWizardCommon.OPTION_MENU_DELETE_USER);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Guest", prefs.getString("users", null));
		assertEquals("Guest", prefs.getString("curUser", null));
		assertFalse(prefs.contains("Ann-tests"));
		assertFalse(prefs.contains("Ann-statInterval"));
		Spinner users = intro.findViewById(R.id.userList);
		assertEquals(1, users.getCount());
		assertEquals("Guest", users.getSelectedItem());
		assertNull(shadowOf(intro).getOptionsMenu().findItem(MathWizardCommon.OPTION_MENU_DELETE_USER));
	}

	/**
	 * Each item starts its screen and leaves the intro open; the home item, titled "Exit" here,
	 * finishes it.
	 */
	@Test
	public void optionsMenuStartsScreensAndExitCloses() throws Exception {
		MathWizardLite intro = launchAcknowledged().get();
		int[] items = {MathWizardCommon.OPTION_MENU_STATISTICS, MathWizardCommon.OPTION_MENU_PREFERENCES,
				MathWizardCommon.OPTION_MENU_HELP, MathWizardCommon.OPTION_MENU_DISCLAIMER};
		Class<?>[] screens = {Statistics.class, Preferences.class, Help.class, Disclaimer.class};
		for (int i = 0; i < items.length; i++) {
			shadowOf(intro).clickMenuItem(items[i]);
			assertEquals(screens[i], nextStarted(intro));
			assertFalse(intro.isFinishing());
		}
		assertEquals("Exit", shadowOf(intro).getOptionsMenu().findItem(MathWizardCommon.OPTION_MENU_HOME).getTitle().toString());
		shadowOf(intro).clickMenuItem(MathWizardCommon.OPTION_MENU_HOME);
		assertTrue(intro.isFinishing());
	}
}
