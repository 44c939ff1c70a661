package com.belrivia.MathWizardLite;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Intro screen with a spinner to choose the current user, Play and Preferences buttons, and the
 * options menu.
 */
public class MathWizardLite extends Activity {
	private EditText newUserET = null;
	private String savedUserString = null;
	private Boolean startNewUserDialogFlg = false;
	private Dialog newUserDialog = null;
	private Boolean firstTimeTitleFlg = true;
	private MathWizardCommon mathWizardCommon;
	//native widgets for userList
	private Spinner savedUserSpinner = null;
	private ArrayAdapter<String> savedUserAdapter = null;

	@Override
	protected void onCreate(Bundle savedState){
		super.onCreate(savedState);
		float val = getResources().getDimension(R.dimen.image_layout_height);
		Log.d("ResourceDebug", "image_layout_height: " + val + "px (" + val/getResources().getDisplayMetrics().density + "dp)");
		
		mathWizardCommon = new MathWizardCommon(this, false);
		// The disclaimer state is reset on every create, so onResume opens the Disclaimer again
		// unless it was already acknowledged.
		mathWizardCommon.setDeleteActivityOnDeleteUserFlg(false);
		mathWizardCommon.setDeclineDisclaimer(false);
		mathWizardCommon.setDisclaimerNotOpen();
		// This must run before onResume, since displayIntro() uses the spinner and adapter set up
		// here. It also needs mathWizardCommon for DEFAULT_BG.
		initIntro();
		//Restore saved instance state. Use try/catch because savedState is null on a fresh start
		//--------------------------------------------------------
		try{
			// On a fresh start savedState is null, so getBoolean throws and the catch takes the
			// flag from the intent, where SelectUser's "Create New User" sets it. savedUserString
			// then stays null, and createNewUser() starts with an empty field.
			startNewUserDialogFlg = savedState.getBoolean("startNewUserDialogFlg");
			savedUserString = savedState.getString("savedUserString");
		}catch(Exception e){
			startNewUserDialogFlg = getIntent().getBooleanExtra("startNewUserDialogFlg", false);
		}
	}

