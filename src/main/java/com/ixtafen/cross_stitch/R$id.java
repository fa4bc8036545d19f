/*
 * Holds a flat table of 1412 named int constants, each with a distinct value, and has no behaviour
 * of its own. The values start at 2131427328 for the first field and rise by one per field in
 * declaration order, ending at 2131428739, so a field's position in the list fixes its value.
 * Other code reads the constants by name. Because they are static final ints set from literals,
 * Java copies their values into each calling class at compile time, so callers compiled against an
 * old value keep it until they are recompiled. The class is final and has only a private
 * constructor, so it is never instantiated or subclassed and serves only as a namespace.
 */
package com.ixtafen.cross_stitch;

public final class R$id {

	/**
	 * This is the only constructor and it is private, so no instance can be created from outside.
	 * Without it the compiler would add a public no-argument constructor.
	 */
	private R$id() {}

	/**
	 * First constant and base of the sequence. Each later field equals this value plus its
	 * zero-based position, so BANNER_300x250 at position 1 is 2131427328 + 1 = 2131427329.
	 */
	public static final int ALT = 2131427328;

	public static final int BANNER_300x250 = 2131427329;

	public static final int BANNER_300x50 = 2131427330;

	public static final int BANNER_320x50 = 2131427331;

	public static final int BANNER_728x90 = 2131427332;

	public static final int BOTTOM_END = 2131427333;

	public static final int BOTTOM_START = 2131427334;

	public static final int CTRL = 2131427335;

	public static final int FUNCTION = 2131427336;

	public static final int GPHunDongSoulBox = 2131427337;

	public static final int GpColorFit = 2131427338;

	public static final int GpColorJoy = 2131427339;

	public static final int GpCreativeApps = 2131427340;

	public static final int GpDrawAPP = 2131427341;

	public static final int GpIxtafen = 2131427342;

	public static final int GpFocusApps = 2131427343;

	public static final int GpHappyColoring = 2131427344;

	public static final int GpHappyDraw = 2131427345;

	public static final int GpHydodo = 2131427346;

	public static final int GpPuzzleGameForFree = 2131427347;

	public static final int LEADERBOARD = 2131427348;

	public static final int MEDIUM = 2131427349;

	public static final int META = 2131427350;

	public static final int MainlandChina = 2131427351;

	public static final int NO_DEBUG = 2131427352;

	public static final int PrivatePolicy = 2131427353;

	public static final int SHIFT = 2131427354;

	public static final int SHOW_ALL = 2131427355;

	public static final int SHOW_PATH = 2131427356;

	public static final int SHOW_PROGRESS = 2131427357;

	public static final int STANDARD = 2131427358;

	public static final int SYM = 2131427359;

	public static final int TOP_END = 2131427360;

	public static final int TOP_START = 2131427361;

	public static final int TermsOfService = 2131427362;

	public static final int accelerate = 2131427363;

	public static final int accessibility_action_clickable_span = 2131427364;

	public static final int accessibility_custom_action_0 = 2131427365;

	public static final int accessibility_custom_action_1 = 2131427366;

	public static final int accessibility_custom_action_10 = 2131427367;

	public static final int accessibility_custom_action_11 = 2131427368;

	public static final int accessibility_custom_action_12 = 2131427369;

	public static final int accessibility_custom_action_13 = 2131427370;

	public static final int accessibility_custom_action_14 = 2131427371;

	public static final int accessibility_custom_action_15 = 2131427372;

	public static final int accessibility_custom_action_16 = 2131427373;

	public static final int accessibility_custom_action_17 = 2131427374;

	public static final int accessibility_custom_action_18 = 2131427375;

	public static final int accessibility_custom_action_19 = 2131427376;

	public static final int accessibility_custom_action_2 = 2131427377;

	public static final int accessibility_custom_action_20 = 2131427378;

	public static final int accessibility_custom_action_21 = 2131427379;

	public static final int accessibility_custom_action_22 = 2131427380;

	public static final int accessibility_custom_action_23 = 2131427381;

	public static final int accessibility_custom_action_24 = 2131427382;

	public static final int accessibility_custom_action_25 = 2131427383;

	public static final int accessibility_custom_action_26 = 2131427384;

	public static final int accessibility_custom_action_27 = 2131427385;

	public static final int accessibility_custom_action_28 = 2131427386;

	public static final int accessibility_custom_action_29 = 2131427387;

	public static final int accessibility_custom_action_3 = 2131427388;

	public static final int accessibility_custom_action_30 = 2131427389;

	public static final int accessibility_custom_action_31 = 2131427390;

	public static final int accessibility_custom_action_4 = 2131427391;

	public static final int accessibility_custom_action_5 = 2131427392;

	public static final int accessibility_custom_action_6 = 2131427393;

	public static final int accessibility_custom_action_7 = 2131427394;

	public static final int accessibility_custom_action_8 = 2131427395;

	public static final int accessibility_custom_action_9 = 2131427396;

	public static final int action0 = 2131427397;

	public static final int actionDown = 2131427398;

	public static final int actionDownUp = 2131427399;

	public static final int actionUp = 2131427400;

	public static final int action_bar = 2131427401;

	public static final int action_bar_activity_content = 2131427402;

	public static final int action_bar_container = 2131427403;

	public static final int action_bar_root = 2131427404;

	public static final int action_bar_spinner = 2131427405;

	public static final int action_bar_subtitle = 2131427406;

	public static final int action_bar_title = 2131427407;

	public static final int action_container = 2131427408;

	public static final int action_context_bar = 2131427409;

	public static final int action_divider = 2131427410;

	public static final int action_image = 2131427411;

	public static final int action_menu_divider = 2131427412;

	public static final int action_menu_presenter = 2131427413;

	public static final int action_mode_bar = 2131427414;

	public static final int action_mode_bar_stub = 2131427415;

	public static final int action_mode_close_button = 2131427416;

	public static final int action_share = 2131427417;

	public static final int action_text = 2131427418;

	public static final int actions = 2131427419;

	public static final int activity_chooser_view_content = 2131427420;

	public static final int adContainer = 2131427421;

	public static final int adViewContainer = 2131427422;

	public static final int ad_container = 2131427423;

	public static final int ad_control_button = 2131427424;

	public static final int ad_controls_view = 2131427425;

	public static final int ad_notification_view = 2131427426;

	public static final int ad_presenter_view = 2131427427;

	public static final int ad_view_container = 2131427428;

	public static final int add = 2131427429;

	public static final int add_coins = 2131427430;

	public static final int adjust_height = 2131427431;

	public static final int adjust_size = 2131427432;

	public static final int adjust_width = 2131427433;

	public static final int advertiser_txt = 2131427434;

	/**
	 * The al_exo_ group is a separate set of constants from the exo_ group further down. For
	 * example, al_exo_ad_overlay here is 2131427435, while exo_ad_overlay is 2131427748, so the
	 * two prefixes are not interchangeable.
	 */
	public static final int al_exo_ad_overlay = 2131427435;

	public static final int al_exo_artwork = 2131427436;

	public static final int al_exo_audio_track = 2131427437;

	public static final int al_exo_basic_controls = 2131427438;

	public static final int al_exo_bottom_bar = 2131427439;

	public static final int al_exo_buffering = 2131427440;

	public static final int al_exo_center_controls = 2131427441;

	public static final int al_exo_content_frame = 2131427442;

	public static final int al_exo_controller = 2131427443;

	public static final int al_exo_controller_placeholder = 2131427444;

	public static final int al_exo_controls_background = 2131427445;

	public static final int al_exo_duration = 2131427446;

	public static final int al_exo_error_message = 2131427447;

	public static final int al_exo_extra_controls = 2131427448;

	public static final int al_exo_extra_controls_scroll_view = 2131427449;

	public static final int al_exo_ffwd = 2131427450;

	public static final int al_exo_ffwd_with_amount = 2131427451;

	public static final int al_exo_fullscreen = 2131427452;

	public static final int al_exo_minimal_controls = 2131427453;

	public static final int al_exo_minimal_fullscreen = 2131427454;

	public static final int al_exo_next = 2131427455;

	public static final int al_exo_overflow_hide = 2131427456;

	public static final int al_exo_overflow_show = 2131427457;

	public static final int al_exo_overlay = 2131427458;

	public static final int al_exo_pause = 2131427459;

	public static final int al_exo_play = 2131427460;

	public static final int al_exo_play_pause = 2131427461;

	public static final int al_exo_playback_speed = 2131427462;

	public static final int al_exo_position = 2131427463;

	public static final int al_exo_prev = 2131427464;

	public static final int al_exo_progress = 2131427465;

	public static final int al_exo_progress_placeholder = 2131427466;

	public static final int al_exo_repeat_toggle = 2131427467;

	public static final int al_exo_rew = 2131427468;

	public static final int al_exo_rew_with_amount = 2131427469;

	public static final int al_exo_settings = 2131427470;

	public static final int al_exo_shuffle = 2131427471;

	public static final int al_exo_shutter = 2131427472;

	public static final int al_exo_subtitle = 2131427473;

	public static final int al_exo_subtitles = 2131427474;

	public static final int al_exo_time = 2131427475;

