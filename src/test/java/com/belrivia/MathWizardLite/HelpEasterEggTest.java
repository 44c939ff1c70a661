/*
 * Tests for the Help screen, opened from the Statistics menu, and for the EasterEgg screen, which
 * reads easterEggValue to pick its image, title and sound. They also check the repeated fire
 * sound, how Back stops it, the sound setting, and what survives recreation.
 */
package com.belrivia.MathWizardLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class HelpEasterEggTest extends AppTest {
	@Before
	public void ann() {
		wizardAnn();
	}

	@Test
	public void helpFromAMenuShowsTheVersionAndContinueCloses() {
		Statistics statistics = Robolectric.buildActivity(Statistics.class).setup().get();
		shadowOf(statistics).clickMenuItem(MathWizardCommon.OPTION_MENU_HELP);
		Help help = Robolectric.buildActivity(Help.class, shadowOf(statistics).getNextStartedActivity()).setup().get();
		assertEquals("Helping: Ann", help.getTitle().toString());
		assertEquals("Version: 1.0", ((TextView) help.findViewById(R.id.version)).getText().toString());
		TextView privacy = help.findViewById(R.id.privacy);
		assertTrue(privacy.getMovementMethod() instanceof LinkMovementMethod);
		URLSpan[] links = ((Spanned) privacy.getText()).getSpans(0, privacy.length(), URLSpan.class);
		assertTrue(links[0].getURL().startsWith("https://example.com/"));
		help.findViewById(R.id.helpContinueButton).performClick();
		assertTrue(help.isFinishing());
	}

	/**
	 * The egg screen reads the value only when it is built, so the value is stored first.
	 */
	private ActivityController<EasterEgg> egg(int value) {
		prefs.edit().putInt("easterEggValue", value).commit();
		return Robolectric.buildActivity(EasterEgg.class, new Intent(app, EasterEgg.class)).setup();
	}

	private static int image(EasterEgg egg) {
		return shadowOf(((ImageView) egg.findViewById(R.id.easterEggImage)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Values 0 to 5 map to the images in this array. Only value 4 has its own title and the fire
	 * sound; every value finishes on Back with its player in the END state.
	 */
	@Test
	public void eachValueShowsItsEggAndPlaysItsSound() {
		int[] images = {R.drawable.eastereggmaze, R.drawable.lotsofeggs, R.drawable.plasticeastereggs,
				R.drawable.fruitsmile, R.drawable.fire, R.drawable.eastereggmaze};
		for (int value = 0; value <= 5; value++) {
			Sounds sounds = new Sounds();
			EasterEgg egg = egg(value).get();
			assertEquals(images[value], image(egg));
			assertEquals(value == 4 ? "Mighty Oracle, your skills are blazing hot!!"
					: "Congratulations!!  You found an Easter Egg!!", egg.getTitle().toString());
			assertEquals(value == 4 ? 0 : 1, sounds.count(R.raw.wewelcomegladeaster));
			assertEquals(value == 4 ? 1 : 0, sounds.count(R.raw.fire));
			egg.findViewById(R.id.backButton).performClick();
			assertTrue(egg.isFinishing());
			assertEquals(ShadowMediaPlayer.State.END, sounds.lastState());
		}
	}

	/**
	 * Fire plays at 0 ms and again every 3000 ms: two plays by 3000 ms and six by one minute, that
	 * is, five replays. Back at 3000 ms stops it at two plays, and with Ann's sound flag at 0
	 * nothing plays at all.
	 */
	@Test
	public void fireReplaysFiveTimesAndBackStopsIt() {
		Sounds sounds = new Sounds();
		EasterEgg egg = egg(4).get();
		idleFor(2900);
		assertEquals(1, sounds.count(R.raw.fire));
		idleFor(100);
		assertEquals(2, sounds.count(R.raw.fire));
		idleFor(60000);
		assertEquals(6, sounds.count(R.raw.fire));

		sounds = new Sounds();
		egg = egg(4).get();
		idleFor(3000);
		egg.findViewById(R.id.backButton).performClick();
		idleFor(60000);
		assertEquals(2, sounds.count(R.raw.fire));
		assertEquals(ShadowMediaPlayer.State.END, sounds.lastState());

		prefs.edit().putInt("Ann-soundOnFlg", 0).commit();
		sounds = new Sounds();
		egg(4);
		idleFor(60000);
		assertEquals(0, sounds.total());
	}

	/**
	 * Recreation must not start the sound a second time. For fire, three plays by 6000 ms (0,
	 * 3000, 6000) and six in all after recreation, so the replay count carries over.
	 */
	@Test
	public void rotationKeepsThePlayerAndTheReplayCount() {
		Sounds sounds = new Sounds();
		ActivityController<EasterEgg> egg = egg(1);
		egg.recreate();
		assertEquals(1, sounds.total());
		assertNotEquals(ShadowMediaPlayer.State.END, sounds.lastState());
		assertEquals(R.drawable.lotsofeggs, image(egg.get()));

		sounds = new Sounds();
		egg = egg(4);
		idleFor(6000);
		assertEquals(3, sounds.count(R.raw.fire));
		egg.recreate();
		idleFor(60000);
		assertEquals(6, sounds.count(R.raw.fire));
	}
}
