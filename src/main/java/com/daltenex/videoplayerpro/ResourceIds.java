/*
 * Gives fixed int values symbolic names so other code can pass and compare them by name rather
 * than by literal. Every member is a public static final int initialized with a literal, so each
 * is a compile-time constant that javac copies into any class that reads it. A changed value
 * therefore reaches a caller only after that caller is recompiled. The class declares no methods
 * and no mutable fields, so using it needs no setup and imposes no call order. Values span
 * 2131230720 to 2131231266; names cluster by prefix, but the numbers within a cluster are not
 * always consecutive or ascending.
 */
package com.daltenex.videoplayerpro;

/**
 * String resource ids.
 */
public final class ResourceIds {	
	/**
	 * The first four keys take 2131230761 through 2131230764, while KEY_LIST_TYPE and
	 * KEY_LIST_SHOW_SUBTITLE below them take the lower 2131230759 and 2131230760. Declaration
	 * order carries no meaning for static final constants, so lines can be moved or regrouped
	 * without changing any value.
	 */
	public static final int KEY_FILE_PATH = 2131230761;
	public static final int KEY_FILE_POSITION = 2131230762;
	public static final int KEY_FILE_PATH_ARRAY = 2131230763;
	public static final int KEY_SUBTITLE_PATH = 2131230764;
	/**
	 * KEY_LIST_TYPE (2131230759) is the lowest value among the KEY_ names. From it, the KEY_ and
	 * INIT_ constants fill every number up to 2131230820, leaving no unused number inside that
	 * run.
	 */
	public static final int KEY_LIST_TYPE = 2131230759;
	public static final int KEY_LIST_SHOW_SUBTITLE = 2131230760;

	/**
	 * These two sit at 2131230765 and 2131230766, directly after KEY_SUBTITLE_PATH. The blank
	 * lines separating groups here are layout only and do not split any numeric range.
	 */
	public static final int KEY_NEED_3G_NOTIFICATION = 2131230765;
	public static final int KEY_USE_3G_NOTIFICATION = 2131230766;
	
	/**
	 * These hold 2131230767 through 2131230770 in declaration order. As compile-time constants
	 * they can serve as case labels, but two labels in one switch must differ in value or the
	 * switch does not compile.
	 */
	public static final int KEY_DECODE_TYPE = 2131230767;
	public static final int KEY_ORIENTATION = 2131230768;
	public static final int KEY_ORIENTATION_VALUE = 2131230769;
	public static final int KEY_SORT_ORDER = 2131230770;
	
	/**
	 * This is the longest unbroken run in the KEY_ block: each line adds one, from 2131230771 for
	 * KEY_SEEK_TYPE to 2131230791 for KEY_POPUP_PCIP. The number of lines from here through
	 * KEY_POPUP_PCIP is therefore 2131230791 - 2131230771 + 1 = 21.
	 */
	public static final int KEY_SEEK_TYPE = 2131230771;
	public static final int KEY_START_ACTION = 2131230772;
	public static final int KEY_POST_ACTION = 2131230773;
	public static final int KEY_DISPLAY_RATE = 2131230774;
	public static final int KEY_POPUP_TYPE = 2131230775;
	public static final int KEY_SUBTITLE_CURRENT_LANG = 2131230776;
	public static final int KEY_SUBTITLE_SIZE = 2131230777;
	public static final int KEY_SUBTITLE_Y_POS = 2131230778;
	public static final int KEY_SUBTITLE_ENABLE = 2131230779;
	public static final int KEY_SUBTITLE_CHANGED = 2131230780;
	public static final int KEY_GESTURE_SCROLL_LEFT = 2131230781;
	public static final int KEY_GESTURE_SCROLL_RIGHT = 2131230782;
	public static final int KEY_GESTURE_TWOFINGER_TAP = 2131230783;
	public static final int KEY_GESTURE_SCROLL_LEFT_SECTION = 2131230784;
	public static final int KEY_GESTURE_SCROLL_RIGHT_SECTION = 2131230785;
	public static final int KEY_GESTURE_USE_PLAYCONTROL = 2131230786;
	public static final int KEY_POPUP_PLAY_WIDTH_RATE = 2131230787;
	public static final int KEY_LANGUAGE = 2131230788;
	public static final int KEY_POPUP_CALLED = 2131230789;
	public static final int KEY_POPUP_PCGUID = 2131230790;
	public static final int KEY_POPUP_PCIP = 2131230791;
	
	/**
	 * 2131230792 and 2131230793 follow KEY_POPUP_PCIP without a gap.
	 */
	public static final int KEY_DATA_CHANGED = 2131230792;
	public static final int KEY_DATA_CHANGED_PATH = 2131230793;
	
	/**
	 * Eight consecutive values, 2131230794 through 2131230801, one per line in declaration order.
	 */
	public static final int KEY_GUIDE_SHOW = 2131230794;
	public static final int KEY_FIRST_RUN = 2131230795;
	public static final int KEY_USE_STATISTICS = 2131230796;
	public static final int KEY_STATISTICS_FIND_SUBTITLE = 2131230797;
	public static final int KEY_STATISTICS_ERROR = 2131230798;
	public static final int KEY_NOTIFY_DTSAC3 = 2131230799;
	public static final int KEY_CALLED_BY_PREFERENCES = 2131230800;
	public static final int KEY_FIRST_RUN_GOMBRIDGE = 2131230801;

	/**
	 * 2131230802 to 2131230805, consecutive and in declaration order.
	 */
	public static final int KEY_SUBTITLE_TYPE = 2131230802;
	public static final int KEY_FAVORITES_LIST = 2131230803;
	public static final int KEY_SUBTITLE_COLOR = 2131230804;	
	public static final int KEY_SUBTITLE_STROKE_SIZE = 2131230805;
	
