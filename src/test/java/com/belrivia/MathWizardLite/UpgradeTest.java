/*
 * Tests the PlayMathWizard popup under Robolectric against a GreenMail SMTP server started before
 * each test on a free local port, with the mail.smtp host and port system properties pointing
 * there and cleared afterwards. Each button must close the activity and send one report mail whose
 * subject names the action and the stored uniqueToken; upgrade and rate also open a store page.
 * Mail goes out on a separate thread, so checks wait on both the server and the MailApp log, and
 * the last test shows a hung server does not delay closing.
 */
package com.belrivia.MathWizardLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.mail.internet.MimeMessage;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest extends AppTest {
	private GreenMail server;
	private PlayMathWizard upgrade;

	/**
	 * Port 0 lets the system pick a free port; the socket then closes so GreenMail can bind that
	 * number.
	 */
	private static int freePort() throws Exception {
		try (ServerSocket socket = new ServerSocket(0)) {
			return socket.getLocalPort();
		}
	}

	@Before
	public void startServer() throws Exception {
		wizardAnn();
		int port = freePort();
		server = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		server.setUser("app.sender@mail.example", "YOUR_MAIL_PASSWORD");
		server.start();
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", Integer.toString(port));
	}

	@After
	public void stopServer() {
		server.stop();
		System.clearProperty("mail.smtp.host");
		System.clearProperty("mail.smtp.port");
	}

	private PlayMathWizard open() {
		upgrade = Robolectric.buildActivity(PlayMathWizard.class, new Intent(app, PlayMathWizard.class)).setup().get();
		return upgrade;
	}

	private void click(int id) {
		upgrade.findViewById(id).performClick();
		assertTrue(upgrade.isFinishing());
	}

	private MimeMessage lastMail(int count) throws Exception {
		// Waits up to 5 s until the server holds count messages in all.
		assertTrue(server.waitForIncomingEmail(5000, count));
		// The sending thread ends before the server stops, so no late failure reaches the next test.
		for (int i = 0; i < 50 && logged("sent successfully") < count; i++) {
			// Polls at most 50 times 100 ms for the app's success log.
			Thread.sleep(100);
		}
		assertEquals(count, logged("sent successfully"));
		MimeMessage[] received = server.getReceivedMessages();
		assertEquals(count, received.length);
		// The newest message; count must be at least 1.
		return received[count - 1];
	}

	private String token() {
		return Integer.toString(prefs.getInt("uniqueToken", 0));
	}

	private void assertStorePage(String app) {
		Intent store = shadowOf(upgrade).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + app, store.getDataString());
	}

	@Test
	public void continueMailsThePopupCountAndCloses() throws Exception {
		// Starting from 1, the count appears in subject and body and is stored as 2 afterwards.
		prefs.edit().putInt("annoyingPopupCounter", 1).commit();
		open();
		click(R.id.playMathWizardContinueButton);
		MimeMessage mail = lastMail(1);
		assertEquals("Playing(1):" + token(), mail.getSubject());
		assertEquals("Saw Annoying Popup iteration: 1", GreenMailUtil.getBody(mail).trim());
		assertEquals("app.sender@mail.example", mail.getFrom()[0].toString());
		assertEquals("app.reports@mail.example", mail.getAllRecipients()[0].toString());
		assertEquals(2, prefs.getInt("annoyingPopupCounter", 0));
		// Kept before reopening so the second subject must carry the same token.
		String token = token();
		open();
		click(R.id.playMathWizardContinueButton);
		assertEquals("Playing(2):" + token, lastMail(2).getSubject());
	}

	@Test
	public void upgradeMailsAndAsksForTheFullAppsStorePage() throws Exception {
		open();
		click(R.id.playMathWizardUpgradeButton);
		assertEquals("Upgrade: " + token(), lastMail(1).getSubject());
		assertStorePage("com.belrivia.MathWizard");
		assertTrue(prefs.getBoolean("annoyingPopupPressedPurchase", false));
	}

	@Test
	public void rateShowsAfterAnUpgradeClickOrThreePopups() throws Exception {
		// Three popups is the threshold: 2 keeps the rate button gone, 3 shows it.
		prefs.edit().putInt("annoyingPopupCounter", 2).commit();
		assertEquals(View.GONE, open().findViewById(R.id.playMathWizardRateButton).getVisibility());
		prefs.edit().putInt("annoyingPopupCounter", 3).commit();
		assertEquals(View.VISIBLE, open().findViewById(R.id.playMathWizardRateButton).getVisibility());
		// With the count back to 0, a past upgrade click alone shows the button.
		prefs.edit().putInt("annoyingPopupCounter", 0).putBoolean("annoyingPopupPressedPurchase", true).commit();
		open();
		click(R.id.playMathWizardRateButton);
		assertEquals("Rate: " + token(), lastMail(1).getSubject());
		assertStorePage("com.belrivia.MathWizardLite");
	}

	private static long logged(String text) {
		// Counts MailApp log messages containing text, over everything logged so far in the test.
		return ShadowLog.getLogsForTag("MailApp").stream().filter(log -> log.msg.contains(text)).count();
	}

	private static boolean mailFailed() {
		return logged("problem sending") > 0;
	}

	@Test
	public void aButtonClosesAtOnceWhileTheMailServerHangsAndTheFailureIsLogged() throws Exception {
		server.stop();
		// Listens on localhost with a backlog of 1 but never speaks SMTP, so the app's send
		// stalls.
		ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		System.setProperty("mail.smtp.port", Integer.toString(silent.getLocalPort()));
		CountDownLatch release = new CountDownLatch(1);
		new Thread(() -> {
			// Takes the connection and answers nothing until released, or for 3 s at most.
			try (Socket client = silent.accept()) {
				release.await(3, TimeUnit.SECONDS);
			} catch (Exception e) {
			}
		}).start();
		open();
		click(R.id.playMathWizardContinueButton);
		// The click returned with the activity finishing while the send is still stalled.
		assertFalse(mailFailed());
		release.countDown();
		// After release the connection closes and the app logs the failure; waits up to 5 s for
		// it.
		for (int i = 0; i < 50 && !mailFailed(); i++) {
			Thread.sleep(100);
		}
		assertTrue(mailFailed());
		silent.close();
	}
}
