package com.belrivia.MathWizardLite;

public final class R {
    private R() {}

    public static final class array {
        public static int chooseUserEntries=0x7f030000;
        public static int focusPairDiv10Entries=0x7f030001;
        public static int focusPairDiv11Entries=0x7f030002;
        public static int focusPairDiv12Entries=0x7f030003;
        public static int focusPairDiv13Entries=0x7f030004;
        public static int focusPairDiv14Entries=0x7f030005;
        public static int focusPairDiv15Entries=0x7f030006;
        public static int focusPairDiv1Entries=0x7f030007;
        public static int focusPairDiv2Entries=0x7f030008;
        public static int focusPairDiv3Entries=0x7f030009;
        public static int focusPairDiv4Entries=0x7f03000a;
        public static int focusPairDiv5Entries=0x7f03000b;
        public static int focusPairDiv6Entries=0x7f03000c;
        public static int focusPairDiv7Entries=0x7f03000d;
        public static int focusPairDiv8Entries=0x7f03000e;
        public static int focusPairDiv9Entries=0x7f03000f;
        public static int focusPairEntries=0x7f030010;
        public static int focusPairNoZeroEntries=0x7f030011;
        public static int focusPairSignType=0x7f030012;
        public static int focusPairSub10Entries=0x7f030013;
        public static int focusPairSub11Entries=0x7f030014;
        public static int focusPairSub12Entries=0x7f030015;
        public static int focusPairSub13Entries=0x7f030016;
        public static int focusPairSub14Entries=0x7f030017;
        public static int focusPairSub15Entries=0x7f030018;
        public static int focusPairSub1Entries=0x7f030019;
        public static int focusPairSub2Entries=0x7f03001a;
        public static int focusPairSub3Entries=0x7f03001b;
        public static int focusPairSub4Entries=0x7f03001c;
        public static int focusPairSub5Entries=0x7f03001d;
        public static int focusPairSub6Entries=0x7f03001e;
        public static int focusPairSub7Entries=0x7f03001f;
        public static int focusPairSub8Entries=0x7f030020;
        public static int focusPairSub9Entries=0x7f030021;
        public static int questionModeEntries=0x7f030022;
        public static int questionModeNoFailEntries=0x7f030023;
        public static int statsIntervalEntries=0x7f030024;
        public static int statsNumberFilterEntries=0x7f030025;
        public static int statsOperationEntries=0x7f030026;
        public static int testSpecificDivEntries=0x7f030027;
        public static int testSpecificEntries=0x7f030028;
        public static int testSpecificSignType=0x7f030029;

        private array() {}
    }
    public static final class attr {
        public static int customDropDownLayout = 0x7f04009d;
        public static int customSpinnerItemLayout = 0x7f0400a3;

