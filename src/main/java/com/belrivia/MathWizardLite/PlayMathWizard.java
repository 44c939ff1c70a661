/*
 * Shows an upgrade screen with three buttons: purchase, rate and continue. Each button sends a
 * report email on a background thread and then finishes the activity. A purchase click stores a
 * flag, and a continue click raises a stored popup counter. The rate button appears only when that
 * flag is set or the counter has reached 3. If the store link cannot be opened, the failure is
 * reported and logged, and the screen still closes.
 */
package com.belrivia.MathWizardLite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class PlayMathWizard extends Activity {
	private MathWizardCommon mathWizardCommon;

	@Override
	protected void onCreate(Bundle savedState){
		super.onCreate(savedState);
		
		mathWizardCommon = new MathWizardCommon(this, true);
		int token = mathWizardCommon.getUniqueToken();
		mathWizardCommon.setUniqueToken(token);
		
		displayPlayMathWizard();
	}
	//----------------------------------
	//Display the upgrade screen
	private void displayPlayMathWizard(){
		setContentView(R.layout.playmathwizard);
		LinearLayout playMathWizardLayout = (LinearLayout)findViewById(R.id.playMathWizardLayout);
		playMathWizardLayout.setBackgroundResource(mathWizardCommon.DEFAULT_BG);
		setTitle("Obnoxious Advertisement...");
		Button play = (Button)findViewById(R.id.playMathWizardUpgradeButton);
		play.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// Stored before the store opens, so any later showing of this screen offers the
				// rate button whatever the counter is.
				mathWizardCommon.setAnnoyingPopupPressedPurchase(true);
				sendClickedBuyButton();
				// If no app handles the market URI, startActivity throws. The catch reports and
				// logs it, and finish() runs either way.
				try{
					Intent intent =  new Intent(Intent.ACTION_VIEW, 
							Uri.parse("market://details?id=com.belrivia.MathWizard"));
					startActivity(intent);
				} catch (Exception e){
					sendFailedOpenMarket("Purchase", e);
					Log.e("AndroidMarket", "Could not start Android Market", e);
				}
				finish();
			}
		});
		boolean annoyingPopupPressedPurchase = mathWizardCommon.getAnnoyingPopupPressedPurchase();
		int annoyingCounterValue = mathWizardCommon.getAnnoyingCounterValue();
		Button upgrade = (Button)findViewById(R.id.playMathWizardRateButton);
		//Rate button shows only after a purchase click or 3 popups
		if(annoyingPopupPressedPurchase  == true || annoyingCounterValue >= 3){
			upgrade.setVisibility(View.VISIBLE);
			upgrade.setOnClickListener(new View.OnClickListener(){
				public void onClick(View v){
					sendClickedRateButton();
					try{
						Intent intent =  new Intent(Intent.ACTION_VIEW, 
								Uri.parse("market://details?id=com.belrivia.MathWizardLite"));
						startActivity(intent);
					} catch (Exception e){
						sendFailedOpenMarket("Rate", e);
						Log.e("AndroidMarket", "Could not start Android Market", e);
					}
					finish();
				}
			});
		} else{
			upgrade.setVisibility(View.GONE);
		}
		Button fun = (Button)findViewById(R.id.playMathWizardContinueButton);
		fun.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				// Only this button raises the counter; purchase and rate clicks leave it as it is.
				sendSawAnnoyingPopup();
				finish();
			}
		});
	}
	//================================================================================================
	private void sendFailedOpenMarket(String where, Exception e) {
		int token = mathWizardCommon.getUniqueToken();
		// For a purchase failure the subject becomes "OpenGooglePlayFail(Purchase): " followed by
		// the token, and the body carries the exception's text.
		String title = "OpenGooglePlayFail(" + where + "): " + token;
		String body = "Trying to " + where; 
		body += "\n" + "Failed to open Google Play" + "\n" + e; 
		sendEmail(title, body);
	}

	private void sendClickedBuyButton() {
		int token = mathWizardCommon.getUniqueToken();
		String title = "Upgrade: " + token;
		String body = "Clicked on upgrade button" + "\n";
		sendEmail(title, body);
	}

	private void sendClickedRateButton() {
		int token = mathWizardCommon.getUniqueToken();
		String title = "Rate: " + token;
		String body = "Clicked on rate button" + "\n";
		sendEmail(title, body);
	}
	//--------------------------------------------
	private void sendSawAnnoyingPopup() {
		int token = mathWizardCommon.getUniqueToken();
		int annoyingCounterValue = mathWizardCommon.getAnnoyingCounterValue();
		// For a counter of 2 the subject is "Playing(2):" plus the token, and the stored counter
		// becomes 3 afterwards.
		String title = "Playing(" + Integer.toString(annoyingCounterValue) + ")" + ":" + token;
		String body = "Saw Annoying Popup iteration: " + Integer.toString(annoyingCounterValue) + "\n";
		//Counting popups up so that the rate button shows after 3
		mathWizardCommon.setAnnoyingCounterValue(annoyingCounterValue + 1);
		sendEmail(title, body);
	}//---------------------------------------------------------------------------------
	/**
	 * The Mail object is built on the calling thread, and only send() runs on the new thread,
	 * which reads the lambda-free captured m.
	 */
	private void sendEmail(String title, String body) {
		Mail m = new Mail("app.sender@mail.example", "YOUR_MAIL_PASSWORD");
		String[] toArr = { "app.reports@mail.example"}; // This is an array, you add more emails between { }, separated by ", " 
		m.setTo(toArr); 
		m.setFrom("app.sender@mail.example"); 
		m.setSubject(title); 
		m.setBody(body); 

		// Sent on its own thread, off the UI thread. A send that fails or throws is only logged,
		// and the caller goes on to finish() at once.
		new Thread(new Runnable(){
			public void run(){
				try {                          
					if(m.send()) {
						Log.e("MailApp", "Email was sent successfully");
					} else {
						Log.e("MailApp", "Email was not sent");
					}
				} //try
				catch(Exception e) {
					Log.e("MailApp", "There was a problem sending the email", e);
				} //catch
			}
		}).start();
	}
	//------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) { 	  
		// Defers fully to Activity, so this screen adds no menu items of its own.
		return super.onCreateOptionsMenu(menu); 
	}
	//---------------
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// No item is handled here, so selections fall through to the default handling.
		return super.onOptionsItemSelected(item); //Must return the super when overriding method
	}
}
