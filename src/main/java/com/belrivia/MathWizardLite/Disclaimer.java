package com.belrivia.MathWizardLite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Starts with the disclaimer marked declined, so leaving by any route other than the acknowledge
 * button keeps it declined.
 */
public class Disclaimer extends Activity
{
	// Object to share common objects among activities...
	private MathWizardCommon  mathWizardCommon;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        // Get common class object that has common stuff amongst activities...
        mathWizardCommon = new MathWizardCommon (Disclaimer.this, false);

		// Treat the disclaimer as declined until it is acknowledged...
		mathWizardCommon.setDeclineDisclaimer( true );

        // The decline flag is set before the layout is shown, so no path reaches the button before
        // it holds.
        displayDisclaimer();

	}

	/**
	 * Display disclaimer properly.
	 */
	private void displayDisclaimer()
	{
		// Set title in title bar...
		setTitle("Disclaimer");

		// Set the correct view layout..
		setContentView(R.layout.disclaimer);

		// Set the background...
		final LinearLayout fullScreenLayout = (LinearLayout) findViewById(R.id.disclaimerLayout);
		// Uses the shared default background so this screen matches the other activities.
		fullScreenLayout.setBackgroundResource(MathWizardCommon.DEFAULT_BG);

		// Get user response for acknowledgement of disclaimer...
	    final Button ackButton = (Button) findViewById(R.id.ackDisclaimer);
	    ackButton.setOnClickListener(new View.OnClickListener()
	    {
	        public void onClick(View v)
	        {
				// Set flag to indicate acknowledged disclaimer...
				mathWizardCommon.setDeclineDisclaimer( false );
				// Both flags change before finish(), so whatever reads them after this activity
				// closes sees the acknowledgement.
				mathWizardCommon.setDisclaimerAck( true );
				finish();
	        }

	    });

	}


}
