/*
 * Wraps a private SharedPreferences store named MathWizard that holds app-wide settings and each
 * user's progress, and builds and handles the shared options menu for the activity that owns it.
 * Most per-user values are stored under the current user name followed by a token suffix, so
 * curUser must be loaded before any of them is read. The constructor therefore loads it first and
 * then calls getMathMode to set the operation-flag suffix. The add*Menu methods record which
 * optional items were added, so reconstructOptionMenu can rebuild the saved menu after a user
 * change. handleOnOptionsItemSelected starts screens or opens the delete-user dialog, which clears
 * that user's keys and falls back to Guest.
 */
package com.belrivia.MathWizardLite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import java.util.Random;

public class MathWizardCommon {
	private SharedPreferences mPrefs;
	/**
	 * Prefix for every per-user key. It is the empty string when no current user has been stored,
	 * and keys are then just the bare token, such as -tests.
	 */
	private String curUser;
	/**
	 * Either empty or Missed. It goes between an operation prefix and Flg, so math mode 3 reads
	 * and writes a separate set of operation flags. Only getMathMode and setMathMode keep it in
	 * step with the stored mode.
	 */
	private String missedModeStr;
	private Activity curActivity;
	public static final String GUEST_USER = "Guest";
	/**
	 * When TRUE, choosing Statistics or Settings also finishes curActivity after starting the new
	 * screen.
	 */
	private Boolean exitIfOptMenuChosen=Boolean.FALSE;
	private Boolean addNewUserMenuFlg=Boolean.FALSE;
	/**
	 * The matching add*Menu methods set these flags, so reconstructOptionMenu re-adds only the
	 * optional items this instance has added at least once. Nothing here sets them back to FALSE.
	 */
	private Boolean addStatsMenuFlg=Boolean.FALSE;
	private Boolean addPrefsMenuFlg=Boolean.FALSE;
	private Boolean addHomeMenuFlg=Boolean.FALSE;
	private Boolean addExitMenuFlg=Boolean.FALSE;
	/**
	 * Decides whether confirming a user deletion also finishes curActivity. The default is TRUE.
	 */
	private Boolean deleteActivityOnDeleteUserFlg=Boolean.TRUE;
	/**
	 * Holds the last delete-user dialog shown, so getDeleteUserDialog can return it. It is null
	 * until a dialog has been shown.
	 */
	private AlertDialog savedDeleteUserDialog=null;
	/**
	 * Operation flag keys are built as user + front token + missedModeStr + Flg. For a user Ann,
	 * -additionOn gives Ann-additionOnFlg normally and Ann-additionOnMissedFlg in mode 3. The
	 * full-name constants below spell the same strings and are used when a user is deleted.
	 */
	private static final String FRONT_ADDONFLG_TOKEN="-additionOn";
	private static final String ADDONFLG_TOKEN=FRONT_ADDONFLG_TOKEN+"Flg";
	private static final String ADDONMISSEDFLG_TOKEN=FRONT_ADDONFLG_TOKEN+"Missed"+"Flg";
	private static final String FRONT_SUBONFLG_TOKEN="-subtractionOn";
	private static final String SUBONFLG_TOKEN="-subtractionOnFlg";
	private static final String SUBONMISSEDFLG_TOKEN="-subtractionOnMissedFlg";
	private static final String FRONT_MULTIONFLG_TOKEN="-multiplicationOn";
	private static final String MULTIONFLG_TOKEN=FRONT_MULTIONFLG_TOKEN+"Flg";
	private static final String MULTIONMISSEDFLG_TOKEN="-multiplicationOnMissedFlg";
	private static final String FRONT_DIVONFLG_TOKEN="-divisionOn";
	private static final String DIVONFLG_TOKEN=FRONT_DIVONFLG_TOKEN+"Flg";
	private static final String DIVONMISSEDFLG_TOKEN="-divisionOnMissedFlg";
	public static final int    DEFAULT_BG = R.drawable.blue;
	private static final String FAILED_ADD_TEST_TOKEN="-failedAddTests";
	private static final String FAILED_SUB_TEST_TOKEN="-failedSubTests";
	private static final String FAILED_MULT_TEST_TOKEN="-failedMultTests";
	private static final String FAILED_DIV_TEST_TOKEN="-failedDivTests";
	private static final String TESTS_TOKEN="-tests";
	private static final String SOUND_ON_TOKEN="-soundOnFlg";
	private static final String IN_A_ROW_RECORD_TOKEN="-inARowRecord";
	private static final String CUR_IN_A_ROW_TOKEN="-curInARow";
	/**
	 * Global keys with no user prefix: this one holds the comma-separated user list and the next
	 * holds the current user name.
	 */
	private static final String USERS_TOKEN="users";
	private static final String CURUSER_TOKEN="curUser";
	private static final String MATH_MODE_TOKEN="-mathMode";
	private static final String MISSED_TOKEN="Missed";
	private static final String FLG_TOKEN="Flg";
	private static final String TEST_SPECIFIC_NUMBER_TOKEN="-testSpecificNumber";
	private static final String TEST_SPECIFIC_SIGN_TOKEN="-testSpecificSign";
	/**
	 * Every item is added in group Menu.FIRST, the group that turnOptionMenuOn and
	 * turnOptionMenuOff show or hide. Statistics shares the value of OPTION_MENU_ID.
	 */
	public static final int OPTION_MENU_ID = Menu.FIRST;
	public static final int OPTION_MENU_STATISTICS = OPTION_MENU_ID;
	public static final int OPTION_MENU_PREFERENCES = Menu.FIRST + 1;
	public static final int OPTION_MENU_ADD_USER = Menu.FIRST + 2;
	public static final int OPTION_MENU_DELETE_USER = Menu.FIRST + 3;
	public static final int OPTION_MENU_DISCLAIMER = Menu.FIRST + 4;
	public static final int OPTION_MENU_HELP = Menu.FIRST + 5;
	public static final int OPTION_MENU_HOME = Menu.FIRST + 6;
	private static final String FOCUS_PAIR_NUMBER1_TOKEN="-focusPairNumber1";
	private static final String CUR_FOCUS_PAIR_NUMBER1_TOKEN="-curFocusPairNumber1";
	private static final String CUR_FOCUS_PAIR_FLG_TOKEN="-curFocusPairFlg";
	private static final String FOCUS_PAIR_NUMBER2_TOKEN="-focusPairNumber2";
	private static final String FOCUS_PAIR_SIGN_TOKEN="-focusPairSign";
	/**
	 * Stored without a user prefix despite the leading dash, so all users share this counter.
	 */
	private static final String PREF_CHANGED_TOKEN="-prefChanged";
	private static final int DEFAULT_STAT_INTERVAL=10;
	private static final String STAT_INTERVAL_TOKEN="-statInterval";
	private static final String ACK_TOKEN="ack";
	private static final String DECLINE_TOKEN="decline";
	private static final String UNIQUE_TOKEN="uniqueToken";
	private static final String EASTER_EGG_VALUE_TOKEN="easterEggValue";
	private static final String ORACLE_EASTER_EGG_CNT_TOKEN="oracleEasterEggCounter";
	private static final String DISCLAIMER_OPEN_TOKEN="open";
	private static final String ANNOYING_POPUP_COUNTER_TOKEN="annoyingPopupCounter";
	private static final String ANNOYING_POPUP_PRESSED_PURCHASE_TOKEN="annoyingPopupPressedPurchase";
	private static final String STATS_SHOW_OPERATION_MODE_TOKEN="-statsShowOperationMode";
	private static final String STATS_NUMBER_FILTER_TOKEN="-statsNumberFilter";
	/**
	 * The menu passed to saveOptionMenu. The show, hide and rebuild methods do nothing while it is
	 * null.
	 */
	private Menu curOptionMenu;
	
