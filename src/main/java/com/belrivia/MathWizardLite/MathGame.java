/*
 * Runs one arithmetic question at a time as an Android activity and shows a result screen after
 * each answer. playGame lays out the question, fills five answer buttons through
 * chooseQuestionsAnswers and arms an idle timer. A button click goes to handleAnswer, which times
 * the answer, records it via saveResults and builds the result screen in playAgain and
 * fillPlayAgainScreen; that screen's play-again button calls playGame again. If no button is
 * pressed, usrIdleTask chirps a few times and then swaps in showTimeoutScreen. Settings, the
 * current user, streaks and stored question history live in MathWizardCommon, while the in* flags
 * and question fields are saved to the Bundle so onCreate can rebuild whichever screen was
 * showing.
 */
package com.belrivia.MathWizardLite;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;
import java.util.Random;

public class MathGame extends Activity {

    /**
     * Operation codes held in curMathChoice. In modes 1 and 2, chooseOperation returns the stored
     * sign from mathWizardCommon unchanged, so those stored values are read in this same
     * numbering.
     */
    private static final int ADDITION = 0;
    private static final int SUBTRACTION = 1;
    private static final int MULTIPLICATION = 2;
    private static final int DIVISION = 3;
    /**
     * Operands are drawn from 0 to 5 by nextInt(MAX_NUMBER_RANGE), and focus-mode first numbers
     * wrap modulo this value.
     */
    private static final int MAX_NUMBER_RANGE = 6;
    /**
     * Modulus applied to a shifted operand or divisor when building wrong multiplication and
     * division choices; for example (15+1) % 16 is 0.
     */
    private static final int MAX_ANSWER_NUMBER_RANGE = 16;
    /**
     * Size of answers, whichAnswerButton and answerButton. Index 0 of answers holds the correct
     * result.
     */
    private static final int NUM_ANSWERS = 5;
    /**
     * Most entries kept in the comma-separated history string built by saveResults. Once the count
     * passes this, the oldest entry, at the end of the string, is cut.
     */
    private static final int NUM_TEST_TO_KEEP = 100;
    /**
     * Limit per operation on the stored list of missed questions. At this size saveResults drops
     * the first entry before appending the new one.
     */
    private static final int NUM_FAILED_TEST_TO_KEEP = 20;

    private Activity curActivity;
    private MathWizardCommon mathWizardCommon;

    private TextView question;
    private Button answer1;
    private Button answer2;
    private Button answer3;
    private Button answer4;
    private Button answer5;

    private Date timer;
    private long startTime;
    private long endTime;

    private Random generator;
    private int answerValue1;
    private int answerValue2;
    private int answerValue3;
    private int answerValue4;
    private int answerValue5;
    /**
     * answers[i] is shown on button whichAnswerButton[i]. Both are saved in the Bundle so a
     * rebuilt screen puts each number back on the same button.
     */
    private int[] answers = new int[NUM_ANSWERS];
    private int[] whichAnswerButton = new int[NUM_ANSWERS];
    /**
     * Mode read from mathWizardCommon: 1 is test mode, 2 is focus mode and 3 is failed test mode.
     * Any other value picks freely among the enabled operations.
     */
    private int curMathMode;
    private int curMathChoice;
    private int curFirst;
    private int curSecond;
    private String curQuestion;
    private String curUser;
    private String savedUser = "";
    private int inARowSinceLastCongrats = 0;
    /**
     * Static, so each picker's state outlives this activity instance and carries over to the next
     * game screen.
     */
    private static SemiRandom lastTitleRight;
    private static SemiRandom lastTitleWrong;
    private static int lastMoneyText;
    private static SemiRandom lastFunnyRight;
    private static SemiRandom lastFunnyFast;
    private static SemiRandom rightSoundRand;
    private static SemiRandom wrongSoundRand;
    private static SemiRandom lastFunnyWrong;
    private Boolean inARowCongrat = false;
    private Boolean lastTextFast = false;
    /**
     * Built from answer1..answer5 while those fields are still null, so every slot starts null
     * until playGame fills it from the layout.
     */
    private Button[] answerButton = new Button[] {answer1,answer2,answer3, answer4, answer5};
    LinearLayout fullScreenLayout = null;
    private Button playAgain = null;
    private Button homeButton = null;
    private Button playAgain1 = null;
    private Button homeButton1 = null;

    private long savedStartTime = 0L;
    /**
     * Source of first numbers in test mode. It is reset when the activity is created and whenever
     * the test number or sign changes.
     */
    private RandomAll randomTestValues = new RandomAll(MAX_NUMBER_RANGE);
    private int curTestCnt = 0;
    private int totalTestRight = 0;
    private float totalTestDuration = (float)0.0;
    /**
     * Test number and sign last seen. onStart compares them with the stored settings to know when
     * to restart the test sequence.
     */
    private int lastTestNumber = -1;
    private int lastTestSign = -1;

    /**
     * Set by checkForEasterEgg for the current answer. When true, the result sound is skipped and
     * handleAnswer opens EasterEgg.
     */
    private Boolean easterEggFoundFlg = false;

    /**
     * Runs usrIdleTask on the main thread. Each place that posts it removes pending posts first,
     * so one idle timer chain is live at a time.
     */
    private Handler usrIdleHandler = new Handler();
    private MediaPlayer mp = null;

    /**
     * True while a question is on screen and unanswered. When a restored value is true,
     * chooseQuestionsAnswers redraws the saved question instead of making a new one.
     */
    private Boolean inGameFlg = false;
    private Boolean inTimeoutScreenFlg = false;
    private Boolean inPlayAgainScreenFlg = false;
    private Boolean right = false;
    private int curPreferencesLevel = 0;
    private String playAgainTitleStr;
    private String playAgainFunnyTextStr;
    private String playAgainDetailStr;
    private String correctAnswerDetailStr;

    /**
     * Counts answers that did not find the easter egg. PlayMathWizard is opened when the count
     * modulo 15 is 4, which is the 5th, 20th, 35th such answer and so on.
     */
    private int showPlayMathWizardAdvertisementCnt = 0;

    /**
     * Number of idle chirps played for the current question; playGame zeroes it.
     */
    private int timeoutNumberOfTimes;
    /**
     * Static pickers for the result music and for each operation's missed-question list, kept
     * across activity instances.
     */
    private static RandomAll randomStatMusicGen;
    private static SemiRandom randomFailedAddTestGen;
    private static SemiRandom randomFailedSubTestGen;
    private static SemiRandom randomFailedMultTestGen;
    private static SemiRandom randomFailedDivTestGen;