	/**
	 * These take 2131230806 through 2131230812. KEY_SUBTITLE_SYNC_ADJUSTMENT closes the run, and
	 * KEY_SUBTITLE_STROKE picks up at 2131230813.
	 */
	public static final int KEY_REPLAY_OPTION = 2131230806;
	public static final int KEY_RANDOM_PLAY = 2131230807;
	public static final int KEY_SPEED_OPTION_HOLDING = 2131230808;
	public static final int KEY_SPEED_OPTION_WEIGHT = 2131230809;
	public static final int KEY_SEEK_INTERVAL_TIME = 2131230810;
	public static final int KEY_SLEEP_TIMER_TIME = 2131230811;
	public static final int KEY_SUBTITLE_SYNC_ADJUSTMENT = 2131230812;
	
	/**
	 * The INIT_ names share the KEY_ numeric run: they hold 2131230815 to 2131230817, between
	 * KEY_SUBTITLE_SHADOW at 2131230814 and KEY_SUBTITLE_ENCODING_INDEX at 2131230818. The prefix
	 * of a name says nothing about where its value falls.
	 */
	public static final int KEY_SUBTITLE_STROKE = 2131230813;
	public static final int KEY_SUBTITLE_SHADOW = 2131230814;
	public static final int INIT_SUBTITLE_SIZE = 2131230815;
	public static final int INIT_SUBTITLE_Y_POS = 2131230816;
	public static final int INIT_SUBTITLE_STROKE_SIZE = 2131230817;
	
	/**
	 * These hold 2131230818 and 2131230819. Like every field here they are plain int, so the
	 * compiler accepts any of them wherever an int is expected and cannot tell one id from another
	 * or from an arbitrary number.
	 */
	public static final int KEY_SUBTITLE_ENCODING_INDEX = 2131230818;
	public static final int KEY_GESTURE_ONNFINGER_DOUBLE_TAP = 2131230819;
	
	/**
	 * 2131230820 ends the run that began at 2131230759. The next value up, 2131230821, belongs to
	 * app_name further down.
	 */
	public static final int KEY_GENERAL_SCREENCAPTURE_ICON_SHOW = 2131230820;



	/**
	 * The four SEEK_ formats take 2131231021 to 2131231024. The two TIME_ formats declared after
	 * them take the lower 2131231019 and 2131231020, so the six together fill 2131231019 to
	 * 2131231024.
	 */
	public static final int SEEK_TIME_FORMAT_POSITIVE = 2131231021;
	public static final int SEEK_TIME_FORMAT_NEGATIVE = 2131231022;
	public static final int SEEK_TIME_FORMAT_MIN_POSITIVE = 2131231023;
	public static final int SEEK_TIME_FORMAT_MIN_NEGATIVE = 2131231024;
	public static final int TIME_FORMAT_HOURS = 2131231019;
	public static final int TIME_FORMAT_MINS = 2131231020;
	
	/**
	 * Consecutive values 2131231087 and 2131231088, one above optionmenu_edit_non_selected_file at
	 * 2131231086.
	 */
	public static final int NOT_URL_REGIX = 2131231087;
	public static final int NOT_URL_YOUTUBE = 2131231088;
	