	/**
	 * Opens the store, then loads curUser before calling getMathMode, because the mode key
	 * includes the user prefix. The returned mode is discarded; the call only sets missedModeStr.
	 */
	MathWizardCommon(Activity curActivity, Boolean exitIfOptMenuChosen) {
		this.curActivity=curActivity;
		this.exitIfOptMenuChosen=exitIfOptMenuChosen;
		mPrefs=curActivity.getSharedPreferences("MathWizard", Context.MODE_PRIVATE);
		curUser=getCurUser();
		getMathMode();
	   }
	
	/**
	 * The disclaimer acknowledgement and decline flags are global and default to FALSE. Each
	 * setter commits synchronously.
	 */
	public void setDisclaimerAck(Boolean ack){
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.putBoolean(ACK_TOKEN, ack);
		editor.commit();
	}
	
	public Boolean getDisclaimerAck(){
		return mPrefs.getBoolean(ACK_TOKEN,Boolean.FALSE);
	}
	
	public void setDeclineDisclaimer(Boolean decline){
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.putBoolean(DECLINE_TOKEN, decline);
		editor.commit();
	}
	
	public Boolean getDeclineDisclaimer(){
		return mPrefs.getBoolean(DECLINE_TOKEN,Boolean.FALSE);
	}
	
	public void setUniqueToken(int token){
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.putInt(UNIQUE_TOKEN, token);
		editor.commit();
	}
	
