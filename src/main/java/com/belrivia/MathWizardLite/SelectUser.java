/*
 * Lists the stored users, led by a "Create New User" entry unless MAX_USERS names already exist,
 * and starts the game for the chosen user. onCreate clears the decline-disclaimer flag. onResume
 * closes the activity if the disclaimer was declined; otherwise it redraws the list and opens the
 * Disclaimer screen until it is acknowledged. A click maps the list position back to an index in
 * the comma-separated user string, so createNewUsers must still match what displayList last
 * showed.
 */
package com.belrivia.MathWizardLite;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class SelectUser extends ListActivity
{
	private MathWizardCommon mathWizardCommon;
	private int numUsers;
	private String userList;
	private String curUser;
	private String createNewUsers = "Create New User,";
	private static final String CREATE_NEW_USER_STR = "Create New User,";
	private int MAX_USERS = 20;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		mathWizardCommon = new MathWizardCommon(this, false);

		mathWizardCommon.setDeclineDisclaimer(false);
	}

	@Override
	protected void onResume()
	{	
		super.onResume();

		if (mathWizardCommon.getDeclineDisclaimer() == true)
		{
			finish();
		}

		else
		{
			// Only call displayList if accepted disclaimer
			displayList();
			
			if (mathWizardCommon.getDisclaimerAck() == false)
			{
				Intent disclaimerIntent = new Intent(SelectUser.this, Disclaimer.class);
				startActivity(disclaimerIntent);
			}
		}
	}

	
	private void displayList() 
	{
		userList = mathWizardCommon.getUsers();
		String[] res = userList.split("[,]");
		numUsers = res.length;

		// If we already have max number of users, don't show option to create new user...
		if (numUsers == MAX_USERS)
		{
			createNewUsers = "";
		}
		else
		{
			createNewUsers = CREATE_NEW_USER_STR;
		}
		
 		// The entry text ends in a comma, so joining it to the user string makes it a separate
 		// first item after the split.
 		String fullList = createNewUsers + userList;
 		
 		res = fullList.split("[,]");
		
		setListAdapter(new ArrayAdapter<String>(this,
						android.R.layout.simple_list_item_1,
						res));
		getListView().setTextFilterEnabled(true);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		int selIndex = position;
		
		// If the "Create New User" entry is shown first, subtract 1 from position
		if (createNewUsers.equals("") == false)
		{
			// With the entry shown, position 0 becomes -1 (new user) and position 2 becomes user
			// index 1.
			selIndex = position - 1;
		}
		// The "Create New User" entry opens the intro screen's new user dialog
		if (selIndex < 0)
		{
			startActivity(new Intent(SelectUser.this, MathWizardLite.class).putExtra("startNewUserDialogFlg", true));
			return;
		}
		
		userList = mathWizardCommon.getUsers();
		String [] res = userList.split("[,]");
		// The users are re-read here, and selIndex is the index into this freshly split list.
		curUser = res[selIndex];
		mathWizardCommon.setCurUser(curUser);
		Intent mathGameIntent = new Intent(SelectUser.this, MathGame.class);
		startActivity(mathGameIntent);
	}
	
}