	public static final int al_exo_vr = 2131427476;

	public static final int alertTitle = 2131427477;

	public static final int aligned = 2131427478;

	public static final int all = 2131427479;

	public static final int allStates = 2131427480;

	public static final int always = 2131427481;

	public static final int anchor = 2131427482;

	public static final int animateToEnd = 2131427483;

	public static final int animateToStart = 2131427484;

	public static final int animation_view = 2131427485;

	public static final int animator_bg = 2131427486;

	public static final int animator_view = 2131427487;

	public static final int antiClockwise = 2131427488;

	public static final int anticipate = 2131427489;

	public static final int app_open_ad_control_button = 2131427490;

	public static final int app_open_ad_control_view = 2131427491;

	public static final int applovin_ad_options_view = 2131427492;

	public static final int applovin_advertiser_textView = 2131427493;

	public static final int applovin_body_text_view = 2131427494;

	public static final int applovin_cta_button = 2131427495;

	public static final int applovin_icon_image_view = 2131427496;

	public static final int applovin_media_view_container = 2131427497;

	public static final int applovin_native_ad_badge_and_title_text_view = 2131427498;

	public static final int applovin_native_ad_content_linear_layout = 2131427499;

	public static final int applovin_native_ad_view_container = 2131427500;

	public static final int applovin_native_advertiser_text_view = 2131427501;

	public static final int applovin_native_badge_text_view = 2131427502;

	public static final int applovin_native_body_text_view = 2131427503;

	public static final int applovin_native_cta_button = 2131427504;

	public static final int applovin_native_guideline = 2131427505;

	public static final int applovin_native_icon_and_text_layout = 2131427506;

	public static final int applovin_native_icon_image_view = 2131427507;

	public static final int applovin_native_icon_view = 2131427508;

	public static final int applovin_native_inner_linear_layout = 2131427509;

	public static final int applovin_native_inner_parent_layout = 2131427510;

	public static final int applovin_native_leader_icon_and_text_layout = 2131427511;

	public static final int applovin_native_media_content_view = 2131427512;

	public static final int applovin_native_options_view = 2131427513;

	public static final int applovin_native_star_rating_view = 2131427514;

	public static final int applovin_native_title_text_view = 2131427515;

	public static final int applovin_star_rating_view = 2131427516;

	public static final int applovin_title_text_view = 2131427517;

	public static final int arc = 2131427518;

	public static final int arrow = 2131427519;

	public static final int asConfigured = 2131427520;

	public static final int async = 2131427521;

	public static final int auto = 2131427522;

	public static final int autoComplete = 2131427523;

	public static final int autoCompleteToEnd = 2131427524;

	public static final int autoCompleteToStart = 2131427525;

	public static final int automatic = 2131427526;

	public static final int avatar = 2131427527;

	public static final int back = 2131427528;

	public static final int background = 2131427529;

	public static final int balance = 2131427530;

	public static final int banner = 2131427531;

	public static final int banner_ad_view_container = 2131427532;

	public static final int banner_bg = 2131427533;

	public static final int banner_container = 2131427534;

	public static final int banner_control_button = 2131427535;

	public static final int banner_control_view = 2131427536;

	public static final int banner_label = 2131427537;

	public static final int barrier = 2131427538;

	public static final int baseline = 2131427539;

	public static final int beginOnFirstDraw = 2131427540;

	public static final int beginning = 2131427541;

	public static final int bestChoice = 2131427542;

	public static final int bevel = 2131427543;

	public static final int bg_view = 2131427544;

	public static final int blocking = 2131427545;

	public static final int blue_button_1 = 2131427546;

	public static final int blue_button_2 = 2131427547;

	public static final int body_txt = 2131427548;

	public static final int bottom = 2131427549;

	public static final int bounce = 2131427550;

	public static final int bounceBoth = 2131427551;

	public static final int bounceEnd = 2131427552;

	public static final int bounceStart = 2131427553;

	public static final int box_count = 2131427554;

	public static final int browser_actions_header_text = 2131427555;

	public static final int browser_actions_menu_item_icon = 2131427556;

	public static final int browser_actions_menu_item_text = 2131427557;

	public static final int browser_actions_menu_items = 2131427558;

	public static final int browser_actions_menu_view = 2131427559;

	public static final int btRate = 2131427560;

	public static final int butt = 2131427561;

	public static final int button = 2131427562;

	public static final int button4 = 2131427563;

	public static final int button5 = 2131427564;

	public static final int button6 = 2131427565;

	public static final int button7 = 2131427566;

	public static final int buttonPanel = 2131427567;

	public static final int button_fullscreen_close = 2131427568;

	public static final int button_fullscreen_close_small = 2131427569;

	public static final int buy = 2131427570;

	public static final int cache_measures = 2131427571;

	public static final int callMeasure = 2131427572;

	public static final int cancel = 2131427573;

	public static final int cancel_1 = 2131427574;

	public static final int cancel_2 = 2131427575;

	public static final int cancel_action = 2131427576;

	public static final int cancel_button = 2131427577;

	public static final int carryVelocity = 2131427578;

	public static final int category_name = 2131427579;

	public static final int center = 2131427580;

	public static final int centerCrop = 2131427581;

	public static final int centerInside = 2131427582;

	public static final int center_horizontal = 2131427583;

	public static final int center_vertical = 2131427584;

	public static final int center_view = 2131427585;

	public static final int chain = 2131427586;

	public static final int chain2 = 2131427587;

	public static final int chains = 2131427588;

	public static final int checkbox = 2131427589;

	public static final int checked = 2131427590;

	public static final int child = 2131427591;

	public static final int chronometer = 2131427592;

	public static final int circle_center = 2131427593;

	public static final int clear = 2131427594;

	public static final int clear_text = 2131427595;

	public static final int clip_horizontal = 2131427596;

	public static final int clip_vertical = 2131427597;

	public static final int clockwise = 2131427598;

	public static final int close = 2131427599;

	/**
	 * closeBtn and close_btn on the next field are two constants with different values, 2131427600
	 * and 2131427601. Code must use the exact name that matches the intended identifier, because a
	 * lookup with the other one gets a different number.
	 */
	public static final int closeBtn = 2131427600;

	public static final int close_btn = 2131427601;

	public static final int close_button_container = 2131427602;

	public static final int close_view = 2131427603;

	public static final int closest = 2131427604;

	public static final int coins = 2131427605;

	public static final int coins_icon = 2131427606;

	public static final int coins_text = 2131427607;

	public static final int collapseActionView = 2131427608;

	public static final int colors = 2131427609;

	public static final int com_facebook_body_frame = 2131427610;

	public static final int com_facebook_button_xout = 2131427611;

	public static final int com_facebook_device_auth_instructions = 2131427612;

	public static final int com_facebook_fragment_container = 2131427613;

	public static final int com_facebook_login_fragment_progress_bar = 2131427614;

	public static final int com_facebook_smart_instructions_0 = 2131427615;

	public static final int com_facebook_smart_instructions_or = 2131427616;

	public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131427617;

	public static final int com_facebook_tooltip_bubble_view_text_body = 2131427618;

	public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131427619;

	public static final int compress = 2131427620;

	public static final int conLayout = 2131427621;

	public static final int confirm = 2131427622;

	public static final int confirm_button = 2131427623;

	public static final int confirmation_code = 2131427624;

	public static final int constraint = 2131427625;

	public static final int container = 2131427626;

	public static final int container_click_progress = 2131427627;

	public static final int content = 2131427628;

	public static final int contentPanel = 2131427629;

	public static final int contiguous = 2131427630;

	public static final int continuousVelocity = 2131427631;

	public static final int control = 2131427632;

	public static final int control_view = 2131427633;

	public static final int coordinator = 2131427634;

	public static final int copy_link = 2131427635;

	public static final int cos = 2131427636;

	public static final int countdown = 2131427637;

	public static final int counterclockwise = 2131427638;

	public static final int cradle = 2131427639;

	/**
	 * Worked example of the position rule: this is field 312 counting from zero, so its value is
	 * 2131427328 + 312 = 2131427640. Subtracting the base from a raw value seen at runtime gives
	 * the position of the field it came from.
	 */
	public static final int cross_stitch = 2131427640;

	public static final int cta = 2131427641;

	public static final int cta_btn = 2131427642;

	public static final int currentState = 2131427643;

	public static final int custom = 2131427644;

	public static final int customPanel = 2131427645;

	public static final int cut = 2131427646;

	public static final int cutall = 2131427647;

	public static final int dark = 2131427648;

	public static final int data_type = 2131427649;

	public static final int date = 2131427650;

	public static final int date_picker_actions = 2131427651;

	public static final int decelerate = 2131427652;

	public static final int decelerateAndComplete = 2131427653;

	public static final int decor_content_parent = 2131427654;

	public static final int default_activity_button = 2131427655;

	public static final int deltaRelative = 2131427656;

	public static final int dependency_ordering = 2131427657;

	public static final int desc = 2131427658;

	public static final int desc_text = 2131427659;

	public static final int design_bottom_sheet = 2131427660;

	public static final int design_menu_item_action_area = 2131427661;

	public static final int design_menu_item_action_area_stub = 2131427662;