        private attr() {}
    }
    public static final class dimen {
        public static int action_bar_padding=0x7f0702e5;
        public static int disc_ack_height=0x7f0702ef;
        public static int disc_ack_side_space=0x7f0702f0;
        public static int disc_ack_text_size=0x7f0702f1;
        public static int disc_margin_bottom=0x7f0702f2;
        public static int disc_margin_top=0x7f0702f3;
        public static int disc_text_horizontal_padding=0x7f0702f4;
        public static int disc_text_margin_bottom=0x7f0702f5;
        public static int disc_text_margin_top=0x7f0702f6;
        public static int disc_text_size=0x7f0702f7;
        public static int help_l1_text_size=0x7f0702f8;
        public static int help_l2_text_size=0x7f0702f9;
        public static int help_l3_text_size=0x7f0702fa;
        public static int help_l4_text_size=0x7f0702fb;
        public static int image_height=0x7f070303;
        public static int image_horizontal_padding=0x7f070304;
        public static int image_layout_height=0x7f070305;
        public static int image_margin_bottom=0x7f070306;
        public static int image_margin_top=0x7f070307;
        public static int image_width=0x7f070308;
        public static int layout_padding=0x7f070309;
        public static int math_button_margin_horizontal=0x7f07030a;
        public static int math_button_margin_middle_row1=0x7f07030b;
        public static int math_button_margin_top=0x7f07030c;
        public static int math_button_margin_top_row1=0x7f07030d;
        public static int math_button_margin_vertical=0x7f07030e;
        public static int math_button_row_margin_top=0x7f07030f;
        public static int math_button_size=0x7f070310;
        public static int math_button_text_size=0x7f070311;
        public static int math_question_margin_bottom=0x7f070312;
        public static int math_question_margin_top=0x7f070313;
        public static int math_question_text_size=0x7f070314;
        public static int math_symmetric_margin=0x7f070315;
        public static int nav_bar_padding=0x7f070316;
        public static int nav_text_margin_bottom=0x7f070317;
        public static int nav_text_margin_horizontal=0x7f070318;
        public static int nav_text_size=0x7f070319;
        public static int pa_back_button_height=0x7f070329;
        public static int pa_back_button_margin_above=0x7f07032a;
        public static int pa_back_button_margin_below=0x7f07032b;
        public static int pa_back_button_text_size=0x7f07032c;
        public static int pa_back_button_width=0x7f07032d;
        public static int pa_button_height=0x7f07032e;
        public static int pa_button_margin_above=0x7f07032f;
        public static int pa_button_margin_below=0x7f070330;
        public static int pa_button_text_size=0x7f070331;
        public static int pa_button_width=0x7f070332;
        public static int pa_correct_text_size=0x7f070333;
        public static int pa_funny_text_margin_top=0x7f070334;
        public static int pa_funny_text_size=0x7f070335;
        public static int pa_qcount_text_size=0x7f070336;
        public static int pa_result_text_size=0x7f070337;
        public static int pa_success_fail_size=0x7f070338;
        public static int play_button_height=0x7f070339;
        public static int play_button_margin_top=0x7f07033a;
        public static int play_button_text_size=0x7f07033b;
        public static int play_button_width=0x7f07033c;
        public static int pmw_button_text_size=0x7f07033d;
        public static int pmw_msg_text_size=0x7f07033e;
        public static int pmw_top_text_size=0x7f07033f;
        public static int pref_checkbox_text_size=0x7f070340;
        public static int pref_l2_text_size=0x7f070341;
        public static int pref_top_text_size=0x7f070342;
        public static int ps_qcount_margin_top=0x7f070343;
        public static int settings_button_margin_bottom=0x7f070344;
        public static int settings_button_margin_horizontal=0x7f070345;
        public static int settings_button_margin_top=0x7f070346;
        public static int settings_button_padding=0x7f070347;
        public static int settings_button_text_size=0x7f070348;
        public static int spinner_dropdown_text_size=0x7f070349;
        public static int spinner_height=0x7f07034a;
        public static int spinner_intro_selected_text_size=0x7f07034b;
        public static int spinner_margin_bottom=0x7f07034c;
        public static int spinner_margin_top=0x7f07034d;
        public static int spinner_pref_selected_text_size=0x7f07034e;
        public static int spinner_selected_text_size=0x7f07034f;
        public static int spinner_stat_selected_text_size=0x7f070350;
        public static int spinner_text_size=0x7f070351;
        public static int stat_l2_text_size=0x7f070352;
        public static int stat_l3_text_size=0x7f070353;
        public static int stat_top_text_size=0x7f070354;

        private dimen() {}
    }
    public static final class drawable {
        public static int blue=0x7f08004f;
        public static int button_background=0x7f080058;
        public static int eastereggmaze=0x7f080059;
        public static int fire=0x7f08005a;
        public static int fruitsmile=0x7f08005b;
        public static int green_check=0x7f08005c;
        public static int ic_menu_allfriends=0x7f080063;
        public static int icon=0x7f080064;
        public static int lotsofeggs=0x7f080065;
        public static int plasticeastereggs=0x7f080073;
        public static int red_x=0x7f080074;

