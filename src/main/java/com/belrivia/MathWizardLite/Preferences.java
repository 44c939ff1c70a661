/*
 * Lets the current user view and change the MathWizard practice settings: question mode, which
 * operations to include, a single test number and sign, a focus pair of two numbers with a sign,
 * the stats interval and sound. onCreate runs three steps in a fixed order: initPreferences builds
 * every spinner from string-array resources, setPreferences copies the stored values from the
 * shared MathWizardCommon object into the widgets (setModeWidgets then shows only the controls the
 * current mode uses), and initPrefCBs attaches the listeners. Each spinner listener reads the
 * selected position and compares it with the stored value; only on a difference does it write the
 * value back through MathWizardCommon and call cyclePrefChangedValue. Changes to mode, focus sign
 * or pair-2 number re-run setModeWidgets, because they change which spinners are visible. Sign
 * value 3 moves number indices by one between the full lists and the division lists.
 */
package com.belrivia.MathWizardLite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.Arrays;

/**
 * Settings screen whose widget fields stay null until onCreate fills them: initPreferences sets
 * the spinners and the layout, and initPrefCBs sets the checkboxes and the sound toggle. The
 * visibility pointers below carry state between calls of setModeWidgets, so the previously shown
 * spinner can be hidden when another one replaces it.
 */
public class Preferences extends Activity
{
	/**
	 * Created once in onCreate and then used for every read and write of a setting, by the
	 * listeners, setPreferences and setModeWidgets alike.
	 */
	private MathWizardCommon mathWizardCommon;
    /**
     * Name shown in the title. onStart reads it again from mathWizardCommon and compares it with
     * savedUser.
     */
    private String curUser;
    /**
     * User the screen was built for, fixed in onCreate, so onStart can tell whether the current
     * user changed while this screen was in the background.
     */
    private String savedUser = "";	

    /**
     * These sixteen fields are still null when the two array initializers below copy them.
     * focusPairSubSpinners therefore starts as 16 null slots and focusPairDivSpinners as 15, and
     * initPreferences overwrites every slot. The Sub array is indexed by the stored pair-2 value
     * 0..15, with slot 0 holding the basic number-1 spinner. The Div array is indexed by the
     * pair-2 value minus one, so a value of 4 picks slot 3, the Div4 spinner.
     */
    private Spinner focusPairSpinner0  = null;	
    private Spinner focusPairSpinner1  = null;	
    private Spinner focusPairSpinner2  = null;	
    private Spinner focusPairSpinner3  = null;	
    private Spinner focusPairSpinner4  = null;	
    private Spinner focusPairSpinner5  = null;	
    private Spinner focusPairSpinner6  = null;	
    private Spinner focusPairSpinner7  = null;	
    private Spinner focusPairSpinner8  = null;	
    private Spinner focusPairSpinner9  = null;	
    private Spinner focusPairSpinner10 = null;	
    private Spinner focusPairSpinner11 = null;	
    private Spinner focusPairSpinner12 = null;	
    private Spinner focusPairSpinner13 = null;	
    private Spinner focusPairSpinner14 = null;	
    private Spinner focusPairSpinner15 = null;	

	// create an array of Sub spinners referenceable by work pair
    private Spinner[] focusPairSubSpinners =
    {
    	focusPairSpinner0,  focusPairSpinner1,  focusPairSpinner2,  focusPairSpinner3,
    	focusPairSpinner4,  focusPairSpinner5,  focusPairSpinner6,  focusPairSpinner7,
    	focusPairSpinner8,  focusPairSpinner9,  focusPairSpinner10, focusPairSpinner11,
    	focusPairSpinner12, focusPairSpinner13, focusPairSpinner14, focusPairSpinner15,
    };

	// create an array of Div spinners referenceable by work pair
    private Spinner[] focusPairDivSpinners =
    {
    	focusPairSpinner1,  focusPairSpinner2,  focusPairSpinner3,  focusPairSpinner4,
    	focusPairSpinner5,  focusPairSpinner6,  focusPairSpinner7,  focusPairSpinner8,
    	focusPairSpinner9,  focusPairSpinner10, focusPairSpinner11, focusPairSpinner12,
    	focusPairSpinner13, focusPairSpinner14, focusPairSpinner15,
    };

    /**
     * Root layout of the preferences screen. Its background is set in initPreferences and set
     * again in onDestroy.
     */
    LinearLayout fullScreenLayout           = null; 

    /**
     * The checkboxes are assigned only in initPrefCBs, so they are still null during the first
     * setPreferences call; for that reason setModeWidgets looks the boxes up by id instead of
     * using these fields.
     */
    CheckBox     additionCB                = null;
    CheckBox     subtractionCB             = null;
    CheckBox     multiplicationCB          = null;
    CheckBox     divisionCB                = null;
    /**
     * Two versions of the mode picker. modeSpinner is shown only when some operation has at least
     * 10 missed questions; modeSpinnerNoFail is shown otherwise. setPreferences gives both the
     * same selection, the stored mode number.
     */
    Spinner		 modeSpinner               = null;
    Spinner		 modeSpinnerNoFail         = null;
    /**
     * Number choice for mode 1. The Div variant takes the place of the plain list while the test
     * sign is 3, and the stored number is always read as a position in whichever of the two lists
     * is active.
     */
    Spinner		 testSpecificNumberSpinner = null;
    Spinner		 testSpecificNumberDivSpinner = null;
    Spinner		 testSpecificSignSpinner   = null;

    /**
     * Basic pair-1 list, loaded from the same entry array as the plain pair-2 list. It is shown
     * for focus signs 0 and 2 and also fills slot 0 of focusPairSubSpinners.
     */
    Spinner      focusPairNumber1Spinner   = null;
    /**
     * Sub1..Sub15 each load their own entry array. When the focus sign is 1, the one that matches
     * the stored pair-2 value is shown; for example, pair-2 value 7 shows Sub7.
     */
    Spinner      focusPairNumber1Sub1Spinner   = null;
    Spinner      focusPairNumber1Sub2Spinner   = null;
    Spinner      focusPairNumber1Sub3Spinner   = null;
    Spinner      focusPairNumber1Sub4Spinner   = null;
    Spinner      focusPairNumber1Sub5Spinner   = null;
    Spinner      focusPairNumber1Sub6Spinner   = null;
    Spinner      focusPairNumber1Sub7Spinner   = null;
    Spinner      focusPairNumber1Sub8Spinner   = null;
    Spinner      focusPairNumber1Sub9Spinner   = null;
    Spinner      focusPairNumber1Sub10Spinner  = null;
    Spinner      focusPairNumber1Sub11Spinner  = null;
    Spinner      focusPairNumber1Sub12Spinner  = null;
    Spinner      focusPairNumber1Sub13Spinner  = null;
    Spinner      focusPairNumber1Sub14Spinner  = null;
    Spinner      focusPairNumber1Sub15Spinner  = null;

    /**
     * Div1..Div15 are used when the focus sign is 3. A stored pair-2 value k shows DivK, and a
     * value of 0 falls back to Div1.
     */
    Spinner      focusPairNumber1Div1Spinner   = null;
    Spinner      focusPairNumber1Div2Spinner   = null;
    Spinner      focusPairNumber1Div3Spinner   = null;
    Spinner      focusPairNumber1Div4Spinner   = null;
    Spinner      focusPairNumber1Div5Spinner   = null;
    Spinner      focusPairNumber1Div6Spinner   = null;
    Spinner      focusPairNumber1Div7Spinner   = null;
    Spinner      focusPairNumber1Div8Spinner   = null;
    Spinner      focusPairNumber1Div9Spinner   = null;
    Spinner      focusPairNumber1Div10Spinner  = null;
    Spinner      focusPairNumber1Div11Spinner  = null;
    Spinner      focusPairNumber1Div12Spinner  = null;
    Spinner      focusPairNumber1Div13Spinner  = null;
    Spinner      focusPairNumber1Div14Spinner  = null;
    Spinner      focusPairNumber1Div15Spinner  = null;

    /**
     * Focus sign picker. Its position is stored unchanged as the focus pair sign, and the code
     * reads 1 as SUB and 3 as DIV.
     */
    Spinner      focusPairSignSpinner      = null;
    /**
     * Plain pair-2 list: the stored pair-2 value is its position, unchanged.
     */
    Spinner      focusPairNumber2Spinner   = null;
    /**
     * Pair-2 list used for sign 3. Position p here stands for a stored value of p + 1, so stored
     * value 5 appears at position 4.
     */
    Spinner      focusPairNumber2NoZeroSpinner = null;
    /**
     * Stats interval picker. Its five positions map to the values 5, 10, 15, 25 and -1, both in
     * setPreferences and in statsIntervalListener.
     */
    Spinner      statsIntervalSpinner      = null;
    ToggleButton soundToggle               = null;

    /**
     * setFocusPairNumber1Widget copies the previous showing widget into notShowing before it picks
     * a new one. setModeWidgets hides notShowing first and only then shows showing, so when both
     * point to the same spinner it still ends up visible.
     */
    private Spinner      showingFocusPairNumber1Widget    = null;
	private Spinner      notShowingFocusPairNumber1Widget = null;
    /**
     * Reassigned by setFocusPairNumber2Widget on every setModeWidgets call before either pointer
     * is used.
     */
    private Spinner      showingFocusPairNumber2Widget    = null;
	private Spinner      notShowingFocusPairNumber2Widget = null;