	public static final int design_menu_item_text = 2131427663;

	public static final int design_navigation_view = 2131427664;

	public static final int detailImageView = 2131427665;

	public static final int dialog_button = 2131427666;

	public static final int diamond = 2131427667;

	public static final int dimensions = 2131427668;

	public static final int direct = 2131427669;

	public static final int disableHome = 2131427670;

	public static final int disableIntraAutoTransition = 2131427671;

	public static final int disablePostScroll = 2131427672;

	public static final int disableScroll = 2131427673;

	public static final int discount = 2131427674;

	public static final int disjoint = 2131427675;

	public static final int display_always = 2131427676;

	public static final int divider = 2131427677;

	public static final int divider_line = 2131427678;

	public static final int dragAnticlockwise = 2131427679;

	public static final int dragClockwise = 2131427680;

	public static final int dragDown = 2131427681;

	public static final int dragEnd = 2131427682;

	public static final int dragLeft = 2131427683;

	public static final int dragRight = 2131427684;

	public static final int dragStart = 2131427685;

	public static final int dragUp = 2131427686;

	public static final int drawer = 2131427687;

	public static final int drawer_layout = 2131427688;

	public static final int dropdown_menu = 2131427689;

	public static final int easeIn = 2131427690;

	public static final int easeInOut = 2131427691;

	public static final int easeOut = 2131427692;

	public static final int east = 2131427693;

	public static final int edge = 2131427694;

	public static final int edit_query = 2131427695;

	public static final int edit_text_id = 2131427696;

	public static final int edit_text_tag = 2131427697;

	public static final int edittext = 2131427698;

	public static final int elastic = 2131427699;

	public static final int email_report_tv = 2131427700;

	public static final int embed = 2131427701;

	public static final int end = 2131427702;

	public static final int endToStart = 2131427703;

	public static final int end_card_skip_view = 2131427704;

	public static final int end_card_skip_view_small = 2131427705;

	public static final int end_padder = 2131427706;

	public static final int enterAlways = 2131427707;

	public static final int enterAlwaysCollapsed = 2131427708;

	public static final int escape = 2131427709;

	public static final int ew_buttons = 2131427710;

	public static final int ew_desc = 2131427711;

	public static final int ew_exit_confirm_desc = 2131427712;

	public static final int ew_exit_confirm_title = 2131427713;

	public static final int ew_health_system_title = 2131427714;

	public static final int ew_policy_accept = 2131427715;

	public static final int ew_policy_auth_exit_img = 2131427716;

	public static final int ew_policy_auth_exit_msg = 2131427717;

	public static final int ew_policy_back = 2131427718;

	public static final int ew_policy_check = 2131427719;

	public static final int ew_policy_check_bg = 2131427720;

	public static final int ew_policy_check_button = 2131427721;

	public static final int ew_policy_check_text = 2131427722;

	public static final int ew_policy_close = 2131427723;

	public static final int ew_policy_content = 2131427724;

	public static final int ew_policy_continue = 2131427725;

	public static final int ew_policy_disagree = 2131427726;

	public static final int ew_policy_exit = 2131427727;

	public static final int ew_policy_goto_setting = 2131427728;

	public static final int ew_policy_i_know = 2131427729;

	public static final int ew_policy_id_card_input = 2131427730;

	public static final int ew_policy_img = 2131427731;

	public static final int ew_policy_name_input = 2131427732;

	public static final int ew_policy_network_error_msg = 2131427733;

	public static final int ew_policy_network_error_title = 2131427734;

	public static final int ew_policy_private_policy_msg = 2131427735;

	public static final int ew_policy_progress_bar = 2131427736;

	public static final int ew_policy_school_age_msg = 2131427737;

	public static final int ew_policy_submit = 2131427738;

	public static final int ew_real_name_auth_desc = 2131427739;

	public static final int ew_real_name_auth_id_tip = 2131427740;

	public static final int ew_real_name_auth_name_tip = 2131427741;

	public static final int ew_real_name_auth_title = 2131427742;

	public static final int ew_school_age_desc = 2131427743;

	public static final int ew_school_age_title = 2131427744;

	public static final int ew_title = 2131427745;

	public static final int exit = 2131427746;

	public static final int exitUntilCollapsed = 2131427747;

	public static final int exo_ad_overlay = 2131427748;

	public static final int exo_artwork = 2131427749;

	public static final int exo_audio_track = 2131427750;

	public static final int exo_basic_controls = 2131427751;

	public static final int exo_bottom_bar = 2131427752;

	public static final int exo_buffering = 2131427753;

	public static final int exo_center_controls = 2131427754;

	public static final int exo_check = 2131427755;

	public static final int exo_content_frame = 2131427756;

	public static final int exo_controller = 2131427757;

	public static final int exo_controller_placeholder = 2131427758;

	public static final int exo_controls_background = 2131427759;

	public static final int exo_duration = 2131427760;

	public static final int exo_error_message = 2131427761;

	public static final int exo_extra_controls = 2131427762;

	public static final int exo_extra_controls_scroll_view = 2131427763;

	public static final int exo_ffwd = 2131427764;

	public static final int exo_ffwd_with_amount = 2131427765;

	public static final int exo_fullscreen = 2131427766;

	public static final int exo_icon = 2131427767;

	public static final int exo_main_text = 2131427768;

	public static final int exo_minimal_controls = 2131427769;

	public static final int exo_minimal_fullscreen = 2131427770;

	public static final int exo_next = 2131427771;

	public static final int exo_overflow_hide = 2131427772;

	public static final int exo_overflow_show = 2131427773;

	public static final int exo_overlay = 2131427774;

	public static final int exo_pause = 2131427775;

	public static final int exo_play = 2131427776;

	public static final int exo_play_pause = 2131427777;

	public static final int exo_playback_speed = 2131427778;

	public static final int exo_position = 2131427779;

	public static final int exo_prev = 2131427780;

	public static final int exo_progress = 2131427781;

	public static final int exo_progress_placeholder = 2131427782;

	public static final int exo_repeat_toggle = 2131427783;

	public static final int exo_rew = 2131427784;

	public static final int exo_rew_with_amount = 2131427785;

	public static final int exo_settings = 2131427786;

	public static final int exo_settings_listview = 2131427787;

	public static final int exo_shuffle = 2131427788;

	public static final int exo_shutter = 2131427789;

	public static final int exo_sub_text = 2131427790;

	public static final int exo_subtitle = 2131427791;

	public static final int exo_subtitles = 2131427792;

	public static final int exo_text = 2131427793;

	public static final int exo_time = 2131427794;

	public static final int exo_track_selection_view = 2131427795;

	public static final int exo_vr = 2131427796;

	public static final int expand_activities_button = 2131427797;

	public static final int expanded_menu = 2131427798;

	public static final int facebook = 2131427799;

	public static final int fade = 2131427800;

	public static final int feedback_close = 2131427801;

	public static final int feedback_contact = 2131427802;

	public static final int feedback_contact_input_text = 2131427803;

	public static final int feedback_continue = 2131427804;

	public static final int feedback_custom_layout = 2131427805;

	public static final int feedback_debug_view = 2131427806;

	public static final int feedback_division = 2131427807;

	public static final int feedback_finish_anim = 2131427808;

	public static final int feedback_finish_button = 2131427809;

	public static final int feedback_finish_text = 2131427810;

	public static final int feedback_finish_title = 2131427811;

	public static final int feedback_import = 2131427812;

	public static final int feedback_in_app = 2131427813;

	public static final int feedback_in_app_hint = 2131427814;

	public static final int feedback_indicator = 2131427815;

	public static final int feedback_main_layout = 2131427816;

	public static final int feedback_page_parent = 2131427817;

	public static final int feedback_page_tips = 2131427818;

	public static final int feedback_prev = 2131427819;

	public static final int feedback_query_order = 2131427820;

	public static final int feedback_query_order_2 = 2131427821;

	public static final int feedback_reason_1 = 2131427822;

	public static final int feedback_reason_2 = 2131427823;

	public static final int feedback_reason_3 = 2131427824;

	public static final int feedback_reason_4 = 2131427825;

	public static final int feedback_recovery_root = 2131427826;

	public static final int feedback_recreate = 2131427827;

	public static final int feedback_root_layout = 2131427828;

	public static final int feedback_scene = 2131427829;

	public static final int feedback_scene_button = 2131427830;

	public static final int feedback_scene_indicator = 2131427831;

	public static final int feedback_select_layout = 2131427832;

	public static final int feedback_shot_card = 2131427833;

	public static final int feedback_shot_card_1 = 2131427834;

	public static final int feedback_shot_card_2 = 2131427835;

	public static final int feedback_shot_card_3 = 2131427836;

	public static final int feedback_shot_card_4 = 2131427837;

	public static final int feedback_shot_card_text = 2131427838;

	public static final int feedback_shot_close = 2131427839;

	public static final int feedback_shot_image = 2131427840;

	public static final int feedback_start_anim = 2131427841;

	public static final int feedback_sub_title = 2131427842;

	public static final int feedback_submit = 2131427843;

	public static final int feedback_subtype = 2131427844;