	/**
	 * When no token has been saved, each call returns a fresh random int and stores nothing, so
	 * two calls can differ until setUniqueToken saves one.
	 */
	public int getUniqueToken(){
		Random rand=new Random();
		int randomToken=rand.nextInt();
		return mPrefs.getInt(UNIQUE_TOKEN,randomToken);
	}
	
	/**
	 * A global counter, not per user, that defaults to 0.
	 */
	public void setAnnoyingCounterValue(int value){
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.putInt(ANNOYING_POPUP_COUNTER_TOKEN,value);
		editor.commit(); 
	}
	
	public int getAnnoyingCounterValue(){
		return mPrefs.getInt(ANNOYING_POPUP_COUNTER_TOKEN,0);
	}
	
	public void setAnnoyingPopupPressedPurchase(boolean flg){
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.putBoolean(ANNOYING_POPUP_PRESSED_PURCHASE_TOKEN,flg);
		editor.commit(); 
	}
	
	public boolean getAnnoyingPopupPressedPurchase(){
		return mPrefs.getBoolean(ANNOYING_POPUP_PRESSED_PURCHASE_TOKEN,false);
	}
	
	/**
	 * The open state is one global flag, which these two setters force to TRUE or FALSE.
	 */
	public void setDisclaimerOpen(){
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.putBoolean(DISCLAIMER_OPEN_TOKEN, Boolean.TRUE);
		editor.commit();
	}
	
	public void setDisclaimerNotOpen(){
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.putBoolean(DISCLAIMER_OPEN_TOKEN, Boolean.FALSE);
		editor.commit();
	}
	
	public Boolean getDisclaimerOpen(){
		return mPrefs.getBoolean(DISCLAIMER_OPEN_TOKEN, Boolean.FALSE);
	}

	/**
	 * The easter egg value is global, while the oracle counter below is kept per user.
	 */
	public void setEasterEggValue(int value){
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.putInt(EASTER_EGG_VALUE_TOKEN,value);
		editor.commit();
	}
	
	public int getEasterEggValue(){
		return mPrefs.getInt(EASTER_EGG_VALUE_TOKEN, 0);
	}

	public void setOracleEasterEggCounter(int value){
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.putInt(curUser+ORACLE_EASTER_EGG_CNT_TOKEN,value);
		editor.commit();
	}
	
	public int getOracleEasterEggCounter(){
		return mPrefs.getInt(curUser+ORACLE_EASTER_EGG_CNT_TOKEN,0);
	}

	/**
	 * Users are stored as one comma-separated string, the form handleDeleteUser splits on commas.
	 * When no list is stored, getUsers returns just Guest.
	 */
	public void setUsers(String users){
		SharedPreferences.Editor editor=mPrefs.edit();
    	editor.putString(USERS_TOKEN,users);
	   	editor.commit();
	}
	
	public String getUsers(){
		return mPrefs.getString(USERS_TOKEN,GUEST_USER);
	}
	
	/**
	 * Updates the field and saves it. missedModeStr is not refreshed here, so it still reflects
	 * the previous user's mode until getMathMode or setMathMode runs.
	 */
	public void setCurUser(String curUser){
		this.curUser=curUser;
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.putString(CURUSER_TOKEN, this.curUser);
		editor.commit();
	}
	
	/**
	 * Returns the empty string when no current user has been stored.
	 */
	public String getCurUser(){
		return mPrefs.getString(CURUSER_TOKEN,"");
	}
	
	/**
	 * The tests string is stored and returned as given; this class does not parse it.
	 */
	public void setTests(String tests){
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.putString(curUser+TESTS_TOKEN,tests);
		editor.commit();
	}
	
	public String getTests(){
		return mPrefs.getString(curUser+TESTS_TOKEN,"");
	}
	
	public void setFailedAddTests(String tests){
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.putString(curUser+FAILED_ADD_TEST_TOKEN,tests);
		editor.commit();
	}
	
	public String getFailedAddTests(){
		return mPrefs.getString(curUser+FAILED_ADD_TEST_TOKEN,"");
	}
	
	/**
	 * Splitting an empty string yields one empty element, so the empty check returns 0 instead of
	 * 1. Otherwise each comma-separated entry counts: a,b gives 2, and split drops trailing empty
	 * entries. The three counters below work the same way.
	 */
	public int getNumFailedAddTests(){
		String failedTests=getFailedAddTests(); 
		String failedTestEntries[]=failedTests.split(",");
		if(failedTests.equals("")==Boolean.TRUE){
			return 0;
		}
		return failedTestEntries.length;
	}
	
	public void setFailedSubTests(String tests){
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.putString(curUser+FAILED_SUB_TEST_TOKEN,tests);
		editor.commit();
	}
	
	public String getFailedSubTests(){
		return mPrefs.getString(curUser+FAILED_SUB_TEST_TOKEN,"");
	}
	