    /**
     * Starts a fresh test tally, then restores screen and question state from the Bundle and shows
     * the matching screen. On a first launch savedInstanceState is null, so the first getBoolean
     * call throws NullPointerException; the catch then sets inGameFlg false and playGame makes a
     * new question.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        curActivity = this;

        mathWizardCommon = new MathWizardCommon(this,false);
        savedUser = curUser = mathWizardCommon.getCurUser();
        curPreferencesLevel = mathWizardCommon.getPrefChangedValue();
        generator = new Random();
        randomTestValues.reset();
        // These counters start at zero and are overwritten below only when a Bundle is present.
        curTestCnt = 0;
        totalTestRight = 0;
        totalTestDuration = (float)0.0;
        lastTestNumber = mathWizardCommon.getTestSpecificNumber();
        lastTestSign = mathWizardCommon.getTestSpecificSign();

        try {
            inTimeoutScreenFlg = savedInstanceState.getBoolean("inTimeoutScreenFlg");
            inPlayAgainScreenFlg = savedInstanceState.getBoolean("inPlayAgainScreenFlg");
            right = savedInstanceState.getBoolean("right");
            curQuestion = savedInstanceState.getString("curQuestion");
            inGameFlg = savedInstanceState.getBoolean("inGameFlg");
            playAgainTitleStr = savedInstanceState.getString("playAgainTitleStr");
            playAgainFunnyTextStr = savedInstanceState.getString("playAgainFunnyTextStr");
            playAgainDetailStr = savedInstanceState.getString("playAgainDetailStr");
            correctAnswerDetailStr = savedInstanceState.getString("correctAnswerDetailStr");
            curTestCnt = savedInstanceState.getInt("curTestCnt");
            totalTestRight = savedInstanceState.getInt("totalTestRight");
            totalTestDuration =  savedInstanceState.getFloat("totalTestDuration");
            lastTestNumber = savedInstanceState.getInt("lastTestNumber");
            lastTestSign = savedInstanceState.getInt("lastTestSign");
            curMathChoice = savedInstanceState.getInt("curMathChoice");
            curFirst = savedInstanceState.getInt("curFirst");
            curSecond = savedInstanceState.getInt("curSecond");
            answers = savedInstanceState.getIntArray("answers");
            whichAnswerButton = savedInstanceState.getIntArray("whichAnswerButton");
            // The restored start time is applied later, by playGame, and only when inGameFlg came
            // back true.
            savedStartTime = savedInstanceState.getLong("savedStartTime");
        } catch (Exception e) {
            inGameFlg = false;
        }

        // The timeout screen takes priority over the result screen. playGame runs only when
        // neither screen was showing.
        if (inTimeoutScreenFlg == true)
            showTimeoutScreen();
        else {
            if (inPlayAgainScreenFlg == true) {
                // The icon shows unless this screen is a block summary, as playAgain decides.
                int statInterval = mathWizardCommon.getStatInterval();
                fillPlayAgainScreen((statInterval <= 0) || (curTestCnt < statInterval));
            } else
                playGame();
        }
    }

    /**
     * Runs on every return to the activity. A change of user finishes it, and a change in
     * preferences level clears the tally and redraws the count. A change of test number or sign
     * restarts the test number sequence and clears the right-answer count and total time.
     */
    @Override
    protected void onStart() {
        super.onStart();
        curUser = mathWizardCommon.getCurUser();
        // finish only schedules the close, so the rest of onStart still runs for this instance.
        if (!curUser.equals(savedUser))
        	finish();
        int prefChangedValue = mathWizardCommon.getPrefChangedValue();
        if (curPreferencesLevel != prefChangedValue) {
            curTestCnt = 0;
            totalTestRight = 0;
            totalTestDuration = (float)0.0;
            curPreferencesLevel = prefChangedValue;
            updateQuestionCount();
        }
        int newNumber = mathWizardCommon.getTestSpecificNumber();
        int newSign = mathWizardCommon.getTestSpecificSign();
        if ((newNumber != lastTestNumber) || (newSign != lastTestSign) || (curPreferencesLevel != prefChangedValue)) {
            randomTestValues.reset();
            lastTestNumber = newNumber;
            lastTestSign = newSign;
            totalTestRight = 0;
            totalTestDuration = (float)0.0;
        }
    }

    /**
     * Coming back while the timeout screen was up re-runs the timeout bookkeeping and redraws the
     * screen. In test mode this calls putLastNumberBack again for the same question.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (inTimeoutScreenFlg == true) {
           	handleTimeoutData();
           	showTimeoutScreen();
        }
    }

    /**
     * Stops any sound and cancels the idle timer so no pending chirp or timeout runs while the
     * activity is stopped.
     */
    @Override
    protected void onStop() {
    	super.onStop();
    	if (mp != null) {
    		mp.stop();
    		mp.release();
    		mp = null;
    	}
        usrIdleHandler.removeCallbacks(usrIdleTask);
    }