	/**
	 * From here the lower-case names are in ascending name order, not value order. For example,
	 * abc_action_mode_done holds 2131230746 yet follows abc_action_bar_home_description at
	 * 2131230747, so finding a name by its number means searching the whole list.
	 */
	public static final int abc_action_bar_home_description = 2131230747;
	public static final int abc_action_bar_up_description = 2131230748;
	public static final int abc_action_menu_overflow_description = 2131230749;
	public static final int abc_action_mode_done = 2131230746;
	/**
	 * abc_activity_chooser_view_see_all sorts before abc_activitychooserview_choose_application
	 * because '_' precedes 'c' in character order, even though its value 2131230756 is the larger
	 * one.
	 */
	public static final int abc_activity_chooser_view_see_all = 2131230756;
	public static final int abc_activitychooserview_choose_application = 2131230755;
	public static final int abc_searchview_description_clear = 2131230752;
	public static final int abc_searchview_description_query = 2131230751;
	public static final int abc_searchview_description_search = 2131230750;
	public static final int abc_searchview_description_submit = 2131230753;
	public static final int abc_searchview_description_voice = 2131230754;
	public static final int abc_shareactionprovider_share_with = 2131230758;
	public static final int abc_shareactionprovider_share_with_application = 2131230757;
	/**
	 * Alphabetical neighbours can be far apart numerically: action_menu_search is 2131231083,
	 * app_name is 2131230821 and btn_repeat_add is 2131231237.
	 */
	public static final int action_menu_search = 2131231083;
	public static final int app_name = 2131230821;
	public static final int btn_repeat_add = 2131231237;
	/**
	 * The common_ names hold 2131230720 through 2131230744. Together with
	 * wallet_buy_button_place_holder at 2131230745 and the abc_ names at 2131230746 to 2131230758,
	 * they form one gapless run ending just below KEY_LIST_TYPE at 2131230759.
	 */
	public static final int common_google_play_services_enable_button = 2131230731;
	public static final int common_google_play_services_enable_text = 2131230730;
	public static final int common_google_play_services_enable_title = 2131230729;
	public static final int common_google_play_services_error_notification_requested_by_msg = 2131230724;
	public static final int common_google_play_services_install_button = 2131230728;
	public static final int common_google_play_services_install_text_phone = 2131230726;
	public static final int common_google_play_services_install_text_tablet = 2131230727;
	public static final int common_google_play_services_install_title = 2131230725;
	public static final int common_google_play_services_invalid_account_text = 2131230737;
	public static final int common_google_play_services_invalid_account_title = 2131230736;
	public static final int common_google_play_services_needs_enabling_title = 2131230723;
	public static final int common_google_play_services_network_error_text = 2131230735;
	public static final int common_google_play_services_network_error_title = 2131230734;
	public static final int common_google_play_services_notification_needs_installation_title = 2131230721;
	public static final int common_google_play_services_notification_needs_update_title = 2131230722;
	/**
	 * At 2131230720, this is the smallest value in the class; every other constant is larger.
	 */
	public static final int common_google_play_services_notification_ticker = 2131230720;
	public static final int common_google_play_services_unknown_issue = 2131230738;
	public static final int common_google_play_services_unsupported_date_text = 2131230741;
	public static final int common_google_play_services_unsupported_text = 2131230740;
	public static final int common_google_play_services_unsupported_title = 2131230739;
	public static final int common_google_play_services_update_button = 2131230742;
	public static final int common_google_play_services_update_text = 2131230733;
	public static final int common_google_play_services_update_title = 2131230732;
	public static final int common_signin_button_text = 2131230743;
	public static final int common_signin_button_text_long = 2131230744;
	/**
	 * The dialog_ values are scattered. dialog_common_title (2131231034), dialog_ok (2131231035)
	 * and dialog_cancel (2131231036) are consecutive, while dialog_app_update_noti and
	 * dialog_app_update_message sit at 2131231248 and 2131231249.
	 */
	public static final int dialog_app_update_message = 2131231249;
	public static final int dialog_app_update_noti = 2131231248;
	public static final int dialog_btn_change = 2131231217;
	public static final int dialog_cancel = 2131231036;
	public static final int dialog_common_title = 2131231034;
	public static final int dialog_fail_loadlibrary = 2131231227;
	public static final int dialog_not_found_external_codecs = 2131231205;
	public static final int dialog_not_support_hw_mode = 2131231216;
	public static final int dialog_ok = 2131231035;
	public static final int dialog_settings_db_and_thumbnail_delete = 2131231215;
	public static final int dialog_settings_reset_all = 2131231214;
	/**
	 * The two dlg_delete_ entries listed first are 2131231230 and 2131231231, while
	 * dlg_delete_subtitle_info stands apart at 2131231220.
	 */
	public static final int dlg_delete_directories_info = 2131231230;
	public static final int dlg_delete_files_info = 2131231231;
	public static final int dlg_delete_subtitle_info = 2131231220;
	/**
	 * drawer_close (2131231082) is listed before drawer_open (2131231081) only because of name
	 * order.
	 */
	public static final int drawer_close = 2131231082;
	public static final int drawer_open = 2131231081;
	public static final int drawermenu_favorites = 2131231252;
	public static final int drawermenu_googledrive = 2131231235;
	public static final int drawermenu_onedrive = 2131231251;
	/**
	 * file_info and its five file_info_ neighbours fill 2131231242 to 2131231247. The alphabetical
	 * listing puts them in the value order 242, 246, 244, 245, 243, 247.
	 */
	public static final int file_info = 2131231242;
	public static final int file_info_bitrate = 2131231246;
	public static final int file_info_codec = 2131231244;
	public static final int file_info_framerate = 2131231245;
	public static final int file_info_resolution = 2131231243;
	public static final int file_info_samplerate = 2131231247;
	public static final int ftp_toast_connect_fail = 2131231067;
	public static final int noti_no_access_external_sdcard = 2131231043;
	public static final int optionmenu_edit_non_selected = 2131231084;
	public static final int optionmenu_edit_non_selected_file = 2131231086;
	public static final int optionmenu_edit_non_selected_folder = 2131231085;
	public static final int popupmenu_subtitle_display = 2131231256;
	public static final int popupmenu_subtitle_hide = 2131231257;
	/**
	 * 2131231063 and 2131231064, one apart. Both lie inside the stretch used by the txt_ftp_
	 * entries.
	 */
	public static final int radio_ftp_mode_active = 2131231063;
	public static final int radio_ftp_mode_passive = 2131231064;
	/**
	 * seek_interval (2131230998) falls between TITLE_HELP (2131230997) and TITLE_SEARCH
	 * (2131230999), so numerically adjacent values need not share a naming style.
	 */
	public static final int seek_interval = 2131230998;
	/**
	 * The sub_ entries span 2131231025 to 2131231033. sub_overlap_title holds the lowest of them
	 * even though it is listed last.
	 */
	public static final int sub_bt_down_fail = 2131231030;
	public static final int sub_bt_overwrite = 2131231028;
	public static final int sub_bt_rename = 2131231029;
	public static final int sub_download_complete_title = 2131231027;
	public static final int sub_download_title = 2131231026;
	public static final int sub_info_download = 2131231033;
	public static final int sub_info_overlap = 2131231032;
	public static final int sub_info_rename_confirm = 2131231031;
	public static final int sub_overlap_title = 2131231025;
	public static final int title_no_access_external_sdcard = 2131231042;
	/**
	 * The toast_ values range from 2131231222 (toast_not_support_speed) to 2131231255
	 * (toast_not_support_hw_decoder), in no particular order down the list.
	 */
	public static final int toast_blank_edittext = 2131231234;
	public static final int toast_impossible_seek_position = 2131231254;
	public static final int toast_not_support_ac3_dts = 2131231225;
	public static final int toast_not_support_audio = 2131231224;
	public static final int toast_not_support_hw_decoder = 2131231255;
	public static final int toast_not_support_mirror = 2131231223;
	public static final int toast_not_support_speed = 2131231222;
	public static final int toast_onedrive_upload_limit_size = 2131231253;
	public static final int toast_repeat_add = 2131231239;
	public static final int toast_repeat_over = 2131231240;
	public static final int toast_repeat_section_overlap = 2131231241;
	public static final int toast_restart_for_loadlibrary = 2131231226;
	/**
	 * txt_3g_notification_detail, _msg_use and _msg_not_use take 2131230846, 2131230847 and
	 * 2131230848. As elsewhere, name order puts msg_not_use before msg_use.
	 */
	public static final int txt_3g_notification_detail = 2131230846;
	public static final int txt_3g_notification_msg_not_use = 2131230848;
	public static final int txt_3g_notification_msg_use = 2131230847;
	public static final int txt_approval = 2131230850;
	public static final int txt_audio_selection_doesnt_work_on_hw = 2131230923;
	public static final int txt_backpress = 2131230880;
	public static final int txt_brightness = 2131230893;
	public static final int txt_close = 2131230915;
	public static final int txt_close_popup_player = 2131230925;
	/**
	 * The two txt_cloud_delete_ entries sit at 2131231186 and 2131231187. That is far above
	 * txt_cloud_download, txt_cloud_upload and txt_cloud_usage, which hold 2131230854 to
	 * 2131230856.
	 */
	public static final int txt_cloud_delete_msg_multi = 2131231187;
	public static final int txt_cloud_delete_msg_single = 2131231186;
	public static final int txt_cloud_download = 2131230854;
	public static final int txt_cloud_upload = 2131230855;
	public static final int txt_cloud_usage = 2131230856;
	public static final int txt_codecname = 2131230883;
	public static final int txt_complete = 2131230926;
	public static final int txt_connect_ubox = 2131231166;
	public static final int txt_delete = 2131230937;
	public static final int txt_description_dtsac3 = 2131230900;
	public static final int txt_dialog_subtitle_no_sub = 2131231200;
	public static final int txt_dialog_subtitle_shadow = 2131231199;
	public static final int txt_dialog_subtitle_shadow_sub = 2131231201;
	public static final int txt_dialog_subtitle_sync = 2131231203;
	public static final int txt_dialog_subtitle_text = 2131231202;
	public static final int txt_direct_show = 2131230885;
	/**
	 * 2131230876 to 2131230878 here continue through txt_remain_time at 2131230879 and
	 * txt_backpress at 2131230880. Alphabetical order scatters those entries across the block.
	 */
	public static final int txt_download_exist_file = 2131230877;
	public static final int txt_download_exist_files = 2131230876;
	public static final int txt_download_remain_file = 2131230878;
	public static final int txt_exist_file = 2131230941;
	public static final int txt_external_codecs = 2131231204;
	public static final int txt_fail_screenshot = 2131230930;
	/**
	 * Most txt_file_ entries lie in 2131230825 to 2131230839, a run shared with the txt_folder_
	 * entries and txt_numfile. txt_file_subtitle_inner at 2131230906 is an exception, and the
	 * txt_file_move_ entries at 2131230902 to 2131230904 also sit outside that run.
	 */
	public static final int txt_file_audio = 2131230837;
	public static final int txt_file_audio_more = 2131230838;
	public static final int txt_file_date = 2131230832;
	public static final int txt_file_duration = 2131230834;
	public static final int txt_file_general = 2131230825;
	public static final int txt_file_move_cancel = 2131230903;
	public static final int txt_file_move_complete = 2131230902;
	public static final int txt_file_move_error = 2131230904;
	public static final int txt_file_name = 2131230830;
	public static final int txt_file_path = 2131230831;
	public static final int txt_file_size = 2131230833;
	public static final int txt_file_subtitle = 2131230839;
	public static final int txt_file_subtitle_inner = 2131230906;
	public static final int txt_file_video = 2131230835;
	public static final int txt_file_video_more = 2131230836;
	public static final int txt_filename = 2131230881;
	public static final int txt_folder_info = 2131230827;
	public static final int txt_folder_name = 2131230826;
	public static final int txt_folder_size = 2131230828;
	public static final int txt_forgotten_id = 2131231179;
	public static final int txt_forgotten_pwd = 2131231180;
	/**
	 * The txt_ftp_ values lie between 2131231057 and 2131231075 but skip 2131231063 to 2131231067.
	 * Those five numbers hold the radio_ftp_mode_ entries, TITLE_FTP, TITLE_FTP_ENDOING and
	 * ftp_toast_connect_fail.
	 */
	public static final int txt_ftp_404 = 2131231075;
	public static final int txt_ftp_connect_retry = 2131231072;
	public static final int txt_ftp_encoding = 2131231062;
	public static final int txt_ftp_enter_name = 2131231070;
	public static final int txt_ftp_mode = 2131231061;
	public static final int txt_ftp_msg_disconnect = 2131231071;
	public static final int txt_ftp_not_correct = 2131231073;
	public static final int txt_ftp_not_correct_server = 2131231074;
	public static final int txt_ftp_password = 2131231059;
	public static final int txt_ftp_port = 2131231060;
	public static final int txt_ftp_server = 2131231057;
	public static final int txt_ftp_title_rename = 2131231069;
	public static final int txt_ftp_title_setname = 2131231068;
	public static final int txt_ftp_userid = 2131231058;
	/**
	 * Most txt_gombridge_ values fall in 2131231106 to 2131231157.
	 * txt_gombridge_connect_fail_use_same_ap (2131231211) and this entry (2131231266, the largest
	 * value in the class) lie outside that span.
	 */
	public static final int txt_gombridge_add_ip_description = 2131231123;
	public static final int txt_gombridge_add_pincode_description = 2131231122;
	public static final int txt_gombridge_alpha_guide_description = 2131231266;
	public static final int txt_gombridge_connect = 2131231142;
	public static final int txt_gombridge_connect_fail_ip = 2131231135;
	public static final int txt_gombridge_connect_fail_network = 2131231133;
	public static final int txt_gombridge_connect_fail_pc_off = 2131231134;
	public static final int txt_gombridge_connect_fail_pincode = 2131231136;
	public static final int txt_gombridge_connect_fail_use_same_ap = 2131231211;
	public static final int txt_gombridge_connect_retry = 2131231132;
	public static final int txt_gombridge_empty_folder = 2131231146;
	public static final int txt_gombridge_empty_list = 2131231147;
	public static final int txt_gombridge_empty_name = 2131231131;
	public static final int txt_gombridge_enter_name = 2131231129;
	/**
	 * Each numbered gombridge guide has its step, title and description at three consecutive
	 * values in that order, for example 2131231149, 2131231150 and 2131231151 for guide 1. The
	 * listing orders them description, step, title.
	 */
	public static final int txt_gombridge_guide_1_description = 2131231151;
	public static final int txt_gombridge_guide_1_step = 2131231149;
	public static final int txt_gombridge_guide_1_title = 2131231150;
	public static final int txt_gombridge_guide_2_description = 2131231154;
	public static final int txt_gombridge_guide_2_step = 2131231152;
	public static final int txt_gombridge_guide_2_title = 2131231153;
	public static final int txt_gombridge_guide_3_description = 2131231157;
	public static final int txt_gombridge_guide_3_step = 2131231155;
	public static final int txt_gombridge_guide_3_title = 2131231156;
	public static final int txt_gombridge_guide_description = 2131231148;
	public static final int txt_gombridge_ip = 2131231118;
	public static final int txt_gombridge_list_connectable = 2131231125;
	public static final int txt_gombridge_list_connectable_description = 2131231126;
	public static final int txt_gombridge_list_connectable_empty = 2131231127;
	public static final int txt_gombridge_list_recent = 2131231124;
	public static final int txt_gombridge_msg_connection_fail = 2131231141;
	public static final int txt_gombridge_msg_disconnect = 2131231140;
	public static final int txt_gombridge_need_wifi = 2131231128;
	public static final int txt_gombridge_no_password = 2131231143;
	public static final int txt_gombridge_not_correct_ip = 2131231137;
	public static final int txt_gombridge_not_correct_password = 2131231144;
	public static final int txt_gombridge_not_correct_pincode = 2131231139;
	public static final int txt_gombridge_not_correct_port = 2131231138;
	public static final int txt_gombridge_password_hint = 2131231145;
	public static final int txt_gombridge_pincode = 2131231121;
	public static final int txt_gombridge_port = 2131231119;
	public static final int txt_gombridge_port_description = 2131231120;
	public static final int txt_gombridge_same_name = 2131231130;
	public static final int txt_gombridge_title_add_connect = 2131231107;
	public static final int txt_gombridge_title_add_connect_ip = 2131231108;
	public static final int txt_gombridge_title_add_connect_pincode = 2131231109;
	public static final int txt_gombridge_title_connect_fail = 2131231111;
	public static final int txt_gombridge_title_connect_fail_port = 2131231112;
	public static final int txt_gombridge_title_connect_ok = 2131231110;
	public static final int txt_gombridge_title_disconnect = 2131231113;
	public static final int txt_gombridge_title_empty_folder = 2131231117;
	public static final int txt_gombridge_title_list = 2131231106;
	public static final int txt_gombridge_title_password = 2131231116;
	public static final int txt_gombridge_title_rename = 2131231115;
	public static final int txt_gombridge_title_setname = 2131231114;
	/**
	 * Each guide title is followed in value by its description: txt_guide_title_1 is 2131230946
	 * and txt_guide_description_1 is 2131230947. The same one-step pairing holds for 2 through 9,
	 * including 2131231209/2131231210 for the fourth pair and 2131231258/2131231259 for the
	 * _no_download pair.
	 */
	public static final int txt_guide_close = 2131230943;
	public static final int txt_guide_description_1 = 2131230947;
	public static final int txt_guide_description_2 = 2131230949;
	public static final int txt_guide_description_3 = 2131230951;
	public static final int txt_guide_description_4 = 2131231210;
	public static final int txt_guide_description_5 = 2131230953;
	public static final int txt_guide_description_6_1 = 2131230955;
	public static final int txt_guide_description_6_1_no_download = 2131231259;
	public static final int txt_guide_description_7_1_favorite = 2131231261;
	public static final int txt_guide_description_8_1_cloud = 2131231263;
	public static final int txt_guide_description_9_1_setting_subtitles = 2131231265;
	public static final int txt_guide_download_video = 2131230944;
	public static final int txt_guide_mobile_data = 2131230945;
	public static final int txt_guide_title_1 = 2131230946;
	public static final int txt_guide_title_2 = 2131230948;
	public static final int txt_guide_title_3 = 2131230950;
	public static final int txt_guide_title_4 = 2131231209;
	public static final int txt_guide_title_5 = 2131230952;
	public static final int txt_guide_title_6 = 2131230954;
	public static final int txt_guide_title_6_no_download = 2131231258;
	public static final int txt_guide_title_7_favorite = 2131231260;
	public static final int txt_guide_title_8_cloud = 2131231262;
	public static final int txt_guide_title_9_setting_subtitles = 2131231264;
	/**
	 * The six txt_help_ entries take 2131230956 to 2131230961. Homepage holds the lowest value,
	 * followed in value by notice, faq, mail, sendmail and sendmail_subject.
	 */
	public static final int txt_help_faq = 2131230958;
	public static final int txt_help_homepage = 2131230956;
	public static final int txt_help_mail = 2131230959;
	public static final int txt_help_notice = 2131230957;
	public static final int txt_help_sendmail = 2131230960;
	public static final int txt_help_sendmail_subject = 2131230961;
	public static final int txt_hint_search = 2131230898;
	public static final int txt_hw_not_support = 2131230896;
	public static final int txt_hw_not_support_codec = 2131230897;
	public static final int txt_info_not_created = 2131230913;
	public static final int txt_innerview_audio_sync = 2131231044;
	public static final int txt_list_empty = 2131230887;
	public static final int txt_list_empty_msg_cloud = 2131230889;
	public static final int txt_list_empty_msg_local = 2131230888;
	public static final int txt_list_empty_msg_ubox = 2131231101;
	public static final int txt_list_empty_msg_ubox_2 = 2131231102;
	/**
	 * txt_login and txt_logout are 2131230844 and 2131230845. The txt_login_ubox_ entries fill
	 * 2131231167 to 2131231175, and txt_login_id and txt_login_pwd continue at 2131231176 and
	 * 2131231177.
	 */
	public static final int txt_login = 2131230844;
	public static final int txt_login_id = 2131231176;
	public static final int txt_login_pwd = 2131231177;
	public static final int txt_login_ubox_changed_oneid = 2131231171;
	public static final int txt_login_ubox_emailid = 2131231169;
	public static final int txt_login_ubox_fail = 2131231167;
	public static final int txt_login_ubox_fail_msg = 2131231175;
	public static final int txt_login_ubox_incorrect = 2131231172;
	public static final int txt_login_ubox_information = 2131231168;
	public static final int txt_login_ubox_not_allow_service = 2131231170;
	public static final int txt_login_ubox_pwd_lock = 2131231173;
	public static final int txt_login_ubox_unauthrized_id = 2131231174;
	public static final int txt_logout = 2131230845;
	public static final int txt_logout_msg = 2131230853;
	/**
	 * txt_menu_clear, _clear_all and _close are 2131230857 to 2131230859. Refresh, edit, sort,
	 * stream and language follow one another from 2131230932 to 2131230936, and txt_menu_show
	 * stands alone at 2131231236.
	 */
	public static final int txt_menu_clear = 2131230857;
	public static final int txt_menu_clear_all = 2131230858;
	public static final int txt_menu_close = 2131230859;
	public static final int txt_menu_edit = 2131230933;
	public static final int txt_menu_language = 2131230936;
	public static final int txt_menu_refresh = 2131230932;
	public static final int txt_menu_show = 2131231236;
	public static final int txt_menu_sort = 2131230934;
	public static final int txt_menu_stream = 2131230935;
	public static final int txt_more = 2131230824;
	public static final int txt_move = 2131230938;
	public static final int txt_move_ok = 2131230939;
	public static final int txt_move_parent = 2131230918;
	public static final int txt_movefile = 2131230884;
	public static final int txt_msg_start_action = 2131230912;
	public static final int txt_network_not_seamless = 2131230924;
	public static final int txt_new_folder = 2131230940;
	public static final int txt_next = 2131230917;
	public static final int txt_no_latest_play_list = 2131231190;
	public static final int txt_no_library = 2131230942;
	/**
	 * txt_no_previous_video (2131230928) is one below txt_no_next_video (2131230929), although it
	 * is listed after it.
	 */
	public static final int txt_no_next_video = 2131230929;
	public static final int txt_no_previous_video = 2131230928;
	public static final int txt_no_sdcard = 2131230890;
	public static final int txt_no_seen_7days = 2131230905;
	public static final int txt_not_support_codec = 2131230927;
	public static final int txt_not_support_protocol = 2131231104;
	public static final int txt_not_used = 2131230852;
	public static final int txt_numfile = 2131230829;
	public static final int txt_pcname = 2131230886;
	public static final int txt_play = 2131230901;
	public static final int txt_player_more_menu_audio = 2131231194;
	public static final int txt_player_more_menu_screen = 2131231193;
	public static final int txt_player_more_menu_speed = 2131231195;
	public static final int txt_preference_all_videofile_description = 2131231232;
	public static final int txt_preference_each_videofile_description = 2131231233;
	public static final int txt_previous = 2131230916;
	public static final int txt_remain_time = 2131230879;
	/**
	 * The txt_reward_ubox_ entries occupy 2131231181 to 2131231184, with the title at the lowest
	 * value and the numbered lines after it.
	 */
	public static final int txt_reward_ubox_1 = 2131231182;
	public static final int txt_reward_ubox_2 = 2131231183;
	public static final int txt_reward_ubox_3 = 2131231184;
	public static final int txt_reward_ubox_title = 2131231181;
	public static final int txt_save_screenshot = 2131230931;
	public static final int txt_search_result = 2131230899;
	public static final int txt_sec = 2131230914;
	public static final int txt_seek = 2131230891;
	public static final int txt_seek_interval_setting = 2131231213;
	public static final int txt_show_guide = 2131231197;
	public static final int txt_show_popup_player = 2131231196;
	public static final int txt_show_subtitles_on_list = 2131230843;
	public static final int txt_sign_up = 2131231178;
	public static final int txt_speed = 2131230894;
	public static final int txt_speed_option = 2131230895;
	public static final int txt_streaming = 2131230823;
	public static final int txt_subtitle_find_gom = 2131230842;
	public static final int txt_subtitle_find_other = 2131230841;
	public static final int txt_subtitle_select = 2131230910;
	public static final int txt_subtitle_size_adjustment = 2131230909;
	public static final int txt_subtitle_stroke_size = 2131231093;
	public static final int txt_subtitle_sync = 2131230911;
	public static final int txt_subtitle_sync_adjustment = 2131230908;
	public static final int txt_subtitle_used = 2131230840;
	public static final int txt_subtitle_y_pos_adjustment = 2131230907;
	public static final int txt_subtitlename = 2131230882;
	/**
	 * The txt_transfer_state_ values (2131230864 to 2131230869) run parallel to the
	 * txt_transfer_noti_ values (2131230870 to 2131230875). Both follow the order cancel,
	 * complete, delete, error, not_enough_storage, then wait or start. The need_auth pair sits
	 * apart at 2131231103 and 2131231105.
	 */
	public static final int txt_transfer_cancel = 2131230861;
	public static final int txt_transfer_clear_all = 2131230862;
	public static final int txt_transfer_empty = 2131230863;
	public static final int txt_transfer_no_exist = 2131230860;
	public static final int txt_transfer_noti_cancel = 2131230870;
	public static final int txt_transfer_noti_complete = 2131230871;
	public static final int txt_transfer_noti_delete = 2131230872;
	public static final int txt_transfer_noti_error = 2131230873;
	public static final int txt_transfer_noti_need_auth = 2131231105;
	public static final int txt_transfer_noti_not_enough_storage = 2131230874;
	public static final int txt_transfer_noti_start = 2131230875;
	public static final int txt_transfer_state_cancel = 2131230864;
	public static final int txt_transfer_state_complete = 2131230865;
	public static final int txt_transfer_state_delete = 2131230866;
	public static final int txt_transfer_state_error = 2131230867;
	public static final int txt_transfer_state_need_auth = 2131231103;
	public static final int txt_transfer_state_not_enough_storage = 2131230868;
	public static final int txt_transfer_state_wait = 2131230869;
	public static final int txt_ubox = 2131231192;
	public static final int txt_ubox_install = 2131231165;
	public static final int txt_ubox_launch = 2131231164;
	public static final int txt_ubox_login = 2131231185;
	/**
	 * The txt_ubox_not_support_ values form two triples: upload at 2131231158 to 2131231160 and
	 * option at 2131231161 to 2131231163, each with its plain, _hasapp and _noapp forms in that
	 * order. Because name order puts option before upload, the listing shows the higher triple
	 * first.
	 */
	public static final int txt_ubox_not_support_option = 2131231161;
	public static final int txt_ubox_not_support_option_hasapp = 2131231162;
	public static final int txt_ubox_not_support_option_noapp = 2131231163;
	public static final int txt_ubox_not_support_upload = 2131231158;
	public static final int txt_ubox_not_support_upload_hasapp = 2131231159;
	public static final int txt_ubox_not_support_upload_noapp = 2131231160;
	public static final int txt_unit_second = 2131231212;
	public static final int txt_unknown = 2131230822;
	public static final int txt_url_example = 2131231221;
	public static final int txt_used = 2131230851;
	public static final int txt_version = 2131230849;
	/**
	 * txt_video_mirror is 2131230919, with _on at 2131230920 and _off at 2131230921, so name order
	 * puts off before on. txt_video_ratio follows at 2131230922.
	 */
	public static final int txt_video_mirror = 2131230919;
	public static final int txt_video_mirror_off = 2131230921;
	public static final int txt_video_mirror_on = 2131230920;
	public static final int txt_video_ratio = 2131230922;
	public static final int txt_volume = 2131230892;
	/**
	 * The txt_webdav_ and webdav_toast_ entries together fill 2131231045 to 2131231056. The
	 * exceptions are txt_webdav_title_setname at 2131231206 and txt_wrong_webdav_url at
	 * 2131231191.
	 */
	public static final int txt_webdav_connect_retry = 2131231054;
	public static final int txt_webdav_enter_name = 2131231052;
	public static final int txt_webdav_msg_disconnect = 2131231053;
	public static final int txt_webdav_not_correct = 2131231055;
	public static final int txt_webdav_not_correct_server = 2131231056;
	public static final int txt_webdav_password = 2131231047;
	public static final int txt_webdav_server = 2131231045;
	public static final int txt_webdav_title_rename = 2131231051;
	public static final int txt_webdav_title_setname = 2131231206;
	public static final int txt_webdav_userid = 2131231046;
	public static final int txt_wrong_webdav_url = 2131231191;
	/**
	 * The ubox_baseball_ values descend down the listing, from 2131231080 to 2131231077, because
	 * name order and value order run opposite here.
	 */
	public static final int ubox_baseball_execution = 2131231080;
	public static final int ubox_baseball_execution_explain = 2131231079;
	public static final int ubox_baseball_execution_guide = 2131231078;
	public static final int ubox_baseball_toast_version = 2131231077;
	public static final int wallet_buy_button_place_holder = 2131230745;
	/**
	 * The warning_ entries cover 2131231037 to 2131231041. They sit just above dialog_cancel at
	 * 2131231036 and just below title_no_access_external_sdcard at 2131231042.
	 */
	public static final int warning_fail_open_file = 2131231040;
	public static final int warning_movie_path = 2131231037;
	public static final int warning_not_support_codec = 2131231039;
	public static final int warning_not_support_opengl = 2131231041;
	public static final int warning_not_support_streamingmode = 2131231038;
	public static final int webdav_toast_connect_fail = 2131231050;
	public static final int webdav_toast_url_error = 2131231048;
	public static final int webdav_toast_url_not_play = 2131231049;
	/**
	 * The upper-case TITLE_ constants from here on follow neither name order nor value order. Most
	 * take values from 2131230962 (TITLE_MENU) to 2131231018 (TITLE_UPLOAD_CLOUD), with others
	 * such as TITLE_REPEAT_OPTION_SAVE reaching 2131231238.
	 */
	public static final int TITLE_FILE_INFO = 2131230973;
	public static final int TITLE_EDIT = 2131231000;
	public static final int TITLE_SEARCH = 2131230999;
	public static final int TITLE_FINDER_EXPLORER = 2131231001;
	public static final int TITLE_HELP = 2131230997;
	public static final int TITLE_START_ACTION = 2131230976;
	public static final int TITLE_SORT_ORDER = 2131230974;
	public static final int TITLE_DELETE_FOLDER = 2131231002;
	public static final int TITLE_DELETE_FILE = 2131231003;
	public static final int TITLE_RENAME_FOLDER = 2131231004;
	public static final int TITLE_RENAME_FILE = 2131231005;
	public static final int TITLE_SET_ORIENTATION = 2131231012;
	public static final int TITLE_AUDIO_OPTION = 2131231010;
	public static final int TITLE_AUDIO_SELECT = 2131231015;
	public static final int TITLE_NOTIFY_DTSAC3 = 2131230979;
	public static final int TITLE_PLAY_OPTION = 2131230975;
	public static final int TITLE_PLAYBACK_OPTION = 2131231008;
	public static final int TITLE_REPLAY_OPTION = 2131231097;
	public static final int TITLE_RANDOM_PLAY = 2131231098;
	public static final int TITLE_SPEED_OPTION_HOLDING = 2131231100;
	public static final int TITLE_POST_ACTION = 2131230977;
	public static final int TITLE_CHANGE_LANG = 2131231007;
	public static final int TITLE_SLEEP_TIMER = 2131231207;
	public static final int TITLE_SUBTITLE_ENCODING = 2131231094;
	/**
	 * SUB_PLAY_OPTION has its own prefix but lives among the TITLE_ values at 2131231099, between
	 * TITLE_RANDOM_PLAY (2131231098) and TITLE_SPEED_OPTION_HOLDING (2131231100).
	 */
	public static final int SUB_PLAY_OPTION = 2131231099;
	public static final int TITLE_AUDIO_SYNC_OPTION_SAVE = 2131231228;
	public static final int TITLE_SUBTITLE_SYNC_OPTION_SAVE = 2131231229;
	public static final int TITLE_REPEAT_OPTION_SAVE = 2131231238;
	