	public static final int feedback_subtype_button = 2131427845;

	public static final int feedback_subtype_indicator = 2131427846;

	public static final int feedback_tips_anim = 2131427847;

	public static final int feedback_tips_user_input = 2131427848;

	public static final int feedback_title = 2131427849;

	public static final int feedback_user_input = 2131427850;

	public static final int feedback_user_input_text = 2131427851;

	public static final int file_delete = 2131427852;

	public static final int file_download = 2131427853;

	public static final int file_share = 2131427854;

	public static final int fill = 2131427855;

	public static final int fill_horizontal = 2131427856;

	public static final int fill_vertical = 2131427857;

	public static final int filled = 2131427858;

	public static final int fit = 2131427859;

	public static final int fitCenter = 2131427860;

	public static final int fitEnd = 2131427861;

	public static final int fitStart = 2131427862;

	public static final int fitToContents = 2131427863;

	public static final int fitXY = 2131427864;

	public static final int fixed = 2131427865;

	public static final int fixed_height = 2131427866;

	public static final int fixed_width = 2131427867;

	public static final int flCenter = 2131427868;

	public static final int flip = 2131427869;

	public static final int floating = 2131427870;

	public static final int footer = 2131427871;

	public static final int forever = 2131427872;

	public static final int fragment_container_view_tag = 2131427873;

	public static final int free_import = 2131427874;

	public static final int free_unpick = 2131427875;

	public static final int frost = 2131427876;

	public static final int fullscreen_header = 2131427877;

	public static final int ghost_view = 2131427878;

	public static final int ghost_view_holder = 2131427879;

	public static final int gift_clear = 2131427880;

	public static final int gift_coin = 2131427881;

	public static final int gift_img = 2131427882;

	public static final int gift_import = 2131427883;

	public static final int gift_noad = 2131427884;

	public static final int gift_price = 2131427885;

	public static final int gift_store = 2131427886;

	public static final int go_back = 2131427887;

	public static final int goals = 2131427888;

	public static final int gone = 2131427889;

	public static final int google = 2131427890;

	public static final int graph = 2131427891;

	public static final int graph_wrap = 2131427892;

	public static final int group_1 = 2131427893;

	public static final int group_2 = 2131427894;

	public static final int group_divider = 2131427895;

	public static final int grouping = 2131427896;

	public static final int groups = 2131427897;

	public static final int guide_line = 2131427898;

	public static final int hand_animation = 2131427899;

	public static final int header = 2131427900;

	public static final int header_title = 2131427901;

	public static final int headline = 2131427902;

	public static final int headline_txt = 2131427903;

	public static final int hide_ime_id = 2131427904;

	public static final int hideable = 2131427905;

	public static final int holder_tag = 2131427906;

	public static final int home = 2131427907;

	public static final int homeAsUp = 2131427908;

	public static final int home_root = 2131427909;

	public static final int honorRequest = 2131427910;

	public static final int horizontal_only = 2131427911;

	public static final int ia_ad_content = 2131427912;

	public static final int ia_b_end_card_call_to_action = 2131427913;

	public static final int ia_buffering_overlay = 2131427914;

	public static final int ia_click_overlay = 2131427915;

	public static final int ia_clickable_close_button = 2131427916;

	public static final int ia_close_button = 2131427917;

	public static final int ia_close_button_background_item = 2131427918;

	public static final int ia_default_endcard_video_overlay = 2131427919;

	public static final int ia_endcard_container = 2131427920;

	public static final int ia_endcard_tv_app_info_button = 2131427921;

	public static final int ia_endcard_video_overlay = 2131427922;

	public static final int ia_fl_close_button = 2131427923;

	public static final int ia_fyber_identifier_image = 2131427924;

	public static final int ia_fyber_identifier_text = 2131427925;

	public static final int ia_identifier_overlay = 2131427926;

	public static final int ia_inn_texture_view = 2131427927;

	public static final int ia_inneractive_vast_endcard_gif = 2131427928;

	public static final int ia_inneractive_vast_endcard_html = 2131427929;

	public static final int ia_inneractive_vast_endcard_iframe = 2131427930;

	public static final int ia_inneractive_vast_endcard_static = 2131427931;

	public static final int ia_inneractive_webview_internal_browser = 2131427932;

	public static final int ia_inneractive_webview_mraid = 2131427933;

	public static final int ia_inneractive_webview_report_ad = 2131427934;

	public static final int ia_inneractive_webview_vast_endcard = 2131427935;

	public static final int ia_inneractive_webview_vast_vpaid = 2131427936;

	public static final int ia_iv_close_button = 2131427937;

	public static final int ia_iv_expand_collapse_button = 2131427938;

	public static final int ia_iv_mute_button = 2131427939;

	public static final int ia_iv_play_button = 2131427940;

	public static final int ia_keep_watching_button = 2131427941;

	public static final int ia_paused_video_overlay = 2131427942;

	public static final int ia_skip_dialog_sub_title_textview = 2131427943;

	public static final int ia_skip_dialog_title_textview = 2131427944;

	public static final int ia_texture_view_host = 2131427945;

	public static final int ia_tv_app_info_button = 2131427946;

	public static final int ia_tv_call_to_action = 2131427947;

	public static final int ia_tv_close_button = 2131427948;

	public static final int ia_tv_remaining_time = 2131427949;

	public static final int ia_tv_skip = 2131427950;

	public static final int ia_video_progressbar = 2131427951;

	public static final int ic_context_icon = 2131427952;

	public static final int ic_context_icon_custom = 2131427953;

	public static final int icon = 2131427954;

	public static final int icon_container = 2131427955;

	public static final int icon_frame = 2131427956;

	public static final int icon_group = 2131427957;

	public static final int icon_only = 2131427958;

	public static final int ifRoom = 2131427959;

	public static final int ignore = 2131427960;

	public static final int ignoreRequest = 2131427961;

	public static final int image = 2131427962;

	public static final int imageView = 2131427963;

	public static final int image_view = 2131427964;

	public static final int imageloader_uri = 2131427965;

	public static final int img = 2131427966;

	public static final int immediateStop = 2131427967;

	public static final int included = 2131427968;

	public static final int indeterminate = 2131427969;

	public static final int indicator = 2131427970;

	public static final int info = 2131427971;

	public static final int info_text = 2131427972;

	public static final int inline = 2131427973;

	public static final int input = 2131427974;

	public static final int inter_container = 2131427975;

	public static final int internal_store_content = 2131427976;

	public static final int interstitial_control_button = 2131427977;

	public static final int interstitial_control_view = 2131427978;

	public static final int invisible = 2131427979;

	public static final int invite_title = 2131427980;

	public static final int inward = 2131427981;

	public static final int is_pooling_container_tag = 2131427982;

	public static final int italic = 2131427983;

	public static final int item = 2131427984;

	public static final int item_touch_helper_previous_elevation = 2131427985;

	public static final int ivClose = 2131427986;

	public static final int ivHand = 2131427987;

	public static final int ivImage = 2131427988;

	public static final int jumpToEnd = 2131427989;

	public static final int jumpToStart = 2131427990;

	public static final int labeled = 2131427991;

	public static final int large = 2131427992;

	public static final int layout = 2131427993;

	public static final int left = 2131427994;

	public static final int leftToRight = 2131427995;

	public static final int left_barrier = 2131427996;

	public static final int left_icon = 2131427997;

	public static final int legacy = 2131427998;

	public static final int level = 2131427999;

	public static final int light = 2131428000;

	public static final int line = 2131428001;

	public static final int line1 = 2131428002;

	public static final int line3 = 2131428003;

	public static final int linear = 2131428004;

	public static final int linear_1 = 2131428005;

	public static final int linear_2 = 2131428006;

	public static final int linear_count_down = 2131428007;

	public static final int link_copy = 2131428008;

	public static final int link_group = 2131428009;

	public static final int link_info = 2131428010;

	public static final int link_linear = 2131428011;

	public static final int listMode = 2131428012;

	public static final int listView = 2131428013;

	public static final int list_item = 2131428014;

	public static final int loaderView = 2131428015;

	public static final int loading = 2131428016;

	public static final int loading_text = 2131428017;

	public static final int logo = 2131428018;

	public static final int logout = 2131428019;

	public static final int lottie = 2131428020;

	public static final int lottie_layer_name = 2131428021;

	public static final int lottie_loading = 2131428022;

	public static final int m3_side_sheet = 2131428023;

	public static final int mainContainer = 2131428024;

	public static final int main_content = 2131428025;

	public static final int marquee = 2131428026;

	public static final int mask = 2131428027;

	public static final int masked = 2131428028;

	public static final int match_constraint = 2131428029;

	public static final int match_parent = 2131428030;

	public static final int material_clock_display = 2131428031;

	public static final int material_clock_display_and_toggle = 2131428032;

	public static final int material_clock_face = 2131428033;

	/**
	 * All values here are compile-time constants and no two are equal. They can therefore serve as
	 * case labels in one switch statement; two fields sharing a value would make such a switch
	 * fail to compile with a duplicate case label.
	 */
	public static final int material_clock_hand = 2131428034;

	public static final int material_clock_level = 2131428035;