	public int getNumFailedSubTests(){
		String failedTests=getFailedSubTests(); 
		String failedTestEntries[]=failedTests.split(",");
		if(failedTests.equals("")==Boolean.TRUE){
			return 0;
		}
		return failedTestEntries.length;
	}
	
	public void setFailedMultTests(String tests){
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.putString(curUser+FAILED_MULT_TEST_TOKEN,tests);
		editor.commit();
	}
	
	public String getFailedMultTests(){
		return mPrefs.getString(curUser+FAILED_MULT_TEST_TOKEN,"");
	}
	
	public int getNumFailedMultTests(){
		String failedTests=getFailedMultTests(); 
		String failedTestEntries[]=failedTests.split(",");
		if(failedTests.equals("")==Boolean.TRUE){
			return 0;
		}
		return failedTestEntries.length;
	}
	
	public void setFailedDivTests(String tests){
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.putString(curUser+FAILED_DIV_TEST_TOKEN,tests);
		editor.commit();
	}
	
	public String getFailedDivTests(){
		return mPrefs.getString(curUser+FAILED_DIV_TEST_TOKEN,"");
	}
	
	public int getNumFailedDivTests(){
		String failedTests=getFailedDivTests(); 
		String failedTestEntries[]=failedTests.split(",");
		if(failedTests.equals("")==Boolean.TRUE){
			return 0;
		}
		return failedTestEntries.length;
	}
	
	/**
	 * The record and the current streak are per-user ints that default to 0. Neither setter
	 * compares the two values.
	 */
	public void setInARowRecord(int record){
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.putInt(curUser+IN_A_ROW_RECORD_TOKEN,record);
		editor.commit();
	}
	
	public int getInARowRecord(){
		return mPrefs.getInt(curUser+IN_A_ROW_RECORD_TOKEN,0);
	}
	
	public void setCurInARow(int inARow){
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.putInt(curUser+CUR_IN_A_ROW_TOKEN,inARow);
		editor.commit();
	}
		
	public int getCurInARow(){
		return mPrefs.getInt(curUser+CUR_IN_A_ROW_TOKEN,0);
	}
	
	/**
	 * When subtraction, multiplication and division are all 0, this writes nothing and returns
	 * FALSE whatever value is passed, so at least one operation stays on. Otherwise it stores
	 * value under the flag key for the current math mode and returns TRUE. The other three setters
	 * run the same check, leaving out their own operation.
	 */
	public Boolean setAdditionFlg(int value){
		Boolean ans=Boolean.TRUE;
		if(isSubtractionOn()==0&& // Make sure there is at least one mode on
		   isMultiplicationOn()==0&&
		   isDivisionOn()==0){
			ans=Boolean.FALSE;
			return ans;
		}
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.putInt(curUser+FRONT_ADDONFLG_TOKEN+missedModeStr+FLG_TOKEN,value);
		editor.commit();
		return ans;
	}
		
	/**
	 * Defaults to 1, so an operation with no stored flag counts as on. The key depends on
	 * missedModeStr, so getMathMode or setMathMode must have run for the current user first.
	 */
	public int isAdditionOn(){
		return mPrefs.getInt(curUser+FRONT_ADDONFLG_TOKEN+missedModeStr+FLG_TOKEN,1);
	}
	
	public Boolean setSubtractionFlg(int value){
		Boolean ans=Boolean.TRUE;
		if(isAdditionOn()==0&& // Make sure there is at least one mode on
		   isMultiplicationOn()==0&&
		   isDivisionOn()==0){
			ans=Boolean.FALSE;
			return ans;
		}
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.putInt(curUser+FRONT_SUBONFLG_TOKEN+missedModeStr+FLG_TOKEN,value);
		editor.commit();
		return ans;
	}
	
	public int isSubtractionOn(){
		return mPrefs.getInt(curUser+FRONT_SUBONFLG_TOKEN+missedModeStr+FLG_TOKEN,1);
	}

	public Boolean setMultiplicationFlg(int value){
		Boolean ans=Boolean.TRUE;
		if(isAdditionOn()==0&& // Make sure there is at least one mode on
		   isSubtractionOn()==0&&
		   isDivisionOn()==0){
			ans=Boolean.FALSE;
			return ans;
		}
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.putInt(curUser+FRONT_MULTIONFLG_TOKEN+missedModeStr+FLG_TOKEN,value);
		editor.commit();
		return ans;
	}
	
	public int isMultiplicationOn(){
		return mPrefs.getInt(curUser+FRONT_MULTIONFLG_TOKEN+missedModeStr+FLG_TOKEN,1);
	}
	