	/**
	 * These four hold 2131231218, 2131231219, 2131231198 and 2131231250: one consecutive pair and
	 * two unrelated values. A group of adjacent lines is not a group of adjacent numbers.
	 */
	public static final int TITLE_GENERAL_DELETE_SUBTITLE_FILE_TOGETHER = 2131231218;
	public static final int TITLE_DELETE_SUBTITLE = 2131231219;
	public static final int TITLE_DIALOG_SUBTITLE = 2131231198;
	public static final int TITLE_CHANGE_DECODING = 2131231250;
		
	/**
	 * TITLE_SUBTITLE through TITLE_SUBTITLE_SHADOW are 2131231089 to 2131231092. The following
	 * lines jump back to values between 2131231009 and 2131231017.
	 */
	public static final int TITLE_SUBTITLE = 2131231089;
	public static final int TITLE_SUBTITLE_COLOR = 2131231090;
	public static final int TITLE_SUBTITLE_STROK = 2131231091;
	public static final int TITLE_SUBTITLE_SHADOW = 2131231092;
	public static final int TITLE_SUBTITLE_OPTION = 2131231016;
	public static final int TITLE_UPLOAD_CLOUD = 2131231018;
	public static final int TITLE_URL_OPEN = 2131231006;
	public static final int TITLE_SUBTITLE_SELECT = 2131231017;
	public static final int TITLE_SCREEN_OPTION = 2131231009;
	public static final int TITLE_DISPLAY_RATE = 2131231013;
	public static final int TITLE_VIDEO_RATE = 2131231014;
	public static final int TITLE_DECODE_TYPE = 2131231011;
	