        private drawable() {}
    }
    public static final class id {
        public static int ackDisclaimer=0x7f09002d;
        public static int additionCheckBox=0x7f090045;
        public static int all=0x7f090049;
        public static int allModesLayout=0x7f09004a;
        public static int answer1=0x7f090052;
        public static int answer2=0x7f090053;
        public static int answer3=0x7f090054;
        public static int answer4=0x7f090055;
        public static int answer5=0x7f090056;
        public static int avgSpeedAll=0x7f09005f;
        public static int backButton=0x7f090061;
        public static int bottomMenuOptionsText=0x7f09006a;
        public static int correctAnswer=0x7f090083;
        public static int curUserLayout=0x7f090085;
        public static int curUserStatsLayout=0x7f090086;
        public static int disclaimer=0x7f090097;
        public static int disclaimerLayout=0x7f090098;
        public static int divisionCheckBox=0x7f090099;
        public static int easterEggImage=0x7f0900a7;
        public static int easterEggLayout=0x7f0900a8;
        public static int focusPairNumber1Basic=0x7f0900b0;
        public static int focusPairNumber1Div1=0x7f0900b1;
        public static int focusPairNumber1Div10=0x7f0900b2;
        public static int focusPairNumber1Div11=0x7f0900b3;
        public static int focusPairNumber1Div12=0x7f0900b4;
        public static int focusPairNumber1Div13=0x7f0900b5;
        public static int focusPairNumber1Div14=0x7f0900b6;
        public static int focusPairNumber1Div15=0x7f0900b7;
        public static int focusPairNumber1Div2=0x7f0900b8;
        public static int focusPairNumber1Div3=0x7f0900b9;
        public static int focusPairNumber1Div4=0x7f0900ba;
        public static int focusPairNumber1Div5=0x7f0900bb;
        public static int focusPairNumber1Div6=0x7f0900bc;
        public static int focusPairNumber1Div7=0x7f0900bd;
        public static int focusPairNumber1Div8=0x7f0900be;
        public static int focusPairNumber1Div9=0x7f0900bf;
        public static int focusPairNumber1Sub1=0x7f0900c0;
        public static int focusPairNumber1Sub10=0x7f0900c1;
        public static int focusPairNumber1Sub11=0x7f0900c2;
        public static int focusPairNumber1Sub12=0x7f0900c3;
        public static int focusPairNumber1Sub13=0x7f0900c4;
        public static int focusPairNumber1Sub14=0x7f0900c5;
        public static int focusPairNumber1Sub15=0x7f0900c6;
        public static int focusPairNumber1Sub2=0x7f0900c7;
        public static int focusPairNumber1Sub3=0x7f0900c8;
        public static int focusPairNumber1Sub4=0x7f0900c9;
        public static int focusPairNumber1Sub5=0x7f0900ca;
        public static int focusPairNumber1Sub6=0x7f0900cb;
        public static int focusPairNumber1Sub7=0x7f0900cc;
        public static int focusPairNumber1Sub8=0x7f0900cd;
        public static int focusPairNumber1Sub9=0x7f0900ce;
        public static int focusPairNumber2=0x7f0900cf;
        public static int focusPairNumber2NoZero=0x7f0900d0;
        public static int focusPairSign=0x7f0900d1;
        public static int funnySaying=0x7f0900d5;
        public static int greenCheckImage=0x7f0900dd;
        public static int guideline_row1_left=0x7f0900e1;
        public static int guideline_row1_right=0x7f0900e2;
        public static int guideline_row2_left=0x7f0900e3;
        public static int guideline_row2_right=0x7f0900e4;
        public static int guideline_row2_third1=0x7f0900e5;
        public static int guideline_row2_third2=0x7f0900e6;
        public static int helpContinueButton=0x7f0900e7;
        public static int helpLayout=0x7f0900e8;
        public static int homeButton=0x7f0900ec;
        public static int introLayout=0x7f0900f9;
        public static int lastFifty=0x7f0900fe;
        public static int lastTen=0x7f0900ff;
        public static int mathGameLayout=0x7f09010c;
        public static int multiplicationCheckBox=0x7f090110;
        public static int percent=0x7f090126;
        public static int percentCorrectAll=0x7f090127;
        public static int percentCorrectAllValue=0x7f090128;
        public static int percentCorrectLast10=0x7f090129;
        public static int percentCorrectLast10Percent=0x7f09012a;
        public static int percentCorrectLast10Value=0x7f09012b;
        public static int percentCorrectLast50=0x7f09012c;
        public static int percentCorrectLast50Percent=0x7f09012d;
        public static int percentCorrectLast50Value=0x7f09012e;
        public static int play=0x7f09012f;
        public static int playAgain=0x7f090130;
        public static int playAgainLayout=0x7f090131;
        public static int playMathWizardContinueButton=0x7f090132;
        public static int playMathWizardLayout=0x7f090133;
        public static int playMathWizardRateButton=0x7f090134;
        public static int playMathWizardUpgradeButton=0x7f090135;
        public static int preferences=0x7f090138;
        public static int preferencesLayout=0x7f090139;
        public static int preferencesLayoutBottom=0x7f09013a;
        public static int privacy=0x7f09013b;
        public static int question=0x7f09013e;
        public static int questionCount=0x7f09013f;
        public static int questionMode=0x7f090140;
        public static int questionModeGroup=0x7f090141;
        public static int questionModeHelp=0x7f090142;
        public static int questionModeNoFailGroup=0x7f090143;
        public static int redXImage=0x7f090147;
        public static int resultDetail=0x7f090149;
        public static int seconds=0x7f09015e;
        public static int soundToggle=0x7f090168;
        public static int speedAllValue=0x7f09016c;
        public static int speedLast10=0x7f09016d;
        public static int speedLast10Seconds=0x7f09016e;
        public static int speedLast10Value=0x7f09016f;
        public static int speedLast50=0x7f090170;
        public static int speedLast50Seconds=0x7f090171;
        public static int speedLast50Value=0x7f090172;
        public static int statDescription=0x7f090180;
        public static int statRank=0x7f090181;
        public static int statRankValue=0x7f090182;
        public static int statisticsLayout=0x7f090185;
        public static int statsInterval=0x7f090186;
        public static int statsNumberFilterGroup=0x7f090187;
        public static int statsShowOperationModeGroup=0x7f090188;
        public static int subtractionCheckBox=0x7f09018c;
        public static int testSpecificDivNumber=0x7f09019e;
        public static int testSpecificNumber=0x7f09019f;
        public static int testSpecificSign=0x7f0901a0;
        public static int textAreaScroller=0x7f0901a3;
        public static int userList=0x7f0901b5;
        public static int version=0x7f0901b6;

