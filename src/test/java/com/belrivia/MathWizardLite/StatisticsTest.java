/*
 * Tests the Statistics activity under Robolectric by storing an answer history for Ann in
 * preferences, opening the screen and reading its views. The checks cover percent correct and
 * seconds per answer, the rank, which last-ten and last-fifty rows show, the operation and number
 * filters with their saved choices, and the oracle easter egg.
 */
package com.belrivia.MathWizardLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest extends AppTest {
	private Statistics statistics;

	@Before
	public void ann() {
		wizardAnn();
	}

	/**
	 * Builds a new activity on each call, reading whatever history and filter preferences are
	 * stored at that moment; text and shown read the most recent one.
	 */
	private Statistics open() {
		statistics = Robolectric.buildActivity(Statistics.class, new Intent(app, Statistics.class)).setup().get();
		return statistics;
	}

	private String text(int id) {
		return ((TextView) statistics.findViewById(id)).getText().toString();
	}

	private boolean shown(int id) {
		return statistics.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/**
	 * A hundred correct answers at 900 ms each, the history that earns the Oracle rank.
	 */
	private static String oracleHistory() {
		return String.join(",", Collections.nCopies(100, "1 + 1 = 1@900"));
	}

	@Test
	public void statisticsFromTheMenuFilteredByOperationAndNumber() {
		// Entries are "a op b = flag@ms"; three of the five flags are 1, giving 60.0 percent, and
		// (1000+3000+2000+1000+4000)/5 ms gives 2.200 s.
		prefs.edit().putString("Ann-tests", "8 - 3 = 1@1000,3 - 1 = 0@3000,3 + 2 = 1@2000,2 x 3 = 1@1000,12 / 4 = 0@4000").commit();
		MathWizardLite intro = Robolectric.buildActivity(MathWizardLite.class).setup().get();
		// The menu click only records an intent, so the activity is built from that started
		// intent.
		shadowOf(intro).clickMenuItem(MathWizardCommon.OPTION_MENU_STATISTICS);
		statistics = Robolectric.buildActivity(Statistics.class, shadowOf(intro).getNextStartedActivity()).setup().get();
		assertEquals("Statistics for: Ann", statistics.getTitle().toString());
		assertEquals("Total Progress:", text(R.id.statDescription));
		assertEquals("Beginner", text(R.id.statRankValue));
		assertEquals("Last 5 Questions:", text(R.id.all));
		assertEquals("60.0", text(R.id.percentCorrectAllValue));
		assertEquals("2.200", text(R.id.speedAllValue));
		assertFalse(shown(R.id.lastTen) || shown(R.id.percentCorrectLast10Value) || shown(R.id.lastFifty));

		// With index 4 only 8 - 3, 3 + 2 and 2 x 3 count: all correct, and (1000+2000+1000)/3 ms
		// gives 1.333 s.
		choose(statistics, R.id.statsNumberFilterGroup, 4);
		assertEquals(4, prefs.getInt("Ann-statsNumberFilter", -1));
		assertEquals("Total Progress Using 3's:", text(R.id.statDescription));
		assertEquals("Last 3 Questions:", text(R.id.all));
		assertEquals("100.0", text(R.id.percentCorrectAllValue));
		assertEquals("1.333", text(R.id.speedAllValue));

		// Adding the subtraction filter leaves only 8 - 3, one answer at 1000 ms.
		choose(statistics, R.id.statsShowOperationModeGroup, 2);
		assertEquals(2, prefs.getInt("Ann-statsShowOperationMode", -1));
		assertEquals("Subtraction Stats Using 3's:", text(R.id.statDescription));
		assertEquals("One Question:", text(R.id.all));
		assertEquals("1.000", text(R.id.speedAllValue));

		// Reopening restores the saved choices from Ann's keys and writes nothing under Guest.
		open();
		assertEquals("Subtraction", ((android.widget.Spinner) statistics.findViewById(R.id.statsShowOperationModeGroup)).getSelectedItem());
		assertEquals("One Question:", text(R.id.all));
		assertEquals(0, prefs.getInt("Guest-statsShowOperationMode", 0));
	}

	@Test
	public void lastTenAndFiftyShowOnlyWithMoreQuestionsAndRankRises() {
		String history = "2 + 2 = 0@2000";
		for (int i = 0; i < 10; i++) {
			history += ",2 + 2 = 1@1000";
		}
		// Eleven answers, the first wrong at 2000 ms; the last-ten row reporting 90.0 and 1.100
		// means its ten are the first ten stored, while all eleven give 10/11 = 90.9.
		prefs.edit().putString("Ann-tests", history).commit();
		open();
		assertTrue(shown(R.id.lastTen) && shown(R.id.percentCorrectLast10Value) && shown(R.id.speedLast10Value));
		assertFalse(shown(R.id.lastFifty) || shown(R.id.percentCorrectLast50Value));
		assertEquals("90.0", text(R.id.percentCorrectLast10Value));
		assertEquals("1.100", text(R.id.speedLast10Value));
		assertEquals("90.9", text(R.id.percentCorrectAllValue));

		prefs.edit().putString("Ann-tests", oracleHistory()).commit();
		open();
		assertTrue(shown(R.id.lastFifty) && shown(R.id.speedLast50Value));
		assertEquals("100.0", text(R.id.percentCorrectLast50Value));
		assertEquals("0.900", text(R.id.speedLast50Value));
		assertEquals("Oracle", text(R.id.statRankValue));

		// Same accuracy at twice the time drops the rank to Master.
		prefs.edit().putString("Ann-tests", oracleHistory().replace("@900", "@1800")).commit();
		open();
		assertEquals("Master", text(R.id.statRankValue));
	}

	@Test
	public void oracleFindsAnEasterEggEveryTwentyFifthVisit() throws Exception {
		prefs.edit().putString("Ann-tests", oracleHistory()).commit();
		for (int visit = 1; visit <= 27; visit++) {
			// Reset on each visit so a 4 can only come from that visit's egg.
			prefs.edit().putInt("easterEggValue", 0).commit();
			open();
			// The counter reaches 27, and the egg appears only on visits 1 and 26, twenty-five
			// apart.
			boolean egg = visit == 1 || visit == 26;
			assertEquals("visit " + visit, egg ? 4 : 0, prefs.getInt("easterEggValue", -1));
			assertEquals("visit " + visit, egg ? EasterEgg.class : null, nextStarted(statistics));
		}
		assertEquals(27, prefs.getInt("AnnoracleEasterEggCounter", 0));
	}
}