	/**
	 * TITLE_POPUP_PLAY_WIDTH (2131230987) is the lowest of these four and TITLE_POPUP_PLAY_OPTION
	 * (2131230990) the highest. TITLE_GESTURE_OPTION, TITLE_MENU and TITLE_TRANSFER then drop to
	 * 2131230980, 2131230962 and 2131230968.
	 */
	public static final int TITLE_LANGUAGE_SELECT = 2131230988;
	public static final int TITLE_LANGUAGE = 2131230989;
	public static final int TITLE_POPUP_PLAY_WIDTH = 2131230987;
	public static final int TITLE_POPUP_PLAY_OPTION = 2131230990;
	public static final int TITLE_GESTURE_OPTION = 2131230980;
	public static final int TITLE_MENU = 2131230962;
	public static final int TITLE_TRANSFER = 2131230968;
	
	/**
	 * The six TITLE_GESTURE_ entries from brightness to two-finger are 2131230981 to 2131230986,
	 * directly after TITLE_GESTURE_OPTION at 2131230980. The one-finger double-tap title sits at
	 * 2131231095 instead.
	 */
	public static final int TITLE_GESTURE_BRIGHTNESS = 2131230981;
	public static final int TITLE_GESTURE_VOLUME = 2131230982;
	public static final int TITLE_GESTURE_PLAY_CONTROL = 2131230983;
	public static final int TITLE_GESTURE_PLAY_CONTROL_LEFT = 2131230984;
	public static final int TITLE_GESTURE_PLAY_CONTROL_RIGHT = 2131230985;
	public static final int TITLE_GESTURE_PLAY_CONTROL_TWOFINGER = 2131230986;
	public static final int TITLE_GESTURE_PLAY_CONTROL_ONEFINGER_DOUBLETAP = 2131231095;