	public Boolean setDivisionFlg(int value){
		Boolean ans=Boolean.TRUE;
		if(isAdditionOn()==0&& // Make sure there is at least one mode on
		   isSubtractionOn()==0&&
		   isMultiplicationOn()==0){
			ans=Boolean.FALSE;
			return ans;
		}
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.putInt(curUser+FRONT_DIVONFLG_TOKEN+missedModeStr+FLG_TOKEN,value);
		editor.commit();
		return ans;
	}
	
	public int isDivisionOn(){
		return mPrefs.getInt(curUser+FRONT_DIVONFLG_TOKEN+missedModeStr+FLG_TOKEN,1);
	}
	
	/**
	 * Mode 3 switches missedModeStr to Missed, so later flag reads and writes use the Missed keys;
	 * any other mode uses the plain keys. It always returns TRUE.
	 */
	public Boolean setMathMode(int mode){
		Boolean ans=Boolean.TRUE;
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.putInt(curUser+MATH_MODE_TOKEN,mode);
		editor.commit();
		if(mode==3){
			missedModeStr=MISSED_TOKEN;
		}else{
			missedModeStr="";
		}
		return ans;
	}
	
	/**
	 * Reading the mode also resets missedModeStr. The default mode is 0.
	 */
	public int getMathMode(){
		int ans = mPrefs.getInt(curUser+MATH_MODE_TOKEN,0);
		if(ans==3){
			missedModeStr=MISSED_TOKEN;
		}else{
			missedModeStr="";
		}
		return ans;
	}
	
	/**
	 * The statistics view settings are per user and default to 0, and their setters always return
	 * TRUE.
	 */
	public Boolean setStatsOperationMode(int mode){
		Boolean ans=Boolean.TRUE;
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.putInt(curUser+STATS_SHOW_OPERATION_MODE_TOKEN,mode);
		editor.commit();
		return ans;
	}

	public int getStatsOperationMode() {
		return mPrefs.getInt(curUser+STATS_SHOW_OPERATION_MODE_TOKEN,0);
	}
	
	public Boolean setStatsNumberFilter(int filter){
		Boolean ans=Boolean.TRUE;
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.putInt(curUser+STATS_NUMBER_FILTER_TOKEN,filter);
		editor.commit();
		return ans;
	}

	public int getStatsNumberFilter() {
		return mPrefs.getInt(curUser+STATS_NUMBER_FILTER_TOKEN,0);
	}
	
	public Boolean setTestSpecificNumber(int number) {
		Boolean ans=Boolean.TRUE;
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.putInt(curUser+TEST_SPECIFIC_NUMBER_TOKEN,number);
		editor.commit();
		return ans;
	}
	
	/**
	 * Falls back to the stored focus pair second number, or to 2 if that is unset too.
	 * getFocusPair2 falls back the other way, so whichever value is set first is also returned by
	 * the other getter until that one is set itself.
	 */
	public int getTestSpecificNumber() {
		int def = mPrefs.getInt(curUser+FOCUS_PAIR_NUMBER2_TOKEN,2);
		return mPrefs.getInt(curUser+TEST_SPECIFIC_NUMBER_TOKEN,def);
	}
	
	public Boolean setTestSpecificSign(int sign) {
		Boolean ans=Boolean.TRUE;
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.putInt(curUser+TEST_SPECIFIC_SIGN_TOKEN,sign);
		editor.commit();
		return ans;
	}
	
	/**
	 * The sign defaults to 2, here and in getFocusPairSign.
	 */
	public int getTestSpecificSign() {
		return mPrefs.getInt(curUser+TEST_SPECIFIC_SIGN_TOKEN,2);
	}
	
	/**
	 * Writes the new first number and resets the current focus pair position to 0 in one commit.
	 * setFocusPair2 resets the position the same way.
	 */
	public Boolean setFocusPair1(int number) {
		Boolean ans=Boolean.TRUE;
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.putInt(curUser+FOCUS_PAIR_NUMBER1_TOKEN,number);
		editor.putInt(curUser+CUR_FOCUS_PAIR_NUMBER1_TOKEN,0);
		editor.commit();
		return ans;
	}
	
	public int getFocusPair1() {
		return mPrefs.getInt(curUser+FOCUS_PAIR_NUMBER1_TOKEN,0);
	}
	
	public Boolean setCurFocusPair1(int number) {
		Boolean ans=Boolean.TRUE;
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.putInt(curUser+CUR_FOCUS_PAIR_NUMBER1_TOKEN,number);
		editor.commit();
		return ans;
	}
	
	public int getCurFocusPair1() {
		return mPrefs.getInt(curUser+CUR_FOCUS_PAIR_NUMBER1_TOKEN,0);
	}
	