	public static final int material_clock_period_am_button = 2131428036;

	public static final int material_clock_period_pm_button = 2131428037;

	public static final int material_clock_period_toggle = 2131428038;

	public static final int material_hour_text_input = 2131428039;

	public static final int material_hour_tv = 2131428040;

	public static final int material_label = 2131428041;

	public static final int material_minute_text_input = 2131428042;

	public static final int material_minute_tv = 2131428043;

	public static final int material_textinput_timepicker = 2131428044;

	public static final int material_timepicker_cancel_button = 2131428045;

	public static final int material_timepicker_container = 2131428046;

	public static final int material_timepicker_mode_button = 2131428047;

	public static final int material_timepicker_ok_button = 2131428048;

	public static final int material_timepicker_view = 2131428049;

	public static final int material_value_index = 2131428050;

	public static final int matrix = 2131428051;

	public static final int mbridgeAttached = 2131428052;

	public static final int mbridgeClicked = 2131428053;

	public static final int mbridgeDetached = 2131428054;

	public static final int mbridge_alertview_close_button = 2131428055;

	public static final int mbridge_alertview_contentview = 2131428056;

	public static final int mbridge_alertview_continue_button = 2131428057;

	public static final int mbridge_alertview_titleview = 2131428058;

	public static final int mbridge_animation_click_view = 2131428059;

	public static final int mbridge_bottom_finger_bg = 2131428060;

	public static final int mbridge_bottom_icon_iv = 2131428061;

	public static final int mbridge_bottom_item_rl = 2131428062;

	public static final int mbridge_bottom_iv = 2131428063;

	public static final int mbridge_bottom_play_bg = 2131428064;

	public static final int mbridge_bottom_ration = 2131428065;

	public static final int mbridge_bottom_title_tv = 2131428066;

	public static final int mbridge_bt_container = 2131428067;

	public static final int mbridge_bt_container_root = 2131428068;

	public static final int mbridge_center_view = 2131428069;

	public static final int mbridge_choice_frl = 2131428070;

	public static final int mbridge_choice_one_countdown_tv = 2131428071;

	public static final int mbridge_cta_layout = 2131428072;

	public static final int mbridge_ec_layout_center = 2131428073;

	public static final int mbridge_ec_layout_top = 2131428074;

	public static final int mbridge_full_animation_content = 2131428075;

	public static final int mbridge_full_animation_player = 2131428076;

	public static final int mbridge_full_iv_close = 2131428077;

	public static final int mbridge_full_pb_loading = 2131428078;

	public static final int mbridge_full_player_parent = 2131428079;

	public static final int mbridge_full_rl_close = 2131428080;

	public static final int mbridge_full_rl_playcontainer = 2131428081;

	public static final int mbridge_full_tv_display_content = 2131428082;

	public static final int mbridge_full_tv_display_description = 2131428083;

	public static final int mbridge_full_tv_display_icon = 2131428084;

	public static final int mbridge_full_tv_display_title = 2131428085;

	public static final int mbridge_full_tv_feeds_star = 2131428086;

	public static final int mbridge_full_tv_install = 2131428087;

	public static final int mbridge_interstitial_iv_close = 2131428088;

	public static final int mbridge_interstitial_pb = 2131428089;

	public static final int mbridge_interstitial_wv = 2131428090;

	public static final int mbridge_iv_adbanner = 2131428091;

	public static final int mbridge_iv_adbanner_bg = 2131428092;

	public static final int mbridge_iv_appicon = 2131428093;

	public static final int mbridge_iv_close = 2131428094;

	public static final int mbridge_iv_flag = 2131428095;

	public static final int mbridge_iv_icon = 2131428096;

	public static final int mbridge_iv_iconbg = 2131428097;

	public static final int mbridge_iv_link = 2131428098;

	public static final int mbridge_iv_logo = 2131428099;

	public static final int mbridge_iv_pause = 2131428100;

	public static final int mbridge_iv_play = 2131428101;

	public static final int mbridge_iv_playend_pic = 2131428102;

	public static final int mbridge_iv_sound = 2131428103;

	public static final int mbridge_iv_sound_animation = 2131428104;

	public static final int mbridge_iv_vastclose = 2131428105;

	public static final int mbridge_iv_vastok = 2131428106;

	public static final int mbridge_layout_bottomLayout = 2131428107;

	public static final int mbridge_ll_loading = 2131428108;

	public static final int mbridge_ll_playerview_container = 2131428109;

	public static final int mbridge_lv_desc_tv = 2131428110;

	public static final int mbridge_lv_icon_iv = 2131428111;

	public static final int mbridge_lv_item_rl = 2131428112;

	public static final int mbridge_lv_iv = 2131428113;

	public static final int mbridge_lv_iv_bg = 2131428114;

	public static final int mbridge_lv_iv_burl = 2131428115;

	public static final int mbridge_lv_iv_cover = 2131428116;

	public static final int mbridge_lv_sv_starlevel = 2131428117;

	public static final int mbridge_lv_title_tv = 2131428118;

	public static final int mbridge_lv_tv_install = 2131428119;

	public static final int mbridge_more_offer_ll_item = 2131428120;

	public static final int mbridge_moreoffer_hls = 2131428121;

	public static final int mbridge_my_big_img = 2131428122;

	public static final int mbridge_native_ec_controller = 2131428123;

	public static final int mbridge_native_ec_layer_layout = 2131428124;

	public static final int mbridge_native_ec_layout = 2131428125;

	public static final int mbridge_native_ec_rl = 2131428126;

	public static final int mbridge_native_endcard_feed_btn = 2131428127;

	public static final int mbridge_native_order_camp_controller = 2131428128;

	public static final int mbridge_native_order_camp_feed_btn = 2131428129;

	public static final int mbridge_native_pb = 2131428130;

	public static final int mbridge_native_rl_root = 2131428131;

	public static final int mbridge_nativex_webview_layout = 2131428132;

	public static final int mbridge_nativex_webview_layout_webview = 2131428133;

	public static final int mbridge_order_view_h_lv = 2131428134;

	public static final int mbridge_order_view_iv_close = 2131428135;

	public static final int mbridge_order_view_lv = 2131428136;

	public static final int mbridge_order_viewed_tv = 2131428137;

	public static final int mbridge_playercommon_ll_loading = 2131428138;

	public static final int mbridge_playercommon_ll_sur_container = 2131428139;

	public static final int mbridge_playercommon_rl_root = 2131428140;

	public static final int mbridge_progress = 2131428141;

	public static final int mbridge_progressBar = 2131428142;

	public static final int mbridge_progressBar1 = 2131428143;

	public static final int mbridge_reward_bottom_layout = 2131428144;

	public static final int mbridge_reward_bottom_widget = 2131428145;

	public static final int mbridge_reward_choice_one_like_iv = 2131428146;

	public static final int mbridge_reward_click_tv = 2131428147;

	public static final int mbridge_reward_cta_layout = 2131428148;

	public static final int mbridge_reward_desc_tv = 2131428149;

	public static final int mbridge_reward_end_card_item_iv = 2131428150;

	public static final int mbridge_reward_end_card_item_title_tv = 2131428151;

	public static final int mbridge_reward_end_card_like_tv = 2131428152;

	public static final int mbridge_reward_end_card_more_offer_rl = 2131428153;

	public static final int mbridge_reward_end_card_offer_title_rl = 2131428154;

	public static final int mbridge_reward_header_layout = 2131428155;

	public static final int mbridge_reward_icon_riv = 2131428156;

	public static final int mbridge_reward_logo_iv = 2131428157;

	public static final int mbridge_reward_popview = 2131428158;

	public static final int mbridge_reward_root_container = 2131428159;

	public static final int mbridge_reward_scale_webview_layout = 2131428160;

	public static final int mbridge_reward_segment_progressbar = 2131428161;

	public static final int mbridge_reward_stars_mllv = 2131428162;

	public static final int mbridge_reward_title_tv = 2131428163;

	public static final int mbridge_rl_content = 2131428164;

	public static final int mbridge_rl_mediaview_root = 2131428165;

	public static final int mbridge_rl_playing_close = 2131428166;

	public static final int mbridge_sound_switch = 2131428167;

	public static final int mbridge_splash_feedback = 2131428168;

	public static final int mbridge_splash_iv_foregroundimage = 2131428169;

	public static final int mbridge_splash_iv_icon = 2131428170;

	public static final int mbridge_splash_iv_image = 2131428171;

	public static final int mbridge_splash_iv_image_bg = 2131428172;

	public static final int mbridge_splash_iv_link = 2131428173;

	public static final int mbridge_splash_landscape_foreground = 2131428174;

	public static final int mbridge_splash_layout_appinfo = 2131428175;

	public static final int mbridge_splash_layout_foreground = 2131428176;

	public static final int mbridge_splash_topcontroller = 2131428177;

	public static final int mbridge_splash_tv_adcircle = 2131428178;

	public static final int mbridge_splash_tv_adrect = 2131428179;

	public static final int mbridge_splash_tv_app_desc = 2131428180;

	public static final int mbridge_splash_tv_appinfo = 2131428181;

	public static final int mbridge_splash_tv_click = 2131428182;

