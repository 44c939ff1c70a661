package com.belrivia.MathWizardLite;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Help extends Activity {

	// Object to share common objects among activities...
	private MathWizardCommon  mathWizardCommon;

	LinearLayout     fullScreenLayout = null;					// So we can set back background color to blank on destroy...

	Button    		 continueButton = null;

	// Value of current user...
	private String   curUser;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

        // Get common class object that has common stuff amongst activities...
        mathWizardCommon = new MathWizardCommon (Help.this, true);

		// Retreive current user
        curUser = mathWizardCommon. getCurUser();

		displayHelp();

	}

    /**
     * Release background and listeners when people are done viewing help.
     */
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();

        if ( fullScreenLayout != null )
        {
        	// Resource 0 clears the background. Removing the listener drops its reference to this
        	// activity.
        	fullScreenLayout.setBackgroundResource(0);
        }
        if ( continueButton != null )
        {
        	continueButton.setOnClickListener(null);
        }

    }

	/**
	 * Display the help as a nice dialog window to read...
	 */
	private void displayHelp()
	{
		setContentView(R.layout.help);

		String versionCode = ""; // for asssigning version name

	    PackageManager pm = getPackageManager();
	    try {
	        // Looks up this app's own package. If it is not found, the catch shows the unknown
	        // version text.
	        PackageInfo pi  = pm.getPackageInfo("com.belrivia.MathWizardLite", 0);
	        versionCode = "Version: " + (pi.versionName);
	        ((TextView) findViewById(R.id.version)).setText(versionCode);
 		   	// Make links clickable...
 		    TextView textView = (TextView)findViewById(R.id.privacy);
 		    // The privacy link setup sits inside the try, so it is skipped when the version lookup
 		    // fails.
 		    if( textView != null )
 		    {
 		    	textView.setMovementMethod( LinkMovementMethod.getInstance());
 		    }

	    } catch (Exception e)
	    {
	    	versionCode = "Version: UNKNOWN??";
	        ((TextView) findViewById(R.id.version)).setText(versionCode);
	    }

		// Set the background...
		fullScreenLayout = (LinearLayout) findViewById(R.id.helpLayout);
		// Views are only found after setContentView, so this must stay after it.
		fullScreenLayout.setBackgroundResource(MathWizardCommon.DEFAULT_BG);

		// Set title in title bar with user name...
		setTitle("Helping: " + curUser);

        // Initialize objects that require listeners...
	    continueButton = (Button) findViewById( R.id.helpContinueButton );
	    continueButton.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	    			// Simply quit this activity, we are done...
	    			finish();
	        }
	    });

	}


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Adds no items of its own and defers to the default menu.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }


}
