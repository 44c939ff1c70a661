package com.belrivia.MathWizardLite;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class EasterEgg extends Activity
{
	// Used for performing some functionality asynchronously...
	private Handler usrIdleHandler = new Handler();
	// Replays the fire sound a limited number of times while the activity is shown...
	private Runnable usrIdleTask = new Runnable() { public void run() {
    	// Replays only while the counter is below 5 and sound is on. Turning sound off ends the
    	// chain at its next run.
    	if (timeoutNumberOfTimes < 5  &&							// This is how many times to play the fire...
    			mathWizardCommon.isSoundOn() == 1)
    	{
            if(mp != null)
            {
        		mp.stop();
        		mp.release();
    				mp= null;
            }
            // MediaPlayer.create returns null when the player cannot be made, so start is guarded.
            mp = MediaPlayer.create(curActivity, R.raw.fire);
            if(mp != null)
            {
            	mp.start();
            }
			// Clears any pending run before posting, so only one replay chain is ever queued.
			usrIdleHandler.removeCallbacks(usrIdleTask);
			usrIdleHandler.postDelayed(usrIdleTask, FIRE_MUSIC_LENGTH );
            timeoutNumberOfTimes++;							// Will play this sound a couple of times per activation...
    	}
    }};
	/**
	 * Delay between fire replays. The first play is at 0 s and the task plays at 3, 6, 9, 12 and
	 * 15 s. That is six starts, and the chain stops at 18 s when the counter reaches 5.
	 */
	private int FIRE_MUSIC_LENGTH =  3000;		// in ms.

	// Object to share common objects among activities...
	private MathWizardCommon  mathWizardCommon;

	// Which easter egg image to show...
	private int	             imageValue;

	/**
	 * displayEasterEgg starts music only while this is false. Restoring it as true after rotation
	 * keeps the song from restarting from the top.
	 */
	private Boolean 	     inEasterEggFlg = false;			// Set to true once the easter egg has been displayed.

	private LinearLayout     fullScreenLayout;					// So we can set back background color to blank on destroy...
	private Button    		 continueButton;					// So we can unset listeners...
	private Activity         curActivity;						// Used in handler for 'easter egg' sound.

    private MediaPlayer      mp;								// For sound player...
    private int              timeoutNumberOfTimes;				// Keep track so we only play in BG a max number of times...

    private Boolean          keepMPFlg = false;					// Keep track by passing between state change...


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Keep track for asynchronous tasks...
		curActivity = EasterEgg.this;

        // Get common class object that has common stuff amongst activities...
        mathWizardCommon = new MathWizardCommon (EasterEgg.this, false);

		// Get fun stuff to do...
        imageValue = mathWizardCommon.getEasterEggValue();

        // On a fresh start the bundle is null, and outside a configuration change there is no
        // retained object. Either failure lands in the catch and leaves the flag false, so the
        // music starts anew.
        try
        {
            // Find out if already in easter egg, and if so, restore state stuff...
        	inEasterEggFlg = savedInstanceState.getBoolean( "inEasterEggFlg" );
    		PersistentEasterEggObjects data = (PersistentEasterEggObjects ) getLastNonConfigurationInstance();
    		mp = data.mp;
    		timeoutNumberOfTimes = data.timeoutCounter;

    		// Resume replaying the fire sound...
    		if (imageValue == 4 && timeoutNumberOfTimes < 5)					// Max background repeats for fire is 5 times...
    		{
				usrIdleHandler.removeCallbacks(usrIdleTask);
				// The retained player plays on, so the next replay waits a whole clip length. The
				// retained counter keeps the total capped at 5 across the rotation.
				usrIdleHandler.postDelayed(usrIdleTask, FIRE_MUSIC_LENGTH );
    		}
        }
        catch ( Exception e)
        {
        	// Either the data never existed, or we came here fresh and there was nothing to restore...
        	inEasterEggFlg = false;
        }

		displayEasterEgg();
	}

    /**
     * Need to keep track of status so we know when to exit activity.
     */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);

		// Easter Egg is being shut down...
    	savedInstanceState.putBoolean( "inEasterEggFlg", inEasterEggFlg );
	}

    /**
     * Helps keep some state so player doesn't always get partially through after rotation.
     */
	@Override
	public Object onRetainNonConfigurationInstance()
	{
		super.onRetainNonConfigurationInstance();
    	// Save away values as we constant swap back and forth in activity...
	    PersistentEasterEggObjects  data = new PersistentEasterEggObjects( mp, timeoutNumberOfTimes );
	    // Tells onDestroy not to release the player, because the retained object hands it to the
	    // next instance.
	    keepMPFlg = true;	// We want to keep data between activities...
		return( data );
	}

    /**
     * Need to shut down any threads so they do not persist when activity does not have focus.
     */
	@Override
	protected void onPause()
	{
		// The replay chain is not reposted on resume. Only onCreate restarts it.
		super.onPause();

        // Make sure asynchronous idle process knows we are exiting activity...
	    usrIdleHandler.removeCallbacks(usrIdleTask);
	}

    /**
     * Need to shutdown giant wasteful objects when people are done viewing easter egg.
     */
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();

		//  Shutdown media player if anyone else was not interested in saving it...
    	if ( !keepMPFlg )
    	{
        	if(mp != null)
        	{
        		mp.stop();
        		mp.release();
        			mp= null;
        	}
    	}

        if ( fullScreenLayout != null )
        {
        	// Resource 0 removes the background drawable.
        	fullScreenLayout.setBackgroundResource(0);
        }

        if ( continueButton != null )
        {
    	    // Dropping the listener releases the anonymous class's hold on this activity.
    	    continueButton.setOnClickListener(null);
        }
    }

	/**
	 * Show the easter egg...
	 */
	private void displayEasterEgg()
	{
		// Initialize views...
		setContentView(R.layout.easteregg);

		final ImageView easterEggImage  = (ImageView) findViewById( R.id.easterEggImage );

		// Change activity title depending on the easter egg...
		if ( imageValue == 4 )
		{
			setTitle("Mighty Oracle, your skills are blazing hot!!");
		}
		else
		{
			setTitle("Congratulations!!  You found an Easter Egg!!");
		}

		// Set the background...
		fullScreenLayout = (LinearLayout) findViewById(R.id.easterEggLayout);
		fullScreenLayout.setBackgroundResource(MathWizardCommon.DEFAULT_BG);

		// Get image based on the easter egg value...
    	switch (imageValue)
    	{
			case 1:
				easterEggImage.setImageResource( R.drawable.lotsofeggs );
				break;
			case 2:
				easterEggImage.setImageResource( R.drawable.plasticeastereggs );
				break;
			case 3:
				easterEggImage.setImageResource( R.drawable.fruitsmile );
				break;
			case 4:
				easterEggImage.setImageResource( R.drawable.fire );
				break;
			// Any value other than 1 to 4 shows the maze image.
			default:
				easterEggImage.setImageResource( R.drawable.eastereggmaze );
				break;
    	}

        /*
         *  Start asynchronous idle stuff for playing some fun music effects...
         */
        if ( mathWizardCommon.isSoundOn() == 1  &&  inEasterEggFlg == false)
        {
        	if ( imageValue == 4 )						// Music will play up to 5 times...
        	{
        		usrIdleHandler.removeCallbacks(usrIdleTask);
        		usrIdleHandler.postDelayed(usrIdleTask, FIRE_MUSIC_LENGTH );
        		// Resetting after posting is fine because the task first runs 3 s later.
        		timeoutNumberOfTimes =  0;

                if(mp != null)
                {
            		mp.stop();
            		mp.release();
        				mp = null;
                }

                mp = MediaPlayer.create(this, R.raw.fire);
                if(mp != null)
                {
                	mp.start();
                }
        	}
        	else		// Use normal song...
        	{
                if(mp != null)
                {
            		mp.stop();
            		mp.release();
        				mp = null;
                }

                mp = MediaPlayer.create(this, R.raw.wewelcomegladeaster);
                if(mp != null)
                {
                	mp.start();
                }
        	}
        }

        // Initialize objects that require listeners...
	    continueButton = (Button) findViewById( R.id.backButton );
	    // Stops the player and the pending replay before finishing, so no sound outlives the
	    // screen.
	    continueButton.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {

	        	//  Shutdown media player if defined...
	        	if(mp != null)
	        	{
	        		mp.stop();
	        		mp.release();
	        			mp = null;
	        	}

	            // Make sure asynchronous idle process knows we are exiting activity...
			    usrIdleHandler.removeCallbacks(usrIdleTask);

	        	// Quit this activity, we are done...
	            finish();
	        }
	    });

        // Well, we were just called, so keep track...
    		inEasterEggFlg = true;
	}

}
