/*
 * Tests for the Preferences screen, which stores each choice under the current user's "Ann-" keys
 * and shows only the widgets that the chosen mode, sign and second number call for. They check the
 * stored values it opens with, the guard that keeps one operation ticked, and the easter egg that
 * a focus pair can trigger. They also check that the settings reach the game, and that the screen
 * closes when the user changes.
 */
package com.belrivia.MathWizardLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppTest {
	/**
	 * The four operation boxes, in the same order as the keys in
	 * lastTickedOperationCannotBeUnticked.
	 */
	private static final int[] OPERATIONS = {R.id.additionCheckBox, R.id.subtractionCheckBox,
			R.id.multiplicationCheckBox, R.id.divisionCheckBox};
	private ActivityController<Preferences> controller;

	@Before
	public void ann() {
		wizardAnn();
	}

	private Preferences open() {
		return open(new Intent(app, Preferences.class));
	}

	private Preferences open(Intent intent) {
		controller = Robolectric.buildActivity(Preferences.class, intent).setup();
		return controller.get();
	}

	private Preferences settings() {
		return controller.get();
	}

	private boolean shown(int id) {
		return settings().findViewById(id).getVisibility() == View.VISIBLE;
	}

	private Spinner spinner(int id) {
		return settings().findViewById(id);
	}

	/**
	 * Delegates to AppTest.choose, which idles the looper so the spinner's listener runs, as it
	 * would after a person's pick.
	 */
	private void choose(int spinnerId, int position) {
		choose(settings(), spinnerId, position);
	}

	/**
	 * Stored values must select their rows: interval 15 at position 2, sound off, mode 1, number 4
	 * at position 4, and sign 1 shown as "-". The screen also opens from the game's menu after an
	 * answer.
	 */
	@Test
	public void settingsOpenFromIntroAndMenuWithTheStoredValues() {
		prefs.edit().putInt("Ann-statInterval", 15).putInt("Ann-soundOnFlg", 0).putInt("Ann-mathMode", 1)
				.putInt("Ann-testSpecificNumber", 4).putInt("Ann-testSpecificSign", 1).commit();
		MathWizardLite intro = Robolectric.buildActivity(MathWizardLite.class).setup().get();
		intro.findViewById(R.id.preferences).performClick();
		open(shadowOf(intro).getNextStartedActivity());
		assertEquals("MathWizard Settings for: Ann", settings().getTitle().toString());
		assertEquals(2, spinner(R.id.statsInterval).getSelectedItemPosition());
		assertFalse(((ToggleButton) settings().findViewById(R.id.soundToggle)).isChecked());
		assertTrue(shown(R.id.questionModeNoFailGroup));
		assertEquals(1, spinner(R.id.questionModeNoFailGroup).getSelectedItemPosition());
		assertEquals(4, spinner(R.id.testSpecificNumber).getSelectedItemPosition());
		assertEquals("-", spinner(R.id.testSpecificSign).getSelectedItem());

		MathGame game = Robolectric.buildActivity(MathGame.class).setup().get();
		game.findViewById(R.id.answer1).performClick();
		shadowOf(game).clickMenuItem(MathWizardCommon.OPTION_MENU_PREFERENCES);
		open(shadowOf(game).getNextStartedActivity());
		assertEquals("MathWizard Settings for: Ann", settings().getTitle().toString());
	}

	@Test
	public void questionModeIsStoredAndShowsItsWidgets() {
		open();
		assertTrue(shown(R.id.questionModeNoFailGroup));
		assertFalse(shown(R.id.questionModeGroup));
		for (int id : OPERATIONS) {
			assertTrue(shown(id));
		}
		// Picking mode 2 stores it and raises "-prefChanged" to 1, and only the focus-pair widgets
		// stay visible.
		choose(R.id.questionModeNoFailGroup, 2);
		assertEquals(2, prefs.getInt("Ann-mathMode", -1));
		assertEquals(1, prefs.getInt("-prefChanged", 0));
		assertTrue(((TextView) settings().findViewById(R.id.questionModeHelp)).getText().toString().startsWith("Ask questions in a pattern"));
		assertTrue(shown(R.id.focusPairNumber1Basic) && shown(R.id.focusPairSign) && shown(R.id.focusPairNumber2));
		assertFalse(shown(R.id.additionCheckBox) || shown(R.id.testSpecificSign));
		choose(R.id.questionModeNoFailGroup, 1);
		assertTrue(shown(R.id.testSpecificNumber) && shown(R.id.testSpecificSign));
		assertFalse(shown(R.id.focusPairSign) || shown(R.id.focusPairNumber1Basic));
		assertTrue(((TextView) settings().findViewById(R.id.questionModeHelp)).getText().toString().startsWith("Ask questions that contain"));

		// With ten missed subtraction questions and nine missed additions, the group with a fourth
		// mode is shown. After choosing it, only subtraction is offered and turned on, and the
		// other missed flags are stored as 0.
		prefs.edit().putString("Ann-failedSubTests", "1 - 1,2 - 1,3 - 1,4 - 1,5 - 1,6 - 1,7 - 1,8 - 1,9 - 1,10 - 1")
				.putString("Ann-failedAddTests", "1 + 1,2 + 1,3 + 1,4 + 1,5 + 1,6 + 1,7 + 1,8 + 1,9 + 1").commit();
		open();
		assertTrue(shown(R.id.questionModeGroup));
		assertFalse(shown(R.id.questionModeNoFailGroup));
		assertEquals(4, spinner(R.id.questionModeGroup).getCount());
		choose(R.id.questionModeGroup, 3);
		assertEquals(3, prefs.getInt("Ann-mathMode", -1));
		assertTrue(((TextView) settings().findViewById(R.id.questionModeHelp)).getText().toString().startsWith("Randomly ask questions that have been missed"));
		assertTrue(shown(R.id.subtractionCheckBox));
		assertFalse(shown(R.id.additionCheckBox) || shown(R.id.multiplicationCheckBox) || shown(R.id.divisionCheckBox));
		assertEquals(1, prefs.getInt("Ann-subtractionOnMissedFlg", 1));
		assertEquals(0, prefs.getInt("Ann-additionOnMissedFlg", 1));
		assertEquals(0, prefs.getInt("Ann-divisionOnMissedFlg", 1));
		choose(R.id.questionModeGroup, 0);
		for (int id : OPERATIONS) {
			assertTrue(shown(id));
		}
	}

	/**
	 * Three boxes can be unticked, but the last one stays ticked and stored as 1; ticking addition
	 * again stores 1.
	 */
	@Test
	public void lastTickedOperationCannotBeUnticked() {
		open();
		String[] keys = {"Ann-additionOnFlg", "Ann-subtractionOnFlg", "Ann-multiplicationOnFlg", "Ann-divisionOnFlg"};
		for (int i = 0; i < 3; i++) {
			settings().findViewById(OPERATIONS[i]).performClick();
			assertEquals(0, prefs.getInt(keys[i], 1));
		}
		CheckBox division = settings().findViewById(R.id.divisionCheckBox);
		division.performClick();
		assertTrue(division.isChecked());
		assertEquals(1, prefs.getInt(keys[3], 1));
		settings().findViewById(R.id.additionCheckBox).performClick();
		assertEquals(1, prefs.getInt(keys[0], 0));
	}

	/**
	 * Number 5 is stored as 5. Switching to division stores 4 yet shows "5" in the division list,
	 * which starts one higher; going back to "+" stores 5 again.
	 */
	@Test
	public void testNumberAndSignAreStoredAndDivisionListsOneLower() {
		prefs.edit().putInt("Ann-mathMode", 1).putInt("Ann-testSpecificSign", 0).commit();
		open();
		choose(R.id.testSpecificNumber, 5);
		assertEquals(5, prefs.getInt("Ann-testSpecificNumber", -1));
		choose(R.id.testSpecificSign, 3);
		assertEquals(3, prefs.getInt("Ann-testSpecificSign", -1));
		assertEquals(4, prefs.getInt("Ann-testSpecificNumber", -1));
		assertTrue(shown(R.id.testSpecificDivNumber));
		assertFalse(shown(R.id.testSpecificNumber));
		assertEquals("5", spinner(R.id.testSpecificDivNumber).getSelectedItem());
		choose(R.id.testSpecificSign, 0);
		assertEquals(5, prefs.getInt("Ann-testSpecificNumber", -1));
		assertTrue(shown(R.id.testSpecificNumber));
		assertFalse(shown(R.id.testSpecificDivNumber));
		assertEquals("5", spinner(R.id.testSpecificNumber).getSelectedItem());
	}

	/**
	 * With second number 4 and first number 3, minus shows "7" (3 + 4) and division shows "12" (3
	 * x 4). Division offers a second number list that starts at 1, where position 1 stores 2.
	 * Multiplication brings back the basic lists.
	 */
	@Test
	public void focusPairShowsTheListThatSignAndSecondNumberCallFor() {
		prefs.edit().putInt("Ann-mathMode", 2).putInt("Ann-focusPairSign", 0).commit();
		open();
		choose(R.id.focusPairNumber2, 4);
		assertEquals(4, prefs.getInt("Ann-focusPairNumber2", -1));
		choose(R.id.focusPairNumber1Basic, 3);
		assertEquals(3, prefs.getInt("Ann-focusPairNumber1", -1));
		choose(R.id.focusPairSign, 1);
		assertEquals(1, prefs.getInt("Ann-focusPairSign", -1));
		assertTrue(shown(R.id.focusPairNumber1Sub4));
		assertFalse(shown(R.id.focusPairNumber1Basic));
		assertEquals("7", spinner(R.id.focusPairNumber1Sub4).getSelectedItem());
		choose(R.id.focusPairSign, 3);
		assertTrue(shown(R.id.focusPairNumber1Div4));
		assertFalse(shown(R.id.focusPairNumber1Sub4));
		assertEquals("12", spinner(R.id.focusPairNumber1Div4).getSelectedItem());
		assertTrue(shown(R.id.focusPairNumber2NoZero));
		assertFalse(shown(R.id.focusPairNumber2));
		assertEquals("1", spinner(R.id.focusPairNumber2NoZero).getItemAtPosition(0));
		assertEquals("4", spinner(R.id.focusPairNumber2NoZero).getSelectedItem());
		choose(R.id.focusPairNumber2NoZero, 1);
		assertEquals(2, prefs.getInt("Ann-focusPairNumber2", -1));
		assertTrue(shown(R.id.focusPairNumber1Div2));
		choose(R.id.focusPairSign, 2);
		assertTrue(shown(R.id.focusPairNumber1Basic));
		assertFalse(shown(R.id.focusPairNumber1Div2));
		assertTrue(shown(R.id.focusPairNumber2));
	}

	/**
	 * Interval position 0 stores 5 and position 4 stores -1. The sound toggle changes only Ann's
	 * flag. In the game, five answers end in the block summary without a sound.
	 */
	@Test
	public void statsIntervalAndSoundReachTheGame() {
		open();
		choose(R.id.statsInterval, 0);
		assertEquals(5, prefs.getInt("Ann-statInterval", -1));
		choose(R.id.statsInterval, 4);
		assertEquals(-1, prefs.getInt("Ann-statInterval", 0));
		choose(R.id.statsInterval, 0);
		settings().findViewById(R.id.soundToggle).performClick();
		assertEquals(0, prefs.getInt("Ann-soundOnFlg", 1));
		assertEquals(0, prefs.getInt("Guest-soundOnFlg", 0));

		Sounds sounds = new Sounds();
		MathGame game = Robolectric.buildActivity(MathGame.class).setup().get();
		for (int i = 0; i < 5; i++) {
			game.findViewById(R.id.answer1).performClick();
			if (i < 4) {
				game.findViewById(R.id.playAgain).performClick();
			}
		}
		assertEquals("Test Results for: Ann", game.getTitle().toString());
		assertEquals(0, sounds.total());
	}

	/**
	 * With the pair 8 and 3, minus leaves easterEggValue as it was, while division sets it to 0
	 * and starts EasterEgg.
	 */
	@Test
	public void focusPairEightAndThreeDividedFindsAnEasterEgg() throws Exception {
		prefs.edit().putInt("Ann-mathMode", 2).putInt("Ann-focusPairSign", 0).putInt("Ann-focusPairNumber1", 8)
				.putInt("Ann-focusPairNumber2", 3).putInt("easterEggValue", 9).commit();
		open();
		choose(R.id.focusPairSign, 1);
		assertEquals(9, prefs.getInt("easterEggValue", -1));
		choose(R.id.focusPairSign, 3);
		assertEquals(0, prefs.getInt("easterEggValue", -1));
		assertEquals(EasterEgg.class, nextStarted(settings()));
	}

	/**
	 * Both screens must finish when they restart after the current user changed.
	 */
	@Test
	public void settingsAndStatisticsCloseWhenTheUserChanged() {
		open();
		ActivityController<Statistics> statistics = Robolectric.buildActivity(Statistics.class).setup();
		controller.pause().stop();
		statistics.pause().stop();
		prefs.edit().putString("curUser", "Guest").commit();
		controller.restart().start();
		statistics.restart().start();
		assertTrue(settings().isFinishing());
		assertTrue(statistics.get().isFinishing());
	}
}