	/**
	 * The order of the three calls matters. Spinners, adapters and the Sub/Div arrays must exist
	 * before setPreferences selects values and indexes the arrays. Listeners are attached only
	 * after the selections are made, and each listener compares against the stored value, so a
	 * callback reporting the position that is already stored changes nothing.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mathWizardCommon       = new MathWizardCommon(this, true);
        // Both names start out equal, so onStart keeps the screen open until the current user
        // differs from this one.
        savedUser = curUser    = mathWizardCommon.getCurUser();

        // Must run first: it calls setContentView and fills every spinner field the later steps
        // use.
        initPreferences();
        setPreferences();
        // Checkbox and toggle listeners are installed here, after their initial checked states
        // were set from stored values.
        initPrefCBs();
    }
    
    /**
     * Runs each time the screen becomes visible, including on return from the easter egg or menu
     * actions.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        // get current user, if it was changed, close these settings
        curUser = mathWizardCommon.getCurUser();
        // Closes the screen if another user became current meanwhile, so settings shown for one
        // user are never edited on behalf of another.
        if (!curUser.equals(savedUser))
        {
        	// finish() only requests closing; the rest of this method still runs.
        	finish();
        }
    }
    
    /**
     * Resets the background and removes every click and item-selected listener, so no callback
     * into this activity runs after destruction. The null checks cover any field that onCreate
     * never reached.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (fullScreenLayout != null)
        {   
            // Background is reset to the same default resource that initPreferences applied.
            fullScreenLayout.setBackgroundResource(MathWizardCommon.DEFAULT_BG);
        }
        if (additionCB != null)
        {
            additionCB.setOnClickListener(null);
        }
        if (subtractionCB != null)
        {
            subtractionCB.setOnClickListener(null);
        }
        if (multiplicationCB != null)
        {
            multiplicationCB.setOnClickListener(null);
        }
        if (divisionCB != null)
        {
            divisionCB.setOnClickListener(null);
        }
        if (modeSpinner != null)
        {
        	modeSpinner.setOnItemSelectedListener(null);
        }
        if (modeSpinnerNoFail != null)
        {
        	modeSpinnerNoFail.setOnItemSelectedListener(null);
        }
        if (testSpecificNumberSpinner != null)
        {
        	testSpecificNumberSpinner.setOnItemSelectedListener(null);
        }
        if (testSpecificNumberDivSpinner != null)
        {
        	testSpecificNumberDivSpinner.setOnItemSelectedListener(null);
        }
        if (testSpecificSignSpinner != null)
        {
        	testSpecificSignSpinner.setOnItemSelectedListener(null);
        }
        
        // The 31 focus-pair number-1 spinners all share one listener, and each is detached on its
        // own here.
        if (focusPairNumber1Spinner != null)
        {
            focusPairNumber1Spinner.setOnItemSelectedListener(null);
        }
        if (focusPairNumber1Sub1Spinner != null)
        {
            focusPairNumber1Sub1Spinner.setOnItemSelectedListener(null);
        }
        if (focusPairNumber1Sub2Spinner != null)
        {
            focusPairNumber1Sub2Spinner.setOnItemSelectedListener(null);
        }
        if (focusPairNumber1Sub3Spinner != null)
        {
            focusPairNumber1Sub3Spinner.setOnItemSelectedListener(null);
        }
        if (focusPairNumber1Sub4Spinner != null)
        {
            focusPairNumber1Sub4Spinner.setOnItemSelectedListener(null);
        }
        if (focusPairNumber1Sub5Spinner != null)
        {
            focusPairNumber1Sub5Spinner.setOnItemSelectedListener(null);
        }
        if (focusPairNumber1Sub6Spinner != null)
        {
            focusPairNumber1Sub6Spinner.setOnItemSelectedListener(null);
        }
        if (focusPairNumber1Sub7Spinner != null)
        {
            focusPairNumber1Sub7Spinner.setOnItemSelectedListener(null);
        }
        if (focusPairNumber1Sub8Spinner != null)
        {
            focusPairNumber1Sub8Spinner.setOnItemSelectedListener(null);
        }
        if (focusPairNumber1Sub9Spinner != null)
        {
            focusPairNumber1Sub9Spinner.setOnItemSelectedListener(null);
        }
        if (focusPairNumber1Sub10Spinner != null)
        {
            focusPairNumber1Sub10Spinner.setOnItemSelectedListener(null);
        }
        if (focusPairNumber1Sub11Spinner != null)
        {
            focusPairNumber1Sub11Spinner.setOnItemSelectedListener(null);
        }
        if (focusPairNumber1Sub12Spinner != null)
        {
            focusPairNumber1Sub12Spinner.setOnItemSelectedListener(null);
        }
        if (focusPairNumber1Sub13Spinner != null)
        {
            focusPairNumber1Sub13Spinner.setOnItemSelectedListener(null);
        }
        if (focusPairNumber1Sub14Spinner != null)
        {
            focusPairNumber1Sub14Spinner.setOnItemSelectedListener(null);
        }
        if (focusPairNumber1Sub15Spinner != null)
        {
            focusPairNumber1Sub15Spinner.setOnItemSelectedListener(null);
        }

        if (focusPairNumber1Div1Spinner != null)
        {
            focusPairNumber1Div1Spinner.setOnItemSelectedListener(null);
        }
        if (focusPairNumber1Div2Spinner != null)
        {
            focusPairNumber1Div2Spinner.setOnItemSelectedListener(null);
        }
        if (focusPairNumber1Div3Spinner != null)
        {
            focusPairNumber1Div3Spinner.setOnItemSelectedListener(null);
        }
        if (focusPairNumber1Div4Spinner != null)
        {
            focusPairNumber1Div4Spinner.setOnItemSelectedListener(null);
        }
        if (focusPairNumber1Div5Spinner != null)
        {
            focusPairNumber1Div5Spinner.setOnItemSelectedListener(null);
        }
        if (focusPairNumber1Div6Spinner != null)
        {
            focusPairNumber1Div6Spinner.setOnItemSelectedListener(null);
        }
        if (focusPairNumber1Div7Spinner != null)
        {
            focusPairNumber1Div7Spinner.setOnItemSelectedListener(null);
        }
        if (focusPairNumber1Div8Spinner != null)
        {
            focusPairNumber1Div8Spinner.setOnItemSelectedListener(null);
        }
        if (focusPairNumber1Div9Spinner != null)
        {
            focusPairNumber1Div9Spinner.setOnItemSelectedListener(null);
        }
        if (focusPairNumber1Div10Spinner != null)
        {
            focusPairNumber1Div10Spinner.setOnItemSelectedListener(null);
        }
        if (focusPairNumber1Div11Spinner != null)
        {
            focusPairNumber1Div11Spinner.setOnItemSelectedListener(null);
        }
        if (focusPairNumber1Div12Spinner != null)
        {
            focusPairNumber1Div12Spinner.setOnItemSelectedListener(null);
        }
        if (focusPairNumber1Div13Spinner != null)
        {
            focusPairNumber1Div13Spinner.setOnItemSelectedListener(null);
        }
        if (focusPairNumber1Div14Spinner != null)
        {
            focusPairNumber1Div14Spinner.setOnItemSelectedListener(null);
        }
        if (focusPairNumber1Div15Spinner != null)
        {
            focusPairNumber1Div15Spinner.setOnItemSelectedListener(null);
        }

        if (focusPairSignSpinner != null)
        {
            focusPairSignSpinner.setOnItemSelectedListener(null);
        }
        if (focusPairNumber2Spinner != null)
        {
            focusPairNumber2Spinner.setOnItemSelectedListener(null);
        }
        if (focusPairNumber2NoZeroSpinner != null)
        {
            focusPairNumber2NoZeroSpinner.setOnItemSelectedListener(null);
        }
        // Stats and sound listeners are removed last; the order of these removals has no effect.
        if (statsIntervalSpinner != null)
        {
            statsIntervalSpinner.setOnItemSelectedListener(null);
        }
        if (soundToggle != null)
        {
            soundToggle.setOnClickListener(null);
        }
    }

    /**
     * Loads the layout, gives every spinner an adapter filled from its string-array resource,
     * decides which mode spinner is shown, hides all pair-1 variants and fills the Sub/Div lookup
     * arrays. Setting selections is left to setPreferences.
     */
    private void initPreferences()
	{
    	// Title includes the name of the user whose settings are being edited.
    	setTitle("MathWizard Settings for: " + curUser);
        // Must come before any findViewById call; until the layout is set, those lookups return
        // null.
        setContentView(R.layout.preferences);

        fullScreenLayout = (LinearLayout)findViewById(R.id.preferencesLayout);
        // Applies the default background; onDestroy sets the same resource again.
        fullScreenLayout.setBackgroundResource(MathWizardCommon.DEFAULT_BG);
        
        // create spinner containing items for statistical interval
        statsIntervalSpinner = (Spinner)findViewById(R.id.statsInterval);
        // Each spinner gets its own ArrayAdapter with a separate layout for the selected item and
        // for the dropdown rows. The position of each entry in the resource array is what the
        // listeners store, so reordering a resource array changes the meaning of stored values.
        ArrayAdapter<CharSequence> statsIntervalAdapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        statsIntervalAdapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        statsIntervalAdapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.statsIntervalEntries)));
        statsIntervalSpinner.setAdapter(statsIntervalAdapter);

		// create spinner containing items for question mode
    	modeSpinner = (Spinner)findViewById(R.id.questionModeGroup);
        // Full mode list. The listener stores the position itself as the mode number, so both mode
        // entry arrays must list shared modes at the same positions.
        ArrayAdapter<CharSequence> questionModeAdapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        questionModeAdapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        questionModeAdapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.questionModeEntries)));
        modeSpinner.setAdapter(questionModeAdapter);

        // create spinner containing items for question mode NO FAIL!
    	modeSpinnerNoFail = (Spinner)findViewById(R.id.questionModeNoFailGroup);
        // Mode list for users without enough missed questions. It shares
        // questionModeSelectListener with the full list.
        ArrayAdapter<CharSequence> questionModeNoFailAdapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        questionModeNoFailAdapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        questionModeNoFailAdapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.questionModeNoFailEntries)));
        modeSpinnerNoFail.setAdapter(questionModeNoFailAdapter);

        // create spinner containing items for test specific number
    	testSpecificNumberSpinner = (Spinner)findViewById(R.id.testSpecificNumber);
        // Plain test-number list. Its position is stored directly as the test-specific number
        // while the sign is not 3.
        ArrayAdapter<CharSequence> testSpecificNumberAdapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        testSpecificNumberAdapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        testSpecificNumberAdapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.testSpecificEntries)));
        testSpecificNumberSpinner.setAdapter(testSpecificNumberAdapter);

        // create spinner containing items for test specific number DIV
    	testSpecificNumberDivSpinner = (Spinner)findViewById(R.id.testSpecificDivNumber);
        // Division test-number list. The sign listener shifts the stored number down by one when
        // switching to it and up by one when leaving it.
        ArrayAdapter<CharSequence> testSpecificDivNumberAdapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        testSpecificDivNumberAdapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        testSpecificDivNumberAdapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.testSpecificDivEntries)));
        testSpecificNumberDivSpinner.setAdapter(testSpecificDivNumberAdapter);

        // create spinner containing items for test specific sign
    	testSpecificSignSpinner = (Spinner)findViewById(R.id.testSpecificSign);
        // Position in this list is stored as the test-specific sign; position 3 selects the
        // division list.
        ArrayAdapter<CharSequence> testSpecificSignAdapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        testSpecificSignAdapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        testSpecificSignAdapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.testSpecificSignType)));
        testSpecificSignSpinner.setAdapter(testSpecificSignAdapter);

        // create spinner containing items for work pair number 1
    	focusPairNumber1Spinner = (Spinner)findViewById(R.id.focusPairNumber1Basic);
        // Basic pair-1 list. It uses the same focusPairEntries array as the plain pair-2 list
        // further down.
        ArrayAdapter<CharSequence> focusPairNumber1BasicAdapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        focusPairNumber1BasicAdapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        focusPairNumber1BasicAdapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.focusPairEntries)));
        focusPairNumber1Spinner.setAdapter(focusPairNumber1BasicAdapter);

        // create spinner containing items for work pair number 1 SUB 1
    	focusPairNumber1Sub1Spinner = (Spinner)findViewById(R.id.focusPairNumber1Sub1);
        // Sub1..Sub15 each have a dedicated entry array; the one shown is chosen in
        // setFocusPairNumber1Widget from the stored pair-2 value when the sign is 1.
        ArrayAdapter<CharSequence> focusPairNumber1Sub1Adapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        focusPairNumber1Sub1Adapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        focusPairNumber1Sub1Adapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.focusPairSub1Entries)));
        focusPairNumber1Sub1Spinner.setAdapter(focusPairNumber1Sub1Adapter);

        // create spinner containing items for work pair number 1 SUB 2
    	focusPairNumber1Sub2Spinner = (Spinner)findViewById(R.id.focusPairNumber1Sub2);
        ArrayAdapter<CharSequence> focusPairNumber1Sub2Adapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        focusPairNumber1Sub2Adapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        focusPairNumber1Sub2Adapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.focusPairSub2Entries)));
        focusPairNumber1Sub2Spinner.setAdapter(focusPairNumber1Sub2Adapter);

        // create spinner containing items for work pair number 1 SUB 3
    	focusPairNumber1Sub3Spinner = (Spinner)findViewById(R.id.focusPairNumber1Sub3);
        ArrayAdapter<CharSequence> focusPairNumber1Sub3Adapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        focusPairNumber1Sub3Adapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        focusPairNumber1Sub3Adapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.focusPairSub3Entries)));
        focusPairNumber1Sub3Spinner.setAdapter(focusPairNumber1Sub3Adapter);

        // create spinner containing items for work pair number 1 SUB 4
    	focusPairNumber1Sub4Spinner = (Spinner)findViewById(R.id.focusPairNumber1Sub4);
        ArrayAdapter<CharSequence> focusPairNumber1Sub4Adapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        focusPairNumber1Sub4Adapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        focusPairNumber1Sub4Adapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.focusPairSub4Entries)));
        focusPairNumber1Sub4Spinner.setAdapter(focusPairNumber1Sub4Adapter);

        // create spinner containing items for work pair number 1 SUB 5
    	focusPairNumber1Sub5Spinner = (Spinner)findViewById(R.id.focusPairNumber1Sub5);
        ArrayAdapter<CharSequence> focusPairNumber1Sub5Adapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        focusPairNumber1Sub5Adapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        focusPairNumber1Sub5Adapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.focusPairSub5Entries)));
        focusPairNumber1Sub5Spinner.setAdapter(focusPairNumber1Sub5Adapter);

        // create spinner containing items for work pair number 1 SUB 6
    	focusPairNumber1Sub6Spinner = (Spinner)findViewById(R.id.focusPairNumber1Sub6);
        ArrayAdapter<CharSequence> focusPairNumber1Sub6Adapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        focusPairNumber1Sub6Adapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        focusPairNumber1Sub6Adapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.focusPairSub6Entries)));
        focusPairNumber1Sub6Spinner.setAdapter(focusPairNumber1Sub6Adapter);

        // create spinner containing items for work pair number 1 SUB 7
    	focusPairNumber1Sub7Spinner = (Spinner)findViewById(R.id.focusPairNumber1Sub7);
        ArrayAdapter<CharSequence> focusPairNumber1Sub7Adapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        focusPairNumber1Sub7Adapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        focusPairNumber1Sub7Adapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.focusPairSub7Entries)));
        focusPairNumber1Sub7Spinner.setAdapter(focusPairNumber1Sub7Adapter);

        // create spinner containing items for work pair number 1 SUB 8
    	focusPairNumber1Sub8Spinner = (Spinner)findViewById(R.id.focusPairNumber1Sub8);
        ArrayAdapter<CharSequence> focusPairNumber1Sub8Adapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        focusPairNumber1Sub8Adapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        focusPairNumber1Sub8Adapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.focusPairSub8Entries)));
        focusPairNumber1Sub8Spinner.setAdapter(focusPairNumber1Sub8Adapter);

        // create spinner containing items for work pair number 1 SUB 9
    	focusPairNumber1Sub9Spinner = (Spinner)findViewById(R.id.focusPairNumber1Sub9);
        ArrayAdapter<CharSequence> focusPairNumber1Sub9Adapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        focusPairNumber1Sub9Adapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        focusPairNumber1Sub9Adapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.focusPairSub9Entries)));
        focusPairNumber1Sub9Spinner.setAdapter(focusPairNumber1Sub9Adapter);

        // create spinner containing items for work pair number 1 SUB 10
    	focusPairNumber1Sub10Spinner = (Spinner)findViewById(R.id.focusPairNumber1Sub10);
        ArrayAdapter<CharSequence> focusPairNumber1Sub10Adapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        focusPairNumber1Sub10Adapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        focusPairNumber1Sub10Adapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.focusPairSub10Entries)));
        focusPairNumber1Sub10Spinner.setAdapter(focusPairNumber1Sub10Adapter);

        // create spinner containing items for work pair number 1 SUB 11
    	focusPairNumber1Sub11Spinner = (Spinner)findViewById(R.id.focusPairNumber1Sub11);
        ArrayAdapter<CharSequence> focusPairNumber1Sub11Adapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        focusPairNumber1Sub11Adapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        focusPairNumber1Sub11Adapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.focusPairSub11Entries)));
        focusPairNumber1Sub11Spinner.setAdapter(focusPairNumber1Sub11Adapter);

        // create spinner containing items for work pair number 1 SUB 12
    	focusPairNumber1Sub12Spinner = (Spinner)findViewById(R.id.focusPairNumber1Sub12);
        ArrayAdapter<CharSequence> focusPairNumber1Sub12Adapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        focusPairNumber1Sub12Adapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        focusPairNumber1Sub12Adapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.focusPairSub12Entries)));
        focusPairNumber1Sub12Spinner.setAdapter(focusPairNumber1Sub12Adapter);

        // create spinner containing items for work pair number 1 SUB 13
    	focusPairNumber1Sub13Spinner = (Spinner)findViewById(R.id.focusPairNumber1Sub13);
        ArrayAdapter<CharSequence> focusPairNumber1Sub13Adapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        focusPairNumber1Sub13Adapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        focusPairNumber1Sub13Adapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.focusPairSub13Entries)));
        focusPairNumber1Sub13Spinner.setAdapter(focusPairNumber1Sub13Adapter);

        // create spinner containing items for work pair number 1 SUB 14
    	focusPairNumber1Sub14Spinner = (Spinner)findViewById(R.id.focusPairNumber1Sub14);
        ArrayAdapter<CharSequence> focusPairNumber1Sub14Adapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        focusPairNumber1Sub14Adapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        focusPairNumber1Sub14Adapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.focusPairSub14Entries)));
        focusPairNumber1Sub14Spinner.setAdapter(focusPairNumber1Sub14Adapter);

        // create spinner containing items for work pair number 1 SUB 15
    	focusPairNumber1Sub15Spinner = (Spinner)findViewById(R.id.focusPairNumber1Sub15);
        ArrayAdapter<CharSequence> focusPairNumber1Sub15Adapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        focusPairNumber1Sub15Adapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        focusPairNumber1Sub15Adapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.focusPairSub15Entries)));
        focusPairNumber1Sub15Spinner.setAdapter(focusPairNumber1Sub15Adapter);

		// create spinner containing items for work pair number 1 DIV 1
    	focusPairNumber1Div1Spinner = (Spinner)findViewById(R.id.focusPairNumber1Div1);
        // Div1..Div15 each have a dedicated entry array; the one shown is chosen from the stored
        // pair-2 value, minus one, when the sign is 3.
        ArrayAdapter<CharSequence> focusPairNumber1Div1Adapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        focusPairNumber1Div1Adapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        focusPairNumber1Div1Adapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.focusPairDiv1Entries)));
        focusPairNumber1Div1Spinner.setAdapter(focusPairNumber1Div1Adapter);

        // create spinner containing items for work pair number 1 DIV 2
    	focusPairNumber1Div2Spinner = (Spinner)findViewById(R.id.focusPairNumber1Div2);
        ArrayAdapter<CharSequence> focusPairNumber1Div2Adapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        focusPairNumber1Div2Adapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        focusPairNumber1Div2Adapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.focusPairDiv2Entries)));
        focusPairNumber1Div2Spinner.setAdapter(focusPairNumber1Div2Adapter);

        // create spinner containing items for work pair number 1 DIV 3
    	focusPairNumber1Div3Spinner = (Spinner)findViewById(R.id.focusPairNumber1Div3);
        ArrayAdapter<CharSequence> focusPairNumber1Div3Adapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        focusPairNumber1Div3Adapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        focusPairNumber1Div3Adapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.focusPairDiv3Entries)));
        focusPairNumber1Div3Spinner.setAdapter(focusPairNumber1Div3Adapter);

        // create spinner containing items for work pair number 1 DIV 4
    	focusPairNumber1Div4Spinner = (Spinner)findViewById(R.id.focusPairNumber1Div4);
        ArrayAdapter<CharSequence> focusPairNumber1Div4Adapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        focusPairNumber1Div4Adapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        focusPairNumber1Div4Adapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.focusPairDiv4Entries)));
        focusPairNumber1Div4Spinner.setAdapter(focusPairNumber1Div4Adapter);

        // create spinner containing items for work pair number 1 DIV 5
    	focusPairNumber1Div5Spinner = (Spinner)findViewById(R.id.focusPairNumber1Div5);
        ArrayAdapter<CharSequence> focusPairNumber1Div5Adapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        focusPairNumber1Div5Adapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        focusPairNumber1Div5Adapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.focusPairDiv5Entries)));
        focusPairNumber1Div5Spinner.setAdapter(focusPairNumber1Div5Adapter);

        // create spinner containing items for work pair number 1 DIV 6
    	focusPairNumber1Div6Spinner = (Spinner)findViewById(R.id.focusPairNumber1Div6);
        ArrayAdapter<CharSequence> focusPairNumber1Div6Adapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        focusPairNumber1Div6Adapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        focusPairNumber1Div6Adapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.focusPairDiv6Entries)));
        focusPairNumber1Div6Spinner.setAdapter(focusPairNumber1Div6Adapter);

        // create spinner containing items for work pair number 1 DIV 7
    	focusPairNumber1Div7Spinner = (Spinner)findViewById(R.id.focusPairNumber1Div7);
        ArrayAdapter<CharSequence> focusPairNumber1Div7Adapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        focusPairNumber1Div7Adapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        focusPairNumber1Div7Adapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.focusPairDiv7Entries)));
        focusPairNumber1Div7Spinner.setAdapter(focusPairNumber1Div7Adapter);

        // create spinner containing items for work pair number 1 DIV 8
    	focusPairNumber1Div8Spinner = (Spinner)findViewById(R.id.focusPairNumber1Div8);
        ArrayAdapter<CharSequence> focusPairNumber1Div8Adapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        focusPairNumber1Div8Adapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        focusPairNumber1Div8Adapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.focusPairDiv8Entries)));
        focusPairNumber1Div8Spinner.setAdapter(focusPairNumber1Div8Adapter);

        // create spinner containing items for work pair number 1 DIV 9
    	focusPairNumber1Div9Spinner = (Spinner)findViewById(R.id.focusPairNumber1Div9);
        ArrayAdapter<CharSequence> focusPairNumber1Div9Adapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        focusPairNumber1Div9Adapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        focusPairNumber1Div9Adapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.focusPairDiv9Entries)));
        focusPairNumber1Div9Spinner.setAdapter(focusPairNumber1Div9Adapter);

        // create spinner containing items for work pair number 1 DIV 10
    	focusPairNumber1Div10Spinner = (Spinner)findViewById(R.id.focusPairNumber1Div10);
        ArrayAdapter<CharSequence> focusPairNumber1Div10Adapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        focusPairNumber1Div10Adapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        focusPairNumber1Div10Adapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.focusPairDiv10Entries)));
        focusPairNumber1Div10Spinner.setAdapter(focusPairNumber1Div10Adapter);

        // create spinner containing items for work pair number 1 DIV 11
    	focusPairNumber1Div11Spinner = (Spinner)findViewById(R.id.focusPairNumber1Div11);
        ArrayAdapter<CharSequence> focusPairNumber1Div11Adapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        focusPairNumber1Div11Adapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        focusPairNumber1Div11Adapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.focusPairDiv11Entries)));
        focusPairNumber1Div11Spinner.setAdapter(focusPairNumber1Div11Adapter);

        // create spinner containing items for work pair number 1 DIV 12
    	focusPairNumber1Div12Spinner = (Spinner)findViewById(R.id.focusPairNumber1Div12);
        ArrayAdapter<CharSequence> focusPairNumber1Div12Adapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        focusPairNumber1Div12Adapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        focusPairNumber1Div12Adapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.focusPairDiv12Entries)));
        focusPairNumber1Div12Spinner.setAdapter(focusPairNumber1Div12Adapter);

        // create spinner containing items for work pair number 1 DIV 13
    	focusPairNumber1Div13Spinner = (Spinner)findViewById(R.id.focusPairNumber1Div13);
        ArrayAdapter<CharSequence> focusPairNumber1Div13Adapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        focusPairNumber1Div13Adapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        focusPairNumber1Div13Adapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.focusPairDiv13Entries)));
        focusPairNumber1Div13Spinner.setAdapter(focusPairNumber1Div13Adapter);

        // create spinner containing items for work pair number 1 DIV 14
    	focusPairNumber1Div14Spinner = (Spinner)findViewById(R.id.focusPairNumber1Div14);
        ArrayAdapter<CharSequence> focusPairNumber1Div14Adapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        focusPairNumber1Div14Adapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        focusPairNumber1Div14Adapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.focusPairDiv14Entries)));
        focusPairNumber1Div14Spinner.setAdapter(focusPairNumber1Div14Adapter);

        // create spinner containing items for work pair number 1 DIV 15
    	focusPairNumber1Div15Spinner = (Spinner)findViewById(R.id.focusPairNumber1Div15);
        ArrayAdapter<CharSequence> focusPairNumber1Div15Adapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        focusPairNumber1Div15Adapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        focusPairNumber1Div15Adapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.focusPairDiv15Entries)));
        focusPairNumber1Div15Spinner.setAdapter(focusPairNumber1Div15Adapter);

        // create spinner containing items for work pair sign
    	focusPairSignSpinner = (Spinner)findViewById(R.id.focusPairSign);
        ArrayAdapter<CharSequence> focusPairSignAdapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        focusPairSignAdapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        focusPairSignAdapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.focusPairSignType)));
        focusPairSignSpinner.setAdapter(focusPairSignAdapter);

        // create spinner containing items for work pair number 2
    	focusPairNumber2Spinner = (Spinner)findViewById(R.id.focusPairNumber2);
        // Shares focusPairEntries with the basic pair-1 list, so a given position means the same
        // entry in both.
        ArrayAdapter<CharSequence> focusPairNumber2Adapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        focusPairNumber2Adapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        focusPairNumber2Adapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.focusPairEntries)));
        focusPairNumber2Spinner.setAdapter(focusPairNumber2Adapter);

        // create spinner containing items for work pair number 2 - no zero allowed
    	focusPairNumber2NoZeroSpinner = (Spinner)findViewById(R.id.focusPairNumber2NoZero);
        // Entry array used while the focus sign is 3. focusPairNumber2SelectListener adds one to
        // its position, and setModeWidgets subtracts one when selecting.
        ArrayAdapter<CharSequence> focusPairNumber2NoZeroAdapter =
        		new ArrayAdapter<CharSequence>(this, R.layout.spinner_pref_selected);
        focusPairNumber2NoZeroAdapter.setDropDownViewResource(R.layout.spinner_pref_dropdown);
        focusPairNumber2NoZeroAdapter.addAll(Arrays.asList(
        		getResources().getStringArray(R.array.focusPairNoZeroEntries)));
        focusPairNumber2NoZeroSpinner.setAdapter(focusPairNumber2NoZeroAdapter);

        // Missed-question counts per operation; they decide which mode spinner is offered.
        int numFailedAddTests  = mathWizardCommon.getNumFailedAddTests();
        int numFailedSubTests  = mathWizardCommon.getNumFailedSubTests();
        int numFailedMultTests = mathWizardCommon.getNumFailedMultTests();
        int numFailedDivTests  = mathWizardCommon.getNumFailedDivTests();
        
    	// show mode spinner
        // default to the mode spinner without the review mode
        modeSpinner.setVisibility(View.GONE);
        // Default: only the list loaded from questionModeNoFailEntries is visible.
        modeSpinnerNoFail.setVisibility(View.VISIBLE);
    	
        // if we have 10 or more questions to review, show mode spinner with
        // "questions to review" and hide the mode spinner without it.
        if ((numFailedAddTests  >= 10) ||
        	(numFailedSubTests  >= 10) ||
        	(numFailedMultTests >= 10) ||
        	(numFailedDivTests  >= 10))
        {
        	// show mode spinner that contains all modes
        	modeSpinner.setVisibility(View.VISIBLE);
            // Example: 12 missed subtraction questions and none elsewhere meets the 10 threshold,
            // so the full list replaces the other one.
            modeSpinnerNoFail.setVisibility(View.GONE);
        }

        // set work pair number 1 spinner visibility
        focusPairNumber1Spinner.setVisibility(View.GONE);
        
        // set visibility
        focusPairNumber1Sub1Spinner.setVisibility(View.GONE);
        // Every Sub and Div variant starts hidden; in mode 2, setModeWidgets makes exactly one
        // pair-1 variant visible.
        focusPairNumber1Sub2Spinner.setVisibility(View.GONE);
        focusPairNumber1Sub3Spinner.setVisibility(View.GONE);
        focusPairNumber1Sub4Spinner.setVisibility(View.GONE);
        focusPairNumber1Sub5Spinner.setVisibility(View.GONE);
        focusPairNumber1Sub6Spinner.setVisibility(View.GONE);
        focusPairNumber1Sub7Spinner.setVisibility(View.GONE);
        focusPairNumber1Sub8Spinner.setVisibility(View.GONE);
        focusPairNumber1Sub9Spinner.setVisibility(View.GONE);
        focusPairNumber1Sub10Spinner.setVisibility(View.GONE);
        focusPairNumber1Sub11Spinner.setVisibility(View.GONE);
        focusPairNumber1Sub12Spinner.setVisibility(View.GONE);
        focusPairNumber1Sub13Spinner.setVisibility(View.GONE);
        focusPairNumber1Sub14Spinner.setVisibility(View.GONE);
        focusPairNumber1Sub15Spinner.setVisibility(View.GONE);

        focusPairNumber1Div1Spinner.setVisibility(View.GONE);
        focusPairNumber1Div2Spinner.setVisibility(View.GONE);
        focusPairNumber1Div3Spinner.setVisibility(View.GONE);
        focusPairNumber1Div4Spinner.setVisibility(View.GONE);
        focusPairNumber1Div5Spinner.setVisibility(View.GONE);
        focusPairNumber1Div6Spinner.setVisibility(View.GONE);
        focusPairNumber1Div7Spinner.setVisibility(View.GONE);
        focusPairNumber1Div8Spinner.setVisibility(View.GONE);
        focusPairNumber1Div9Spinner.setVisibility(View.GONE);
        focusPairNumber1Div10Spinner.setVisibility(View.GONE);
        focusPairNumber1Div11Spinner.setVisibility(View.GONE);
        focusPairNumber1Div12Spinner.setVisibility(View.GONE);
        focusPairNumber1Div13Spinner.setVisibility(View.GONE);
        focusPairNumber1Div14Spinner.setVisibility(View.GONE);
        focusPairNumber1Div15Spinner.setVisibility(View.GONE);

        // assign Sub spinners to array referenceable by work pair number 1
        focusPairSubSpinners[0]    = focusPairNumber1Spinner;
        // The Sub array must be filled before setPreferences runs, because
        // setFocusPairNumber1Widget indexes it with the stored pair-2 value. Slot 0 holds the
        // basic spinner, so a sign-1 pair with value 0 shows the basic list.
        focusPairSubSpinners[1]    = focusPairNumber1Sub1Spinner;
        focusPairSubSpinners[2]    = focusPairNumber1Sub2Spinner;
        focusPairSubSpinners[3]    = focusPairNumber1Sub3Spinner;
        focusPairSubSpinners[4]    = focusPairNumber1Sub4Spinner;
        focusPairSubSpinners[5]    = focusPairNumber1Sub5Spinner;
        focusPairSubSpinners[6]    = focusPairNumber1Sub6Spinner;
        focusPairSubSpinners[7]    = focusPairNumber1Sub7Spinner;
        focusPairSubSpinners[8]    = focusPairNumber1Sub8Spinner;
        focusPairSubSpinners[9]    = focusPairNumber1Sub9Spinner;
        focusPairSubSpinners[10]   = focusPairNumber1Sub10Spinner;
        focusPairSubSpinners[11]   = focusPairNumber1Sub11Spinner;
        focusPairSubSpinners[12]   = focusPairNumber1Sub12Spinner;
        focusPairSubSpinners[13]   = focusPairNumber1Sub13Spinner;
        focusPairSubSpinners[14]   = focusPairNumber1Sub14Spinner;
        focusPairSubSpinners[15]   = focusPairNumber1Sub15Spinner;

        // assign Div spinners to array referenceable by work pair number 1
        focusPairDivSpinners[0]    = focusPairNumber1Div1Spinner;
        // Slot i holds Div(i + 1); setFocusPairNumber1Widget turns a stored pair-2 value k > 0
        // into index k - 1.
        focusPairDivSpinners[1]    = focusPairNumber1Div2Spinner;
        focusPairDivSpinners[2]    = focusPairNumber1Div3Spinner;
        focusPairDivSpinners[3]    = focusPairNumber1Div4Spinner;
        focusPairDivSpinners[4]    = focusPairNumber1Div5Spinner;
        focusPairDivSpinners[5]    = focusPairNumber1Div6Spinner;
        focusPairDivSpinners[6]    = focusPairNumber1Div7Spinner;
        focusPairDivSpinners[7]    = focusPairNumber1Div8Spinner;
        focusPairDivSpinners[8]    = focusPairNumber1Div9Spinner;
        focusPairDivSpinners[9]    = focusPairNumber1Div10Spinner;
        focusPairDivSpinners[10]   = focusPairNumber1Div11Spinner;
        focusPairDivSpinners[11]   = focusPairNumber1Div12Spinner;
        focusPairDivSpinners[12]   = focusPairNumber1Div13Spinner;
        focusPairDivSpinners[13]   = focusPairNumber1Div14Spinner;
        focusPairDivSpinners[14]   = focusPairNumber1Div15Spinner;

        // initial values; setPreferences selects the widgets to show
        showingFocusPairNumber1Widget    = focusPairNumber1Spinner;
        // Gives the pointers non-null starting values so the first setFocusPairNumber1Widget call
        // has a previous widget to copy into notShowing. The pair-2 pointer is replaced before it
        // is read.
        notShowingFocusPairNumber1Widget = focusPairNumber1Spinner;
        notShowingFocusPairNumber2Widget = focusPairNumber1Spinner;
        
        return;
	}

    /**
     * Finds the checkboxes and sound toggle, and attaches listeners to them and to every spinner.
     * It runs after setPreferences, so the initial selections were made before any listener
     * existed.
     */
    private void initPrefCBs()
	{
		additionCB = (CheckBox)findViewById(R.id.additionCheckBox);
		additionCB.setOnClickListener(new OnClickListener()
        {
			public void onClick(View v)
			{
				// Converts the new checked state into the 1/0 flag form the setters take.
				int checked = (additionCB.isChecked()) ? 1:0; 
				// The setter reports whether it accepted the change. When it returns false, the
				// box is forced back to checked, whichever way the click went.
				if (!mathWizardCommon.setAdditionFlg(checked))
				{
					// the change was refused, keep the box checked
					additionCB.setChecked(true);
				}
			}
        });

		subtractionCB = (CheckBox)findViewById(R.id.subtractionCheckBox);
		subtractionCB.setOnClickListener(new OnClickListener()
        {
		public void onClick(View v)
		{
			int checked = (subtractionCB.isChecked()) ? 1:0; 
			// Same accept-or-restore pattern as addition: a refused change leaves the box checked.
			if (!mathWizardCommon.setSubtractionFlg(checked))
			{
				// the change was refused, keep the box checked
				subtractionCB.setChecked(true);
			}
		}});

		multiplicationCB = (CheckBox)findViewById(R.id.multiplicationCheckBox);
		multiplicationCB.setOnClickListener(new OnClickListener()
        {
		public void onClick(View v)
		{
			int checked = (multiplicationCB.isChecked()) ? 1:0; 
			// Same accept-or-restore pattern: a refused change leaves the box checked.
			if (!mathWizardCommon.setMultiplicationFlg(checked))
			{
				// the change was refused, keep the box checked
				multiplicationCB.setChecked(true);
			}
		}});

		divisionCB = (CheckBox)findViewById(R.id.divisionCheckBox);
		divisionCB.setOnClickListener(new OnClickListener()
        {
		public void onClick(View v)
		{
			int checked = (divisionCB.isChecked()) ? 1:0; 
			// Same accept-or-restore pattern: a refused change leaves the box checked.
			if (!mathWizardCommon.setDivisionFlg(checked))
			{
				// the change was refused, keep the box checked
				divisionCB.setChecked(true);
			}
		}});

    	// Both mode lists share one listener; a change in either one rebuilds the whole screen
    	// through setPreferences.
    	modeSpinner.setOnItemSelectedListener(questionModeSelectListener);

    	modeSpinnerNoFail.setOnItemSelectedListener(questionModeSelectListener);

    	// Both test-number lists share one listener, which stores the raw position of whichever
    	// list fired.
    	testSpecificNumberSpinner.setOnItemSelectedListener(testSpecificNumberSelectListener);

    	// The division list's position is stored unchanged too; the sign listener handles the
    	// conversion between the two lists.
    	testSpecificNumberDivSpinner.setOnItemSelectedListener(testSpecificNumberSelectListener);

    	testSpecificSignSpinner.setOnItemSelectedListener(testSpecificSignSelectListener);

    	// All 31 pair-1 spinners share this listener. The stored pair-1 value is the position in
    	// whichever variant fired, and setModeWidgets later selects that same position in the
    	// variant being shown.
    	focusPairNumber1Spinner.setOnItemSelectedListener(focusPairNumber1SelectListener);

    	focusPairNumber1Sub1Spinner.setOnItemSelectedListener(focusPairNumber1SelectListener);

    	focusPairNumber1Sub2Spinner.setOnItemSelectedListener(focusPairNumber1SelectListener);

    	focusPairNumber1Sub3Spinner.setOnItemSelectedListener(focusPairNumber1SelectListener);

    	focusPairNumber1Sub4Spinner.setOnItemSelectedListener(focusPairNumber1SelectListener);

    	focusPairNumber1Sub5Spinner.setOnItemSelectedListener(focusPairNumber1SelectListener);

    	focusPairNumber1Sub6Spinner.setOnItemSelectedListener(focusPairNumber1SelectListener);

    	focusPairNumber1Sub7Spinner.setOnItemSelectedListener(focusPairNumber1SelectListener);

    	focusPairNumber1Sub8Spinner.setOnItemSelectedListener(focusPairNumber1SelectListener);

    	focusPairNumber1Sub9Spinner.setOnItemSelectedListener(focusPairNumber1SelectListener);

    	focusPairNumber1Sub10Spinner.setOnItemSelectedListener(focusPairNumber1SelectListener);

    	focusPairNumber1Sub11Spinner.setOnItemSelectedListener(focusPairNumber1SelectListener);

    	focusPairNumber1Sub12Spinner.setOnItemSelectedListener(focusPairNumber1SelectListener);

    	focusPairNumber1Sub13Spinner.setOnItemSelectedListener(focusPairNumber1SelectListener);

    	focusPairNumber1Sub14Spinner.setOnItemSelectedListener(focusPairNumber1SelectListener);

    	focusPairNumber1Sub15Spinner.setOnItemSelectedListener(focusPairNumber1SelectListener);

    	focusPairNumber1Div1Spinner.setOnItemSelectedListener(focusPairNumber1SelectListener);

    	focusPairNumber1Div2Spinner.setOnItemSelectedListener(focusPairNumber1SelectListener);

    	focusPairNumber1Div3Spinner.setOnItemSelectedListener(focusPairNumber1SelectListener);

    	focusPairNumber1Div4Spinner.setOnItemSelectedListener(focusPairNumber1SelectListener);

    	focusPairNumber1Div5Spinner.setOnItemSelectedListener(focusPairNumber1SelectListener);

    	focusPairNumber1Div6Spinner.setOnItemSelectedListener(focusPairNumber1SelectListener);

    	focusPairNumber1Div7Spinner.setOnItemSelectedListener(focusPairNumber1SelectListener);

    	focusPairNumber1Div8Spinner.setOnItemSelectedListener(focusPairNumber1SelectListener);

    	focusPairNumber1Div9Spinner.setOnItemSelectedListener(focusPairNumber1SelectListener);

    	focusPairNumber1Div10Spinner.setOnItemSelectedListener(focusPairNumber1SelectListener);

    	focusPairNumber1Div11Spinner.setOnItemSelectedListener(focusPairNumber1SelectListener);

    	focusPairNumber1Div12Spinner.setOnItemSelectedListener(focusPairNumber1SelectListener);

    	focusPairNumber1Div13Spinner.setOnItemSelectedListener(focusPairNumber1SelectListener);

    	focusPairNumber1Div14Spinner.setOnItemSelectedListener(focusPairNumber1SelectListener);

    	focusPairNumber1Div15Spinner.setOnItemSelectedListener(focusPairNumber1SelectListener);

    	// A sign change can swap both the pair-1 and the pair-2 widgets, so this listener re-runs
    	// setModeWidgets.
    	focusPairSignSpinner.setOnItemSelectedListener(focusPairSignSelectListener);

    	// Both pair-2 lists share one listener, which undoes the one-position offset of the
    	// no-zero list.
    	focusPairNumber2Spinner.setOnItemSelectedListener(focusPairNumber2SelectListener);

    	focusPairNumber2NoZeroSpinner.setOnItemSelectedListener(focusPairNumber2SelectListener);

    	statsIntervalSpinner.setOnItemSelectedListener(statsIntervalListener);

		// The field is assigned a second time here; setPreferences already looked up the same view
		// by id to set its checked state.
		soundToggle = (ToggleButton)findViewById(R.id.soundToggle);
        soundToggle.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
                // Perform action on clicks, depending on whether it's now checked
                int isSoundOn = (soundToggle.isChecked()) ? 1:0;
        		// Sound flag is 1 when the toggle is on. If the setter returns false, the toggle
        		// is forced back on.
        		if (!mathWizardCommon.setSoundFlg(isSoundOn))
				{
					// failed to change sound flg, keep the toggle checked
        			soundToggle.setChecked(true);
				}
            }
        });
	}

	/**
	 * Stores the selected position as the new math mode. On a change it calls setPreferences to
	 * redo the help text and visibility for the new mode, then cyclePrefChangedValue.
	 */
	private OnItemSelectedListener questionModeSelectListener =
			new OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> parent, View v,
				int position, long id)
		{
			// getSelectedItemPosition is read rather than the position argument; both refer to the
			// spinner that fired.
			int newMode = parent.getSelectedItemPosition();
			int currentMode = mathWizardCommon.getMathMode();
			
			if (currentMode != newMode)
			{
				// Must be stored before setPreferences, which reads the mode back from
				// mathWizardCommon.
				mathWizardCommon.setMathMode(newMode);
				setPreferences();
				mathWizardCommon.cyclePrefChangedValue();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) { }
	};

	private OnItemSelectedListener testSpecificNumberSelectListener =
			new OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> parent, View v,
				int position, long id)
		{	
			// Position in whichever test-number list fired, stored as is.
			int newNumber     = parent.getSelectedItemPosition();
			int currentNumber = mathWizardCommon.getTestSpecificNumber();
			
			// The guard turns the callback for an already stored number into a no-op.
			if (currentNumber != newNumber)
			{
				mathWizardCommon.setTestSpecificNumber(newNumber);
				mathWizardCommon.cyclePrefChangedValue();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) { }
	};

	/**
	 * Handles the test-specific sign. Moving to or away from sign 3 swaps which number list is
	 * visible and shifts the stored number by one so it still points at the same entry.
	 */
	private OnItemSelectedListener testSpecificSignSelectListener =
			new OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> parent, View v,
				int position, long id)
		{
			int newSign     = parent.getSelectedItemPosition();
			int currentSign = mathWizardCommon.getTestSpecificSign();

			// Found by id. These are the same views that the fields of the same name hold.
			Spinner testSpecificNumberSpinner =
					(Spinner)findViewById(R.id.testSpecificNumber);
			Spinner testSpecificNumberDivSpinner =
					(Spinner)findViewById(R.id.testSpecificDivNumber);
			// Stored test number, read before any shift is applied.
			int testNumber = mathWizardCommon.getTestSpecificNumber();

			// Example: stored number 4 with sign 0, then sign 3 is chosen: the number becomes 3
			// and the division list selects position 3. A stored 0 stays 0, because the shift is
			// clamped at the first entry.
			if (newSign == 3) // DIV in progress
			{
				// was the sign changed to div?
				if (currentSign != 3)
				{
					// shift the index down by one for the division list,
					// but not below the first entry
					testNumber = (testNumber - 1 < 0) ? 0 : testNumber - 1;

					// Selection is applied first, then the shifted number is stored. Because the
					// values match, a listener callback caused by this selection sees no change.
					testSpecificNumberDivSpinner.setSelection(testNumber);
					mathWizardCommon.setTestSpecificNumber(testNumber);
				}
				// hide the non-division number spinner
				testSpecificNumberSpinner.setVisibility(View.GONE);
				// show division
				testSpecificNumberDivSpinner.setVisibility(View.VISIBLE);
			}
			else // not DIV
			{ 
				// was the sign changed from DIV->anyother?
				if (currentSign == 3)
				{
					// shift the index back up for the primary number list
					testNumber++;
					// Example: division position 3, then sign 1 is chosen: the number becomes 4
					// and is selected in the plain list.
					testSpecificNumberSpinner.setSelection(testNumber);
					mathWizardCommon.setTestSpecificNumber(testNumber);
				}
				// set TestSpecific number spinner visible
				testSpecificNumberSpinner.setVisibility(View.VISIBLE);
				// set TestSpecific DIV spinner gone
				testSpecificNumberDivSpinner.setVisibility(View.GONE);
			}

			// The index conversion and visibility swap above run even when the sign is unchanged.
			// Only storing the sign and cycling the change value depend on a real difference.
			if (newSign != currentSign)
			{
				mathWizardCommon.setTestSpecificSign(newSign);
				mathWizardCommon.cyclePrefChangedValue();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) { }
	};

	private OnItemSelectedListener focusPairNumber1SelectListener =
			new OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> parent, View v,
				int position, long id)
		{
			// Position in whichever pair-1 variant is showing. It is stored unchanged, so the
			// meaning depends on the variant's own entry array.
			int newFocusPair1Number     = parent.getSelectedItemPosition();
			int currentFocusPair1Number = mathWizardCommon.getFocusPair1();
			
			// The guard makes a callback that reports the stored value a no-op.
			if (currentFocusPair1Number != newFocusPair1Number)
			{
				mathWizardCommon.setFocusPair1(newFocusPair1Number);
				mathWizardCommon.cyclePrefChangedValue();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) { }
	};

	private OnItemSelectedListener focusPairSignSelectListener =
			new OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> parent, View v,
				int position, long id)
		{
			// Position in the focus sign list, stored unchanged as the focus pair sign.
			int newFocusPairSign     = parent.getSelectedItemPosition();
			int currentFocusPairSign = mathWizardCommon.getFocusPairSign();
			
			if (newFocusPairSign != currentFocusPairSign)
			{
				// Stored before setModeWidgets, which reads the sign back to decide which pair-1
				// and pair-2 widgets to show.
				mathWizardCommon.setFocusPairSign(newFocusPairSign);

				// new pair sign changes the type of spinner for pair number 1
				setModeWidgets(mathWizardCommon.getMathMode());

				// Stored pair values are read after the widgets were rebuilt, for the check below.
				int pair1 = mathWizardCommon.getFocusPair1();
				int pair2 = mathWizardCommon.getFocusPair2();
				
				// start the easter egg on this sign and pair combination
				if ((newFocusPairSign == 3) &&
					(pair1 == 8) &&
					(pair2 == 3))
				{
					// When the new sign is 3, pair 1 is 8 and pair 2 is 3, the easter egg value is
					// reset to 0 and the EasterEgg activity is started. The settings change is
					// still cycled afterwards.
					mathWizardCommon.setEasterEggValue(0);
					startEasterEgg();
				}

				mathWizardCommon.cyclePrefChangedValue();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) { }
	};

	private OnItemSelectedListener focusPairNumber2SelectListener =
			new OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> parent, View v,
				int position, long id)
		{	
			// Raw position in whichever pair-2 list fired.
			int newFocusPair2Number     = parent.getSelectedItemPosition();

			// While the sign is 3, the no-zero list is shown, so one is added to get the stored
			// value. Example: position 2 becomes stored value 3.
			if (mathWizardCommon.getFocusPairSign() == 3) // divide?
				newFocusPair2Number++;
			
			// did they actually change a value?
			if (mathWizardCommon.getFocusPair2() != newFocusPair2Number)
			{
				// yes, update value
				mathWizardCommon.setFocusPair2(newFocusPair2Number);
				// widget to be set may have changed, so update set mode widgets
				setModeWidgets(mathWizardCommon.getMathMode());
				// After a change, setModeWidgets has already shown the Sub or Div variant for the
				// new pair-2 value; cyclePrefChangedValue is called last.
				mathWizardCommon.cyclePrefChangedValue();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) { }
	};

	/**
	 * Turns the selected position into a stats interval value and stores it only if it differs
	 * from the current one.
	 */
	private OnItemSelectedListener statsIntervalListener =
			new OnItemSelectedListener()
	{
		@Override
		public void onItemSelected(AdapterView<?> parent, View v,
				int position, long id)
		{
			int newStatInterval     = -1;
			int currentStatInterval = -1;
			int selectionIndex      = parent.getSelectedItemPosition();
			
			// Mapping: 0→5, 1→10, 2→15, 3→25, 4→-1. It must mirror the reverse switch in
			// setPreferences, or reopening the screen would select a different entry.
			switch (selectionIndex)
			{
			case 0:
				newStatInterval = 5;
				break;
			case 2:
				newStatInterval = 15;
				break;
			case 3:
				newStatInterval = 25;
				break;
			case 4:
				newStatInterval = -1;
				break;
			// Position 1 and any other position fall back to 10.
			case 1:
			default:
				newStatInterval = 10;
			    break;
			}
			
			// Example: stored 10 and position 2 selected gives 15, so 15 is stored and the change
			// value is cycled.
			currentStatInterval = mathWizardCommon.getStatInterval();
			// did they actually change a value?
			if (currentStatInterval != newStatInterval)
			{
				// yes, update value
				mathWizardCommon.setStatInterval(newStatInterval);
				mathWizardCommon.cyclePrefChangedValue();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) { }
	};

    /**
     * Copies stored values into the widgets: mode selection, help text for that mode, everything
     * handled by setModeWidgets, stats interval and sound. It also runs again after every mode
     * change.
     */
    private void setPreferences()
	{
    	// set correct value in mode spinner
    	int mathMode = mathWizardCommon.getMathMode();
    	// Both mode lists receive the stored mode as their position, whichever of them is visible.
    	modeSpinner.setSelection(mathMode);
    	modeSpinnerNoFail.setSelection(mathMode);

    	TextView questionModeHelpTextView = (TextView)findViewById(R.id.questionModeHelp);

    	// A mode outside 0..3 leaves the help text unchanged.
    	switch (mathMode)
    	{
    	case 0:
    		questionModeHelpTextView.setText(
    				"Randomly ask questions using the selected math operations below." +
    				"\n\nCheck the operations below to include in questions.");
    		break;
    		
    	case 1:
    		questionModeHelpTextView.setText(
    				"Ask questions that contain the selected number below and " +
    				"the selected math operation below.\n\nChoose a number from " +
    				"the 'Test with #' dropdown on the left.\n\nChoose an operation " +
    				"from the dropdown on the right.");
    		break;
    		
    	case 2:
    		questionModeHelpTextView.setText(
    				"Ask questions in a pattern to focus on learning the selected " +
    				"math problem below. The 2nd number is the same for all questions." +
    				"\n\nChoose a number on the right.\n\nChoose an operation in the " +
    				"middle.\n\nChoose a number on the left.");
    		break;
    		
    	// Mode 3 help text; it matches setModeWidgets, which offers only operations with at least
    	// 10 missed questions in this mode.
    	case 3:
    		questionModeHelpTextView.setText(
    				"Randomly ask questions that have been missed in the past. " +
    				"Limit the questions to those that match the selected " +
    				"math operations below.\n\nOnly operations with 10 missed " +
    				"questions are shown below.\n\nCheck the operations to include " +
    				"for asked questions.");
    		break;
    	}

    	// Sets the checkboxes, the test-specific controls and the focus-pair widgets for this
    	// mode.
    	setModeWidgets(mathMode);
    	
    	// spinner index for each stat interval:
    	// 0  5
    	// 1 10  (default)    
    	// 2 15
    	// 3 25
    	// 4 -1
    	int statsInterval = mathWizardCommon.getStatInterval();
    	// Reverse of the mapping in statsIntervalListener. Any value other than 5, 15, 25 or -1
    	// selects position 1, the 10 entry.
    	switch (statsInterval)
    	{
    	case 5:
        	statsIntervalSpinner.setSelection(0);
    	    break;
    	case 15:
        	statsIntervalSpinner.setSelection(2);
    	    break;
    	case 25:
        	statsIntervalSpinner.setSelection(3);
    	    break;
    	case -1:
        	statsIntervalSpinner.setSelection(4);
    	    break;
    	case 10:
    	default:
    		statsIntervalSpinner.setSelection(1);
    		break;
    	}
    	
        // Looked up by id because the field is not assigned yet on the first call from onCreate.
        soundToggle = (ToggleButton)findViewById(R.id.soundToggle);
        int isSoundOn = mathWizardCommon.isSoundOn(); 
    	// Only a flag of exactly 1 turns the toggle on; any other value leaves it off.
    	if (isSoundOn == 1)
    	{
            soundToggle.setChecked(true);    		
    	}
    	else
    	{
            soundToggle.setChecked(false);
    	}
    	return;
	}

    /**
     * Picks the pair-2 list to show: the no-zero list for sign 3 and the plain list for any other
     * sign, with the other list marked for hiding.
     */
    private void setFocusPairNumber2Widget()
	{
    	int focusPairSign = mathWizardCommon.getFocusPairSign();
    	
    	if (focusPairSign == 3) // divide?
    	{
			showingFocusPairNumber2Widget    = focusPairNumber2NoZeroSpinner;
			notShowingFocusPairNumber2Widget = focusPairNumber2Spinner;
    	}
    	else // anything else
    	{
			showingFocusPairNumber2Widget    = focusPairNumber2Spinner;
			notShowingFocusPairNumber2Widget = focusPairNumber2NoZeroSpinner;
    	}
	}

    /**
     * Picks the pair-1 variant to show from the stored sign and pair-2 value. The previous choice
     * is kept in notShowing so setModeWidgets can hide it.
     */
    private void setFocusPairNumber1Widget()
	{
    	int focusPairSign = mathWizardCommon.getFocusPairSign();
		// Must run before showing is replaced; otherwise the spinner shown before would never be
		// hidden.
		notShowingFocusPairNumber1Widget = showingFocusPairNumber1Widget;

		// signs 0 and 2 use the basic number 1 spinner
		if ((focusPairSign == 0) || (focusPairSign == 2))
		{
			// Signs 0 and 2 ignore the pair-2 value.
			showingFocusPairNumber1Widget = focusPairNumber1Spinner;
		}
		else // other SIGN
		{
	    	// determine proper showingFocusPairNumber1Widget
			int selectedPair2Number = mathWizardCommon.getFocusPair2();
			// do we need to show a SUB or DIV?
			if (focusPairSign == 1)
			{
				// Sign 1: the pair-2 value indexes the 16-slot Sub array directly, so it must lie
				// in 0..15. Example: 0 gives the basic list and 9 gives Sub9.
				showingFocusPairNumber1Widget = focusPairSubSpinners[selectedPair2Number];
			}
			else // SIGN must be DIV
			{
				// skip DIV 0 element
				if (selectedPair2Number > 0)
				{
					// Sign 3 case (any sign other than 0, 1 or 2): a value k > 0 becomes index k -
					// 1 and 0 stays 0. Example: 4 gives Div4, and 0 or 1 gives Div1. The value
					// must not exceed 15.
					selectedPair2Number--;
				}
				// Picks the Div variant at the computed index, within the 15-slot array.
				showingFocusPairNumber1Widget = focusPairDivSpinners[selectedPair2Number];
			}
		}
	}

    /**
     * Brings the screen in line with the stored settings for one mode. It sets the checked state
     * and visibility of the operation boxes, shows the test-specific controls only in mode 1, and
     * shows the focus-pair widgets only in mode 2, with their selections adjusted for the division
     * offset. The mode, sign and pair-2 listeners call it after storing new values.
     */
    private void setModeWidgets(int mathMode)
	{
		// set math operation check boxes
    	CheckBox prefCheckBox = (CheckBox)findViewById(R.id.additionCheckBox);
    	// The checked state comes from the stored flags in every mode, even when the boxes are
    	// hidden below.
    	if (mathWizardCommon.isAdditionOn() == 1)
    	{
    		prefCheckBox.setChecked(true);
    	}
    	else
    	{
    		prefCheckBox.setChecked(false);
    	}
		prefCheckBox = (CheckBox)findViewById(R.id.subtractionCheckBox);
    	if (mathWizardCommon.isSubtractionOn() == 1)
    	{
    		prefCheckBox.setChecked(true);
    	}
    	else
    	{
    		prefCheckBox.setChecked(false);
    	}
		prefCheckBox = (CheckBox)findViewById(R.id.multiplicationCheckBox);
    	if (mathWizardCommon.isMultiplicationOn() == 1)
    	{
    		prefCheckBox.setChecked(true);
    	}
    	else
    	{
    		prefCheckBox.setChecked(false);
    	}
		prefCheckBox = (CheckBox)findViewById(R.id.divisionCheckBox);
    	if (mathWizardCommon.isDivisionOn() == 1)
    	{
    		prefCheckBox.setChecked(true);
    	}
    	else
    	{
    		prefCheckBox.setChecked(false);
    	}

    	// if standard question mode is active, make all the operations available
    	if (mathMode == 0)
    	{
    		(findViewById(R.id.additionCheckBox)).setVisibility(View.VISIBLE);
    		(findViewById(R.id.subtractionCheckBox)).setVisibility(View.VISIBLE);
    		(findViewById(R.id.multiplicationCheckBox)).setVisibility(View.VISIBLE);
    		(findViewById(R.id.divisionCheckBox)).setVisibility(View.VISIBLE);
    	}
    	else if (mathMode == 3)
    	{
    		// hide default choices and configure as needed
    		(findViewById(R.id.additionCheckBox)).setVisibility(View.GONE);
    		(findViewById(R.id.subtractionCheckBox)).setVisibility(View.GONE);
    		(findViewById(R.id.multiplicationCheckBox)).setVisibility(View.GONE);
    		(findViewById(R.id.divisionCheckBox)).setVisibility(View.GONE);

    		// In mode 3 only operations with at least 10 missed questions can be chosen.
    		int numFailedAddTests  = mathWizardCommon.getNumFailedAddTests();
            int numFailedSubTests  = mathWizardCommon.getNumFailedSubTests();
            int numFailedMultTests = mathWizardCommon.getNumFailedMultTests();
            int numFailedDivTests  = mathWizardCommon.getNumFailedDivTests();
            
        	// An operation under the threshold stays hidden and its flag is cleared, so mode 3
        	// never keeps an operation with too few missed questions. Example: 9 missed additions
        	// hides the box and sets the addition flag to 0.
        	if (numFailedAddTests >= 10)
        	{
        		(findViewById(R.id.additionCheckBox)).setVisibility(View.VISIBLE);
        	}
        	else
        	{
    			// make sure to clear addition flg
    			mathWizardCommon.setAdditionFlg(0);
        	}
        	if (numFailedSubTests >= 10)
        	{
        		(findViewById(R.id.subtractionCheckBox)).setVisibility(View.VISIBLE);
        	}
        	else
        	{
        		mathWizardCommon.setSubtractionFlg(0);
        	}
        	if (numFailedMultTests >= 10)
        	{
        		(findViewById(R.id.multiplicationCheckBox)).setVisibility(View.VISIBLE);
        	}
        	else
        	{
        		mathWizardCommon.setMultiplicationFlg(0);
        	}
        	if (numFailedDivTests >= 10)
        	{
        		(findViewById(R.id.divisionCheckBox)).setVisibility(View.VISIBLE);
        	}
        	else
        	{
        		mathWizardCommon.setDivisionFlg(0);
        	}
    	}
    	else
    	{
    		(findViewById(R.id.additionCheckBox)).setVisibility(View.GONE);
    		(findViewById(R.id.subtractionCheckBox)).setVisibility(View.GONE);
    		(findViewById(R.id.multiplicationCheckBox)).setVisibility(View.GONE);
    		(findViewById(R.id.divisionCheckBox)).setVisibility(View.GONE);
    	}

    	// set test specific number
        Spinner testSpecificNumberSpinner =
        		(Spinner)findViewById(R.id.testSpecificNumber);
        Spinner testSpecificNumberDivSpinner =
        		(Spinner)findViewById(R.id.testSpecificDivNumber);
        Spinner testSpecificSignSpinner =
        		(Spinner)findViewById(R.id.testSpecificSign);

        // Stored sign, used both to pick the visible number list and as the sign selection.
        int currentTestSpecificSign = mathWizardCommon.getTestSpecificSign();
        
    	// Mode 1 shows only the number list that matches the sign; the other keeps whatever
    	// visibility it had.
    	if (mathMode == 1)
    	{
    		if (currentTestSpecificSign == 3)// division?
    		{
            	testSpecificNumberDivSpinner.setVisibility(View.VISIBLE);
    		}
    		else // any other sign
    		{
            	testSpecificNumberSpinner.setVisibility(View.VISIBLE);
    		}
    		testSpecificSignSpinner.setVisibility(View.VISIBLE);
    	}
    	else
		{
    		// hide number spinners and test sign
        	testSpecificNumberSpinner.setVisibility(View.GONE);
        	testSpecificNumberDivSpinner.setVisibility(View.GONE);
        	testSpecificSignSpinner.setVisibility(View.GONE);
		}

    	// set selection to correct number whether or not it's been or needs to be changed
    	int currentTestSpecificNumber = mathWizardCommon.getTestSpecificNumber(); 
    	// Both number lists receive the same stored position; the sign listener has already
    	// shifted it for the active list.
    	testSpecificNumberSpinner.setSelection(currentTestSpecificNumber);
    	testSpecificNumberDivSpinner.setSelection(currentTestSpecificNumber);

    	// set selection to correct sign
    	testSpecificSignSpinner.setSelection(currentTestSpecificSign);

    	// determine proper showing widget for focus pair number 1
    	setFocusPairNumber1Widget();

    	// determine proper showing widget for focus pair sign
        Spinner focusPairSignSpinner = (Spinner)findViewById(R.id.focusPairSign);

    	// determine proper showing widget for focus pair number 2
    	setFocusPairNumber2Widget();
     	
		// Hiding runs before showing, so a widget that is both the old and the new choice ends up
		// visible in mode 2.
		notShowingFocusPairNumber1Widget.setVisibility(View.GONE);
		notShowingFocusPairNumber2Widget.setVisibility(View.GONE);

    	// The focus-pair widgets are shown only in mode 2; in any other mode they are hidden.
    	if (mathMode == 2)
    	{
    		// set showing focus pair widgets visible
    		showingFocusPairNumber1Widget.setVisibility(View.VISIBLE);
    		focusPairSignSpinner.setVisibility(View.VISIBLE);
    		showingFocusPairNumber2Widget.setVisibility(View.VISIBLE);

    		// set focus pair number 1 proper selection
        	int selectedPair1Number = mathWizardCommon.getFocusPair1();
        	// The stored pair-1 value is used as a position in the chosen variant's list.
        	showingFocusPairNumber1Widget.setSelection(selectedPair1Number);

    		// set focus pair sign proper selection
        	int selectedPairSign = mathWizardCommon.getFocusPairSign();
        	focusPairSignSpinner.setSelection(selectedPairSign);

    		// set focus pair number 2 proper selection from appropriate widget
        	int selectedPair2Number = mathWizardCommon.getFocusPair2();
        	
        	// The no-zero list lacks a 0 entry, so stored value k becomes position k - 1 and 0
        	// stays at position 0. Example: stored 5 selects position 4.
        	if (selectedPairSign == 3) // divide?
        	{
        		// divide by zero will not be in spinner, so subtract 1 for correct index
        		if (selectedPair2Number >= 1)
        		{
        			selectedPair2Number--;
        		}
        		else
        		{
        			selectedPair2Number = 0;
        		}
        	}
        	
        	// Plain list for other signs: the stored value is the position.
        	showingFocusPairNumber2Widget.setSelection(selectedPair2Number);
    	}
    	else
    	{
    		// set showing focus pair widgets gone
    		showingFocusPairNumber1Widget.setVisibility(View.GONE);
    		// In the other modes the showing widgets are hidden; the notShowing ones were already
    		// hidden above.
    		focusPairSignSpinner.setVisibility(View.GONE);
    		showingFocusPairNumber2Widget.setVisibility(View.GONE);
    	}
	}
    
   /**
    * Opens the EasterEgg activity on top of this one; when it closes, onStart runs here again.
    */
   private void startEasterEgg()
   {
        Intent launchEasterEggIntent = new Intent().setClass(this, EasterEgg.class);
        startActivity(launchEasterEggIntent);
   }
	
        // Override this method to specify programmatic handling of menu items.
	    @Override
	    public boolean onCreateOptionsMenu(Menu menu)
	    {
	    	// Options menu items come from mathWizardCommon: the menu is passed to saveOptionMenu
	    	// first, then stats, delete-user, help and home items are added in that order.
	    	mathWizardCommon.saveOptionMenu(menu);
	    	mathWizardCommon.addStatsMenu(menu);
	    	mathWizardCommon.addDeleteUserMenu(menu);
	    	mathWizardCommon.addHelpMenu(menu);
	    	mathWizardCommon.addHomeMenu(menu);
	    	return super.onCreateOptionsMenu(menu);
	    }

	    @Override
	    public boolean onOptionsItemSelected(MenuItem item)
	    {
	    	// All handling is done in mathWizardCommon and its result is ignored. The method
	    	// returns the superclass result.
	    	mathWizardCommon.handleOnOptionsItemSelected(item);
	    	return super.onOptionsItemSelected(item);
	    }
}
