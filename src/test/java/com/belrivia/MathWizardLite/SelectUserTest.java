/*
 * Tests for the SelectUser list screen, which lists the stored users, makes the tapped user
 * current and starts the game. They check its manifest entry, the "Create New User" row that opens
 * the intro's new-user dialog, and that the screen needs the disclaimer to be acknowledged.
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
import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SelectUserTest extends AppTest {
	private ActivityController<SelectUser> open() {
		return Robolectric.buildActivity(SelectUser.class, new Intent(app, SelectUser.class)).setup();
	}

	/**
	 * Reads the adapter's rows as strings, in order.
	 */
	private static String[] items(SelectUser selectUser) {
		ListAdapter adapter = selectUser.getListAdapter();
		String[] items = new String[adapter.getCount()];
		for (int i = 0; i < items.length; i++) {
			items[i] = (String) adapter.getItem(i);
		}
		return items;
	}

	/**
	 * Row 0 is "Create New User", so position 2 of "Ann,Bob,Guest" is Bob. Nothing starts until a
	 * row is tapped. With twenty stored users there is no create row: the list holds exactly those
	 * 20, and row 0 is U0.
	 */
	@Test
	public void tappingAStoredUserMakesItCurrentAndStartsTheGame() throws Exception {
		ActivityInfo registered = app.getPackageManager().getActivityInfo(new ComponentName(app, SelectUser.class), 0);
		assertEquals(SelectUser.class.getName(), registered.name);
		wizardAnn();
		prefs.edit().putString("users", "Ann,Bob,Guest").commit();
		SelectUser selectUser = open().get();
		assertEquals(String.join(",", items(selectUser)), "Create New User,Ann,Bob,Guest");
		assertNull(nextStarted(selectUser));
		ListView list = selectUser.getListView();
		list.performItemClick(null, 2, 2);
		assertEquals("Bob", prefs.getString("curUser", null));
		assertEquals(MathGame.class, nextStarted(selectUser));

		StringBuilder twenty = new StringBuilder("U0");
		for (int i = 1; i < 20; i++) {
			twenty.append(",U").append(i);
		}
		prefs.edit().putString("users", twenty.toString()).commit();
		selectUser = open().get();
		assertEquals(20, items(selectUser).length);
		assertEquals("U0", items(selectUser)[0]);
		selectUser.getListView().performItemClick(null, 0, 0);
		assertEquals("U0", prefs.getString("curUser", null));
	}

	/**
	 * Tapping the create row starts the intro, which opens the new-user dialog on its own; the
	 * name entered there goes in before Guest and becomes current.
	 */
	@Test
	public void createNewUserOpensTheIntrosNewUserDialog() {
		wizardAnn();
		SelectUser selectUser = open().get();
		selectUser.getListView().performItemClick(null, 0, 0);
		Intent intro = shadowOf(selectUser).getNextStartedActivity();
		assertEquals(MathWizardLite.class.getName(), intro.getComponent().getClassName());
		Robolectric.buildActivity(MathWizardLite.class, intro).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).append("Bob");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Ann,Bob,Guest", prefs.getString("users", null));
		assertEquals("Bob", prefs.getString("curUser", null));
	}

	/**
	 * Without "ack" the disclaimer is started. Declining with Back makes the list finish when it
	 * resumes; acknowledging keeps it open, and nothing else starts.
	 */
	@Test
	public void withoutDisclaimerItAsksForItAndClosesWhenDeclined() throws Exception {
		ActivityController<SelectUser> selectUser = open();
		assertEquals(Disclaimer.class, nextStarted(selectUser.get()));
		selectUser.pause().stop();
		Robolectric.buildActivity(Disclaimer.class).setup().get().onBackPressed();
		selectUser.restart().start().resume();
		assertTrue(selectUser.get().isFinishing());

		selectUser = open();
		assertEquals(Disclaimer.class, nextStarted(selectUser.get()));
		selectUser.pause().stop();
		Disclaimer disclaimer = Robolectric.buildActivity(Disclaimer.class).setup().get();
		disclaimer.findViewById(R.id.ackDisclaimer).performClick();
		selectUser.restart().start().resume();
		assertFalse(selectUser.get().isFinishing());
		assertNull(nextStarted(selectUser.get()));
	}
}