	/**
	 * A per-user flag that defaults to TRUE.
	 */
	public void setCurFocusPairFlg(Boolean flg) {
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.putBoolean(curUser+CUR_FOCUS_PAIR_FLG_TOKEN,flg);
		editor.commit();
	}

	public Boolean getCurFocusPairFlg() {
		return mPrefs.getBoolean(curUser+CUR_FOCUS_PAIR_FLG_TOKEN,Boolean.TRUE);
	}
	
	public Boolean setFocusPairSign(int sign) {
		Boolean ans=Boolean.TRUE;
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.putInt(curUser+FOCUS_PAIR_SIGN_TOKEN,sign);
		editor.commit();
		return ans;
	}
	
	public int getFocusPairSign() {
		return mPrefs.getInt(curUser+FOCUS_PAIR_SIGN_TOKEN,2);
	}

	public Boolean setFocusPair2(int number) {
		Boolean ans=Boolean.TRUE;
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.putInt(curUser+FOCUS_PAIR_NUMBER2_TOKEN,number);
		editor.putInt(curUser+CUR_FOCUS_PAIR_NUMBER1_TOKEN,0);
		editor.commit();
		return ans;
	}
	
	public int getFocusPair2() {
		int def = mPrefs.getInt(curUser+TEST_SPECIFIC_NUMBER_TOKEN,2);
		return mPrefs.getInt(curUser+FOCUS_PAIR_NUMBER2_TOKEN,def);
	}
	
	public Boolean setStatInterval(int interval) {
		Boolean ans=Boolean.TRUE;
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.putInt(curUser+STAT_INTERVAL_TOKEN,interval);
		editor.commit();
		return ans;
	}
	
	/**
	 * Defaults to DEFAULT_STAT_INTERVAL, which is 10.
	 */
	public int getStatInterval() {
		return mPrefs.getInt(curUser+STAT_INTERVAL_TOKEN,DEFAULT_STAT_INTERVAL);
	}
	
	/**
	 * Increments the shared counter and wraps it below 100000: 41 becomes 42 and 99999 becomes 0.
	 */
	public void cyclePrefChangedValue() {
		int value=getPrefChangedValue();
		value++;
		value%=100000;
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.putInt(PREF_CHANGED_TOKEN,value);
		editor.commit();
	}
	
	public int getPrefChangedValue() {
		return mPrefs.getInt(PREF_CHANGED_TOKEN,0);
	}
	
	public Boolean setSoundFlg(int value){
		Boolean ans=Boolean.TRUE;
		SharedPreferences.Editor editor=mPrefs.edit();
		editor.putInt(curUser+SOUND_ON_TOKEN,value);
		editor.commit();
		return ans;
	}
	
	/**
	 * Sound is on (1) by default.
	 */
	public int isSoundOn(){
		return mPrefs.getInt(curUser+SOUND_ON_TOKEN,1);
	}
	
	/**
	 * Held only in this instance, unlike the stored settings.
	 */
	public void setDeleteActivityOnDeleteUserFlg(Boolean value){
		deleteActivityOnDeleteUserFlg=value;
	}
	
	public void saveOptionMenu(Menu menu){
		curOptionMenu=menu;
	}
	
	/**
	 * Hides every item, since all of them are added in group Menu.FIRST.
	 */
	public void turnOptionMenuOff(){
		if(curOptionMenu!=null){
			curOptionMenu.setGroupVisible(Menu.FIRST, Boolean.FALSE);
		}
	}
	
	public void turnOptionMenuOn(){
		if(curOptionMenu!=null){
			curOptionMenu.setGroupVisible(Menu.FIRST, Boolean.TRUE);
		}
	}
	
	/**
	 * Reloads curUser so the Delete item is labelled for the now-current user, or left out for
	 * Guest. It then clears the menu and re-adds items in a fixed order. Optional items come back
	 * only if their flags are set; Add Wizard, Delete, Disclaimer and Help are always added.
	 */
	public void reconstructOptionMenu(){
		if(curOptionMenu!=null){
			curUser=getCurUser();
			curOptionMenu.clear();			// Repopulate the option menu
			if(addStatsMenuFlg==Boolean.TRUE)
				addStatsMenu(curOptionMenu);
			if(addPrefsMenuFlg==Boolean.TRUE)
				addPreferencesMenu(curOptionMenu);
			addNewUserMenu(curOptionMenu);
			addDeleteUserMenu(curOptionMenu);
			addDisclaimerMenu(curOptionMenu);
			addHelpMenu(curOptionMenu);
			if(addHomeMenuFlg==Boolean.TRUE)
				addHomeMenu(curOptionMenu);
			if(addExitMenuFlg==Boolean.TRUE)
				addExitMenu(curOptionMenu);
		}
	}
	