	/**
	 * 2131231188 and 2131231189, consecutive. The following lines of this group return to the
	 * range 2131230963 to 2131230996.
	 */
	public static final int TITLE_CLOUD_GOMBRIDGE = 2131231188;
	public static final int TITLE_CLOUD_GOMBRIDGE_BETA = 2131231189;
	public static final int TITLE_PREFERENCE = 2131230969;
	public static final int TITLE_3G_NOTIFICATION = 2131230996;
	public static final int TITLE_USE_HW_DECODING = 2131230978;
	public static final int TITLE_INITIALIZE = 2131230991;
	public static final int TITLE_INITIALIZE_ALL = 2131230993;
	public static final int TITLE_INITIALIZE_USAGE = 2131230992;
	public static final int TITLE_3G_OPTION = 2131230995;
	/**
	 * TITLE_MY_STORAGE through TITLE_ETC use 2131230963 to 2131230967 in order. The exceptions are
	 * TITLE_CLOUD_MANAGEMENT (2131230994) and TITLE_WEBDAV (2131230971), which are placed among
	 * them.
	 */
	public static final int TITLE_MY_STORAGE = 2131230963;		
	public static final int TITLE_CLOUD_MANAGEMENT = 2131230994;
	public static final int TITLE_CLOUD = 2131230964;
	public static final int TITLE_CLOUD_DROPBOX = 2131230965;
	public static final int TITLE_CLOUD_UBOX = 2131230966;
	public static final int TITLE_WEBDAV = 2131230971;
	public static final int TITLE_ETC = 2131230967;
	public static final int TITLE_ABOUT = 2131230970;
	public static final int TITLE_FOLDER_INFO = 2131230972;
	public static final int TITLE_UBOX_BASEBALL = 2131231076;
	
	/**
	 * 2131231096, one above TITLE_GESTURE_PLAY_CONTROL_ONEFINGER_DOUBLETAP.
	 */
	public static final int TITLE_GENERAL_SCREENCAPTURE_ICON_USE = 2131231096;
	
	/**
	 * 2131231065 and 2131231066 lie inside the gap in the txt_ftp_ run, next to
	 * radio_ftp_mode_passive at 2131231064 and ftp_toast_connect_fail at 2131231067.
	 */
	public static final int TITLE_FTP = 2131231065;
	public static final int TITLE_FTP_ENDOING = 2131231066;

	/**
	 * 2131231208, one below txt_guide_title_4. Like every value here, it is fixed at compile time
	 * in each class that reads it.
	 */
	public static final int TITLE_SEEK_INTERVAL = 2131231208;
}