    /**
     * Releases the player and detaches click listeners and the background. Each view is
     * null-checked because an instance may never have built the game or result layout; for
     * example, one restored straight onto the play-again screen leaves answerButton all null.
     */
    @Override
    protected void onDestroy() {
    	super.onDestroy();

        if (fullScreenLayout != null)
            fullScreenLayout.setBackgroundResource(0);
        for (int cnt=0; cnt < NUM_ANSWERS; cnt++) {
            if (answerButton[cnt] != null)
                answerButton[cnt].setOnClickListener(null);
        }
        if (playAgain != null)
            playAgain.setOnClickListener(null);
        if (playAgain1 != null)
            playAgain1.setOnClickListener(null);
        if (homeButton != null)
            homeButton.setOnClickListener(null);
        if (homeButton1 != null)
            homeButton1.setOnClickListener(null);
        if (mp != null) {
            mp.stop();
            mp.release();
            mp = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.

        savedInstanceState.putBoolean("inTimeoutScreenFlg", inTimeoutScreenFlg);
        savedInstanceState.putBoolean("inPlayAgainScreenFlg", inPlayAgainScreenFlg);
        savedInstanceState.putBoolean("inGameFlg", inGameFlg);
        savedInstanceState.putBoolean("right", right);
        savedInstanceState.putString("curQuestion", curQuestion);
        savedInstanceState.putInt("curTestCnt", curTestCnt);
        savedInstanceState.putInt("totalTestRight", totalTestRight);
        savedInstanceState.putFloat("totalTestDuration", totalTestDuration);
        savedInstanceState.putInt("lastTestNumber", lastTestNumber);
        savedInstanceState.putInt("lastTestSign", lastTestSign);
        savedInstanceState.putInt("curMathChoice", curMathChoice);
        savedInstanceState.putInt("curFirst", curFirst);
        savedInstanceState.putInt("curSecond", curSecond);
        savedInstanceState.putIntArray("answers", answers);
        savedInstanceState.putIntArray("whichAnswerButton", whichAnswerButton);
        // Saved under savedStartTime. When the game resumes mid-question, playGame copies it back
        // to startTime, so the measured speed still counts time spent before the activity was
        // recreated.
        savedInstanceState.putLong("savedStartTime", startTime);
        savedInstanceState.putString("playAgainTitleStr", playAgainTitleStr);
        savedInstanceState.putString("playAgainFunnyTextStr", playAgainFunnyTextStr);
        savedInstanceState.putString("playAgainDetailStr", playAgainDetailStr);
        savedInstanceState.putString("correctAnswerDetailStr", correctAnswerDetailStr);
    }

    /**
     * Builds the question screen for the current orientation, wires the five answer buttons to
     * handleAnswer, fills them, then starts the idle timer and the answer clock. The buttons must
     * be stored in answerButton before chooseQuestionsAnswers writes their text.
     */
    private void playGame() {
        if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE)
           	setContentView(R.layout.mathgame);
        else
        	setContentView(R.layout.mathgamesideways);
        fullScreenLayout = (LinearLayout) findViewById(R.id.mathGameLayout);
        fullScreenLayout.setBackgroundResource(MathWizardCommon.DEFAULT_BG);
        curMathMode = mathWizardCommon.getMathMode();
        // Mode 1 is test mode; every other mode shows the regular title.
        if (curMathMode == 1) 
        	setTitle("Testing MathWizard: " + curUser);
        else
        	setTitle("Current MathWizard: " + curUser);
        question = (TextView) findViewById(R.id.question);
        answerButton[0] = (Button) findViewById(R.id.answer1);
        answerButton[1] = (Button) findViewById(R.id.answer2);
        answerButton[2] = (Button) findViewById(R.id.answer3);
        answerButton[3] = (Button) findViewById(R.id.answer4);
        answerButton[4] = (Button) findViewById(R.id.answer5);
        for (int i=0; i < NUM_ANSWERS; i++) {
            answerButton[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    handleAnswer((Button) v);
                }
            });
        }
        chooseQuestionsAnswers();

        // The first idle check fires 15 s after the question appears. Any earlier post is removed
        // first so restarting the game does not stack timers.
        usrIdleHandler.removeCallbacks(usrIdleTask);
       	usrIdleHandler.postDelayed(usrIdleTask, 15000);
        timeoutNumberOfTimes = 0;
        // The menu stays off while a question is open; handleAnswer or the timeout screen turns it
        // back on.
        mathWizardCommon.turnOptionMenuOff();
       	// A true inGameFlg here means a saved unanswered question is being resumed, so the clock
       	// keeps its old start. Otherwise the clock starts now, in epoch milliseconds.
       	if (inGameFlg == true)
    		startTime = savedStartTime;
    	else {
            timer = new Date();
    		startTime = timer.getTime();
    	}
  		// Set after chooseQuestionsAnswers, so this call still made a fresh question if the flag
  		// was false on entry.
  		inGameFlg = true;
    }

    /**
     * In test mode the unanswered question's first number came from randomTestValues, so
     * putLastNumberBack is called before the timeout screen is shown. Other modes do nothing here.
     */
    private void handleTimeoutData() {
    	curMathMode = mathWizardCommon.getMathMode();
        if (curMathMode == 1) {
            randomTestValues.putLastNumberBack();
        }
    }

    /**
     * Shows progress in the current block as "n out of interval"; for example, curTestCnt 3 with
     * interval 10 gives "3 out of 10". A negative interval blanks the text, and a negative
     * curTestCnt is shown as the interval itself.
     */
    private void updateQuestionCount() {
        int statInterval;

        TextView clearScreenCountTextView = (TextView)findViewById(R.id.questionCount);

        statInterval = mathWizardCommon.getStatInterval();
        int questionCnt = curTestCnt;
        if (questionCnt < 0)
            questionCnt = statInterval;
        if (statInterval < 0)
            clearScreenCountTextView.setText(" ");
        else
            clearScreenCountTextView.setText(questionCnt + " out of " + statInterval);
    }

    /**
     * Replaces the question with the playagain layout, filled with fixed idle text and no check or
     * X icon. Setting inTimeoutScreenFlg first lets onSaveInstanceState and onRestart bring this
     * screen back, and clearing inGameFlg makes the next playGame draw a new question.
     */
    private void showTimeoutScreen() {
        TextView defaultTextView;

    	inTimeoutScreenFlg = true;
    	inGameFlg = false;
        setContentView(R.layout.playagain);
        fullScreenLayout = (LinearLayout) findViewById(R.id.playAgainLayout);
        fullScreenLayout.setBackgroundResource(MathWizardCommon.DEFAULT_BG);
        ImageView greenCheckImageView = (ImageView)findViewById(R.id.greenCheckImage);
        ImageView redXImageView = (ImageView)findViewById(R.id.redXImage);
        greenCheckImageView.setVisibility(View.GONE);
        redXImageView.setVisibility(View.GONE);
        playAgainTitleStr = "Where'd you go??";
        setTitle("Where'd you go??");
        // The count is unchanged because no answer was recorded.
        updateQuestionCount();
        mathWizardCommon.turnOptionMenuOn();

        playAgainFunnyTextStr = "Hello??";
        defaultTextView = (TextView)findViewById(R.id.funnySaying);
        defaultTextView.setText(playAgainFunnyTextStr);
        playAgainDetailStr = "Anybody home?";
        defaultTextView = (TextView)findViewById(R.id.resultDetail);
        defaultTextView.setText(playAgainDetailStr);
        // All four strings are stored in fields so a Bundle restore can show the same text.
        correctAnswerDetailStr = " ";
        defaultTextView = (TextView)findViewById(R.id.correctAnswer);
        defaultTextView.setText(correctAnswerDetailStr);

        playAgain = (Button) findViewById(R.id.playAgain);
        playAgain.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // playGame runs before the flag is cleared, so the new question is already drawn
                // when inTimeoutScreenFlg goes false.
                playGame();
               	inTimeoutScreenFlg = false;
            }
        });

        homeButton = (Button) findViewById(R.id.homeButton);
        homeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               	finish();
            }
        });
    }

    /**
     * Idle timer. Each of the first five runs plays the cricket sound if sound is on and reposts
     * itself 2.5 s later; the sixth run shows the timeout screen. Traced from playGame: the runs
     * at 15, 17.5, 20, 22.5 and 25 s chirp and raise timeoutNumberOfTimes to 5, and the run at
     * 27.5 s times out.
     */
    private Runnable usrIdleTask = new Runnable() {
        public void run() {
        	if (timeoutNumberOfTimes < 5) {
        		if (mathWizardCommon.isSoundOn() == 1) {
    				// The previous clip is stopped and released before a new MediaPlayer is
    				// created, so only one player is held in mp at a time.
    				if (mp != null) {
    					mp.stop();
    					mp.release();
    					mp = null;
    				}
                	mp = MediaPlayer.create(curActivity, R.raw.cricket);
                	// MediaPlayer.create returns null when the clip cannot be prepared, so start
                	// is guarded.
                	if (mp != null)
                		mp.start();
        		}
            	usrIdleHandler.removeCallbacks(usrIdleTask);
            	usrIdleHandler.postDelayed(usrIdleTask, 2500);
        		timeoutNumberOfTimes++;
        	}
        	else {
        		handleTimeoutData();
        		// Nothing is reposted on this branch, so the timer chain ends here.
        		showTimeoutScreen();
        	}
        }
    };

    /**
     * Stops the clock and idle timer, grades the clicked button against answers[0], records the
     * answer and shows the result. saveResults must run before playAgain because it sets
     * inARowCongrat, which the title, saying and detail text read.
     */
    private void handleAnswer(Button clickedButton) {
        timer = new Date();
        endTime = timer.getTime();
        inGameFlg = false;
        usrIdleHandler.removeCallbacks(usrIdleTask);
        mathWizardCommon.turnOptionMenuOn();
    	if (mp != null) {
    		mp.stop();
    		mp.release();
    		mp = null;
    	}
        String userAnswer = clickedButton.getText().toString();
        right = false;

        // chooseQuestionsAnswers wrote the button text with Integer.toString, so parseInt reads
        // back the exact value.
        int answer = Integer.parseInt(userAnswer);
        if (answers[0] == answer)
            right = true;

        saveResults();
        playAgain();
        // checkForEasterEgg ran inside playAgain, so this flag reflects the current answer.
        // Opening the easter egg screen replaces the advertisement check and does not advance its
        // counter.
        if (easterEggFoundFlg == true) {
        	Intent easterEggIntent = new Intent(this, EasterEgg.class);
        	startActivity(easterEggIntent);
        }
        else {
            if (4 == (showPlayMathWizardAdvertisementCnt % 15)) {
                Intent playMathWizardIntent = new Intent(this, PlayMathWizard.class);
                startActivity(playMathWizardIntent);
            }
            showPlayMathWizardAdvertisementCnt++;
        }
    }

    /**
     * A pending in-a-row congratulation overrides everything and resets the count of records since
     * the last one. Otherwise a title is picked from the four right or six wrong choices, using a
     * SemiRandom sized to each array.
     */
    private String getResultTitle() {
        String aTitle;
        String[] correctTitleArray = new String[] {"Congratulations, " + curUser + "!!", "Rock on!!",
    			curUser + ", YOU ROCK!!", "Touchdown!!"};
        String[] incorrectTitleArray = new String[] {"Aww...", "Bummer dude...",
    			"Sorry, try again...","Oops!!","einy meany miny mo...","Snake eyes..."};
        
        if (inARowCongrat == true) {
            aTitle = "New Record for " + curUser + "!!";
            inARowSinceLastCongrats = 0;
            return aTitle;
        }
        // Pickers are created lazily, and the sizes 4 and 6 must match the array lengths.
        if (lastTitleRight == null)
            lastTitleRight = new SemiRandom(4);
        if (lastTitleWrong == null)
            lastTitleWrong = new SemiRandom(6);
        if (right == true)
            aTitle = correctTitleArray[lastTitleRight.getNextSemiRandomNumber()];
        else
            aTitle = incorrectTitleArray[lastTitleWrong.getNextSemiRandomNumber()];
        return aTitle;
    }

    /**
     * Chooses the result-screen line and its sound together, and plays the sound unless sound is
     * off or the easter egg was found. A right answer under 1 s gives a fast saying, but never
     * twice in a row: lastTextFast is set after one and cleared by the next ordinary right answer.
     */
    private String getRandomFunnySaying(float answerSeconds) {
        String aSaying;
        int soundResid;
        String[] correctFunnySayingArray = new String[] {"On target!!", "WOO HOO!!", "Cha-ching!!",
            "Yee-Haw!!", "You're on fire!!", "Hot tamale!!", "Take a bow...", "Congrats!!", "Yeah!!"};
        String[] quickFunnySayingArray = new String[] {"Beep!! Beep!!", "Flash...", "Blazing..."};
        Boolean playSound = true;

        if (lastFunnyRight == null)
            lastFunnyRight = new SemiRandom(9);
        if (lastFunnyFast == null)
            lastFunnyFast = new SemiRandom(3);
        if (rightSoundRand == null)
            rightSoundRand = new SemiRandom(2);
        if (inARowCongrat == true) {
            aSaying = "New Record of...";
            soundResid = R.raw.fireworks;
            inARowSinceLastCongrats = 0;
        }
        else {
            if (right == true) {
                // Example: a right answer in 0.6 s after an ordinary one takes this branch. A
                // second 0.6 s answer straight after falls through to the normal list.
                if ((answerSeconds < 1) && (lastTextFast == false)) {
                    lastTextFast = true;
                    int randNum = lastFunnyFast.getNextSemiRandomNumber();
                    aSaying = quickFunnySayingArray[randNum];
                    // The sound index lines up with quickFunnySayingArray: entries 0 and 1 have
                    // their own clips and entry 2 uses the default.
                    switch (randNum) {
                        case 0:
                            soundResid = R.raw.roadrunner;
                            break;
                        case 1:
                            soundResid = R.raw.flash;
                            break;
                        default:
                            soundResid = R.raw.rocket;
                            break;
                    }
                }
                else {
                    lastTextFast = false;
                    int lastTextRightFunnySayingNumber = lastFunnyRight.getNextSemiRandomNumber();
                    aSaying = correctFunnySayingArray[lastTextRightFunnySayingNumber];
                    switch (lastTextRightFunnySayingNumber) {
                        case 0:
                            soundResid = R.raw.arrow;
                            break;
                        case 1:
                            soundResid = R.raw.woohoo;
                            break;
                        case 2:
                            // lastMoneyText alternates the text for index 2. At 0 it shows
                            // "Cha-ching!!" and becomes 1; at 1 it shows "Money in the bank!!" and
                            // returns to 0. Because it is static, the alternation carries across
                            // activities.
                            int useNumber = lastMoneyText % 2;
                            soundResid = R.raw.cash_register;
                            if (useNumber >= 1) {
                                lastMoneyText = 0;
                                aSaying = "Money in the bank!!";
                            }
                            else
                                lastMoneyText++;
                            break;
                        case 3:
                            soundResid = R.raw.yeehaw;
                            break;
                        case 4:
                            soundResid = R.raw.fire;
                            break;
                        case 5:
                            soundResid = R.raw.smokin;
                            break;
                        default:
                            // Sayings 6 to 8 have no dedicated clip, so a two-way picker chooses
                            // between the yay and applause sounds.
                            switch (rightSoundRand.getNextSemiRandomNumber()) {
                                case 0:
                                    soundResid = R.raw.yay;
                                    break;
                                default:
                                    soundResid = R.raw.applause;
                                    break;
                            }
                            break;
                    }
                }
            }
            else {
                String[] wrongFunnySayingArray = new String[] { "DOH!!", "Waaa!!", "Yikes!!",
                           "Oops!!", "Try again...", "Bummer dude...", "Don't give up...", "Aww...", "Snake eyes..."};
                int wrongArraySize = wrongFunnySayingArray.length;
                // Unlike the other pickers, this one is sized from the array length, so it follows
                // the list if the list grows.
                if (lastFunnyWrong == null)
                    lastFunnyWrong = new SemiRandom(wrongArraySize);
                int lastTextWrongFunnySayingNumber = lastFunnyWrong.getNextSemiRandomNumber();
                aSaying = wrongFunnySayingArray[lastTextWrongFunnySayingNumber];
                switch (lastTextWrongFunnySayingNumber) {
                    case 0:
                        soundResid = R.raw.doh;
                        break;
                    case 1:
                        soundResid = R.raw.baby_cry;
                        break;
                    case 2:
                        soundResid = R.raw.yikes;
                        break;
                    // Wrong-answer sayings 3 to 8 take their sound from a separate seven-way
                    // picker.
                    default:
                        if (wrongSoundRand == null)
                            wrongSoundRand = new SemiRandom(7);
                        switch (wrongSoundRand.getNextSemiRandomNumber()) {
                            case 0:
                                soundResid = R.raw.whoops_splat;
                                break;
                            case 1:
                                soundResid = R.raw.bounce;
                                break;
                            case 2:
                                soundResid = R.raw.skid;
                                break;
                            case 3:
                                soundResid = R.raw.buzzer;
                                break;
                            case 4:
                                soundResid = R.raw.splooge;
                                break;
                            case 5:
                                soundResid = R.raw.boo;
                                break;
                            default:
                                soundResid = R.raw.compute;
                                break;
                        }
                        break;
                }
            }
        }

        if ((mathWizardCommon.isSoundOn() == 1) && (playSound == true)) {
            // When the easter egg was found, its screen opens next and no result sound is started.
            if (easterEggFoundFlg == false) {
                if (mp != null) {
					mp.stop();
					mp.release();
					mp = null;
				}
                mp = MediaPlayer.create(this, soundResid);
                if (mp != null)
                	mp.start();
            }
        }
        return aSaying;
    }

    /**
     * Tests three hidden conditions on the question just answered and records which one matched
     * through setEasterEggValue. The conditions are: 8 x 8 answered in under 800 ms in any mode, 0
     * + 0 left open over 10 s in focus mode (2), and a wrong answer to "10 - 5" in failed test
     * mode (3). The flag is cleared first so an earlier find does not carry over.
     */
    private void checkForEasterEgg(long testDuration) {
        easterEggFoundFlg = false;
        if ((curMathChoice == MULTIPLICATION) && (curFirst == 8) && (curSecond == 8)) {
        	if (testDuration < 800) {
        		easterEggFoundFlg = true;
                mathWizardCommon.setEasterEggValue(1);
        	}
        }
        // Focus mode
        if ((curMathMode == 2) && (curMathChoice == ADDITION) && (curFirst == 0) && (curSecond == 0)) {
        	if(testDuration > 10000) {
        		easterEggFoundFlg = true;
                mathWizardCommon.setEasterEggValue(2);
        	}
        }
        // Failed test mode
        if ((curMathMode == 3) && (curMathChoice == SUBTRACTION) && (curFirst == 10) && (curSecond == 5)) {
        	if (right == false) {
        		easterEggFoundFlg = true;
                mathWizardCommon.setEasterEggValue(3);
        	}
        }
    }

    /**
     * Adds this answer to the block tally and builds the result text. Blocks are statInterval
     * answers long: with interval 10, answers 1 to 9 show a per-answer screen and the 10th shows
     * the grade; the next answer finds curTestCnt at 10, resets the tally and counts itself as 1.
     * With statInterval 0 or below, the reset runs on every answer, so the count stays at 1 and
     * only per-answer screens appear.
     */
    private void playAgain() {
        // Elapsed time in ms. endTime comes from handleAnswer; startTime comes from playGame and
        // may have been restored from the Bundle.
        long testDuration = endTime - startTime;
        int statInterval = mathWizardCommon.getStatInterval();
        Boolean showResultIcon;

        if (curTestCnt >= statInterval) {
            curTestCnt = 0;
            totalTestRight = 0;
            totalTestDuration = (float)0.0;
        }
        curTestCnt++;
        if (right == true)
            totalTestRight++;
        totalTestDuration = totalTestDuration + testDuration;
        // Must come before getRandomFunnySaying, which reads easterEggFoundFlg to skip the sound.
        checkForEasterEgg(testDuration);
        showResultIcon = true;
        if ((statInterval <= 0) || (curTestCnt < statInterval)) {
            playAgainTitleStr = getResultTitle();
            playAgainFunnyTextStr = getRandomFunnySaying((float) testDuration / 1000);
            correctAnswerDetailStr = " ";
            // A right answer shows its speed, or the streak length plus the speed when a record
            // congratulation is due. A wrong answer shows the question with its correct answer,
            // for example "7 + 5 = 12".
            if (right == true) {
                if (inARowCongrat == true) {
                    playAgainDetailStr = Integer.toString(mathWizardCommon.getInARowRecord()) + " in a row!!";
                    correctAnswerDetailStr = "Speed: " + Float.toString((float) testDuration / 1000) + " seconds";
                } else
                    playAgainDetailStr = "Speed: " + Float.toString((float) testDuration / 1000) + " seconds";
            } else
                playAgainDetailStr = curQuestion + " " + answers[0];
        }
        else {
            int soundResid;

            playAgainTitleStr = "Test Results for: " + curUser;
            // The grade is right answers over the whole block, so 7 of 10 gives 70.0%. Speed is
            // mean seconds per answer, so 23500 ms in total over 10 answers gives 2.350 secs.
            float testPercent = ((float)totalTestRight / (float)statInterval) * 100;
            playAgainFunnyTextStr = "Test Grade: " + String.format("%3.1f", testPercent) + "%";
            // The summary hides the check and X icons. onCreate applies the same interval
            // condition to decide this when restoring.
            showResultIcon = false;
            playAgainDetailStr = "Test Speed: " + String.format("%3.3f", totalTestDuration / statInterval / 1000) + " secs";
            if (right == false)
                correctAnswerDetailStr = "Correct Answer: " + curQuestion + " " + answers[0];
            else
                correctAnswerDetailStr = " ";

            if (mathWizardCommon.isSoundOn() == 1) {
                // A grade below 20% plays one clip and exactly 100% plays another. Anything in
                // between alternates between two clips via a two-way RandomAll.
                if (testPercent < 20)
                    soundResid = R.raw.badtrumpet;
                else {
                    if (testPercent >= 100)
                        soundResid = R.raw.fanfare;
                    else {
                        if (randomStatMusicGen == null)
                            randomStatMusicGen = new RandomAll(2);
                        if (randomStatMusicGen.getNextRandomNumber() == 0)
                            soundResid = R.raw.trumpet51;
                        else
                            soundResid = R.raw.advance_line;
                    }
                }
                if (mp != null) {
					mp.stop();
					mp.release();
					mp = null;
				}
                mp = MediaPlayer.create(this, soundResid);
                if (mp != null)
                	mp.start();
            }
        }

        fillPlayAgainScreen(showResultIcon);
    }

    /**
     * Shows the result layout from the four stored strings and the right flag, so it can redraw
     * after a Bundle restore without recomputing anything. inPlayAgainScreenFlg is set first so a
     * save made while here restores this screen. The play-again button clears the flag only after
     * playGame has drawn the next question.
     */
    private void fillPlayAgainScreen(Boolean showIcon) {
        inPlayAgainScreenFlg = true;
        setContentView(R.layout.playagain);
        fullScreenLayout = (LinearLayout) findViewById(R.id.playAgainLayout);
        fullScreenLayout.setBackgroundResource(MathWizardCommon.DEFAULT_BG);

        ImageView greenCheckImageView = (ImageView)findViewById(R.id.greenCheckImage);
        ImageView redXImageView = (ImageView)findViewById(R.id.redXImage);
        if (showIcon == true) {
            if (right == true) {
                greenCheckImageView.setVisibility(View.VISIBLE);
                redXImageView.setVisibility(View.GONE);
            } else {
                greenCheckImageView.setVisibility(View.GONE);
                redXImageView.setVisibility(View.VISIBLE);
            }
        } else {
            greenCheckImageView.setVisibility(View.GONE);
            redXImageView.setVisibility(View.GONE);
        }

        setTitle(playAgainTitleStr);
        updateQuestionCount();

        TextView defaultTextView;

        defaultTextView = (TextView)findViewById(R.id.funnySaying);
        defaultTextView.setText(playAgainFunnyTextStr);

        defaultTextView = (TextView)findViewById(R.id.resultDetail);
        defaultTextView.setText(playAgainDetailStr);

        defaultTextView = (TextView)findViewById(R.id.correctAnswer);
        defaultTextView.setText(correctAnswerDetailStr);

        playAgain1 = (Button) findViewById(R.id.playAgain);
        playAgain1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                playGame();
               	inPlayAgainScreenFlg = false;
            }
        });

        homeButton1 = (Button) findViewById(R.id.homeButton);
        homeButton1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
               	finish();
            }
        });
    }

    /**
     * Modes 1 and 2 use the single operation saved in settings. Otherwise the enabled operations
     * are packed at the front of operations and one is chosen uniformly; for example, with only
     * subtraction and division on, the array is {1,3,0,0} and the choice is nextInt(2). At least
     * one operation must be on, because nextInt(0) throws IllegalArgumentException.
     */
    private int chooseOperation() {
    	int aMathChoice;

    	// Determine what kind of math problem to generate.
    	// The idea is to determine which operations are on and only choose between those operations.
    	switch (curMathMode) {
    		case 2:  // focus mode
            case 1:  // test mode
                if (curMathMode == 2)
        		    aMathChoice = mathWizardCommon.getFocusPairSign();
                else
                    aMathChoice = mathWizardCommon.getTestSpecificSign();
				break;
			default:
	    		int availableChoices;

	            int operations[] = {0,0,0,0};
	            availableChoices = 0;
	    		if (mathWizardCommon.isAdditionOn() == 1) {
	            	operations[availableChoices] = ADDITION;
	            	availableChoices++;
	    		}
	    		if (mathWizardCommon.isSubtractionOn() == 1) {
	            	operations[availableChoices] = SUBTRACTION;
	            	availableChoices++;
	    		}
	    		if (mathWizardCommon.isMultiplicationOn() == 1) {
	            	operations[availableChoices] = MULTIPLICATION;
	            	availableChoices++;
	    		}
	    		if (mathWizardCommon.isDivisionOn() == 1) {
	            	operations[availableChoices] = DIVISION;
	            	availableChoices++;
	    		}

	    		// Now choose between the available operations.
	            int whichMathChoice = generator.nextInt(availableChoices);
	            aMathChoice = operations[whichMathChoice];
				break;
    	}

    	return(aMathChoice);
    }

    /**
     * Focus mode alternates between the saved focus number and a rotating other number, flipping
     * curFocusPairFlg on each call. On the rotating turn the stored cursor is used, moved past the
     * focus number if equal, and advanced. With focus number 3 and cursor 3, the question uses 4
     * and the cursor becomes 5; with cursor 5, it uses 5 and the cursor wraps to 0. Test mode
     * draws from randomTestValues, and other modes take 0 to 5.
     */
    private int getFirstNumber() {
    	int aFirst;
		Boolean curFocusPairFlg;
		int focusPair1;

    	switch (curMathMode) {
    		case 2:  // focus mode

	    		// Determine what kind of numbers to generate.
	    		curFocusPairFlg = mathWizardCommon.getCurFocusPairFlg();
	    		focusPair1 = mathWizardCommon.getFocusPair1();
	    		if (curFocusPairFlg == true)
	    			aFirst = focusPair1;
	    		else {
	    			aFirst = mathWizardCommon.getCurFocusPair1();
	    			if (aFirst == focusPair1) {
	    				aFirst++;
	    				aFirst = aFirst % MAX_NUMBER_RANGE;
	    			}
	    			focusPair1 = aFirst;
	    			mathWizardCommon.setCurFocusPair1((aFirst + 1) % MAX_NUMBER_RANGE);
	    		}
	    		curFocusPairFlg = !curFocusPairFlg;
	    		mathWizardCommon.setCurFocusPairFlg(curFocusPairFlg);
				break;
    		case 1:  // test mode

                aFirst = randomTestValues.getNextRandomNumber();
                break;
            default:

	    		// Determine what kind of numbers to generate.
	    		aFirst = generator.nextInt(MAX_NUMBER_RANGE);
				break;
    	}

    	return(aFirst);
    }

    /**
     * Focus mode always uses the second focus number. Test mode uses the test number, plus one for
     * division, so test number 0 becomes divisor 1. Other modes draw 0 to 5 and redraw while a
     * divisor would be 0.
     */
    private int getSecondNumber(int aMathChoice) {
    	int aSecond;

    	switch (curMathMode) {
    		case 2:  // focus mode
	    		aSecond = mathWizardCommon.getFocusPair2();
				break;
    		case 1:  // test mode

                aSecond = mathWizardCommon.getTestSpecificNumber();
                if (aMathChoice == DIVISION)
                    aSecond++;
                break;
            default:
	    		aSecond = generator.nextInt(MAX_NUMBER_RANGE);
	    		if (aMathChoice == DIVISION) {  // never divide by zero
	                while (aSecond == 0) {
	                	aSecond = generator.nextInt(MAX_NUMBER_RANGE);
	                }
	            }
				break;
    	}

    	return(aSecond);
    }

    /**
     * Picks an enabled operation and a missed question from that operation's comma-separated list
     * of "a op b" entries, then sets curMathChoice, curFirst and curSecond. Entries were saved
     * from the displayed question text, where subtraction showed first+second and division showed
     * first*second, so the last lines undo that. The chosen list must hold well-formed entries,
     * because parseInt throws on anything else, including the single empty entry from an empty
     * list.
     */
    private void getFailedTestQuestion() {
        int testChoice;
        String aFailedTest[];
        int failedTestsIndex;
        String split[];

    	// Determine what kind of math problem to generate.
        int operations[] = {0,0,0,0};

        testChoice = 0;
        if (mathWizardCommon.isAdditionOn() == 1) {
            operations[testChoice] = ADDITION;
            testChoice++;
        }
        if (mathWizardCommon.isSubtractionOn() == 1) {
            operations[testChoice] = SUBTRACTION;
            testChoice++;
        }
        if (mathWizardCommon.isMultiplicationOn() == 1) {
            operations[testChoice] = MULTIPLICATION;
            testChoice++;
        }
        if (mathWizardCommon.isDivisionOn() == 1) {
            operations[testChoice] = DIVISION;
            testChoice++;
        }

        // Now choose between the available operations.
        testChoice = generator.nextInt(testChoice);
        curMathChoice = operations[testChoice];
        switch (curMathChoice) {
            case SUBTRACTION:
                String aFailedSubTests = mathWizardCommon.getFailedSubTests();
                aFailedTest = aFailedSubTests.split(",");
                failedTestsIndex = aFailedTest.length;
                // setMaxChoices keeps the picker's size in step with the list, which grows between
                // calls.
                if (randomFailedSubTestGen == null) {
                	randomFailedSubTestGen = new SemiRandom(failedTestsIndex);
                }
                randomFailedSubTestGen.setMaxChoices(failedTestsIndex);
                failedTestsIndex = randomFailedSubTestGen.getNextSemiRandomNumber();
                split = aFailedTest[failedTestsIndex].split(" ");
                curFirst = Integer.parseInt(split[0]);
                curSecond = Integer.parseInt(split[2]);
                break;
            case MULTIPLICATION:
                String aFailedMultTests = mathWizardCommon.getFailedMultTests();
                aFailedTest = aFailedMultTests.split(",");
                failedTestsIndex = aFailedTest.length;
                if (randomFailedMultTestGen == null) {
                	randomFailedMultTestGen = new SemiRandom(failedTestsIndex);
                }
                randomFailedMultTestGen.setMaxChoices(failedTestsIndex);
                failedTestsIndex = randomFailedMultTestGen.getNextSemiRandomNumber();
                split = aFailedTest[failedTestsIndex].split(" ");
                curFirst = Integer.parseInt(split[0]);
                curSecond = Integer.parseInt(split[2]);
                break;
            case DIVISION:
                String aFailedDivTests = mathWizardCommon.getFailedDivTests();
                aFailedTest = aFailedDivTests.split(",");
                failedTestsIndex = aFailedTest.length;
                if (randomFailedDivTestGen == null) {
                	randomFailedDivTestGen = new SemiRandom(failedTestsIndex);
                }
                randomFailedDivTestGen.setMaxChoices(failedTestsIndex);
                failedTestsIndex = randomFailedDivTestGen.getNextSemiRandomNumber();
                split = aFailedTest[failedTestsIndex].split(" ");
                curFirst = Integer.parseInt(split[0]);
                curSecond = Integer.parseInt(split[2]);
                break;
            default:
                String aFailedAddTests = mathWizardCommon.getFailedAddTests();
                aFailedTest = aFailedAddTests.split(",");
                failedTestsIndex = aFailedTest.length;
                if (randomFailedAddTestGen == null) {
                	randomFailedAddTestGen = new SemiRandom(failedTestsIndex);
                }
                randomFailedAddTestGen.setMaxChoices(failedTestsIndex);
                failedTestsIndex = randomFailedAddTestGen.getNextSemiRandomNumber();
                split = aFailedTest[failedTestsIndex].split(" ");
                curFirst = Integer.parseInt(split[0]);
                curSecond = Integer.parseInt(split[2]);
                break;
        }
        // Examples: "9 - 4" gives curFirst 5 and "12 / 3" gives 4, and chooseQuestionsAnswers then
        // scales them back into the same question.
        if (curMathChoice == SUBTRACTION)
            curFirst = curFirst - curSecond;
        if ((curMathChoice == DIVISION) && (curSecond != 0))
            curFirst = curFirst / curSecond;
    }

    /**
     * When inGameFlg is true, redraws the saved question and button layout. Otherwise it builds a
     * new question with one right and four distinct wrong answers and places them on random free
     * buttons. answers[0] is always the right value that handleAnswer compares with, and
     * whichAnswerButton records the placement for later redraws.
     */
    private void chooseQuestionsAnswers() {
    	int testChoice;
    	Boolean[] curAnswers = new Boolean[] {false,false,false,false,false};

    	// Choose the actual question and answer.
    	if (inGameFlg == true) {
    		// Pick up answers that were set before the timeout so the screen doesn't change.
    		switch (curMathChoice) {
	    		case ADDITION:
	    			curQuestion = Integer.toString(curFirst) + " + " + Integer.toString(curSecond) + " =";
	    			question.setText(curQuestion);
	    			break;
	    		case SUBTRACTION:
	    			curQuestion = Integer.toString(curFirst) + " - " + Integer.toString(curSecond) + " =";
	    			question.setText(curQuestion);
	    			break;
	    		case MULTIPLICATION:
	    			curQuestion = Integer.toString(curFirst) + " x " + Integer.toString(curSecond) + " =";
	    			question.setText(curQuestion);
	    			break;
	    		case DIVISION:
	    			 curQuestion = Integer.toString(curFirst) + " / " + Integer.toString(curSecond) + " =";
	    			question.setText(curQuestion);
	    			break;
	    	}
    		for (int i=0; i < NUM_ANSWERS; i++) {
    			String numTextAnswer = Integer.toString(answers[i]);
    			answerButton[whichAnswerButton[i]].setText(numTextAnswer);
    		}
    	}
    	else {
            // The mode is reread here because settings may have changed since the last question.
            curMathMode = mathWizardCommon.getMathMode();
            if (curMathMode == 3)  // failed test mode
                getFailedTestQuestion();
            else {
				curMathChoice = chooseOperation();
		        curFirst = getFirstNumber();
		        curSecond = getSecondNumber(curMathChoice);
            }
			switch (curMathChoice) {
	    		case ADDITION:
	    			curQuestion = Integer.toString(curFirst) + " + " + Integer.toString(curSecond) + " =";
	    			question.setText(curQuestion);
	    			answers[0] = curFirst + curSecond;
	    			// Wrong choices are answer+1, +2, -1 and -2, with -1 and -2 replaced by +3 and
	    			// +4 when negative, so all five stay distinct and non-negative. Example 0 + 1:
	    			// the choices are 1, 2, 3, 0, and 1-2 = -1 becomes 5.
	    			answers[1] = answers[0]+1;
	    			answers[2] = answers[0]+2;
	    			answers[3] = answers[0]-1;
	    			if (answers[3] < 0)
	    				answers[3] = answers[0]+3;
	    			answers[4] = answers[0]-2;
	    			if (answers[4] < 0)
	    				answers[4] = answers[0]+4;
	    			break;
	    		case SUBTRACTION:
	    			// Raise the first number so the answer is never negative.
	            	curFirst = curFirst + curSecond;
	    			// Example: drawn 2 and 3 become "5 - 3 =" with answer 2.
	    			curQuestion = Integer.toString(curFirst) + " - " + Integer.toString(curSecond) + " =";
	    			question.setText(curQuestion);
	    			answers[0] = curFirst - curSecond;
	    			answers[1] = answers[0]+1;
	    			answers[2] = answers[0]+2;
	    			answers[3] = answers[0]-1;
	    			if (answers[3] < 0)
	    				answers[3] = answers[0]+3;
	    			answers[4] = answers[0]-2;
	    			if (answers[4] < 0)
	    				answers[4] = answers[0]+4;
	    			break;
	    		case MULTIPLICATION:
	    			curQuestion = Integer.toString(curFirst) + " x " + Integer.toString(curSecond) + " =";
	    			question.setText(curQuestion);
	    			answers[0] = curFirst * curSecond;
	    			// Each wrong choice comes from one of eight recipes picked by nextInt(8): a
	    			// neighbour of one operand times the other, or the answer plus or minus 1 or
	    			// 2. A choice is redrawn until it differs from every earlier entry. Index 1
	    			// has no case and falls to default. Example 2 x 3 = 6: case 0 gives (2+1)*3 =
	    			// 9 and case 3 gives (3-1)*2 = 4.
	    			for (int i=1; i < NUM_ANSWERS; i++) {
						Boolean goodValueFlg = false;
						while (goodValueFlg == false) {
							switch (generator.nextInt(NUM_ANSWERS+3)) {
								case 0:
								    answers[i] = ((curFirst+1) % MAX_ANSWER_NUMBER_RANGE) * curSecond;
									break;
								case 2:
								    answers[i] = ((curSecond+1) % MAX_ANSWER_NUMBER_RANGE) * curFirst;
									break;
								case 3:
									// With a zero operand the minus-one neighbour would be -1 and
									// give a negative product, so the plus-two neighbour is used
									// instead.
									if (curSecond == 0)
										answers[i] = ((curSecond+2) % MAX_ANSWER_NUMBER_RANGE) * curFirst;
									else
									    answers[i] = ((curSecond-1) % MAX_ANSWER_NUMBER_RANGE) * curFirst;
									break;
								case 4:
								    answers[i] = answers[0]+1;
									break;
								case 5:
								    answers[i] = answers[0]-1;
								    if (answers[i] < 0)
								    	answers[i] = answers[0]+3;
									break;
								case 6:
								    answers[i] = answers[0]+2;
									break;
								case 7:
									answers[i] = answers[0]-2;
									if (answers[i] < 0)
									    answers[i] = answers[0]+4;
									break;
								default:
									if (curFirst == 0)
										answers[i] = ((curFirst+2) % MAX_ANSWER_NUMBER_RANGE) * curSecond;
									else
									    answers[i] = ((curFirst-1) % MAX_ANSWER_NUMBER_RANGE) * curSecond;
									break;
							}
							goodValueFlg = true;
							for (int x=0; x < i; x++) {
								if ((goodValueFlg == true) && (answers[i] == answers[x]))
									goodValueFlg = false;
							}
						}
					}
	    			break;
	    		case DIVISION:
	    			 // The dividend is rebuilt as first*second so the division is exact: drawn 4
	    			 // and 3 give "12 / 3 =" with answer 4.
	    			 curFirst = curFirst * curSecond;
	    			 curQuestion = Integer.toString(curFirst) + " / " + Integer.toString(curSecond) + " =";
	    			 question.setText(curQuestion);
	    			 answers[0] = curFirst / curSecond;
	    			 for (int i=1; i < NUM_ANSWERS; i++) {
						Boolean goodValueFlg = false;
						while (goodValueFlg == false) {
							int askewDivisor;
							// Cases 0 to 3 divide by a nearby divisor clamped to at least 1. With
							// answer 0, (0-1) % 16 is -1 in Java, which becomes 1. The duplicate
							// check below rejects any repeated value.
							switch (generator.nextInt(NUM_ANSWERS+3)) {
								case 0:
									askewDivisor = (curSecond+1) % MAX_ANSWER_NUMBER_RANGE;
									if (askewDivisor <= 0)
										askewDivisor = 1;
									answers[i] = curFirst / askewDivisor;
									break;
								case 1:
									askewDivisor = (curSecond-1) % MAX_ANSWER_NUMBER_RANGE;
									if (askewDivisor <= 0)
										askewDivisor = 1;
									answers[i] = curFirst / askewDivisor;
									break;
								case 2:
									askewDivisor = (answers[0]+1) % MAX_ANSWER_NUMBER_RANGE;
									if (askewDivisor <= 0)
										askewDivisor = 1;
									answers[i] = curFirst / askewDivisor;
									break;
								case 3:
									askewDivisor = (answers[0]-1) % MAX_ANSWER_NUMBER_RANGE;
									if (askewDivisor <= 0)
										askewDivisor = 1;
									answers[i] = curFirst / askewDivisor;
									break;
								case 4:
								    answers[i] = answers[0]+1;
									break;
								case 5:
								    answers[i] = answers[0]-1;
								    if (answers[i] < 0)
								    	answers[i] = answers[0]+3;
									break;
								case 6:
								    answers[i] = answers[0]+2;
									break;
								case 7:
									answers[i] = answers[0]-2;
									if (answers[i] < 0)
									    answers[i] = answers[0]+4;
									break;
								default:
								    break;
							}
							goodValueFlg = true;
							for (int x=0; x < i; x++) {
								if ((goodValueFlg == true) && (answers[i] == answers[x]))
									goodValueFlg = false;
							}
						}
					}
	    			 break;
		    }

	    	// Choose where to put all the answers
	    	for (int i=0; i < NUM_ANSWERS; i++) {
	    		Boolean goodValueFlg = false;
	    		while (goodValueFlg == false) {
	    			testChoice = generator.nextInt(NUM_ANSWERS);
	    			if (curAnswers[testChoice] == false) {
	    				curAnswers[testChoice] = true;
	    				goodValueFlg = true;
	    				String numTextAnswer = Integer.toString(answers[i]);
	    				answerButton[testChoice].setText(numTextAnswer);

                        whichAnswerButton[i] = testChoice;
                        // Three-digit values keep normal width; shorter ones are stretched to 1.3.
                        if (answers[i] > 99)
                        	answerButton[testChoice].setTextScaleX((float)1.0);
                        else
                        	answerButton[testChoice].setTextScaleX((float)1.3);
	    			}
	    		}
	    	}
    	}
    }

    /**
     * Updates the streak and its record, then prepends this answer to the history string. For a
     * wrong answer outside failed test mode, it also adds the question to its operation's missed
     * list unless the question is already there.
     */
    private void saveResults() {
        String testValueRight;
    	int curInARow = mathWizardCommon.getCurInARow();
    	if (right == true) {
            curInARow++;
            testValueRight = "1";
    	}
    	else {
            testValueRight = "0";
            curInARow = 0;
    	}
    	mathWizardCommon.setCurInARow(curInARow);
        int lastInARow = mathWizardCommon.getInARowRecord();
        inARowCongrat = false;
        if (curInARow > lastInARow) {
        	mathWizardCommon.setInARowRecord(curInARow);
            // A record congratulation needs a previous record above 25 and at least 14 records set
            // since the last congratulation. getResultTitle and getRandomFunnySaying reset that
            // count.
            if ((lastInARow > 25) && (inARowSinceLastCongrats >= 14))
                inARowCongrat = true;
            inARowSinceLastCongrats++;
        }
        // History entries read like "3 + 4 = 1@1520": the question text, then 1 or 0 for right or
        // wrong, then the milliseconds taken. The newest entry goes first.
        String testDuration = Long.toString(endTime - startTime);
        String tests = mathWizardCommon.getTests();
        String updatedTests;
        if (tests.equals(""))
        	updatedTests = question.getText().toString() + " " + testValueRight + "@" + testDuration;
        else
        	updatedTests = question.getText().toString() + " " + testValueRight + "@" + testDuration + "," + tests;

        // numCommas starts at 1, so it ends as the entry count. Above 100 entries the string is
        // cut at its last comma, removing the oldest entry. Example: 101 entries hold 100 commas,
        // numCommas is 101, and the last entry is dropped.
        int numCommas = 1;
        int lastSeparationComma = 0;
        int updatedTestsLength = updatedTests.length();
        String updatedTestsFinal = updatedTests;
    	for (int x=0; x < updatedTestsLength; x++) {
    		if (updatedTests.charAt(x) == ',') {
    			lastSeparationComma = x;
    			numCommas++;
    		}
    	}
    	if (numCommas > NUM_TEST_TO_KEEP)
    		updatedTestsFinal = updatedTestsFinal.substring(0, lastSeparationComma);
        mathWizardCommon.setTests(updatedTestsFinal);

        if (right == false) {
            if (curMathMode != 3) {  // not in failed test mode
                String failedTests;
                switch (curMathChoice) {
                    case SUBTRACTION:
                        failedTests = mathWizardCommon.getFailedSubTests();
                        break;
                    case MULTIPLICATION:
                        failedTests = mathWizardCommon.getFailedMultTests();
                        break;
                    case DIVISION:
                        failedTests = mathWizardCommon.getFailedDivTests();
                        break;
                    default:
                        failedTests = mathWizardCommon.getFailedAddTests();
                        break;
                }
                Boolean goodValueFlg = false;
                String[] aFailedTest = failedTests.split(",");
                // The question text "3 + 4 =" splits into "3", "+", "4", "="; the stored form
                // drops the "=". For subtraction and division these are the displayed numbers,
                // which getFailedTestQuestion converts back.
                String[] split = question.getText().toString().split(" ");
                int aFirst = Integer.parseInt(split[0]);
                int aSecond = Integer.parseInt(split[2]);
                String aQuestion = split[0] + " " + split[1] + " " + split[2];
                int failedTestsIndex = aFailedTest.length;
                // Splitting an empty string yields one empty entry, so the count is forced to 0
                // for an empty list.
                if (failedTests.equals(""))
                    failedTestsIndex = 0;
                String aFailedTests = "";
                // The scan stops at the first entry with the same two numbers and leaves
                // goodValueFlg true, so nothing is added. It also gathers entries from index 1 on,
                // each with a trailing comma, for use when the list is full.
                for (int i=0; (i < failedTestsIndex) && (goodValueFlg == false); i++) {
                    if (i > 0)
                        aFailedTests = aFailedTests + aFailedTest[i] + ",";
                    split = aFailedTest[i].split(" ");
                    int testFirst = Integer.parseInt(split[0]);
                    int testSecond = Integer.parseInt(split[2]);
                    if ((testFirst == aFirst) && (testSecond == aSecond))
                        goodValueFlg = true;
                }
                if (goodValueFlg == false) {
                    // At NUM_FAILED_TEST_TO_KEEP entries the oldest is dropped: entries from index
                    // 1 on are kept and the new one is appended. Otherwise the new question is
                    // appended to the whole list.
                    if (aFailedTest.length >= NUM_FAILED_TEST_TO_KEEP)
                        aQuestion = aFailedTests + aQuestion;
                    else {
                        if (!failedTests.equals(""))
                            aQuestion = failedTests + "," + aQuestion;
                    }
                    switch (curMathChoice) {
                        case SUBTRACTION:
                            mathWizardCommon.setFailedSubTests(aQuestion);
                            break;
                        case MULTIPLICATION:
                            mathWizardCommon.setFailedMultTests(aQuestion);
                            break;
                        case DIVISION:
                            mathWizardCommon.setFailedDivTests(aQuestion);
                            break;
                        default:
                            mathWizardCommon.setFailedAddTests(aQuestion);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Adds the shared menu items through mathWizardCommon and disables them while a question is
     * open, as playGame and handleAnswer also do.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	mathWizardCommon.saveOptionMenu(menu);
    	mathWizardCommon.addStatsMenu(menu);
    	mathWizardCommon.addPreferencesMenu(menu);
    	mathWizardCommon.addDeleteUserMenu(menu);
    	mathWizardCommon.addHelpMenu(menu);
    	mathWizardCommon.addHomeMenu(menu);
    	if (inGameFlg == true)
    		mathWizardCommon.turnOptionMenuOff();
    	else
    		mathWizardCommon.turnOptionMenuOn();
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * All item handling is passed to mathWizardCommon.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	mathWizardCommon.handleOnOptionsItemSelected(item);
        return super.onOptionsItemSelected(item);
    }
}