	/**
	 * Each optional add method sets its flag before adding the item, so reconstructOptionMenu
	 * repeats it later.
	 */
	public void addStatsMenu(Menu menu){
		addStatsMenuFlg=Boolean.TRUE;
        menu.add(Menu.FIRST, OPTION_MENU_ID, 0, "My Statistics").setIcon(android.R.drawable.ic_menu_gallery);
	}
	
	public void addPreferencesMenu(Menu menu){
		addPrefsMenuFlg=Boolean.TRUE;
        menu.add(Menu.FIRST, OPTION_MENU_PREFERENCES, 0, "Settings").setIcon(android.R.drawable.ic_menu_preferences);
	}
	
	public void addNewUserMenu(Menu menu){
		addNewUserMenuFlg=Boolean.TRUE;
        menu.add(Menu.FIRST, OPTION_MENU_ADD_USER, 0, "Add Wizard").setIcon(R.drawable.ic_menu_allfriends);
	}
	
	/**
	 * Skipped for Guest, so that user never gets a Delete item in the menu.
	 */
	public void addDeleteUserMenu(Menu menu){
		if(curUser.equals(MathWizardCommon.GUEST_USER)==Boolean.FALSE) { 
			menu.add(Menu.FIRST, OPTION_MENU_DELETE_USER, 0, "Delete "+curUser).setIcon(android.R.drawable.ic_menu_delete);
        }
	}
	
	public void addDisclaimerMenu(Menu menu){
		menu.add(Menu.FIRST, OPTION_MENU_DISCLAIMER, 0, "Disclaimer").setIcon(android.R.drawable.ic_menu_help);
	}
	
	public void addHelpMenu(Menu menu){
		menu.add(Menu.FIRST, OPTION_MENU_HELP, 0, "Help").setIcon(android.R.drawable.ic_menu_help);
	}
	
	public void addHomeMenu(Menu menu){
		addHomeMenuFlg=Boolean.TRUE;
        menu.add(Menu.FIRST, OPTION_MENU_HOME, 0, "Home").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
	}
	
	/**
	 * Uses the same id as Home, so choosing Exit is handled as Home and finishes the activity.
	 */
	public void addExitMenu(Menu menu){
		addExitMenuFlg=Boolean.TRUE;
        menu.add(Menu.FIRST, OPTION_MENU_HOME, 0, "Exit").setIcon(android.R.drawable.ic_menu_close_clear_cancel);
	}
	
	// This function will return what menu was selected.  It's up to the caller to 
	// Determine whether it needs to then exit the activity.
public int handleOnOptionsItemSelected(MenuItem item) {
    // Handle item selection
    switch (item.getItemId()) {
    // Statistics and Settings start their screens and finish this activity only when
    // exitIfOptMenuChosen is TRUE.
    case OPTION_MENU_STATISTICS:
        Intent mStatIntent = new Intent(curActivity,Statistics.class);
    	curActivity.startActivity(mStatIntent);
    	if(exitIfOptMenuChosen==Boolean.TRUE)
    		curActivity.finish();
        return OPTION_MENU_STATISTICS;
    case OPTION_MENU_PREFERENCES:
        Intent mPrefIntent = new Intent(curActivity,Preferences.class);
    	curActivity.startActivity(mPrefIntent);
    	if(exitIfOptMenuChosen==Boolean.TRUE)
    		curActivity.finish();
        return OPTION_MENU_PREFERENCES;
    // Disclaimer and Help open on top and never finish this activity.
    case OPTION_MENU_DISCLAIMER:
        Intent mDisclaimerIntent = new Intent(curActivity,Disclaimer.class);
    	curActivity.startActivity(mDisclaimerIntent);
        return OPTION_MENU_DISCLAIMER;
    case OPTION_MENU_HELP:
        Intent mHelpIntent = new Intent(curActivity,Help.class);
    	curActivity.startActivity(mHelpIntent);
        return OPTION_MENU_HELP;
    // Only shows the confirmation dialog. The deletion runs later in its Delete handler, so this
    // return happens before the user chooses.
    case OPTION_MENU_DELETE_USER:
    	handleDeleteUser();
        return OPTION_MENU_DELETE_USER;
    // Home and Exit always finish the activity.
    case OPTION_MENU_HOME:
    	curActivity.finish();
    	return OPTION_MENU_HOME;
    }
    // Ids not handled here, such as Add Wizard, are returned for the caller to act on.
    return item.getItemId();
}

	public android.app.AlertDialog getDeleteUserDialog(){
		return savedDeleteUserDialog;
	}
	