	public static final int mbridge_splash_tv_permission = 2131428183;

	public static final int mbridge_splash_tv_privacy = 2131428184;

	public static final int mbridge_splash_tv_skip = 2131428185;

	public static final int mbridge_splash_tv_title = 2131428186;

	public static final int mbridge_sv_starlevel = 2131428187;

	public static final int mbridge_tag_icon = 2131428188;

	public static final int mbridge_tag_title = 2131428189;

	public static final int mbridge_temp_container = 2131428190;

	public static final int mbridge_textView = 2131428191;

	public static final int mbridge_text_layout = 2131428192;

	public static final int mbridge_textureview = 2131428193;

	public static final int mbridge_title_layout = 2131428194;

	public static final int mbridge_top_control = 2131428195;

	public static final int mbridge_top_finger_bg = 2131428196;

	public static final int mbridge_top_icon_iv = 2131428197;

	public static final int mbridge_top_item_rl = 2131428198;

	public static final int mbridge_top_iv = 2131428199;

	public static final int mbridge_top_play_bg = 2131428200;

	public static final int mbridge_top_ration = 2131428201;

	public static final int mbridge_top_title_tv = 2131428202;

	public static final int mbridge_tv_appdesc = 2131428203;

	public static final int mbridge_tv_apptitle = 2131428204;

	public static final int mbridge_tv_count = 2131428205;

	public static final int mbridge_tv_cta = 2131428206;

	public static final int mbridge_tv_desc = 2131428207;

	public static final int mbridge_tv_flag = 2131428208;

	public static final int mbridge_tv_install = 2131428209;

	public static final int mbridge_tv_number = 2131428210;

	public static final int mbridge_tv_number_layout = 2131428211;

	public static final int mbridge_tv_reward_status = 2131428212;

	public static final int mbridge_tv_title = 2131428213;

	public static final int mbridge_tv_vasttag = 2131428214;

	public static final int mbridge_tv_vasttitle = 2131428215;

	public static final int mbridge_vec_btn = 2131428216;

	public static final int mbridge_vec_iv_close = 2131428217;

	public static final int mbridge_vec_iv_icon = 2131428218;

	public static final int mbridge_vec_tv_desc = 2131428219;

	public static final int mbridge_vec_tv_title = 2131428220;

	public static final int mbridge_vfpv = 2131428221;

	public static final int mbridge_vfpv_fl = 2131428222;

	public static final int mbridge_video_common_alertview_cancel_button = 2131428223;

	public static final int mbridge_video_common_alertview_confirm_button = 2131428224;

	public static final int mbridge_video_common_alertview_contentview = 2131428225;

	public static final int mbridge_video_common_alertview_contentview_scrollview = 2131428226;

	public static final int mbridge_video_common_alertview_private_action_button = 2131428227;

	public static final int mbridge_video_common_alertview_titleview = 2131428228;

	public static final int mbridge_video_progress_bar = 2131428229;

	public static final int mbridge_video_templete_container = 2131428230;

	public static final int mbridge_video_templete_progressbar = 2131428231;

	public static final int mbridge_video_templete_videoview = 2131428232;

	public static final int mbridge_video_templete_webview_parent = 2131428233;

	public static final int mbridge_videoview_bg = 2131428234;

	public static final int mbridge_view_cover = 2131428235;

	public static final int mbridge_viewgroup_ctaroot = 2131428236;

	public static final int mbridge_windwv_close = 2131428237;

	public static final int mbridge_windwv_content_rl = 2131428238;

	public static final int media_actions = 2131428239;

	public static final int media_controller_compat_view_tag = 2131428240;

	public static final int media_view = 2131428241;

	public static final int media_view_container = 2131428242;

	public static final int menu_daily_bonus = 2131428243;

	public static final int menu_feedback = 2131428244;

	public static final int menu_gallery = 2131428245;

	public static final int menu_home = 2131428246;

	public static final int menu_import = 2131428247;

	public static final int menu_invite = 2131428248;

	public static final int menu_policy = 2131428249;

	public static final int menu_purchased = 2131428250;

	public static final int menu_rate = 2131428251;

	public static final int menu_redeem = 2131428252;

	public static final int menu_sub = 2131428253;

	public static final int menu_sync = 2131428254;

	public static final int menu_terms = 2131428255;

	public static final int menu_tips = 2131428256;

	public static final int message = 2131428257;

	public static final int messenger_send_button = 2131428258;

	public static final int middle = 2131428259;

	public static final int mine_scroll = 2131428260;

	public static final int mini = 2131428261;

	public static final int mistake = 2131428262;

	public static final int miter = 2131428263;

	public static final int month_grid = 2131428264;

	public static final int month_navigation_bar = 2131428265;

	public static final int month_navigation_fragment_toggle = 2131428266;

	public static final int month_navigation_next = 2131428267;

	public static final int month_navigation_previous = 2131428268;

	public static final int month_title = 2131428269;

	public static final int monthly_sub = 2131428270;

	public static final int more = 2131428271;

	public static final int more_banner = 2131428272;

	public static final int more_delete = 2131428273;

	public static final int more_game = 2131428274;

	public static final int more_new = 2131428275;

	public static final int more_save = 2131428276;

	public static final int more_share = 2131428277;

	public static final int more_sync = 2131428278;

	public static final int motion_base = 2131428279;

	public static final int mraidCloseButton = 2131428280;

	public static final int mraid_ad_view = 2131428281;

	public static final int mraid_close_indicator = 2131428282;

	public static final int mraid_video_view = 2131428283;

	public static final int mrec_ad_view_container = 2131428284;

	public static final int mrec_control_button = 2131428285;

	public static final int mrec_control_view = 2131428286;

	public static final int msg = 2131428287;

	public static final int msg_1 = 2131428288;

	public static final int msg_2 = 2131428289;

	public static final int mtrl_anchor_parent = 2131428290;

	public static final int mtrl_calendar_day_selector_frame = 2131428291;

	public static final int mtrl_calendar_days_of_week = 2131428292;

	public static final int mtrl_calendar_frame = 2131428293;

	public static final int mtrl_calendar_main_pane = 2131428294;

	public static final int mtrl_calendar_months = 2131428295;

	public static final int mtrl_calendar_selection_frame = 2131428296;

	public static final int mtrl_calendar_text_input_frame = 2131428297;

	public static final int mtrl_calendar_year_selector_frame = 2131428298;

	public static final int mtrl_card_checked_layer_id = 2131428299;

	public static final int mtrl_child_content_container = 2131428300;

	public static final int mtrl_internal_children_alpha_tag = 2131428301;

	public static final int mtrl_motion_snapshot_view = 2131428302;

	public static final int mtrl_picker_fullscreen = 2131428303;

	public static final int mtrl_picker_header = 2131428304;

	public static final int mtrl_picker_header_selection_text = 2131428305;

	public static final int mtrl_picker_header_title_and_selection = 2131428306;

	public static final int mtrl_picker_header_toggle = 2131428307;

	public static final int mtrl_picker_text_input_date = 2131428308;

	public static final int mtrl_picker_text_input_range_end = 2131428309;

	public static final int mtrl_picker_text_input_range_start = 2131428310;

	public static final int mtrl_picker_title_text = 2131428311;

	public static final int mtrl_view_tag_bottom_padding = 2131428312;

	public static final int multiply = 2131428313;

	public static final int muteView = 2131428314;

	public static final int name = 2131428315;

	public static final int name_text = 2131428316;

	public static final int native_ad_view_container = 2131428317;

	public static final int native_banner_switch = 2131428318;

	public static final int native_control_button = 2131428319;

	public static final int native_control_view = 2131428320;

	public static final int native_mrec_switch = 2131428321;

	public static final int navigation_bar_item_active_indicator_view = 2131428322;

	public static final int navigation_bar_item_icon_container = 2131428323;

	public static final int navigation_bar_item_icon_view = 2131428324;

	public static final int navigation_bar_item_labels_group = 2131428325;

	public static final int navigation_bar_item_large_label_view = 2131428326;

	public static final int navigation_bar_item_small_label_view = 2131428327;

	public static final int navigation_header_container = 2131428328;

	public static final int neg = 2131428329;

	public static final int never = 2131428330;

	public static final int neverCompleteToEnd = 2131428331;

	public static final int neverCompleteToStart = 2131428332;

	public static final int never_display = 2131428333;

	public static final int new_tag = 2131428334;

	public static final int next = 2131428335;

	public static final int noScroll = 2131428336;

	public static final int noState = 2131428337;

	public static final int no_purchased = 2131428338;

	public static final int no_stitch = 2131428339;

	public static final int none = 2131428340;

	public static final int normal = 2131428341;

	public static final int north = 2131428342;

	public static final int notification_background = 2131428343;

	public static final int notification_main_column = 2131428344;

	public static final int notification_main_column_container = 2131428345;

	public static final int off = 2131428346;

	public static final int offline_dialog_advertiser_name = 2131428347;

	public static final int offline_dialog_image = 2131428348;

	public static final int offline_dialog_text = 2131428349;

	public static final int ok = 2131428350;

	public static final int on = 2131428351;

	public static final int onInterceptTouchReturnSwipe = 2131428352;

