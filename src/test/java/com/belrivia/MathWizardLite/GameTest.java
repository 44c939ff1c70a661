/*
 * Robolectric tests that play the MathGame screen through its own buttons and check the questions
 * each mode asks, scoring, the summary at the end of each block, idle timeouts, easter eggs, the
 * upgrade screen and the options menu. Before each test, wizardAnn stores an acknowledged user
 * Ann, and each test then writes its own "Ann-" settings before calling start(). Every helper
 * reads the activity from the current controller, so start() or an assignment to controller must
 * come first. answer() finds the solution by parsing the question text with solve and clicks a
 * matching or non-matching button, and playAgain moves to the next question.
 */
package com.belrivia.MathWizardLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class GameTest extends AppTest {
	/**
	 * The five answer buttons, scanned in this order by answer() and by the checks on the offered
	 * values.
	 */
	private static final int[] ANSWERS = {R.id.answer1, R.id.answer2, R.id.answer3, R.id.answer4, R.id.answer5};
	/**
	 * Replaced by each start() and by the intro-driven test; recreate() keeps the same controller,
	 * so the helpers follow the new activity after a recreation.
	 */
	private ActivityController<MathGame> controller;

	@Before
	public void ann() {
		wizardAnn();
	}

	/**
	 * setup() runs the activity through create, start and resume; a second call in one test builds
	 * a new game that reads the settings the test has just changed.
	 */
	MathGame start() {
		controller = Robolectric.buildActivity(MathGame.class, new Intent(app, MathGame.class)).setup();
		return controller.get();
	}

	private MathGame game() {
		return controller.get();
	}

	private String text(int id) {
		return ((TextView) game().findViewById(id)).getText().toString();
	}

	private boolean shown(int id) {
		return game().findViewById(id).getVisibility() == View.VISIBLE;
	}

	private String question() {
		return text(R.id.question);
	}

	/**
	 * Expects the form "a op b =" split on spaces, so part[1] is the sign; "12 / 3 =" gives 4 and
	 * "7 x 8 =" gives 56. Division is integer division and any sign other than the three listed
	 * falls to it.
	 */
	static int solve(String question) {
		String[] part = question.split(" ");
		int first = Integer.parseInt(part[0]);
		int second = Integer.parseInt(part[2]);
		switch (part[1]) {
			case "+": return first + second;
			case "-": return first - second;
			case "x": return first * second;
			default: return first / second;
		}
	}

	/**
	 * Clicks the first button, in ANSWERS order, whose text matches the solution when right is
	 * true, or differs from it when right is false. For "3 + 2 =", right clicks the button showing
	 * "5".
	 */
	private void answer(boolean right) {
		String solution = Integer.toString(solve(question()));
		for (int id : ANSWERS) {
			if (text(id).equals(solution) == right) {
				game().findViewById(id).performClick();
				return;
			}
		}
		throw new AssertionError("no " + (right ? "right" : "wrong") + " answer for " + question());
	}

	private void playAgain() {
		game().findViewById(R.id.playAgain).performClick();
	}

	private int firstOperand() {
		return Integer.parseInt(question().split(" ")[0]);
	}

	private Class<?> nextStarted() throws Exception {
		return nextStarted(game());
	}

	@Test
	public void practiceAsksAQuestionAndShowsResults() throws Exception {
		// With addition and multiplication switched off, only subtraction and division may appear,
		// which the loop below asserts.
		prefs.edit().putInt("Ann-additionOnFlg", 0).putInt("Ann-multiplicationOnFlg", 0).commit();
		// Starts the game from the intro's Play button, so it gets the same intent a person would.
		ActivityController<MathWizardLite> intro = Robolectric.buildActivity(MathWizardLite.class).setup();
		intro.get().findViewById(R.id.play).performClick();
		Intent play = shadowOf(intro.get()).getNextStartedActivity();
		controller = Robolectric.buildActivity(MathGame.class, play).setup();
		assertEquals("Current MathWizard: Ann", game().getTitle().toString());
		for (int i = 0; i < 8; i++) {
			String[] part = question().split(" ");
			int first = Integer.parseInt(part[0]), second = Integer.parseInt(part[2]);
			assertTrue(question(), part[1].equals("-") || part[1].equals("/"));
			assertEquals("=", part[3]);
			int generated = part[1].equals("-") ? first - second : first / second;
			// Every generated result and second number must lie in 0..5, and a division must be
			// exact with a non-zero divisor; "15 / 3 =" passes because 15 % 3 == 0 and 5 <= 5.
			assertTrue(question(), generated >= 0 && generated <= 5 && second <= 5);
			assertTrue(question(), part[1].equals("-") || (second > 0 && first % second == 0));
			// The five buttons must show five different values, and exactly one of them is the
			// solution.
			Set<String> values = new HashSet<>();
			int right = 0;
			for (int id : ANSWERS) {
				values.add(text(id));
				right += text(id).equals(Integer.toString(solve(question()))) ? 1 : 0;
			}
			assertEquals(5, values.size());
			assertEquals(1, right);
			String asked = question();
			answer(true);
			assertTrue(shown(R.id.greenCheckImage));
			assertFalse(shown(R.id.redXImage));
			assertFalse(game().getTitle().toString().isEmpty());
			assertFalse(text(R.id.funnySaying).isEmpty());
			assertTrue(text(R.id.resultDetail), text(R.id.resultDetail).matches("Speed: \\d+\\.\\d+ seconds"));
			// The newest history entry comes first: the question text, a space, 1 for a right
			// answer, then "@".
			assertTrue(prefs.getString("Ann-tests", "").startsWith(asked + " 1@"));
			playAgain();
		}
		String asked = question();
		// Drops the trailing " =", so "8 - 3 =" becomes "8 - 3", the form the failed lists store.
		String missed = asked.substring(0, asked.length() - 2);
		answer(false);
		assertTrue(shown(R.id.redXImage));
		assertFalse(shown(R.id.greenCheckImage));
		assertEquals(asked + " " + solve(asked), text(R.id.resultDetail));
		assertTrue(prefs.getString("Ann-tests", "").startsWith(asked + " 0@"));
		// Eight right answers plus this miss give nine comma-separated history entries.
		assertEquals(9, prefs.getString("Ann-tests", "").split(",").length);
		// The miss goes into the failed list for its sign, and it is the only miss so far, so that
		// list holds exactly this question.
		String list = missed.contains("-") ? "Ann-failedSubTests" : "Ann-failedDivTests";
		assertEquals(missed, prefs.getString(list, ""));
		playAgain();
		assertTrue(question().endsWith(" ="));
		answer(true);
		game().findViewById(R.id.homeButton).performClick();
		assertTrue(game().isFinishing());
	}

	@Test
	public void tenthAnswerShowsTheBlockSummary() {
		start();
		for (int i = 1; i <= 9; i++) {
			answer(i != 3);
			assertEquals(i + " out of 10", text(R.id.questionCount));
			playAgain();
		}
		String asked = question();
		answer(false);
		assertEquals("Test Results for: Ann", game().getTitle().toString());
		assertEquals("Test Grade: 80.0%", text(R.id.funnySaying));
		assertTrue(text(R.id.resultDetail), text(R.id.resultDetail).matches("Test Speed: \\d+\\.\\d{3} secs"));
		assertEquals("Correct Answer: " + asked + " " + solve(asked), text(R.id.correctAnswer));
		assertFalse(shown(R.id.greenCheckImage));
		assertFalse(shown(R.id.redXImage));
		assertEquals("10 out of 10", text(R.id.questionCount));
		playAgain();
		answer(true);
		assertEquals("1 out of 10", text(R.id.questionCount));
		assertTrue(shown(R.id.greenCheckImage));
	}

	/**
	 * Mode 1 with sign 0 and number 3 asks "n + 3 =". Six right answers must cover every first
	 * number from 0 to 5, so a round asks each of them once. The second part stores number 2 with
	 * sign 3 and expects a divisor of 3.
	 */
	@Test
	public void testModeAsksTheChosenNumberAndSign() {
		prefs.edit().putInt("Ann-mathMode", 1).putInt("Ann-testSpecificSign", 0).putInt("Ann-testSpecificNumber", 3).commit();
		start();
		assertEquals("Testing MathWizard: Ann", game().getTitle().toString());
		Set<Integer> firsts = new HashSet<>();
		for (int i = 0; i < 6; i++) {
			assertTrue(question(), question().endsWith(" + 3 ="));
			firsts.add(firstOperand());
			answer(true);
			playAgain();
		}
		assertEquals(new HashSet<>(Arrays.asList(0, 1, 2, 3, 4, 5)), firsts);

		prefs.edit().putInt("Ann-testSpecificSign", 3).putInt("Ann-testSpecificNumber", 2).commit();
		start();
		assertTrue(question(), question().endsWith(" / 3 ="));
		assertEquals(0, firstOperand() % 3);
	}

	/**
	 * Focus mode alternates the pair "2 + 4" with a question whose first number counts up 0, 1, 2,
	 * ... against the second number 4; ten answers give the list below.
	 */
	@Test
	public void focusModeAlternatesTheFocusNumberWithACursor() {
		prefs.edit().putInt("Ann-mathMode", 2).putInt("Ann-focusPairNumber1", 2)
				.putInt("Ann-focusPairNumber2", 4).putInt("Ann-focusPairSign", 0).commit();
		start();
		List<String> asked = new ArrayList<>();
		for (int i = 0; i < 10; i++) {
			asked.add(question());
			answer(true);
			playAgain();
		}
		assertEquals(Arrays.asList("2 + 4 =", "0 + 4 =", "2 + 4 =", "1 + 4 =", "2 + 4 =", "3 + 4 =",
				"2 + 4 =", "4 + 4 =", "2 + 4 =", "5 + 4 ="), asked);
	}

	/**
	 * Only the subtraction and division lists may be drawn from: addition is switched off for
	 * missed questions, so "1 + 1" must never appear. Only "10 - 4" is answered right, and the
	 * stored subtraction list is expected to be unchanged after 30 answers.
	 */
	@Test
	public void reviewModeAsksMissedQuestionsOfItsOperations() {
		String subs = "8 - 3,6 - 1,9 - 4,7 - 5,5 - 5,3 - 2,10 - 4,4 - 1,9 - 5,2 - 0";
		String divs = "12 / 3,10 / 5,8 / 4,6 / 2,15 / 3,4 / 1,20 / 4,9 / 3,25 / 5,2 / 2";
		prefs.edit().putInt("Ann-mathMode", 3).putString("Ann-failedSubTests", subs).putString("Ann-failedDivTests", divs)
				.putString("Ann-failedAddTests", "1 + 1").putInt("Ann-additionOnMissedFlg", 0)
				.putInt("Ann-multiplicationOnMissedFlg", 0).commit();
		start();
		Set<String> missed = new HashSet<>(Arrays.asList((subs + "," + divs).split(",")));
		Set<String> asked = new HashSet<>();
		for (int i = 0; i < 30; i++) {
			String shown = question();
			assertTrue(shown, missed.contains(shown.substring(0, shown.length() - 2)));
			asked.add(shown.split(" ")[1]);
			answer(shown.startsWith("10 - 4"));
			playAgain();
		}
		assertEquals(new HashSet<>(Arrays.asList("-", "/")), asked);
		assertEquals(subs, prefs.getString("Ann-failedSubTests", ""));
	}

	/**
	 * Answers five of the six first numbers of a test-mode round, asserting that none repeats, and
	 * returns the one still unasked, which must be the next question.
	 */
	private int answerFiveOfARound() {
		Set<Integer> left = new HashSet<>(Arrays.asList(0, 1, 2, 3, 4, 5));
		for (int i = 0; i < 5; i++) {
			assertTrue(left.remove(firstOperand()));
			answer(true);
			playAgain();
		}
		return left.iterator().next();
	}

	/**
	 * Timeline with a number 1 round: the first chirp comes at 15000 ms, then one every 2500 ms
	 * (17500, 20000, 22500), so there are four by 24900. The fifth chirp at 27500 comes with the
	 * timeout text and no result image. In test mode the skipped question is asked again next;
	 * this is checked over three more rounds.
	 */
	@Test
	public void idleQuestionChirpsThenTimesOutAndTestModeAsksItAgain() {
		prefs.edit().putInt("Ann-mathMode", 1).putInt("Ann-testSpecificSign", 0).putInt("Ann-testSpecificNumber", 1).commit();
		Sounds sounds = new Sounds();
		start();
		int last = answerFiveOfARound();
		assertEquals(last, firstOperand());
		idleFor(14900);
		assertEquals(0, sounds.count(R.raw.cricket));
		idleFor(100);
		assertEquals(1, sounds.count(R.raw.cricket));
		idleFor(2500);
		assertEquals(2, sounds.count(R.raw.cricket));
		idleFor(7400);
		assertEquals(4, sounds.count(R.raw.cricket));
		assertNotEquals("Where'd you go??", game().getTitle().toString());
		idleFor(2600);
		assertEquals(5, sounds.count(R.raw.cricket));
		assertEquals("Where'd you go??", game().getTitle().toString());
		assertEquals("Hello??", text(R.id.funnySaying));
		assertEquals("Anybody home?", text(R.id.resultDetail));
		assertFalse(shown(R.id.greenCheckImage));
		assertFalse(shown(R.id.redXImage));
		for (int round = 0; round < 3; round++) {
			playAgain();
			assertEquals(question(), last + " + 1 =", question());
			answer(true);
			playAgain();
			last = answerFiveOfARound();
			idleFor(27500);
			assertEquals("Where'd you go??", game().getTitle().toString());
		}
	}

	@Test
	public void recreationKeepsTheQuestionAndTheResult() throws Exception {
		start();
		String asked = question();
		String[] buttons = new String[ANSWERS.length];
		for (int i = 0; i < ANSWERS.length; i++) {
			buttons[i] = text(ANSWERS[i]);
		}
		// A real sleep, because the speed is expected to include this wall-clock time even across
		// the recreation, giving at least 1.1 s.
		Thread.sleep(1100);
		controller.recreate();
		assertEquals(asked, question());
		for (int i = 0; i < ANSWERS.length; i++) {
			assertEquals(buttons[i], text(ANSWERS[i]));
		}
		answer(true);
		String speed = text(R.id.resultDetail);
		assertTrue(speed, Float.parseFloat(speed.split(" ")[1]) >= 1.1f);
		String title = game().getTitle().toString();
		String saying = text(R.id.funnySaying);
		controller.recreate();
		assertEquals(title, game().getTitle().toString());
		assertEquals(saying, text(R.id.funnySaying));
		assertEquals(speed, text(R.id.resultDetail));
		assertTrue(shown(R.id.greenCheckImage));
		assertFalse(shown(R.id.redXImage));
		// Nine more answers finish the ten-question block, so the final recreation has to keep the
		// summary screen.
		for (int i = 2; i <= 10; i++) {
			playAgain();
			answer(true);
		}
		String grade = text(R.id.funnySaying);
		String testSpeed = text(R.id.resultDetail);
		controller.recreate();
		assertEquals("Test Results for: Ann", game().getTitle().toString());
		assertEquals(grade, text(R.id.funnySaying));
		assertEquals(testSpeed, text(R.id.resultDetail));
		assertFalse(shown(R.id.greenCheckImage));
		assertFalse(shown(R.id.redXImage));
	}

	/**
	 * Expects the egg value in the shared preferences, EasterEgg as the next activity, and no
	 * sound from the game for that answer.
	 */
	private void assertEasterEgg(int value, Sounds sounds) throws Exception {
		assertEquals(value, prefs.getInt("easterEggValue", -1));
		assertEquals(EasterEgg.class, nextStarted());
		assertEquals(0, sounds.total());
	}

	@Test
	public void easterEggsFromTheGame() throws Exception {
		Sounds sounds = new Sounds();
		prefs.edit().putInt("Ann-mathMode", 2).putInt("Ann-focusPairNumber1", 8)
				.putInt("Ann-focusPairNumber2", 8).putInt("Ann-focusPairSign", 2).commit();
		start();
		answer(true);
		playAgain();
		// After the first answer the cursor question "0 x 8" comes, and then the pair comes back.
		assertEquals("0 x 8 =", question());
		answer(true);
		playAgain();
		assertEquals("8 x 8 =", question());
		prefs.edit().putInt("easterEggValue", -1).commit();
		// Empties the queue of started activities so that assertEasterEgg sees only what the next
		// answer starts.
		while (nextStarted() != null) { }
		sounds = new Sounds();
		answer(true);
		assertEasterEgg(1, sounds);

		// With curFocusPairFlg true the first question is the pair "0 + 0"; answering it after
		// more than ten seconds of real time must give egg 2.
		prefs.edit().putInt("Ann-focusPairNumber1", 0).putInt("Ann-focusPairNumber2", 0).putInt("Ann-focusPairSign", 0)
				.putBoolean("Ann-curFocusPairFlg", true).commit();
		start();
		assertEquals("0 + 0 =", question());
		Thread.sleep(10100);
		sounds = new Sounds();
		answer(true);
		assertEasterEgg(2, sounds);

		// Only the subtraction list is eligible here. Wrong answers to the other questions must
		// not give egg 3; a wrong answer to "10 - 5" must.
		String subs = "8 - 3,6 - 1,9 - 4,7 - 5,5 - 5,3 - 2,10 - 5,4 - 1,9 - 5,2 - 0";
		prefs.edit().putInt("Ann-mathMode", 3).putString("Ann-failedSubTests", subs).putInt("Ann-statInterval", -1)
				.putInt("Ann-additionOnMissedFlg", 0)
				.putInt("Ann-multiplicationOnMissedFlg", 0).putInt("Ann-divisionOnMissedFlg", 0).commit();
		start();
		while (!question().equals("10 - 5 =")) {
			answer(false);
			assertNotEquals(3, prefs.getInt("easterEggValue", -1));
			playAgain();
		}
		while (nextStarted() != null) { }
		sounds = new Sounds();
		answer(false);
		assertEasterEgg(3, sounds);
	}

	/**
	 * In 21 right answers the upgrade screen opens only after the 5th and the 20th. In the focus
	 * run every second question is "8 x 8" and starts EasterEgg; an upgrade is expected only after
	 * the ninth answer, which is not an egg answer.
	 */
	@Test
	public void upgradeScreenOpensOnFifthAndTwentiethAnswerWithoutEggs() throws Exception {
		start();
		List<Integer> upgrades = new ArrayList<>();
		for (int i = 1; i <= 21; i++) {
			answer(true);
			if (nextStarted() == PlayMathWizard.class) {
				upgrades.add(i);
			}
			playAgain();
		}
		assertEquals(Arrays.asList(5, 20), upgrades);

		prefs.edit().putInt("Ann-mathMode", 2).putInt("Ann-focusPairNumber1", 8).putInt("Ann-focusPairNumber2", 8)
				.putInt("Ann-focusPairSign", 2).putBoolean("Ann-curFocusPairFlg", false).commit();
		start();
		upgrades.clear();
		for (int i = 1; i <= 10; i++) {
			boolean egg = question().equals("8 x 8 =");
			assertEquals(i % 2 == 0, egg);
			answer(true);
			Class<?> next = nextStarted();
			assertEquals(egg ? EasterEgg.class : null, next == PlayMathWizard.class ? null : next);
			if (next == PlayMathWizard.class) {
				upgrades.add(i);
			}
			playAgain();
		}
		assertEquals(Arrays.asList(9), upgrades);
	}

	/**
	 * Help is hidden while a question is open; after an answer, all five items are shown in this
	 * order.
	 */
	@Test
	public void menuFollowsTheScreenTheUserAndTheSettings() {
		start();
		Menu menu = shadowOf(game()).getOptionsMenu();
		assertFalse(menu.findItem(MathWizardCommon.OPTION_MENU_HELP).isVisible());
		answer(true);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < menu.size(); i++) {
			assertTrue(menu.getItem(i).isVisible());
			titles.add(menu.getItem(i).getTitle().toString());
		}
		assertEquals(Arrays.asList("My Statistics", "Settings", "Delete Ann", "Help", "Home"), titles);
		playAgain();
		answer(true);
		assertEquals("2 out of 10", text(R.id.questionCount));

		controller.pause().stop();
		// A new "-prefChanged" value written while the game is stopped must leave it running but
		// start a new block, so the count goes back to 1.
		prefs.edit().putInt("-prefChanged", 7).commit();
		controller.restart().start().resume();
		assertFalse(game().isFinishing());
		playAgain();
		answer(true);
		assertEquals("1 out of 10", text(R.id.questionCount));

		controller.pause().stop();
		// Changing the current user while the game is stopped must make it finish on restart.
		prefs.edit().putString("curUser", "Guest").commit();
		controller.restart().start();
		assertTrue(game().isFinishing());
	}
}