	/**
	 * Builds and shows a confirmation with two buttons: Delete removes the current user's data,
	 * and Cancel does nothing.
	 */
	private void handleDeleteUser() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(curActivity);
		builder.setMessage("Delete user '"+curUser+"'?");
		// Landscape shows a padded literal warning; portrait uses a string resource.
		Configuration config = curActivity.getResources().getConfiguration();
		TextView textView=new TextView(curActivity);
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			textView.setText("     WARNING: This will delete all saved information for this user!!     ");
	    } else {
	    	textView.setText(R.string.deleteUserDialogText,null);
	    }
		builder.setView(textView);
		builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
		   public void onClick(DialogInterface dialog, int whichButton) {
			
		   	// This runs at click time and reads curUser then, not when the dialog was built.
		   	SharedPreferences.Editor editor=mPrefs.edit();
			String users = mPrefs.getString(USERS_TOKEN,GUEST_USER);
			String[] names = users.split("[,]");
			String newNames="";
		   	// Rebuilds the list without any entry equal to curUser, keeping order: deleting Ann
		   	// from Guest,Ann,Bob gives Guest,Bob. If nothing remains, the list becomes the empty
		   	// string, and getUsers returns that as is because the key exists.
		   	for(int i=0;i<names.length;i++){
		   		if(names[i].equals(curUser)==false){
		   			if(newNames.equals("")){
		   				newNames=names[i];
		   			}else{
		   				newNames+=","+names[i];
		   			}
		   		}
		   	}
			// Removes each per-user key, dropping both the plain and the Missed operation flag
			// keys whatever the current mode is.
			editor.remove(curUser+TESTS_TOKEN);
    		editor.remove(curUser+FAILED_ADD_TEST_TOKEN);
    		editor.remove(curUser+FAILED_SUB_TEST_TOKEN);
    		editor.remove(curUser+FAILED_MULT_TEST_TOKEN);
    		editor.remove(curUser+FAILED_DIV_TEST_TOKEN);
    		editor.remove(curUser+ADDONFLG_TOKEN);
    		editor.remove(curUser+SUBONFLG_TOKEN);
    		editor.remove(curUser+MULTIONFLG_TOKEN);
    		editor.remove(curUser+DIVONFLG_TOKEN);
    		editor.remove(curUser+ADDONMISSEDFLG_TOKEN);
    		editor.remove(curUser+SUBONMISSEDFLG_TOKEN);
    		editor.remove(curUser+MULTIONMISSEDFLG_TOKEN);
    		editor.remove(curUser+DIVONMISSEDFLG_TOKEN);
    		editor.remove(curUser+MATH_MODE_TOKEN);
    		editor.remove(curUser+TEST_SPECIFIC_NUMBER_TOKEN);
    		editor.remove(curUser+TEST_SPECIFIC_SIGN_TOKEN);
    		editor.remove(curUser+FOCUS_PAIR_NUMBER1_TOKEN);
    		editor.remove(curUser+CUR_FOCUS_PAIR_NUMBER1_TOKEN);
    		editor.remove(curUser+FOCUS_PAIR_SIGN_TOKEN);
    		editor.remove(curUser+FOCUS_PAIR_NUMBER2_TOKEN);
    		editor.remove(curUser+CUR_FOCUS_PAIR_FLG_TOKEN);
    		editor.remove(curUser+STAT_INTERVAL_TOKEN);
    		editor.remove(curUser+SOUND_ON_TOKEN);
    		editor.remove(curUser+IN_A_ROW_RECORD_TOKEN);
    		editor.remove(curUser+CUR_IN_A_ROW_TOKEN);
    		editor.remove(curUser+MISSED_TOKEN);
    		editor.remove(curUser+STATS_SHOW_OPERATION_MODE_TOKEN);
    		editor.remove(curUser+STATS_NUMBER_FILTER_TOKEN);
    		editor.remove(curUser+ORACLE_EASTER_EGG_CNT_TOKEN);
    		// The current user key is removed here, but setCurUser rewrites it as Guest after this
    		// commit.
    		editor.remove(CURUSER_TOKEN);

			editor.putString(USERS_TOKEN,newNames);
				
		   	editor.commit();
		   	// After the commit, switching to Guest and rebuilding the menu drops the Delete item.
		   	// The activity then finishes if deleteActivityOnDeleteUserFlg is TRUE.
		   	setCurUser(GUEST_USER);
		   	reconstructOptionMenu();
	    	if(deleteActivityOnDeleteUserFlg==Boolean.TRUE)
	    		curActivity.finish();
		   }
		   });

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		   public void onClick(DialogInterface dialog, int whichButton) {
		   }
		   });
		// show returns the created dialog, which is kept for getDeleteUserDialog.
		savedDeleteUserDialog=builder.show();
	}

}