	public static final int one = 2131428353;

	public static final int openURL = 2131428354;

	public static final int openUrlLayout = 2131428355;

	public static final int open_graph = 2131428356;

	public static final int open_search_bar_text_view = 2131428357;

	public static final int open_search_view_background = 2131428358;

	public static final int open_search_view_clear_button = 2131428359;

	public static final int open_search_view_content_container = 2131428360;

	public static final int open_search_view_divider = 2131428361;

	public static final int open_search_view_dummy_toolbar = 2131428362;

	public static final int open_search_view_edit_text = 2131428363;

	public static final int open_search_view_header_container = 2131428364;

	public static final int open_search_view_root = 2131428365;

	public static final int open_search_view_scrim = 2131428366;

	public static final int open_search_view_search_prefix = 2131428367;

	public static final int open_search_view_status_bar_spacer = 2131428368;

	public static final int open_search_view_toolbar = 2131428369;

	public static final int open_search_view_toolbar_container = 2131428370;

	public static final int options = 2131428371;

	public static final int outline = 2131428372;

	public static final int outward = 2131428373;

	public static final int overshoot = 2131428374;

	public static final int packed = 2131428375;

	public static final int page = 2131428376;

	public static final int pager = 2131428377;

	public static final int pager_msg = 2131428378;

	public static final int pager_p = 2131428379;

	public static final int pager_title = 2131428380;

	public static final int parallax = 2131428381;

	public static final int parent = 2131428382;

	public static final int parentPanel = 2131428383;

	public static final int parentRelative = 2131428384;

	public static final int parent_matrix = 2131428385;

	public static final int password_toggle = 2131428386;

	public static final int path = 2131428387;

	public static final int pathRelative = 2131428388;

	public static final int peekHeight = 2131428389;

	public static final int percent = 2131428390;

	public static final int pic_sync = 2131428391;

	public static final int pic_thread = 2131428392;

	public static final int picinpic = 2131428393;

	public static final int picture_num = 2131428394;

	public static final int picture_num_1 = 2131428395;

	public static final int picture_num_2 = 2131428396;

	public static final int pin = 2131428397;

	public static final int plus = 2131428398;

	public static final int pob_ad_icon = 2131428399;

	public static final int pob_close_btn = 2131428400;

	public static final int pob_cta_text = 2131428401;

	public static final int pob_custom_product_close_btn = 2131428402;

	public static final int pob_description = 2131428403;

	public static final int pob_dialog_id = 2131428404;

	public static final int pob_dsa_info_btn = 2131428405;

	public static final int pob_forward_btn = 2131428406;

	public static final int pob_icon_image = 2131428407;

	public static final int pob_industry_icon_one = 2131428408;

	public static final int pob_install_btn = 2131428409;

	public static final int pob_instl_modal_view = 2131428410;

	public static final int pob_learn_more_btn = 2131428411;

	public static final int pob_main_image = 2131428412;

	public static final int pob_modal_view = 2131428413;

	public static final int pob_monitor_close_btn = 2131428414;

	public static final int pob_monitor_floating_btn = 2131428415;

	public static final int pob_monitor_floating_frame = 2131428416;

	public static final int pob_mute_btn = 2131428417;

	public static final int pob_ow_adview = 2131428418;

	public static final int pob_privacy_icon = 2131428419;

	public static final int pob_skip_alert_close_btn = 2131428420;

	public static final int pob_skip_alert_msg_txt = 2131428421;

	public static final int pob_skip_alert_resume_btn = 2131428422;

	public static final int pob_skip_alert_title_txt = 2131428423;

	public static final int pob_skip_duration_timer = 2131428424;

	public static final int pob_title = 2131428425;

	public static final int policy = 2131428426;

	public static final int policy_base = 2131428427;

	public static final int pooling_container_listener_holder_tag = 2131428428;

	public static final int pos = 2131428429;

	public static final int position = 2131428430;

	public static final int positive = 2131428431;

	public static final int postLayout = 2131428432;

	public static final int premium = 2131428433;

	public static final int pressed = 2131428434;

	public static final int preview = 2131428435;

	public static final int preview_bg = 2131428436;

	public static final int price = 2131428437;

	public static final int price_1 = 2131428438;

	public static final int price_2 = 2131428439;

	public static final int price_button = 2131428440;

	public static final int price_button_1 = 2131428441;

	public static final int price_button_2 = 2131428442;

	public static final int price_icon_1 = 2131428443;

	public static final int price_icon_2 = 2131428444;

	public static final int price_text = 2131428445;

	public static final int primary = 2131428446;

	public static final int privacy_icon_button = 2131428447;

	public static final int progress = 2131428448;

	/**
	 * progressBar here (2131428449) and progress_bar two fields below (2131428451) are distinct
	 * constants. The same holds for pairs such as scrollView/scroll_view and videoView/video_view,
	 * so a similar-looking name does not yield the same value.
	 */
	public static final int progressBar = 2131428449;

	public static final int progressSkipView = 2131428450;

	public static final int progress_bar = 2131428451;

	public static final int progress_circular = 2131428452;

	public static final int progress_container = 2131428453;

	public static final int progress_horizontal = 2131428454;

	public static final int protect = 2131428455;

	public static final int questionnaire = 2131428456;

	public static final int questionnaire_banner = 2131428457;

	public static final int questionnaire_btn = 2131428458;

	public static final int radio = 2131428459;

	public static final int ratingBar = 2131428460;

	public static final int rating_bar = 2131428461;

	public static final int ratio = 2131428462;

	public static final int rectangles = 2131428463;

	public static final int recycle_view = 2131428464;

	public static final int recycler_view = 2131428465;

	public static final int redeem_tip = 2131428466;

	public static final int redo = 2131428467;

	public static final int refresh = 2131428468;

	public static final int remain = 2131428469;

	public static final int remain_coins = 2131428470;

	public static final int remove_ad = 2131428471;

	public static final int report_ad_button = 2131428472;

	public static final int report_drawn = 2131428473;

	public static final int restart = 2131428474;

	public static final int restore = 2131428475;

	public static final int reverse = 2131428476;

	public static final int reverseSawtooth = 2131428477;

	public static final int reward = 2131428478;

	public static final int reward_progress = 2131428479;

	public static final int rewarded_control_button = 2131428480;

	public static final int rewarded_control_view = 2131428481;

	public static final int rewarded_interstitial_control_button = 2131428482;

	public static final int rewarded_interstitial_control_view = 2131428483;

	public static final int rewards = 2131428484;

	public static final int right = 2131428485;

	public static final int rightToLeft = 2131428486;

	public static final int right_icon = 2131428487;

	public static final int right_side = 2131428488;

	public static final int root = 2131428489;

	public static final int root_card = 2131428490;

	public static final int rotate = 2131428491;

	public static final int round = 2131428492;

	public static final int rounded = 2131428493;

	public static final int row_index_key = 2131428494;

	public static final int row_two = 2131428495;

	public static final int save = 2131428496;

	public static final int save_non_transition_alpha = 2131428497;

	public static final int save_overlay_view = 2131428498;

	public static final int sawtooth = 2131428499;

	public static final int scale = 2131428500;

	public static final int screen = 2131428501;

	public static final int scroll = 2131428502;

	public static final int scrollIndicatorDown = 2131428503;

	public static final int scrollIndicatorUp = 2131428504;

	public static final int scrollView = 2131428505;

	public static final int scroll_view = 2131428506;

	public static final int scrollable = 2131428507;

	public static final int search_badge = 2131428508;

	public static final int search_bar = 2131428509;

	public static final int search_button = 2131428510;

	public static final int search_close_btn = 2131428511;

	public static final int search_edit_frame = 2131428512;

	public static final int search_go_btn = 2131428513;

	public static final int search_mag_icon = 2131428514;

	public static final int search_plate = 2131428515;

	public static final int search_src_text = 2131428516;

	public static final int search_voice_btn = 2131428517;

	public static final int secondary = 2131428518;

	public static final int seek_bar_colors = 2131428519;

	public static final int seek_bar_stitches = 2131428520;

	public static final int seekbar = 2131428521;

	public static final int seekbar_value = 2131428522;

	public static final int select_dialog_listview = 2131428523;

	public static final int selected = 2131428524;

	public static final int selection_type = 2131428525;

	public static final int shadow = 2131428526;

	public static final int share_1 = 2131428527;

	public static final int share_2 = 2131428528;

	public static final int share_3 = 2131428529;

	public static final int share_4 = 2131428530;

	public static final int share_fb = 2131428531;

	public static final int share_ins = 2131428532;

	public static final int share_linear = 2131428533;

	public static final int share_more = 2131428534;

	public static final int share_twi = 2131428535;

	public static final int sharedValueSet = 2131428536;

	public static final int sharedValueUnset = 2131428537;

	public static final int shortcut = 2131428538;

	public static final int showCustom = 2131428539;

	public static final int showHome = 2131428540;

	public static final int showTitle = 2131428541;

	public static final int show_mrec_button = 2131428542;

	public static final int show_native_button = 2131428543;

	public static final int sin = 2131428544;

	public static final int size_text = 2131428545;

	public static final int skip = 2131428546;