        private id() {}
    }
    public static final class layout {
        public static int disclaimer=0x7f0c001d;
        public static int easteregg=0x7f0c001f;
        public static int help=0x7f0c0020;
        public static int intro=0x7f0c0023;
        public static int mathgame=0x7f0c0024;
        public static int mathgamesideways=0x7f0c0025;
        public static int playagain=0x7f0c002c;
        public static int playmathwizard=0x7f0c002d;
        public static int preferences=0x7f0c002e;
        public static int spinner_dropdown_item=0x7f0c0033;
        public static int spinner_intro_dropdown=0x7f0c0034;
        public static int spinner_intro_selected=0x7f0c0035;
        public static int spinner_pref_dropdown=0x7f0c0036;
        public static int spinner_pref_selected=0x7f0c0037;
        public static int spinner_selected_item=0x7f0c0038;
        public static int spinner_stat_dropdown=0x7f0c0039;
        public static int spinner_stat_selected=0x7f0c003a;
        public static int statistics=0x7f0c003b;

        private layout() {}
    }
    public static final class raw {
        public static int advance_line=0x7f0d0000;
        public static int applause=0x7f0d0001;
        public static int arrow=0x7f0d0002;
        public static int baby_cry=0x7f0d0003;
        public static int badtrumpet=0x7f0d0004;
        public static int boo=0x7f0d0005;
        public static int bounce=0x7f0d0006;
        public static int buzzer=0x7f0d0007;
        public static int cash_register=0x7f0d0008;
        public static int compute=0x7f0d0009;
        public static int cricket=0x7f0d000a;
        public static int doh=0x7f0d000b;
        public static int fanfare=0x7f0d000c;
        public static int fire=0x7f0d000d;
        public static int fireworks=0x7f0d000e;
        public static int flash=0x7f0d000f;
        public static int roadrunner=0x7f0d0010;
        public static int rocket=0x7f0d0011;
        public static int skid=0x7f0d0012;
        public static int smokin=0x7f0d0013;
        public static int splooge=0x7f0d0014;
        public static int trumpet51=0x7f0d0015;
        public static int wewelcomegladeaster=0x7f0d0016;
        public static int whoops_splat=0x7f0d0017;
        public static int woohoo=0x7f0d0018;
        public static int yay=0x7f0d0019;
        public static int yeehaw=0x7f0d001a;
        public static int yikes=0x7f0d001b;

        private raw() {}
    }
    public static final class string {
        public static int app_name=0x7f0e001c;
        public static int chooseUserTitle=0x7f0e0024;
        public static int deleteUserDialogText=0x7f0e0025;
        public static int focusPairSignTitle=0x7f0e0026;
        public static int focusPairTitle1=0x7f0e0027;
        public static int focusPairTitle2=0x7f0e0028;
        public static int nav_bar_text=0x7f0e0029;
        public static int preferences_menu_label=0x7f0e002a;
        public static int privacyLink=0x7f0e002b;
        public static int questionMode=0x7f0e002c;
        public static int statsIntervalTitle=0x7f0e002e;
        public static int statsNumberFilterMode=0x7f0e002f;
        public static int statsShowOperationMode=0x7f0e0030;
        public static int testSpecificNumberTitle=0x7f0e0032;
        public static int testSpecificSignTitle=0x7f0e0033;
        public static int testSpecificTitle=0x7f0e0034;

        private string() {}
    }
    public static final class style {
        public static int SpinnerDropDownItem=0x7f0f00bc;
        public static int SpinnerItem=0x7f0f00bd;
        public static int SpinnerStyle=0x7f0f00be;

        private style() {}
    }
    public static final class styleable {
        public static int[] Spinner = { 0x10100b2, 0x1010176, 0x101017b, 0x1010262, 0x7f04009d, 0x7f0400a3, 0x7f0401ac };
        public static int Spinner_android_dropDownWidth = 3;
        public static int Spinner_android_entries = 0;
        public static int Spinner_android_popupBackground = 1;
        public static int Spinner_android_prompt = 2;
        public static int Spinner_customDropDownLayout = 4;
        public static int Spinner_customSpinnerItemLayout = 5;
        public static int Spinner_popupTheme = 6;

        private styleable() {}
    }
}
