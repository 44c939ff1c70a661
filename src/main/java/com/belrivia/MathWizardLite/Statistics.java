package com.belrivia.MathWizardLite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

public class Statistics extends  Activity {
	// Internal objects
	private MathWizardCommon mathWizardCommon;
		
	// General variables
	private String curUser;
	private String savedUser = "";
	private int rankIndex = 0;
	private Boolean inStatsFlg = false;
	private String[] userRanks = {"Beginner", "Fledgling", "Amateur", "Novice", "Apprentice", "Distinguished", "Accomplished", "Expert", "Master", "Guru", "Oracle"};
    LinearLayout fullScreenLayout = null;
    
	Spinner modeSpinner = null;
	Spinner numFilterSpinner = null;
	private ArrayAdapter<String> modeAdapter = null;
	private ArrayAdapter<String> numFilterAdapter = null;
	
	// Handle the selection of the operation mode through a spinner
	private AdapterView.OnItemSelectedListener statsShowOperationModeSelectListener = new AdapterView.OnItemSelectedListener() {
		@Override
	    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// If the operation mode has changed save it and update the stats (there can be
			// multiple events for the same spinner so only process once)
	    	int selectedOperation = parent.getSelectedItemPosition();
	    	// Skips repeated events for the same position. This includes the event fired by
	    	// setSelection in onCreate, which matches the stored value.
	    	if( mathWizardCommon.getStatsOperationMode() != selectedOperation ) {
	    		mathWizardCommon.setStatsOperationMode(selectedOperation);
	    		int curNumFilterIdx = mathWizardCommon.getStatsNumberFilter();				// get the current Number filter to use
	    		setStats(selectedOperation, curNumFilterIdx);								// update the stats
	    	}
	    }
	   