	public static final int skipCollapsed = 2131428547;

	public static final int skipView = 2131428548;

	public static final int skipView_small = 2131428549;

	public static final int skipped = 2131428550;

	public static final int slide = 2131428551;

	public static final int small = 2131428552;

	public static final int snackbar_action = 2131428553;

	public static final int snackbar_text = 2131428554;

	public static final int snap = 2131428555;

	public static final int snapMargins = 2131428556;

	public static final int south = 2131428557;

	public static final int spacer = 2131428558;

	public static final int special_effects_controller_view_tag = 2131428559;

	public static final int spherical_gl_surface_view = 2131428560;

	public static final int spinner = 2131428561;

	public static final int splash = 2131428562;

	public static final int spline = 2131428563;

	public static final int split_action_bar = 2131428564;

	public static final int spread = 2131428565;

	public static final int spread_inside = 2131428566;

	public static final int spring = 2131428567;

	public static final int square = 2131428568;

	public static final int src_atop = 2131428569;

	public static final int src_in = 2131428570;

	public static final int src_over = 2131428571;

	public static final int standard = 2131428572;

	public static final int start = 2131428573;

	public static final int startHorizontal = 2131428574;

	public static final int startToEnd = 2131428575;

	public static final int startVertical = 2131428576;

	public static final int staticLayout = 2131428577;

	public static final int staticPostLayout = 2131428578;

	public static final int status_bar_latest_event_content = 2131428579;

	public static final int status_textview = 2131428580;

	public static final int stitches = 2131428581;

	public static final int stop = 2131428582;

	public static final int stretch = 2131428583;

	public static final int stroke = 2131428584;

	public static final int sub = 2131428585;

	public static final int sub_cancel = 2131428586;

	public static final int sub_card = 2131428587;

	public static final int sub_diamond = 2131428588;

	public static final int sub_info = 2131428589;

	public static final int sub_manager = 2131428590;

	public static final int sub_msg1 = 2131428591;

	public static final int sub_msg2 = 2131428592;

	public static final int sub_title1 = 2131428593;

	public static final int sub_title2 = 2131428594;

	public static final int submenuarrow = 2131428595;

	public static final int submit = 2131428596;

	public static final int submit_area = 2131428597;

	public static final int subscribe = 2131428598;

	public static final int supportScrollUp = 2131428599;

	public static final int surface_view = 2131428600;

	public static final int switchWidget = 2131428601;

	public static final int switch_account = 2131428602;

	public static final int sync_rotate = 2131428603;

	public static final int tabMode = 2131428604;

	public static final int tabs = 2131428605;

	public static final int tag_accessibility_actions = 2131428606;

	public static final int tag_accessibility_clickable_spans = 2131428607;

	public static final int tag_accessibility_heading = 2131428608;

	public static final int tag_accessibility_pane_title = 2131428609;

	public static final int tag_on_apply_window_listener = 2131428610;

	public static final int tag_on_receive_content_listener = 2131428611;

	public static final int tag_on_receive_content_mime_types = 2131428612;

	public static final int tag_screen_reader_focusable = 2131428613;

	public static final int tag_state_description = 2131428614;

	public static final int tag_transition_group = 2131428615;

	public static final int tag_unhandled_key_event_manager = 2131428616;

	public static final int tag_unhandled_key_listeners = 2131428617;

	public static final int tag_window_insets_animation_callback = 2131428618;

	public static final int terms = 2131428619;

	public static final int text = 2131428620;

	public static final int text1 = 2131428621;

	public static final int text2 = 2131428622;

	public static final int text3 = 2131428623;

	public static final int text4 = 2131428624;

	public static final int textEnd = 2131428625;

	public static final int textSpacerNoButtons = 2131428626;

	public static final int textSpacerNoTitle = 2131428627;

	public static final int textStart = 2131428628;

	public static final int textTop = 2131428629;

	public static final int textView = 2131428630;

	public static final int text_colors = 2131428631;

	public static final int text_input_end_icon = 2131428632;

	public static final int text_input_error_icon = 2131428633;

	public static final int text_input_start_icon = 2131428634;

	public static final int text_stitches = 2131428635;

	public static final int text_stitches_base = 2131428636;

	public static final int textinput_counter = 2131428637;

	public static final int textinput_error = 2131428638;

	public static final int textinput_helper_text = 2131428639;

	public static final int textinput_placeholder = 2131428640;

	public static final int textinput_prefix_text = 2131428641;

	public static final int textinput_suffix_text = 2131428642;

	public static final int textureView = 2131428643;

	public static final int textureViewLayout = 2131428644;

	public static final int texture_view = 2131428645;

	public static final int time = 2131428646;

	public static final int timer_container = 2131428647;

	public static final int timer_text = 2131428648;

	public static final int timer_view = 2131428649;

	public static final int tip_msg = 2131428650;

	public static final int tip_title = 2131428651;

	public static final int title = 2131428652;

	public static final int titleDividerNoCustom = 2131428653;

	public static final int title_template = 2131428654;

	public static final int toggle = 2131428655;

	public static final int tool_bar = 2131428656;

	public static final int toolbar_layout = 2131428657;

	public static final int top = 2131428658;

	public static final int topPanel = 2131428659;

	public static final int top_banner = 2131428660;

	public static final int top_bar = 2131428661;

	public static final int top_bar_bg = 2131428662;

	public static final int top_on_splash_container = 2131428663;

	public static final int top_shadow = 2131428664;

	public static final int total_coins = 2131428665;

	public static final int total_text = 2131428666;

	public static final int touch_outside = 2131428667;

	public static final int transitionToEnd = 2131428668;

	public static final int transitionToStart = 2131428669;

	public static final int transition_clip = 2131428670;

	public static final int transition_current_scene = 2131428671;

	public static final int transition_image_transform = 2131428672;

	public static final int transition_layout_save = 2131428673;

	public static final int transition_pause_alpha = 2131428674;

	public static final int transition_position = 2131428675;

	public static final int transition_scene_layoutid_cache = 2131428676;

	public static final int transition_transform = 2131428677;

	public static final int triangle = 2131428678;

	public static final int tvContent = 2131428679;

	public static final int tvGo = 2131428680;

	public static final int tvTip = 2131428681;

	public static final int tvTitle = 2131428682;

	public static final int tv_context_text = 2131428683;

	public static final int unchecked = 2131428684;

	public static final int undo = 2131428685;

	public static final int uniform = 2131428686;

	public static final int unknown = 2131428687;

	public static final int unlabeled = 2131428688;

	public static final int up = 2131428689;

	public static final int useLogo = 2131428690;

	public static final int uxLayout = 2131428691;

	public static final int value = 2131428692;

	public static final int vastPlayer = 2131428693;

	public static final int vertical_only = 2131428694;

	public static final int videoPlayerLayout = 2131428695;

	public static final int videoPlayerLayoutContainer = 2131428696;

	public static final int videoPlayerView = 2131428697;

	public static final int videoView = 2131428698;

	public static final int video_ad = 2131428699;

	public static final int video_coins = 2131428700;

	public static final int video_decoder_gl_surface_view = 2131428701;

	public static final int video_view = 2131428702;

	public static final int viewPager = 2131428703;

	public static final int view_1 = 2131428704;

	public static final int view_2 = 2131428705;

	public static final int view_3 = 2131428706;

	public static final int view_offset_helper = 2131428707;

	public static final int view_pager = 2131428708;

	public static final int view_progress_bar = 2131428709;

	public static final int view_progress_text = 2131428710;

	public static final int view_transition = 2131428711;

	public static final int view_tree_lifecycle_owner = 2131428712;

	public static final int view_tree_on_back_pressed_dispatcher_owner = 2131428713;

	public static final int view_tree_saved_state_registry_owner = 2131428714;

	public static final int view_tree_view_model_store_owner = 2131428715;

	public static final int visible = 2131428716;

	public static final int visible_removing_fragment_view_tag = 2131428717;

	public static final int warning = 2131428718;

	public static final int watch_ad = 2131428719;

	public static final int watch_ad_coins = 2131428720;

	public static final int web_view = 2131428721;

	public static final int weekly_sub = 2131428722;

	public static final int weekly_sub_txt = 2131428723;

	public static final int weekly_sub_txt2 = 2131428724;

	public static final int west = 2131428725;

	public static final int when_playing = 2131428726;

	public static final int wide = 2131428727;

	public static final int withText = 2131428728;

	public static final int with_icon = 2131428729;

	public static final int withinBounds = 2131428730;

	public static final int wrap = 2131428731;

	public static final int wrap_content = 2131428732;

	public static final int wrap_content_constrained = 2131428733;

	public static final int x_left = 2131428734;

	public static final int x_right = 2131428735;

	public static final int yearly_sub = 2131428736;

	public static final int zoom = 2131428737;

	public static final int zoomin = 2131428738;

	/**
	 * Last constant: 2131427328 + 1411 = 2131428739, which matches 1412 fields counted from zero.
	 * Extending the sequence by one would give 2131428740, still well below Integer.MAX_VALUE of
	 * 2147483647, so the values stay positive and do not overflow.
	 */
	public static final int zoomout = 2131428739;
}