    @Override
    protected void onResume(){
    	super.onResume();
    	Intent intent;
    	//Disclaimer was declined: close the app
    	//--------------------------------------------------
    	if(mathWizardCommon.getDeclineDisclaimer() == true){
    		mathWizardCommon.setDeclineDisclaimer(false);
    		mathWizardCommon.setDisclaimerNotOpen();
        	finish();
    		return;
    	}
    	//continue with NORMAL onResume
    	//-----------------------------------------------------
    	displayIntro();
    	if(mathWizardCommon.getDisclaimerOpen() == false && mathWizardCommon.getDisclaimerAck() == false){
    		intent = new Intent(this, Disclaimer.class);
    		// Marking it open before starting the activity keeps a second onResume from stacking
    		// another Disclaimer while one is showing.
    		mathWizardCommon.setDisclaimerOpen();
	    	startActivity(intent);
    	}
    }
	//Save the 'savedUserString' and 'startNewUserDialogFlg' values.
	//Save newUser only. 
	@Override
	public void onSaveInstanceState(Bundle savedState){
		// Save away the original text, so we still have it if the activity
		// needs to be killed while paused.
		super.onSaveInstanceState(savedState);
		//Check if the new user dialog was open, and if so remember its field
		//----------------------------------------------------------
		if(newUserDialog != null && newUserDialog.isShowing()){
			// onCreate reads this back. onResume then calls displayIntro(), which reopens the
			// dialog with the saved text.
			savedState.putBoolean("startNewUserDialogFlg", true);
			if(newUserET != null){
				savedState.putString("savedUserString", newUserET.getText().toString());
			}
		}else{
			savedState.putBoolean("startNewUserDialogFlg", false);
		}
	}
	//----------------------------------
	//Set up the intro screen
	private void initIntro(){
		setContentView(R.layout.intro);
		setTitle("Ready to become a MathWizard?");
		LinearLayout introLayout = (LinearLayout)findViewById(R.id.introLayout);
		introLayout.setBackgroundResource(mathWizardCommon.DEFAULT_BG);
		//--------------------------------
		//spinner id 
		savedUserSpinner = (Spinner)findViewById(R.id.userList);
		savedUserSpinner.setOnItemSelectedListener(new userSelectListener());
		//Uses its own layouts for the selected item and the drop list
		savedUserAdapter = new ArrayAdapter<String>(this, R.layout.spinner_intro_selected);
		savedUserAdapter.setDropDownViewResource(R.layout.spinner_intro_dropdown);
		savedUserSpinner.setAdapter(savedUserAdapter);
		
		//---------------------------------
		Button play = (Button)findViewById(R.id.play);
		play.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				startGameActivity();
			}
		});
		Button preferences = (Button)findViewById(R.id.preferences);
		preferences.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				startPreferences();
			}
		});
		//----------------------------------------------
		//post runnable to log the actual selected text size after layout
		savedUserSpinner.post(new Runnable() {
		    @Override
		    public void run() {
		        TextView selectedView = (TextView) savedUserSpinner.getSelectedView();
		        boolean isBold = selectedView != null && selectedView.getTypeface() != null && selectedView.getTypeface().isBold();
		        float density = getResources().getDisplayMetrics().scaledDensity;
		        Log.d("SpinnerDebug", String.format(
		            "userList selected text bold: %b, text size: %.1fpx (%.1fsp), time: 2025-08-21 02:48 CDT",
		            isBold,selectedView != null ? selectedView.getTextSize() : 0f,selectedView != null ? selectedView.getTextSize() / density : 0f));
		    }
		});
	}
	//open Preferences activity
	//----------------------------
	private void startPreferences(){
		startActivity(new Intent(this, Preferences.class));
	}
	//Display the intro screen
	//---------------------------------------
	private void displayIntro(){
		fillUserList();
		//LOG selected text and drop down text sizes
		//-----------------------------------------------------------------
		TextView selectedView = (TextView) savedUserSpinner.getSelectedView();
	    TextView dropdownView = (TextView) savedUserSpinner.getAdapter().getDropDownView(0, null, null);
	    float density = getResources().getDisplayMetrics().scaledDensity;
	    Log.d("SpinnerDebug", String.format(
	        "userList selected text size: %.1fpx (%.1fsp), dropdown text size: %.1fpx (%.1fsp), items: %d, time: 2025-08-21 02:48 CDT",
	        selectedView != null ? selectedView.getTextSize() : 0f,selectedView != null ? selectedView.getTextSize() / density : 0f,dropdownView != null ? dropdownView.getTextSize() : 0f,dropdownView != null ? dropdownView.getTextSize() / density : 0f,
	        savedUserSpinner.getAdapter().getCount()));
	    //reopen the new user dialog if it was open before a restart
	    if(startNewUserDialogFlg == true){
	    	createNewUser();
	    }
	}
	//========================================================================================
	//Fill the user spinner, skipping empty names
	//---------------------------------------------------------
	public void fillUserList(){
		// Splitting "Ann,,Guest" gives "Ann", "" and "Guest". Empty entries from doubled, leading
		// or trailing commas are skipped below.
		String[] userList = mathWizardCommon.getUsers().split("[,]");
		//----------------------------------------------------
		savedUserAdapter = (ArrayAdapter<String>)savedUserSpinner.getAdapter();
		// The same adapter instance is cleared and refilled, so the spinner keeps its adapter.
		savedUserAdapter.clear();
		for(int index=0; index < userList.length; index++){
			if(!userList[index].isEmpty()){
				savedUserAdapter.add(userList[index]);
			}
		}
		savedUserAdapter.notifyDataSetChanged();
		//---------------------------------------------
		//Select the current user
		String currentUser = mathWizardCommon.getCurUser();
		
		int selectedIndex = 0;
		//default the first element to be selected unless currentUser is found
		for(int index=0; index<savedUserAdapter.getCount(); index++){
			if(savedUserAdapter.getItem(index).equals(currentUser)){
				selectedIndex = index;
				break;
			}
		}
		//-----------------------------------
		savedUserSpinner.setSelection(selectedIndex);
		//TITLE name on Splash Screen
		//--------------------------------------
		if(firstTimeTitleFlg == false){
			String titleString = "Current Wizard: " + currentUser; 
			setTitle(titleString);
		}
	}
	//=======================================================================
	//	PRIVATE INTERNAL CLASSES	START
	//=======================================================================
	private class userSelectListener implements AdapterView.OnItemSelectedListener{
		public void onItemSelected(AdapterView<?> parent, View view,int pos, long id){
			// The first selection callback after layout keeps the intro title and clears
			// firstTimeTitleFlg. Every later selection puts the chosen user in the title.
			String savedUserName = (String)parent.getSelectedItem();
			//Need to reset the "CURUSER" everytime a change is made
			//----------------------------------------------------
			mathWizardCommon.setCurUser(savedUserName);
			if(firstTimeTitleFlg == false){
				String titleString = "Current Wizard: " + savedUserName;
				setTitle(titleString);
			}
			firstTimeTitleFlg = false;
			//must reconstruct option menu
			mathWizardCommon.reconstructOptionMenu();
		}//method: onItemSelected
		public void onNothingSelected(AdapterView<?> parent){
			
		}
	}
	//=======================================================================
	//get users list without empty strings
	//=======================================================================
	private List<String> getUsersList(){
		//---------------------------------------------
		String[] userList = mathWizardCommon.getUsers().split("[,]");
		List<String> list = new ArrayList<String>();
		for(int index=0; index < userList.length; index++){
			if(!userList[index].isEmpty()){
				list.add(userList[index]);
			}
		}
		Log.d("UserDebug", "getUsersList: " + list + ", time: " + "2025-08-22 02:47 CDT");
	    return list;
	}
	//------------------------------------------------
	//update SpinnerList method
	//=======================================================================
	public void updateSpinnerList(List<String> spinnerItems) {
		
	    savedUserAdapter.clear();
	    savedUserAdapter.addAll(spinnerItems);
	    savedUserAdapter.notifyDataSetChanged();
	    //Select the current user, or default to "Guest" or first
	    int selectedIdx = spinnerItems.indexOf(mathWizardCommon.getCurUser());
	    if (selectedIdx < 0) {
	        selectedIdx = spinnerItems.indexOf("Guest");
	    }
	    if (selectedIdx < 0 && !spinnerItems.isEmpty()) {
	        selectedIdx = 0;
	        mathWizardCommon.setCurUser(spinnerItems.get(0));
	    }
	    // An empty list leaves the index at -1, so this falls back to position 0 and the current
	    // user stays as it was.
	    if (selectedIdx < 0) selectedIdx = 0;
	    savedUserSpinner.setSelection(selectedIdx);
	    if(firstTimeTitleFlg == false){
			String titleString = "Current Wizard: " + mathWizardCommon.getCurUser(); 
			setTitle(titleString);
		}
	    //post to below code to let UI update first
	    //----------------------------------------------------------------------------------------------------
	    savedUserSpinner.post(new Runnable() {
	        @Override
	        public void run() {
	          //---------------------------------------------
	       SpinnerUtils.applyCurrentSpinnerLayout(savedUserSpinner);
	   	    //log the actual selected text size after layout
	          TextView selectedView = (TextView) savedUserSpinner.getSelectedView();
	          TextView dropdownView = savedUserSpinner.getAdapter().getCount() > 0 ? (TextView) savedUserSpinner.getAdapter().getDropDownView(0, null, null) : null;
	          float density = getResources().getDisplayMetrics().scaledDensity;
	    	    Log.d("SpinnerDebug", String.format(
	    	            	"updateSpinnerList userList selected text size: %.1fpx (%.1fsp), dropdown text size: %.1fpx (%.1fsp), items: %d, adapter: %s, time: 2025-08-22 02:47 CDT",
	    	            		selectedView != null ? selectedView.getTextSize() : 0f,selectedView != null ? selectedView.getTextSize() / density : 0f,
	    	            		dropdownView != null ? dropdownView.getTextSize() : 0f,dropdownView != null ? dropdownView.getTextSize() / density : 0f,
	    	            		savedUserSpinner.getAdapter().getCount(), savedUserSpinner.getAdapter() != null ? savedUserSpinner.getAdapter().hashCode() : "null"));
	        }
	        });
	    Log.d("UserDebug", "updateSpinnerList updated adapter, users: " + spinnerItems + ", adapter: " + savedUserAdapter.hashCode() + ", time: 2025-08-22 02:47 CDT");
	}//method: updateSpinner
	//------------------------------
	private void startGameActivity(){
		Intent intent = new Intent(this, MathGame.class);
		startActivity(intent);
	}
	//============================================================================
	//Create New User dialog. User name can not be an empty string
	//============================================================================
	private void createNewUser(){
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		newUserET = new EditText(this);
		//restore the text typed before a restart
		if(startNewUserDialogFlg == true && savedUserString != null){
			newUserET.setText(savedUserString);
		}
		startNewUserDialogFlg = false;
		builder.setMessage("Enter Username");
		//Only allow one line
		//------------
		newUserET.setSingleLine();
		//only allow 13 characters
		//--------------------------------------
		InputFilter[] filterArray = new InputFilter[2];
		filterArray[0] = new InputFilter.LengthFilter(13);
		//Only letters, digits, '_' and '-' are allowed
		//cannot have comma
		//cannot have file \ or /
		filterArray[1] = new InputFilter(){
			@Override
			public CharSequence filter(CharSequence source, int sourceIndex,
				int endIndex, Spanned dest, int destIndex, int spannedIndex) {
				Boolean isOkay = true;
				// The loop stops at the first rejected character, so isOkay is false only when
				// some character failed.
				for(int i=0;i<source.length() && isOkay==true; i++){
					isOkay = false;
					if(source.charAt(i) >= 'a' && source.charAt(i) <= 'z'){
						isOkay = true;
					}else if(source.charAt(i) >= 'A' && source.charAt(i) <= 'Z'){
						isOkay = true;
					}else if(source.charAt(i) >= '0' && source.charAt(i) <= '9'){
						isOkay = true;
					}else if(source.charAt(i) == '_' || source.charAt(i) == '-'){
						isOkay = true;
					}		
				}
				if(isOkay == false){
					//return empty string will basically ignore the entry
					return "";
				}
				return null;
			}//method: filter
		};//class: InputFilter
		newUserET.setFilters(filterArray);
		final MathWizardLite mwActivity = this;
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int whichButton){
				//------------------
				//SAVE NEW USER
				//----------------------------------------------------
				String newUser = newUserET.getText().toString();
				String newUserString = "";
				//UPDATE users list
				//-----------------------
				String usersStr = mathWizardCommon.getUsers();
				String[] userList = usersStr.split("[,]");
				String addNewUsers = "";
				Boolean writeUser = true;
				//Scan for duplicate users; the last entry is "Guest"
				//------------------------------------------------
				for(int i=0; i<(userList.length-1) && writeUser == true; i++){
					if(newUser.equals(userList[i]) == true){
						writeUser = false;
						AlertDialog.Builder builderDuplicate = new AlertDialog.Builder(mwActivity);
						builderDuplicate.setMessage("ERROR: Duplicate username!!");
						builderDuplicate.show();
					}
					addNewUsers = addNewUsers + userList[i]+ ","; 
				}//for: i
				//not allow empty users to be saved
				//--------------------------------
				if(newUser.length() == 0){
						AlertDialog.Builder builderEmpty = new AlertDialog.Builder(mwActivity);
						builderEmpty.setMessage("ERROR: Empty username!!");
						builderEmpty.show();
						writeUser = false;
				}
				//----------------------------------------------
				//not allow "Guest" to be saved
				//-------------
				if(newUser.equals("Guest") == true){
					AlertDialog.Builder builderGuest = new AlertDialog.Builder(mwActivity);
					builderGuest.setMessage("ERROR: Reserved username!!");
					builderGuest.show();
						writeUser = false ; //dont write user
				}
				
				if(writeUser == true){
					newUserString = addNewUsers + newUser + "," + "Guest";
					mathWizardCommon.setUsers(newUserString);
					mathWizardCommon.setCurUser(newUser);
				}//if: writerUsers
				// This refills the spinner from the users list just saved and reselects the
				// current user.
				displayIntro();
				mathWizardCommon.reconstructOptionMenu(); //update Menu
			}//onClick
		});
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
			public void onClick(DialogInterface dialog, int whichButton){
			}
		});
		builder.setView(newUserET);
		newUserDialog = builder.show();	
	}
	//------------------------------------------------
	//Options menu items
	//----------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{ 	  
		mathWizardCommon.saveOptionMenu(menu);
		mathWizardCommon.addStatsMenu(menu);
		mathWizardCommon.addPreferencesMenu(menu);
		mathWizardCommon.addNewUserMenu(menu);
		mathWizardCommon.addDeleteUserMenu(menu);
		mathWizardCommon.addDisclaimerMenu(menu);
		mathWizardCommon.addHelpMenu(menu);
		mathWizardCommon.addExitMenu(menu);
		
		return super.onCreateOptionsMenu(menu); 
	}
	//---------------
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		//MUST RUN FIRST
		//----------------------------------------------------------
		mathWizardCommon.handleOnOptionsItemSelected(item);
		
		switch (item.getItemId()){
		case MathWizardCommon.OPTION_MENU_ADD_USER:
			createNewUser();
			break;
		case MathWizardCommon.OPTION_MENU_DELETE_USER:
			//Set dismiss dialog listener to update intro layout
			//-----------------------------------------------------------------------
			mathWizardCommon.getDeleteUserDialog().setOnDismissListener(new DialogInterface.OnDismissListener(){
				@Override
				public void onDismiss(DialogInterface dialog){
					displayIntro();
				}//method: onDismiss
			}//method: new
			);//method: setOnDismissListener
			//------------------------------------------------
			break;
		} //switch
		return super.onOptionsItemSelected(item); //Must return the super when overriding method
	}
}