	    @Override
	    public void onNothingSelected(AdapterView<?> parent) {
	    	// Do nothing.
	    }
	};
	
	// Handle the selection of the number filter through a spinner
	private AdapterView.OnItemSelectedListener statsNumberFilterSelectListener = new AdapterView.OnItemSelectedListener() {
		@Override
	    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// If the number filter has changed save it and update the stats (there can be
			// multiple events for the same spinner so only process once)
	    	int selectedNumberFilter = parent.getSelectedItemPosition();
	    	if( mathWizardCommon.getStatsNumberFilter() != selectedNumberFilter ) {
	    		// The new value must be stored before setStats, because setStats reads the filter
	    		// back from storage.
	    		mathWizardCommon.setStatsNumberFilter(selectedNumberFilter);
	    		int curModeIdx = mathWizardCommon.getStatsOperationMode();				// get the current filter mode
	    		setStats(curModeIdx, selectedNumberFilter);								// update the stats
	    	}
	    }
	   
	    @Override
	    public void onNothingSelected(AdapterView<?> parent) {
	    	// Do nothing.
	    }
	}; 

	// Override the onCreate method to perform processing for this activity
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Call super and initialize the UI
		super.onCreate(savedInstanceState);
		
		// Get a reference to the common methods and classes, then get the current user name (which is
		// needed here for the secondary check to see if the user has changed, and then close this activity).
		mathWizardCommon = new MathWizardCommon(this, true);
		// Kept as the baseline that onStart compares against to detect a user change.
		curUser = mathWizardCommon.getCurUser();
		savedUser = curUser;
		
		// Check if there is a saved instance, and if so, retrieve the in stats flag
		try {
			// savedInstanceState is null on a first launch, so getBoolean throws and the flag
			// falls back to false.
			inStatsFlg = savedInstanceState.getBoolean("inStatsFlg");
		} catch(Exception e) {
			// Nothing to do
			inStatsFlg = false;
		}
		
		// Set the content to the main screen
		setContentView(R.layout.statistics);
		
		// Set the screen background (to a default)
        fullScreenLayout = (LinearLayout) findViewById(R.id.statisticsLayout); 
        fullScreenLayout.setBackgroundResource(MathWizardCommon.DEFAULT_BG);
        
		// Initialize the Operation Mode spinner
		modeSpinner = (Spinner) findViewById(R.id.statsShowOperationModeGroup);
		modeAdapter = new ArrayAdapter<>(this, R.layout.spinner_stat_selected);
        modeAdapter.setDropDownViewResource(R.layout.spinner_stat_dropdown);
        String[] statsOperationEntries = getResources().getStringArray(R.array.statsOperationEntries);
        modeAdapter.addAll(Arrays.asList(statsOperationEntries));
        modeSpinner.setAdapter(modeAdapter);
        modeSpinner.setOnItemSelectedListener(statsShowOperationModeSelectListener);
        // Restores the stored mode. The listener then sees no change and does not recompute;
        // showStats below does the first calculation.
        modeSpinner.setSelection(mathWizardCommon.getStatsOperationMode());
        
		// Initialize the Number Filter spinner
		numFilterSpinner = (Spinner) findViewById(R.id.statsNumberFilterGroup);
		numFilterAdapter = new ArrayAdapter<>(this, R.layout.spinner_stat_selected);
        numFilterAdapter.setDropDownViewResource(R.layout.spinner_stat_dropdown);
        String[] statsNumberFilterEntries = getResources().getStringArray(R.array.statsNumberFilterEntries);
        numFilterAdapter.addAll(Arrays.asList(statsNumberFilterEntries));
        numFilterSpinner.setAdapter(numFilterAdapter);
        numFilterSpinner.setOnItemSelectedListener(statsNumberFilterSelectListener);
        numFilterSpinner.setSelection(mathWizardCommon.getStatsNumberFilter());
      
        // Clear the screen and show the initial entry
        showStats();
	}

	/**
	 * Runs any code needed when the activity is starting.
	 */
	@Override
	protected void onStart() {
		// Call super
		super.onStart();
		
        // Get the current user name again, and if it's different from the saved value, then it's
        // been changed, so finish this activity.
        curUser = mathWizardCommon.getCurUser();
        // The activity closes if another user was selected while it was in the background.
        if( !curUser.equals(savedUser) ) {
        	finish();
        }
	}
	
    @Override
    protected void onDestroy() {
        // Call super
        super.onDestroy();
        
        // Remove the background images so they can be garbage collected
        if (fullScreenLayout != null) {
        	fullScreenLayout.setBackgroundResource(0);
        }
        
        // Remove the spinner listeners so they can be garbage collected
        if( modeSpinner != null ) {
        	// Listeners are cleared so no selection callback runs against the destroyed activity.
        	modeSpinner.setOnItemSelectedListener(null);
        }
        if( numFilterSpinner != null ) {
        	numFilterSpinner.setOnItemSelectedListener(null);
        }
    }
    
	@Override
    public void onSaveInstanceState(Bundle myState) {
        // Call super to save the state
    	super.onSaveInstanceState(myState);
    	
    	// Now save the inStatsFlg as well
    	myState.putBoolean("inStatsFlg", inStatsFlg);
    }
    
	// Show the initial stats screen
	private void showStats() {
		setTitle("Statistics for: "+curUser);
		
		// Set the stats for the operation mode and the filter
		int curModeIdx = mathWizardCommon.getStatsOperationMode();				// get the current filter mode to use
		int curNumFilterIdx = mathWizardCommon.getStatsNumberFilter();			// get the current Number filter to use
		setStats(curModeIdx, curNumFilterIdx);									// calculate/set the stats for this mode / filter
		
		// Check the ranking and if an oracle, call the easter egg trigger (which will show every 25 times
		// they go to the stats screen).
        if(  rankIndex == 10 && inStatsFlg == false ) {
        	int easterEggCounter = mathWizardCommon.getOracleEasterEggCounter();
        	// The egg shows when the stored counter is 0, 25, 50 and so on. The counter is
        	// incremented after the check.
        	if( easterEggCounter%25 == 0 ) {
        		mathWizardCommon.setEasterEggValue(4);
        		startEasterEgg();
        	}
        	
        	// And increment the counter
        	easterEggCounter++;
        	mathWizardCommon.setOracleEasterEggCounter(easterEggCounter);
        }
        
        // Set the inStatsFlg to true
        inStatsFlg = true;
	}
	
	// Set the stats for the operation mode and number filter
	private void setStats(int operationMode, int numberFilter) {
		int numQuests = 0, firstNumQuests = 0;
        int totalQuests = 0;
		int totalCorrect = 0;
		int firstTenCorrect = 0;
		int firstFiftyCorrect = 0;
		float totalSeconds = 0;
		float firstTenTotalSeconds = 0;
		float firstFiftyTotalSeconds = 0;
		
		// Get the user's tests
        String tests = mathWizardCommon.getTests();
        // Reads the stored filter rather than the numberFilter argument. The listeners store the
        // new value before calling here, so the two agree. Spinner position 0 means no filter;
        // position n means the number n-1, e.g. position 4 gives " Using 3's".
        int statsNumberFilter = mathWizardCommon.getStatsNumberFilter();
        // If a value greater than 0 was selected in the filter then
        // get the number selected (in the filter it is 1 less than the
        // actually value): Boolean to indicate that is used, and the value to be used
        Boolean useNumberFilter = false;
        String numberStr = "";
        if( statsNumberFilter > 0 ) {
        	useNumberFilter = true;
        	statsNumberFilter--;
        	numberStr = " Using " + Integer.toString(statsNumberFilter) + "'s";
        }
        
        // Update the description
        TextView statDescription = (TextView) Statistics.this.findViewById(R.id.statDescription);
        switch( operationMode ) {
        	case 0: {
        		statDescription.setText("Total Progress" + numberStr + ":");
        		break;
        	}
        	case 1: {
        		statDescription.setText("Addition Stats" + numberStr + ":");
        		break;
        	}
        	case 2: {
        		statDescription.setText("Subtraction Stats" + numberStr + ":");
        		break;
        	}
        	case 3: {
        		statDescription.setText("Multiplication Stats" + numberStr + ":");
        		break;
        	}
        	case 4: {
        		statDescription.setText("Division Stats" + numberStr + ":");
        		break;
        	}
        }

        // Split up the tests
        String[] individTests = tests.split(",");
        int testLength = individTests.length;
        // String.split on an empty string returns one empty element, so the count is forced to 0
        // to avoid parsing that element.
        if( tests.equals("") ) {
        	// No tests so nothing to do.
        	testLength = 0;
        }
        
        // Parse the tests into elements, the elements into qestion, correct and time,
        // and the questions into numbers and operation
        for( int i = 0; i < testLength; i++ ) {
        	// Break up the test into the question and the time
        	String[] testElements = individTests[i].split("@");
        	String question = testElements[0];
        	float time = Float.valueOf(testElements[1]);
        	
        	// Now break the question parts into the numbers and the operator
        	String[] questParts = question.split(" ");
        	int operand1 = Integer.valueOf(questParts[0]);
        	String operator = questParts[1];
        	int operand2 = Integer.valueOf(questParts[2]);
        	int correct = Integer.valueOf(questParts[4]);
        	
        	// Count based on the mode flag
        	int timed = 0;
        	switch( operationMode ) {
        		case 0: { // total
        			timed = 1;
        			break;
        		}
        		case 1: { // addition
        			if( operator.equals("+") ) {
        				timed = 1;
        			} else {
        				// Different operation, don't count it
        				time = 0;
        				correct = 0;
        			}
        			break;
        		}
        		case 2: { // subtraction
        			if( operator.equals("-") ) {
        				timed = 1;
        			} else {
        				// Different operation, don't count it
        				time = 0;
        				correct = 0;
        			}
        			break;
        		}
        		case 3: { // multiplcation
        			if( operator.equals("x") ) {
        				timed = 1;
        			} else {
        				// Different operation, don't count it
        				time = 0;
        				correct = 0;
        			}
        			break;
        		}
        		case 4: { // division
        			if( operator.equals("/") ) {
        				timed = 1;
        			} else {
        				// Different operation, don't count it
        				time = 0;
        				correct = 0;
        			}
        			break;
        		}
        		default: { // unknown mode, don't count it
        			time = 0;
        			correct = 0;
        		}
        	}
        	
        	// Figure out how to count the time and correctness. If a number filter is in use check the
        	// numbers used in the question.
        	Boolean includeInCalc = true;
        	if( useNumberFilter == true ) {
        		includeInCalc = matchNumberFilter(operator, statsNumberFilter, operand1, operand2);
        	}
        	
        	// First ten pieces of data
        	if( firstNumQuests < 10  && timed > 0 && includeInCalc == true ) {
        			firstNumQuests += timed;
        			firstTenCorrect += correct;
        			firstTenTotalSeconds += time;
        	}
        	
        	// First fifty pieces of data
        	if( numQuests < 50 && timed > 0 && includeInCalc == true ) {
        			numQuests += timed;
        			firstFiftyCorrect += correct;
        			firstFiftyTotalSeconds += time;
        	}
        
        	// Accumulate the 'all' data
        	if( timed > 0 && includeInCalc == true ) {
	        	totalQuests += timed;
	        	totalCorrect += correct;
	    			totalSeconds += time;
        	}
        	
        }
        
        // Show the calculated ranking
        TextView statRankValue = (TextView) Statistics.this.findViewById(R.id.statRankValue);
    	// Must run after the loop; it also sets rankIndex, which showStats checks for the Oracle
    	// rank.
    	statRankValue.setText(calcRanking(totalSeconds, totalCorrect, totalQuests));

    	// Update the stats display.
    	TextView lastTen = (TextView) Statistics.this.findViewById(R.id.lastTen);
    	TextView percentCorrectLast10 = (TextView) Statistics.this.findViewById(R.id.percentCorrectLast10);
    	TextView percentCorrectLast10Percent = (TextView) Statistics.this.findViewById(R.id.percentCorrectLast10Percent);
    	TextView speedLast10 = (TextView) Statistics.this.findViewById(R.id.speedLast10);
    	TextView speedLast10Seconds = (TextView) Statistics.this.findViewById(R.id.speedLast10Seconds);
    	TextView percentCorrectLast10Value = (TextView) Statistics.this.findViewById(R.id.percentCorrectLast10Value);
    	TextView speedLast10Value = (TextView) Statistics.this.findViewById(R.id.speedLast10Value);
    	int displayLen = totalQuests;
		// The ten-question figures appear only when more than ten questions matched. The
		// fifty-question figures below appear only when more than fifty matched.
		if( displayLen <= 10 ) {
        	lastTen.setVisibility(View.GONE);
        	percentCorrectLast10.setVisibility(View.GONE);
        	percentCorrectLast10Percent.setVisibility(View.GONE);
        	speedLast10.setVisibility(View.GONE);
        	speedLast10Seconds.setVisibility(View.GONE);
        	percentCorrectLast10Value.setVisibility(View.GONE);
        	speedLast10Value.setVisibility(View.GONE);
		} else {
			lastTen.setVisibility(View.VISIBLE);
			percentCorrectLast10.setVisibility(View.VISIBLE);
        	percentCorrectLast10Percent.setVisibility(View.VISIBLE);
        	speedLast10.setVisibility(View.VISIBLE);
        	speedLast10Seconds.setVisibility(View.VISIBLE);
			percentCorrectLast10Value.setVisibility(View.VISIBLE);
        	speedLast10Value.setVisibility(View.VISIBLE);
        	float pcLast10 = 0.0f;
    		if( firstNumQuests > 0 ) {
    			pcLast10 = ( (float) firstTenCorrect / (float) firstNumQuests ) * 100;
    		}
    		percentCorrectLast10Value.setText(String.format("%3.1f", pcLast10));
    		float fSpeedLast10 = 0.0f;
    		if( firstNumQuests > 0 ) {
    			// Stored times are divided by 1000 to show seconds, e.g. 25000 summed over 10
    			// questions gives 2.500.
    			fSpeedLast10 = (firstTenTotalSeconds / firstNumQuests) / 1000;
    		}
    		speedLast10Value.setText(String.format("%3.3f", fSpeedLast10));
		}
    	
    	TextView lastFifty = (TextView) Statistics.this.findViewById(R.id.lastFifty);
    	TextView percentCorrectLast50 = (TextView) Statistics.this.findViewById(R.id.percentCorrectLast50);
    	TextView percentCorrectLast50Percent = (TextView) Statistics.this.findViewById(R.id.percentCorrectLast50Percent);
    	TextView speedLast50 = (TextView) Statistics.this.findViewById(R.id.speedLast50);
    	TextView speedLast50Seconds = (TextView) Statistics.this.findViewById(R.id.speedLast50Seconds);
    	TextView percentCorrectLast50Value = (TextView) Statistics.this.findViewById(R.id.percentCorrectLast50Value);
    	TextView speedLast50Value = (TextView) Statistics.this.findViewById(R.id.speedLast50Value);
    	if( displayLen <= 50 ) {
        	lastFifty.setVisibility(View.GONE);
        	percentCorrectLast50.setVisibility(View.GONE);
        	percentCorrectLast50Percent.setVisibility(View.GONE);
        	speedLast50.setVisibility(View.GONE);
        	speedLast50Seconds.setVisibility(View.GONE);
        	percentCorrectLast50Value.setVisibility(View.GONE);
        	speedLast50Value.setVisibility(View.GONE);
		} else {
			lastFifty.setVisibility(View.VISIBLE);
			percentCorrectLast50.setVisibility(View.VISIBLE);
        	percentCorrectLast50Percent.setVisibility(View.VISIBLE);
        	speedLast50.setVisibility(View.VISIBLE);
        	speedLast50Seconds.setVisibility(View.VISIBLE);
			percentCorrectLast50Value.setVisibility(View.VISIBLE);
        	speedLast50Value.setVisibility(View.VISIBLE);
			float pcLast50 = 0.0f;
    		if( numQuests > 0 ) {
    			pcLast50 = ( (float) firstFiftyCorrect / (float) numQuests ) * 100;
    		}
    		percentCorrectLast50Value.setText(String.format("%3.1f", pcLast50));
    		float fSpeedLast50 = 0.0f;
    		if( numQuests > 0 ) {
    			fSpeedLast50 = (firstFiftyTotalSeconds / numQuests) / 1000;
    		}
    		speedLast50Value.setText(String.format("%3.3f", fSpeedLast50));
		}
    	
    	TextView allTitle = (TextView) Statistics.this.findViewById(R.id.all);
    	String totalLabel = null;
    	// Two questions get the label "Both Questions:"; three or more get "Last N Questions:".
    	switch( totalQuests ) {
    		case 0: {
    			totalLabel = "No Questions Yet:";
    			break;
    		}
    		case 1: {
    			totalLabel = "One Question:";
    			break;
    		}
    		case 2: {
    			totalLabel = "Both Questions:";
    			break;
    		}
    		default: {
    			totalLabel = "Last " + Integer.toString(totalQuests) + " Questions:";
    		}
    	}
    	allTitle.setText(totalLabel);
    	float pcAll = 0.0f;
		if( totalQuests > 0 ) {
			pcAll = ( (float) totalCorrect / (float) totalQuests ) * 100;
		}
    	TextView percentCorrectValue = (TextView) Statistics.this.findViewById(R.id.percentCorrectAllValue);
    	percentCorrectValue.setText(String.format("%3.1f", pcAll));
    	TextView speedAllValue = (TextView) Statistics.this.findViewById(R.id.speedAllValue);
    	float fSpeedAll = 0.0f;
		if( totalQuests > 0 ) {
			fSpeedAll = (totalSeconds / totalQuests) / 1000;
		}
    	speedAllValue.setText(String.format("%3.3f", fSpeedAll));
    	
	}
	
	// Calculate a ranking from the total time, number correct and number of questions
	private String calcRanking(float totalSeconds, int totalCorrect, int totalQuests) {
		// Returns a name from userRanks and leaves rankIndex in the 0..10 range for showStats.
		float percentCorrect = 0.0f;
		float avgSpeed = 0.0f;
		rankIndex = 0;
		
		// Figure out the average speed (in seconds) and percent correct
        if( totalQuests > 0 ) {
        	avgSpeed = totalSeconds/totalQuests/1000.0f;
        }
        if( totalQuests > 0 ) {
        	percentCorrect = ( (float) totalCorrect / (float) totalQuests ) * 100;
        }
        
        // Now figure out the ranking: 0=Beginner (lowest) ... 10=Oracle (highest)
        rankIndex = totalQuests/10;
        if( rankIndex > 10 ) {
        	rankIndex = 10;
        }
		// User needs to be correct at least 50% to get any rank, lower is Begginer
        if( percentCorrect < 90.0f ) {
        	rankIndex--;
        }
        if( percentCorrect < 80.0f ) {
        	rankIndex--;
        }
        if( percentCorrect < 70.0f ) {
         	rankIndex--;
        }
        if( percentCorrect < 60.0f ) {
        	rankIndex--;
        }
        if( percentCorrect < 50.0f ) {
        	rankIndex = 0;
        }
        // Adjust for penalty (each slower level 1 down to a min of 0 - Beginner)
        if( avgSpeed > 10  ) {
        	rankIndex--;
        }
        if( avgSpeed > 7.5 ) {
        	rankIndex--;
        }
        if( avgSpeed > 5.0 ) {
        	rankIndex--;
        }
        if( avgSpeed > 2.5 ) {
        	rankIndex--;
        }
        if( avgSpeed > 1.0 ) {
        	rankIndex--;
        }
        // The top two ranks need more. Oracle needs 100% and at most 1.2 s; Guru needs at least
        // 98% and at most 1.7 s. Otherwise the rank drops one level each.
        if( rankIndex == 10 && (percentCorrect < 100 || avgSpeed > 1.2f) ) {
        	rankIndex = 9;
        }
        if( rankIndex == 9 && (percentCorrect < 98 || avgSpeed > 1.7f) ) {
        	rankIndex = 8;
        }
        // Force min rating to zero
        if( rankIndex < 0 ) {
        	rankIndex = 0;
        }
        
        return userRanks[rankIndex];
	}
	
	// Check whether a question uses the number of the filter
	private Boolean matchNumberFilter(String operation, int numberFilter, int operand1, int operand2) {
		Boolean result = false;
		
		// Use the actual number in each instance unless the operation is subtraction or division, in which
		// case only the second number is compared
		int localOperand1 = operand1;
		// For subtraction and division only the second operand is compared; e.g. "12 / 3" matches
		// filter 3 but not 12. -1 can never match because a filter value is always 0 or more.
		if( operation.equals("-") || operation.equals("/") ) {
			// Catch subtraction and division and force the compare of the first number below to fail
			localOperand1 = -1;
		}
		
		// If either number matches the filter return true
		if( localOperand1 == numberFilter || operand2 == numberFilter ) {
			result = true;
		}
		
		return result;
	}
	
    private void startEasterEgg() {
    	// Start the easter egg activity
    	Intent easterEgg = new Intent(this, EasterEgg.class);
    	startActivity(easterEgg);
    }
 
	// On Create Options Menu (just uses methods from the common class)
	// - this adds the menu items to the device menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Add the menu items for preferences, delete user, help and home
		mathWizardCommon.saveOptionMenu(menu);
		mathWizardCommon.addPreferencesMenu(menu);
		mathWizardCommon.addDeleteUserMenu(menu);
		mathWizardCommon.addHelpMenu(menu);
		mathWizardCommon.addHomeMenu(menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	// Handle options menu items (just uses methods from the common class)
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		mathWizardCommon.handleOnOptionsItemSelected(item);
		return super.onOptionsItemSelected(item);
	}
}
