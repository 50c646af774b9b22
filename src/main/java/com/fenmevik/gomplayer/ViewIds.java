/*
 * Defines named int identifiers, with no methods or state, that other classes read directly as
 * ViewIds.name. Each field is a static final int set from a literal, so it is a compile-time
 * constant: the compiler copies the number into every class that reads it, and a changed value
 * reaches those classes only when they are recompiled. Being constants, the fields can also serve
 * as switch case labels. The listing is neither fully alphabetical nor sorted by value, so
 * neighbouring names need not have neighbouring numbers.
 */
package com.fenmevik.gomplayer;

/**
 * Declared final, so it cannot be subclassed. With no explicit constructor, Java supplies a public
 * no-argument one, so instances can be created, but they hold nothing; every field is static and
 * is read through the class name.
 */
public final class ViewIds {
	/**
	 * Listed first although its name sorts later. Its value, 2131492964, falls between
	 * layout_noti_bottom (2131492963) and txt_close (2131492965), so where a field sits in this
	 * listing tells nothing about its number.
	 */
	public static final int chkbox_close_7days = 2131492964;
	/**
	 * The action_bar names do not follow their values in listing order. By value they run
	 * action_bar_root 2131492906, action_bar_container 2131492907, action_bar 2131492908,
	 * action_context_bar 2131492909, split_action_bar 2131492910, then overlay layout 2131492911
	 * and top_action_bar 2131492912.
	 */
	public static final int action_bar = 2131492908;
	/**
	 * 2131492865 is one above home (2131492864), the smallest value in the class.
	 */
	public static final int action_bar_activity_content = 2131492865;
	public static final int action_bar_container = 2131492907;
	public static final int action_bar_overlay_layout = 2131492911;
	public static final int action_bar_root = 2131492906;
	public static final int action_bar_subtitle = 2131492915;
	public static final int action_bar_title = 2131492914;
	public static final int action_context_bar = 2131492909;
	public static final int action_mode_bar = 2131492929;
	public static final int action_mode_bar_stub = 2131492928;
	public static final int activity_chooser_view_content = 2131492917;
	/**
	 * The three accesskey values are consecutive, 2131492993 to 2131492995. The next number,
	 * 2131492996, belongs to layout_add_bridge_from_ip, so a fourth accesskey could not be added
	 * at 2131492996 without clashing with it.
	 */
	public static final int accesskey_1 = 2131492993;
	public static final int accesskey_2 = 2131492994;
	public static final int accesskey_3 = 2131492995;
	/**
	 * The action_ menu constants fill 2131493507 to 2131493520 without gaps, from action_close at
	 * the bottom to action_more_delete_all at the top. 2131493520 is the largest value here, and
	 * with the smallest at 2131492864 every constant lies within a span of 656.
	 */
	public static final int action_add_new = 2131493512;
	public static final int action_close = 2131493507;
	public static final int action_disconnect = 2131493511;
	public static final int action_mode_close_button = 2131492916;
	public static final int action_more = 2131493509;
	public static final int action_more_connect_url = 2131493517;
	public static final int action_more_delete_all = 2131493520;
	public static final int action_more_delete_completed = 2131493519;
	public static final int action_more_disconnect = 2131493518;
	public static final int action_more_edit = 2131493513;
	public static final int action_more_show = 2131493515;
	public static final int action_more_sort = 2131493514;
	public static final int action_more_subtitle = 2131493516;
	public static final int action_refresh = 2131493508;
	public static final int action_search = 2131493510;
	public static final int actionbarBgView = 2131492950;
	/**
	 * always, collapseActionView, ifRoom, never and withText hold 2131492896 to 2131492900. They
	 * are plain ints like every id in the class, so the compiler does not stop one being passed
	 * where a layout identifier is expected, or the other way round.
	 */
	public static final int always = 2131492896;
	public static final int beginning = 2131492903;
	public static final int book_now = 2131492882;
	/**
	 * By value the order is first 2131493380, second 2131493381, last 2131493382, while the
	 * alphabetical listing puts last before second.
	 */
	public static final int bt_subtitle_first = 2131493380;
	public static final int bt_subtitle_last = 2131493382;
	public static final int bt_subtitle_second = 2131493381;
	/**
	 * btn_a is 2131493350 and btn_b 2131493351. ll_repeat_1 (2131493349) sits just below them and
	 * delete_repeat (2131493352) just above, so the four values run without a gap.
	 */
	public static final int btn_a = 2131493350;
	public static final int btn_b = 2131493351;
	public static final int btn_back = 2131493059;
	/**
	 * btn_bridge_close 2131492948 and btn_bridge_install 2131492949 come directly before
	 * actionbarBgView 2131492950 and fragment_container 2131492951, which are listed far from
	 * them.
	 */
	public static final int btn_bridge_close = 2131492948;
	public static final int btn_bridge_install = 2131492949;
	public static final int btn_close = 2131492976;
	public static final int btn_close_gombrideguide = 2131493345;
	/**
	 * btn_orientation 2131493407, btn_display_rate 2131493408, btn_lock 2131493409 and btn_repeat
	 * 2131493410 are consecutive. The play buttons that follow keep this run going.
	 */
	public static final int btn_display_rate = 2131493408;
	public static final int btn_done = 2131493007;
	public static final int btn_folderinfo_rename = 2131493467;
	public static final int btn_ftp_connect = 2131493070;
	public static final int btn_guide_close = 2131493282;
	public static final int btn_guide_download_video = 2131493348;
	public static final int btn_guide_next = 2131493280;
	public static final int btn_guide_previous = 2131493281;
	public static final int btn_info = 2131493401;
	public static final int btn_innerview_preference_close = 2131493285;
	public static final int btn_lock = 2131493409;
	public static final int btn_login = 2131492981;
	public static final int btn_more = 2131493402;
	public static final int btn_more_audio = 2131493418;
	public static final int btn_more_pop = 2131493420;
	public static final int btn_more_screen = 2131493417;
	public static final int btn_more_show_guide = 2131493421;
	public static final int btn_more_speed = 2131493419;
	public static final int btn_more_subtitle = 2131493416;
	public static final int btn_move_cancel = 2131493463;
	/**
	 * btn_next (2131493413) is one above btn_previous (2131493412), and btn_play (2131493411) is
	 * just below both. Going from previous to next means adding one, the reverse of their order in
	 * this listing.
	 */
	public static final int btn_next = 2131493413;
	public static final int btn_orientation = 2131493407;
	public static final int btn_play = 2131493411;
	public static final int btn_player_close = 2131493396;
	public static final int btn_previous = 2131493412;
	public static final int btn_repeat = 2131493410;
	public static final int btn_repeat_add = 2131493389;
	public static final int btn_screenshot = 2131493414;
	/**
	 * The seek-interval constants fill 2131493246 to 2131493252 in this order:
	 * layoutGurumDialogSeekInterval, ly_viewSection_1, seek_time, text_seek_interval_1,
	 * btn_seek_interval_minus, text_seek_interval, btn_seek_interval_plus. So minus (…250) and
	 * plus (…252) have text_seek_interval (…251) between them.
	 */
	public static final int btn_seek_interval_minus = 2131493250;
	public static final int btn_seek_interval_plus = 2131493252;
	public static final int btn_slidmenu = 2131493387;
	public static final int btn_subtitle_cancel = 2131493456;
	public static final int btn_tutorial_close = 2131492968;
	public static final int btn_ubox_market = 2131493215;
	public static final int btn_webdav_connect = 2131493220;
	public static final int btn_webview_backward = 2131493495;
	public static final int btn_webview_close = 2131493494;
	public static final int btn_webview_forward = 2131493496;
	public static final int btn_webview_reload = 2131493497;
	/**
	 * buttonPositive 2131493233, buttonDvider 2131493234 and buttonNegative 2131493235 are
	 * consecutive, with layoutButtonSection one below at 2131493232. The alphabetical listing
	 * shows them in a different order from their values.
	 */
	public static final int buttonDvider = 2131493234;
	public static final int buttonNegative = 2131493235;
	public static final int buttonPositive = 2131493233;
	public static final int buyButton = 2131492878;
	public static final int buy_now = 2131492883;
	public static final int buy_with_google = 2131492884;
	public static final int cb_favorite = 2131493332;
	public static final int cb_selection = 2131493327;
	public static final int checkbox = 2131492925;
	/**
	 * Each chktxt_preference_ constant is one above the ll_preference_ constant with the same
	 * suffix. For example ll_preference_3g_notification is 2131493119 and
	 * chktxt_preference_3g_notification is 2131493120, and seek_interval gives 2131493127 and
	 * 2131493128. That holds for every suffix the two groups share.
	 */
	public static final int chktxt_preference_3g_notification = 2131493120;
	public static final int chktxt_preference_approval = 2131493200;
	public static final int chktxt_preference_audio_sync_option_save = 2131493132;
	public static final int chktxt_preference_delete_subtitle_files_together = 2131493148;
	public static final int chktxt_preference_gesture_onefinger_doubletap = 2131493167;
	public static final int chktxt_preference_gesture_scroll_left = 2131493171;
	public static final int chktxt_preference_gesture_scroll_left_section = 2131493160;
	public static final int chktxt_preference_gesture_scroll_right = 2131493173;
	public static final int chktxt_preference_gesture_scroll_right_section = 2131493162;
	public static final int chktxt_preference_gesture_twofinger_tab = 2131493169;
	public static final int chktxt_preference_gesture_use_playcontrol = 2131493164;
	public static final int chktxt_preference_help = 2131493202;
	public static final int chktxt_preference_language = 2131493176;
	public static final int chktxt_preference_notify_dtsac3 = 2131493142;
	public static final int chktxt_preference_play_hw_decoding = 2131493140;
	public static final int chktxt_preference_play_orientation = 2131493144;
	/**
	 * This chktxt value, 2131493138, is one above ll_preference_play_external_codec (2131493137).
	 * Its suffix reads out_codec rather than external_codec, so pairing the ll_ and chktxt_
	 * preference constants by name misses this pair, although it follows the same one-apart rule.
	 */
	public static final int chktxt_preference_play_out_codec = 2131493138;
	public static final int chktxt_preference_play_post_action = 2131493126;
	public static final int chktxt_preference_play_start_action = 2131493124;
	public static final int chktxt_preference_popup_play_width = 2131493179;
	public static final int chktxt_preference_repeat_option_save = 2131493136;
	public static final int chktxt_preference_screencapture_icon_use = 2131493146;
	public static final int chktxt_preference_seek_interval = 2131493128;
	public static final int chktxt_preference_speed_option_holding = 2131493130;
	public static final int chktxt_preference_subtitle_color = 2131493151;
	public static final int chktxt_preference_subtitle_encoding = 2131493157;
	public static final int chktxt_preference_subtitle_shadow = 2131493153;
	public static final int chktxt_preference_subtitle_stroke = 2131493155;
	public static final int chktxt_preference_subtitle_sync_option_save = 2131493134;
	public static final int chktxt_preference_version = 2131493198;
	public static final int chktxt_title = 2131493374;
	/**
	 * clearable_button_clear is 2131492987 and clearable_edit 2131492988, one apart in the
	 * listing's order.
	 */
	public static final int clearable_button_clear = 2131492987;
	public static final int clearable_edit = 2131492988;
	public static final int classic = 2131492885;
	public static final int collapseActionView = 2131492897;
	public static final int default_activity_button = 2131492920;
	public static final int delete_repeat = 2131493352;
	public static final int dialog = 2131492901;
	public static final int dialog_edit = 2131493245;
	public static final int disableHome = 2131492890;
	/**
	 * dlg_btn_cancel 2131493242 is one below dlg_btn_ok 2131493243, and layoutGurumDialogEditText
	 * (2131493244) and dialog_edit (2131493245) follow directly.
	 */
	public static final int dlg_btn_cancel = 2131493242;
	public static final int dlg_btn_ok = 2131493243;
	public static final int dlg_progress = 2131493229;
	/**
	 * The drawer constants run drawer_top 2131493032, drawer_video_thumbnail 2131493033,
	 * drawer_video_play 2131493034, drawer_list 2131493035, drawer_bottom 2131493036,
	 * drawer_action1 2131493037, drawer_action2 2131493038. drawer_layout, at 2131492954, lies
	 * outside that run.
	 */
	public static final int drawer_action1 = 2131493037;
	public static final int drawer_action2 = 2131493038;
	public static final int drawer_bottom = 2131493036;
	public static final int drawer_layout = 2131492954;
	public static final int drawer_list = 2131493035;
	public static final int drawer_top = 2131493032;
	public static final int drawer_video_play = 2131493034;
	public static final int drawer_video_thumbnail = 2131493033;
	public static final int dropdown = 2131492902;
	/**
	 * The ftp constants hold 2131493060 to 2131493073 without gaps, starting with ftp_login
	 * (…060). The server and port edits are …061 and …062, the three radio constants are …063 to
	 * …065, the user id and password are …066 and …067, and the connect button is …070.
	 */
	public static final int edit_ftp_password = 2131493067;
	public static final int edit_ftp_port = 2131493062;
	public static final int edit_ftp_server = 2131493061;
	public static final int edit_ftp_userid = 2131493066;
	/**
	 * edit_ip1 to edit_ip4 are consecutive, 2131493000 to 2131493003, so each equals edit_ip1 plus
	 * its number minus one. Nothing in this class keeps them that way, so code that works them out
	 * by offset depends on the literals staying as they are.
	 */
	public static final int edit_ip1 = 2131493000;
	public static final int edit_ip2 = 2131493001;
	public static final int edit_ip3 = 2131493002;
	public static final int edit_ip4 = 2131493003;
	public static final int edit_login_id = 2131492979;
	public static final int edit_login_pwd = 2131492980;
	/**
	 * The three pin edits are two apart, 2131493009, 2131493011 and 2131493013, with tv_pin2
	 * (…010) and tv_pin3 (…012) between them. Stepping from one pin edit to the next by adding one
	 * gives a tv_pin value, not the next edit.
	 */
	public static final int edit_pin1 = 2131493009;
	public static final int edit_pin2 = 2131493011;
	public static final int edit_pin3 = 2131493013;
	public static final int edit_port = 2131493004;
	public static final int edit_pw = 2131493027;
	public static final int edit_query = 2131492936;
	public static final int edit_search = 2131492957;
	/**
	 * The webdab, webdav and webdev names make up one consecutive run. webdav_login is 2131493216,
	 * edit_webdab_server 2131493217, userid 2131493218 and password 2131493219, then
	 * btn_webdav_connect 2131493220, ll_webdav_connect_recent_list 2131493221,
	 * tv_webdev_list_recent 2131493222 and ll_webdev_list_recent 2131493223.
	 */
	public static final int edit_webdab_password = 2131493219;
	public static final int edit_webdab_server = 2131493217;
	public static final int edit_webdab_userid = 2131493218;
	public static final int end = 2131492904;
	public static final int exlist_detail_subtitle_info = 2131493448;
	public static final int expand_activities_button = 2131492918;
	public static final int expanded_menu = 2131492924;
	/**
	 * finderitem_main 2131492989, img_finder_icon 2131492990 and txt_finder_title 2131492991 are
	 * consecutive. The other finder constants sit far higher, at 2131493450 to 2131493455.
	 */
	public static final int finderitem_main = 2131492989;
	public static final int fl_content = 2131492953;
	public static final int fl_display_contents = 2131493056;
	public static final int fl_player_main = 2131493385;
	public static final int fragment_container = 2131492951;
	public static final int frame_seek_time = 2131493406;
	public static final int ftp_login = 2131493060;
	public static final int grayscale = 2131492886;
	public static final int holo_dark = 2131492873;
	public static final int holo_light = 2131492874;
	public static final int home = 2131492864;
	public static final int homeAsUp = 2131492891;
	public static final int hybrid = 2131492868;
	/**
	 * ib_player_sleep_timer (2131493397) sits between btn_player_close (…396) and txt_battery
	 * (…398), in a run of player constants that starts at fl_player_main, 2131493385.
	 */
	public static final int ib_player_sleep_timer = 2131493397;
	public static final int ibtn_ftp_encoding = 2131493069;
	public static final int icon = 2131492922;
	public static final int ifRoom = 2131492898;
	public static final int image = 2131492919;
	public static final int image_thumbnail = 2131492974;
	public static final int img_finder_icon = 2131492990;
	public static final int img_popuplist_subtitle_color = 2131493370;
	public static final int img_progress = 2131493343;
	public static final int img_toggle_port = 2131493005;
	public static final int imgbtn_edit_select_all = 2131493256;
	public static final int imgbtn_popup_player_exit = 2131493478;
	public static final int imgbtn_popup_player_full = 2131493477;
	public static final int imgbtn_popup_player_play = 2131493475;
	/**
	 * The info_ constants fill 2131493260 to 2131493273 in this order: info_ll_filename, filename,
	 * filepath, filedate, filesize, fileduration, video resolution, codec, framerate, bitrate,
	 * then audio codec, samplerate, bitrate and more. The listing sorts them alphabetically, which
	 * differs from this value order.
	 */
	public static final int info_audio_bitrate = 2131493272;
	public static final int info_audio_codec = 2131493270;
	public static final int info_audio_more = 2131493273;
	public static final int info_audio_samplerate = 2131493271;
	public static final int info_filedate = 2131493263;
	public static final int info_fileduration = 2131493265;
	public static final int info_filename = 2131493261;
	public static final int info_filepath = 2131493262;
	public static final int info_filesize = 2131493264;
	public static final int info_ll_filename = 2131493260;
	public static final int info_video_bitrate = 2131493269;
	public static final int info_video_codec = 2131493267;
	public static final int info_video_framerate = 2131493268;
	public static final int info_video_resolution = 2131493266;
	public static final int innerview_line = 2131493482;
	/**
	 * ip_1 to ip_3 are 2131492997 to 2131492999. The next value, 2131493000, is edit_ip1, so the
	 * two groups sit end to end.
	 */
	public static final int ip_1 = 2131492997;
	public static final int ip_2 = 2131492998;
	public static final int ip_3 = 2131492999;
	public static final int item_cb_select = 2131493318;
	public static final int item_fl_image = 2131493319;
	public static final int item_fl_image_container = 2131493328;
	public static final int item_iv_thumbnail = 2131493320;
	public static final int item_ll_detail = 2131493322;
	public static final int item_rl_body = 2131493317;
	public static final int item_rl_container = 2131493325;
	public static final int item_rl_progress = 2131493321;
	public static final int item_tv_describe = 2131493324;
	public static final int item_tv_title = 2131493323;
	public static final int iv_action = 2131493366;
	public static final int iv_cloud = 2131493362;
	public static final int iv_cloud_empty = 2131493051;
	public static final int iv_cloud_option = 2131493306;
	public static final int iv_control_lock = 2131493434;
	public static final int iv_ext = 2131493329;
	public static final int iv_ext_dimed = 2131493330;
	public static final int iv_ext_new = 2131493331;
	public static final int iv_gd_empty = 2131493085;
	public static final int iv_guide = 2131493278;
	public static final int iv_login_close = 2131492978;
	public static final int iv_notify_icon = 2131493430;
	public static final int iv_onedrive_empty = 2131493113;
	public static final int iv_search_close = 2131492958;
	public static final int iv_thumb = 2131493358;
	public static final int iv_transfer = 2131493361;
	public static final int iv_ubox_info = 2131493207;
	/**
	 * Each upload target has three consecutive values, ll then iv then txt: dropbox 2131493479 to
	 * 2131493481, ubox 2131493483 to 2131493485, google 2131493486 to 2131493488, onedrive
	 * 2131493489 to 2131493491. Between dropbox and ubox, 2131493482 belongs to innerview_line.
	 */
	public static final int iv_upload_dropbox = 2131493480;
	public static final int iv_upload_google = 2131493487;
	public static final int iv_upload_onedrive = 2131493490;
	public static final int iv_upload_ubox = 2131493484;
	public static final int layoutButtonSection = 2131493232;
	public static final int layoutGurumDialog = 2131493224;
	public static final int layoutGurumDialogChooser = 2131493236;
	public static final int layoutGurumDialogEditText = 2131493244;
	public static final int layoutGurumDialogSeekInterval = 2131493246;
	public static final int layoutGurumDialogSubtitleDownload = 2131493253;
	/**
	 * layout_1 (2131493015) and layout_2 (2131493019) are four apart. tv_bridge_list_recent,
	 * progress_load_recent and layout_bridge_list_recent take 2131493016 to 2131493018 between
	 * them.
	 */
	public static final int layout_1 = 2131493015;
	public static final int layout_2 = 2131493019;
	public static final int layout_add_bridge_from_accesskey = 2131492992;
	public static final int layout_add_bridge_from_ip = 2131492996;
	public static final int layout_bridge_list_connectable = 2131493023;
	public static final int layout_bridge_list_recent = 2131493018;
	public static final int layout_commandbar = 2131493030;
	public static final int layout_content = 2131492969;
	public static final int layout_help_content = 2131493089;
	public static final int layout_help_main = 2131493088;
	public static final int layout_img = 2131492973;
	public static final int layout_indicator = 2131492972;
	public static final int layout_main = 2131493014;
	public static final int layout_noti_bottom = 2131492963;
	public static final int layout_notify = 2131492962;
	public static final int layout_port = 2131493006;
	public static final int layout_storage = 2131493300;
	public static final int left_drawer = 2131492961;
	public static final int left_icon = 2131492931;
	public static final int li_popup_subtitle = 2131493473;
	public static final int listMode = 2131492888;
	public static final int list_item = 2131492921;
	public static final int list_repeat = 2131493390;
	public static final int ll_approval = 2131493383;
	public static final int ll_control_layer = 2131493493;
	public static final int ll_detail = 2131493334;
	public static final int ll_detail_audio_more = 2131493444;
	public static final int ll_detail_filename = 2131493436;
	public static final int ll_detail_no_subtitle = 2131493446;
	public static final int ll_dropbox_commandbar = 2131493040;
	public static final int ll_edit_top = 2131493255;
	public static final int ll_finder_button = 2131493452;
	public static final int ll_finder_list = 2131493451;
	public static final int ll_folderinfo_name = 2131493465;
	public static final int ll_ftp_connect_recent_list = 2131493071;
	public static final int ll_ftp_list_recent = 2131493073;
	public static final int ll_gd_commandbar = 2131493075;
	public static final int ll_guide = 2131493279;
	public static final int ll_help_faq = 2131493094;
	public static final int ll_help_menu = 2131493098;
	public static final int ll_help_notice = 2131493091;
	public static final int ll_innerview_no_subtitle = 2131493307;
	public static final int ll_innerview_preference_close = 2131493288;
	/**
	 * The suffix _2 matches the value: ll_innerview_preference_contents is 2131493289 and this one
	 * is 2131493290.
	 */
	public static final int ll_innerview_preference_contents = 2131493289;
	public static final int ll_innerview_preference_contents_2 = 2131493290;
	public static final int ll_innerview_preference_title = 2131493284;
	public static final int ll_innerview_subtitle_shadow = 2131493310;
	public static final int ll_login_content = 2131492977;
	public static final int ll_login_subitem = 2131492982;
	public static final int ll_main = 2131492952;
	public static final int ll_menu = 2131493025;
	public static final int ll_notify_brightness = 2131493423;
	public static final int ll_notify_msg = 2131493429;
	public static final int ll_notify_volume = 2131493425;
	public static final int ll_notify_volume_seek = 2131493427;
	public static final int ll_onedrive_commandbar = 2131493101;
	public static final int ll_option_commandbar = 2131493055;
	public static final int ll_popuplist = 2131493353;
	public static final int ll_popuplist_seek_interval = 2131493367;
	public static final int ll_popuplist_subtitle = 2131493372;
	public static final int ll_popuplist_subtitle_color = 2131493368;
	/**
	 * ll_preference_3g_notification_detail, 2131493121, follows the chktxt constant for the same
	 * setting (…120). It is the only ll_preference_ value here that is the second after its
	 * group's first ll_ constant.
	 */
	public static final int ll_preference_3g_notification = 2131493119;
	public static final int ll_preference_3g_notification_detail = 2131493121;
	public static final int ll_preference_approval = 2131493199;
	public static final int ll_preference_audio_sync_option_save = 2131493131;
	public static final int ll_preference_cloud = 2131493181;
	/**
	 * The cloud preference rows come in threes, ll then id then status: dropbox 2131493182 to
	 * 2131493184, ubox 2131493185 to 2131493187, googledrive 2131493188 to 2131493190, onedrive
	 * 2131493191 to 2131493193. By value, ubox comes before googledrive, which the alphabetical
	 * listing hides.
	 */
	public static final int ll_preference_cloud_dropbox = 2131493182;
	public static final int ll_preference_cloud_googledrive = 2131493188;
	public static final int ll_preference_cloud_onedrive = 2131493191;
	public static final int ll_preference_cloud_ubox = 2131493185;
	public static final int ll_preference_contents = 2131493117;
	public static final int ll_preference_delete_subtitle_files_together = 2131493147;
	public static final int ll_preference_gesture_onefinger_doubletap = 2131493166;
	public static final int ll_preference_gesture_scroll_left = 2131493170;
	public static final int ll_preference_gesture_scroll_left_section = 2131493159;
	public static final int ll_preference_gesture_scroll_right = 2131493172;
	public static final int ll_preference_gesture_scroll_right_section = 2131493161;
	public static final int ll_preference_gesture_sub = 2131493165;
	public static final int ll_preference_gesture_twofinger_tab = 2131493168;
	public static final int ll_preference_gesture_use_playcontrol = 2131493163;
	public static final int ll_preference_help = 2131493201;
	public static final int ll_preference_language = 2131493175;
	public static final int ll_preference_notify_dtsac3 = 2131493141;
	public static final int ll_preference_play_external_codec = 2131493137;
	public static final int ll_preference_play_hw_decoding = 2131493139;
	public static final int ll_preference_play_orientation = 2131493143;
	public static final int ll_preference_play_post_action = 2131493125;
	public static final int ll_preference_play_start_action = 2131493123;
	public static final int ll_preference_popup_play_width = 2131493178;
	public static final int ll_preference_repeat_option_save = 2131493135;
	public static final int ll_preference_screencapture_icon_use = 2131493145;
	public static final int ll_preference_seek_interval = 2131493127;
	public static final int ll_preference_speed_option_holding = 2131493129;
	public static final int ll_preference_subtitle_color = 2131493150;
	public static final int ll_preference_subtitle_encoding = 2131493156;
	public static final int ll_preference_subtitle_shadow = 2131493152;
	public static final int ll_preference_subtitle_stroke = 2131493154;
	public static final int ll_preference_subtitle_sync_option_save = 2131493133;
	public static final int ll_preference_version = 2131493197;
	public static final int ll_progress = 2131493363;
	public static final int ll_progress_load = 2131493356;
	public static final int ll_repeat_1 = 2131493349;
	public static final int ll_row = 2131493326;
	public static final int ll_search = 2131492956;
	public static final int ll_sub_notify = 2131493431;
	public static final int ll_subtitle = 2131493373;
	public static final int ll_subtitle_box = 2131493393;
	public static final int ll_subtitle_down = 2131493377;
	public static final int ll_time = 2131493404;
	public static final int ll_title = 2131493395;
	public static final int ll_top = 2131493029;
	public static final int ll_ubox_commandbar = 2131493204;
	public static final int ll_uicontrol_more = 2131493415;
	public static final int ll_upload_dropbox = 2131493479;
	public static final int ll_upload_google = 2131493486;
	public static final int ll_upload_onedrive = 2131493489;
	public static final int ll_upload_ubox = 2131493483;
	public static final int ll_v_dot = 2131493283;
	public static final int ll_webdav_connect_recent_list = 2131493221;
	public static final int ll_webdev_list_recent = 2131493223;
	/**
	 * Each lv_ value sits next to a stgv_ value, though the order varies. dropbox is lv 2131493048
	 * and stgv 2131493049, but in is stgv 2131493057 and lv 2131493058. onedrive is lv 2131493109
	 * and stgv 2131493111, with rl_onedrive_stgv at …110 between them.
	 */
	public static final int lv_dropbox_data = 2131493048;
	public static final int lv_gd_data = 2131493082;
	public static final int lv_in_data = 2131493058;
	public static final int lv_onedrive_data = 2131493109;
	public static final int lv_ubox_data = 2131493213;
	public static final int ly_dialog_body = 2131493227;
	public static final int ly_dialog_content = 2131493228;
	public static final int ly_dialog_list = 2131493238;
	public static final int ly_dialog_message = 2131493237;
	public static final int ly_dialog_sub_body = 2131493239;
	public static final int ly_dialog_sub_subtitle = 2131493240;
	public static final int ly_dialog_title = 2131493225;
	public static final int ly_viewSection = 2131493231;
	public static final int ly_viewSection_1 = 2131493247;
	public static final int main_fl_ad = 2131492959;
	public static final int main_fl_content = 2131492960;
	/**
	 * match_parent (2131492880) and wrap_content (2131492881) are ordinary ints in the same
	 * namespace as the element identifiers. Each appears here only as its own literal.
	 */
	public static final int match_parent = 2131492880;
	public static final int middle = 2131492905;
	public static final int monochrome = 2131492887;
	public static final int never = 2131492899;
	public static final int none = 2131492869;
	public static final int normal = 2131492870;
	/**
	 * The popup player constants fill 2131493470 to 2131493478: surface …470, popup_seekbar …471,
	 * progress_popup_load …472, li_popup_subtitle …473, uicontrol …474, play …475, txt_play_time
	 * …476, full …477, exit …478.
	 */
	public static final int popup_seekbar = 2131493471;
	public static final int production = 2131492875;
	public static final int progress_circular = 2131492934;
	public static final int progress_cloud_size = 2131493305;
	public static final int progress_dropbox_size = 2131493047;
	public static final int progress_gd_size = 2131493081;
	public static final int progress_horizontal = 2131492935;
	public static final int progress_load = 2131493357;
	public static final int progress_load_connectable = 2131493021;
	public static final int progress_load_recent = 2131493017;
	public static final int progress_onedrive_size = 2131493107;
	public static final int progress_popup = 2131492986;
	public static final int progress_popup_load = 2131493472;
	/**
	 * The progress-file group runs rl_progress 2131493457, txt_progress_title …458,
	 * txt_progress_filename …459, this constant …460, txt_progress_progress …461 and
	 * progress_progress_file_delete …462.
	 */
	public static final int progress_progress_file = 2131493460;
	public static final int progress_progress_file_delete = 2131493462;
	public static final int progress_subtitle_down = 2131493378;
	public static final int progress_transfer = 2131493364;
	public static final int progress_ubox_size = 2131493212;
	public static final int radio = 2131492927;
	/**
	 * radio_ftp is 2131493063, with radio_active (…064) and radio_passive (…065) right after it.
	 * That places them between the port and user id edits, not next to radio (2131492927).
	 */
	public static final int radio_active = 2131493064;
	public static final int radio_ftp = 2131493063;
	public static final int radio_passive = 2131493065;
	public static final int right_container = 2131492932;
	public static final int right_icon = 2131492933;
	public static final int rl_content = 2131493031;
	public static final int rl_download = 2131493359;
	public static final int rl_dropbox_content = 2131493041;
	public static final int rl_dropbox_empty = 2131493050;
	public static final int rl_dropbox_storage = 2131493042;
	public static final int rl_error = 2131493498;
	public static final int rl_fileinfo = 2131493342;
	public static final int rl_gd_empty = 2131493084;
	public static final int rl_gd_storage = 2131493076;
	public static final int rl_inprogress = 2131493333;
	public static final int rl_main = 2131493028;
	public static final int rl_notify = 2131493422;
	public static final int rl_onedrive_empty = 2131493112;
	public static final int rl_onedrive_lv = 2131493108;
	public static final int rl_onedrive_stgv = 2131493110;
	public static final int rl_onedrive_storage = 2131493102;
	public static final int rl_popup_player_surface = 2131493470;
	public static final int rl_popup_player_uicontrol = 2131493474;
	public static final int rl_progress = 2131493457;
	public static final int rl_slidmenu = 2131493388;
	public static final int rl_subtitle = 2131493392;
	public static final int rl_surface = 2131493391;
	public static final int rl_ubox_content = 2131493205;
	public static final int rl_ubox_storage = 2131493206;
	public static final int rl_uicontrol = 2131493394;
	public static final int rl_uicontrol_bottom = 2131493403;
	public static final int rl_webview_main = 2131493492;
	public static final int satellite = 2131492871;
	public static final int scroll_detail = 2131493435;
	public static final int scroll_preference_contents = 2131493116;
	public static final int search_badge = 2131492938;
	public static final int search_bar = 2131492937;
	public static final int search_button = 2131492939;
	public static final int search_close_btn = 2131492944;
	public static final int search_edit_frame = 2131492940;
	public static final int search_go_btn = 2131492946;
	public static final int search_mag_icon = 2131492941;
	public static final int search_plate = 2131492942;
	public static final int search_src_text = 2131492943;
	public static final int search_voice_btn = 2131492947;
	public static final int seek_time = 2131493248;
	public static final int selectionDetails = 2131492879;
	public static final int seperator = 2131493258;
	public static final int shortcut = 2131492926;
	public static final int showCustom = 2131492892;
	public static final int showHome = 2131492893;
	public static final int showTitle = 2131492894;
	/**
	 * sandbox (2131492876) is listed among the s-names, but its value sits between production
	 * (…875) and strict_sandbox (…877), far from its listing neighbours.
	 */
	public static final int sandbox = 2131492876;
	public static final int slv_innerview_subtitle_info = 2131493309;
	public static final int split_action_bar = 2131492910;
	public static final int stgv_dropbox_data = 2131493049;
	public static final int stgv_gd_data = 2131493083;
	public static final int stgv_in_data = 2131493057;
	public static final int stgv_onedrive_data = 2131493111;
	public static final int stgv_ubox_data = 2131493214;
	public static final int strict_sandbox = 2131492877;
	public static final int submit_area = 2131492945;
	public static final int tabMode = 2131492889;
	public static final int terrain = 2131492872;
	public static final int text = 2131493259;
	public static final int text_description = 2131492971;
	public static final int text_seek_interval = 2131493251;
	public static final int text_seek_interval_1 = 2131493249;
	public static final int text_title = 2131492970;
	public static final int textViewDialogMessage = 2131493230;
	public static final int textViewDialogMessageSub = 2131493241;
	public static final int title = 2131492923;
	public static final int title_container = 2131492930;
	public static final int top_action_bar = 2131492912;
	public static final int tv_bridge_description = 2131493022;
	public static final int tv_bridge_list_connectable = 2131493020;
	public static final int tv_bridge_list_recent = 2131493016;
	public static final int tv_cloud_desc = 2131493053;
	public static final int tv_cloud_empty = 2131493052;
	public static final int tv_dropbox_currentpath = 2131493039;
	/**
	 * Each storage-size group takes four consecutive values in the order title, total, split,
	 * used. For dropbox these are 2131493043, 2131493044, 2131493045 and 2131493046; gd, onedrive,
	 * ubox and the txt_cloud_size group follow the same pattern, the cloud one at 2131493301 to
	 * 2131493304.
	 */
	public static final int tv_dropbox_size_split = 2131493045;
	public static final int tv_dropbox_size_title = 2131493043;
	public static final int tv_dropbox_size_total = 2131493044;
	public static final int tv_dropbox_size_used = 2131493046;
	public static final int tv_empty_connectable = 2131493024;
	public static final int tv_fail = 2131493008;
	public static final int tv_folder_path = 2131493054;
	public static final int tv_ftp_list_recent = 2131493072;
	public static final int tv_gd_currentpath = 2131493074;
	public static final int tv_gd_desc = 2131493087;
	public static final int tv_gd_empty = 2131493086;
	public static final int tv_gd_size_split = 2131493079;
	public static final int tv_gd_size_title = 2131493077;
	public static final int tv_gd_size_total = 2131493078;
	public static final int tv_gd_size_used = 2131493080;
	public static final int tv_menu_refresh = 2131493026;
	public static final int tv_onedrive_currentpath = 2131493100;
	public static final int tv_onedrive_desc = 2131493115;
	public static final int tv_onedrive_empty = 2131493114;
	public static final int tv_onedrive_size_split = 2131493105;
	public static final int tv_onedrive_size_title = 2131493103;
	public static final int tv_onedrive_size_total = 2131493104;
	public static final int tv_onedrive_size_used = 2131493106;
	public static final int tv_pin2 = 2131493010;
	public static final int tv_pin3 = 2131493012;
	public static final int tv_ubox_currentpath = 2131493203;
	public static final int tv_ubox_size_split = 2131493210;
	public static final int tv_ubox_size_title = 2131493208;
	public static final int tv_ubox_size_total = 2131493209;
	public static final int tv_ubox_size_used = 2131493211;
	public static final int tv_webdev_list_recent = 2131493222;
	/**
	 * txt_battery 2131493398, txt_realtime 2131493399 and txt_change_decoding 2131493400 come
	 * directly before btn_info 2131493401 and btn_more 2131493402.
	 */
	public static final int txt_battery = 2131493398;
	public static final int txt_change_decoding = 2131493400;
	public static final int txt_close = 2131492965;
	public static final int txt_cloud_size_split = 2131493303;
	public static final int txt_cloud_size_title = 2131493301;
	public static final int txt_cloud_size_total = 2131493302;
	public static final int txt_cloud_size_used = 2131493304;
	/**
	 * txt_current_time (2131493405) sits between ll_time (…404) and frame_seek_time (…406).
	 */
	public static final int txt_current_time = 2131493405;
	/**
	 * The txt_detail_ constants run filename 2131493437, filepath …438, filedate …439, filesize
	 * …440, duration …441, video codec …442 and audio codec …443. The ll/txt audio_more pair and
	 * the no_subtitle pair then take …444 to …447.
	 */
	public static final int txt_detail_audio_codec = 2131493443;
	public static final int txt_detail_audio_more = 2131493445;
	public static final int txt_detail_duration = 2131493441;
	public static final int txt_detail_filedate = 2131493439;
	public static final int txt_detail_filename = 2131493437;
	public static final int txt_detail_filepath = 2131493438;
	public static final int txt_detail_filesize = 2131493440;
	public static final int txt_detail_no_subtitle = 2131493447;
	public static final int txt_detail_subtitle_other = 2131493449;
	public static final int txt_detail_video_codec = 2131493442;
	public static final int txt_edit_title = 2131493257;
	/**
	 * The five subtitle-format constants are consecutive, ordered by value ass 2131493337, ssa
	 * 2131493338, smi 2131493339, srt 2131493340, rt 2131493341. That is not their listing order,
	 * which puts rt before smi.
	 */
	public static final int txt_file_subtitle_ass = 2131493337;
	public static final int txt_file_subtitle_rt = 2131493341;
	public static final int txt_file_subtitle_smi = 2131493339;
	public static final int txt_file_subtitle_srt = 2131493340;
	public static final int txt_file_subtitle_ssa = 2131493338;
	public static final int txt_filename = 2131493335;
	public static final int txt_finder_cancel = 2131493455;
	public static final int txt_finder_move = 2131493453;
	public static final int txt_finder_new_folder = 2131493454;
	public static final int txt_finder_path = 2131493450;
	public static final int txt_finder_title = 2131492991;
	/**
	 * The folderinfo constants fill 2131493464 to 2131493469: title, ll name, txt name, rename
	 * button, info, size. btn_move_cancel, at 2131493463, is just below them.
	 */
	public static final int txt_folderinfo_info = 2131493468;
	public static final int txt_folderinfo_name = 2131493466;
	public static final int txt_folderinfo_size = 2131493469;
	public static final int txt_folderinfo_title = 2131493464;
	public static final int txt_ftp_encoding = 2131493068;
	public static final int txt_guide_last_sub = 2131493347;
	public static final int txt_guide_last_title = 2131493346;
	/**
	 * The help constants fill 2131493088 to 2131493099, from layout_help_main up to
	 * txt_help_menu_reload. webview_help_contents (…097) sits between txt_help_mail (…096) and
	 * ll_help_menu (…098).
	 */
	public static final int txt_help_faq = 2131493095;
	public static final int txt_help_homepage = 2131493090;
	public static final int txt_help_line = 2131493093;
	public static final int txt_help_mail = 2131493096;
	public static final int txt_help_menu_reload = 2131493099;
	public static final int txt_help_notice = 2131493092;
	public static final int txt_hwsw = 2131493386;
	public static final int txt_innerview_no_subtitle = 2131493308;
	public static final int txt_innerview_preference_initialize = 2131493287;
	public static final int txt_innerview_preference_title = 2131493286;
	public static final int txt_innerview_subtitle_encoding = 2131493314;
	public static final int txt_innerview_subtitle_gom = 2131493316;
	public static final int txt_innerview_subtitle_other = 2131493315;
	public static final int txt_innerview_subtitle_shadow = 2131493311;
	public static final int txt_innerview_subtitle_sync = 2131493313;
	public static final int txt_innerview_subtitle_text = 2131493312;
	public static final int txt_login_subitem_find_id = 2131492984;
	public static final int txt_login_subitem_find_pwd = 2131492985;
	public static final int txt_login_subitem_sign_up = 2131492983;
	public static final int txt_network_not_seamless = 2131493499;
	public static final int txt_noti_divider = 2131492966;
	public static final int txt_notify = 2131493432;
	public static final int txt_notify_sub = 2131493433;
	public static final int txt_numfile = 2131493336;
	public static final int txt_path = 2131493254;
	public static final int txt_pcname = 2131493360;
	public static final int txt_play_time = 2131493476;
	public static final int txt_popuplist_line = 2131493355;
	public static final int txt_popuplist_sub = 2131493375;
	public static final int txt_popuplist_subtitle_color_line = 2131493371;
	public static final int txt_popuplist_subtitle_color_title = 2131493369;
	public static final int txt_popuplist_title = 2131493354;
	public static final int txt_popuplist_title_sub = 2131493376;
	/**
	 * Each preference category value comes just before the first ll_preference_ value of its
	 * section. category_3g is 2131493118 and ll_preference_3g_notification 2131493119;
	 * category_play is 2131493122 and ll_preference_play_start_action 2131493123; category_cloud
	 * is 2131493180 and ll_preference_cloud 2131493181.
	 */
	public static final int txt_preference_category_3g = 2131493118;
	public static final int txt_preference_category_cloud = 2131493180;
	public static final int txt_preference_category_gesture = 2131493158;
	public static final int txt_preference_category_initialize = 2131493194;
	public static final int txt_preference_category_language = 2131493174;
	public static final int txt_preference_category_play = 2131493122;
	public static final int txt_preference_category_popup_play = 2131493177;
	public static final int txt_preference_category_subtitle = 2131493149;
	public static final int txt_preference_cloud_dropbox_id = 2131493183;
	public static final int txt_preference_cloud_dropbox_status = 2131493184;
	public static final int txt_preference_cloud_googledrive_id = 2131493189;
	public static final int txt_preference_cloud_googledrive_status = 2131493190;
	public static final int txt_preference_cloud_onedrive_id = 2131493192;
	public static final int txt_preference_cloud_onedrive_status = 2131493193;
	public static final int txt_preference_cloud_ubox_id = 2131493186;
	public static final int txt_preference_cloud_ubox_status = 2131493187;
	public static final int txt_preference_initialize = 2131493196;
	public static final int txt_preference_usage = 2131493195;
	public static final int txt_progress_filename = 2131493459;
	public static final int txt_progress_progress = 2131493461;
	public static final int txt_progress_title = 2131493458;
	/**
	 * txt_realtime (2131493399) and txt_remain_time (2131493344) are listed next to each other but
	 * are 55 apart in value.
	 */
	public static final int txt_realtime = 2131493399;
	public static final int txt_remain_time = 2131493344;
	public static final int txt_subtitle_down_percentage = 2131493379;
	public static final int txt_title = 2131493226;
	public static final int txt_transfer = 2131493365;
	public static final int txt_upload_dropbox = 2131493481;
	public static final int txt_upload_google = 2131493488;
	public static final int txt_upload_onedrive = 2131493491;
	public static final int txt_upload_ubox = 2131493485;
	public static final int up = 2131492913;
	public static final int useLogo = 2131492895;
	/**
	 * The value_ constants fill 2131493291 to 2131493299 in this order: title, ll data, tv data,
	 * unit, iv action, iv down, edt data, iv up, ib color. So iv_down (…296) and iv_up (…298) have
	 * edt_data (…297) between them.
	 */
	public static final int value_edt_data = 2131493297;
	public static final int value_ib_color = 2131493299;
	public static final int value_iv_action = 2131493295;
	public static final int value_iv_down = 2131493296;
	public static final int value_iv_up = 2131493298;
	public static final int value_ll_data = 2131493292;
	public static final int value_tv_data = 2131493293;
	public static final int value_tv_title = 2131493291;
	public static final int value_tv_unit = 2131493294;
	/**
	 * view1 is 2131493275 but view2 is 2131493274, one lower. view3 (…276) and view4 (…277) then
	 * count up in step, so the numbers in these names do not follow value order.
	 */
	public static final int view1 = 2131493275;
	public static final int view2 = 2131493274;
	public static final int view3 = 2131493276;
	public static final int view4 = 2131493277;
	public static final int viewpager_tutorial = 2131492975;
	/**
	 * vprogress_brightness 2131493424, vprogress_volume 2131493426 and vseekbar_volume 2131493428
	 * are two apart. ll_notify_volume (…425) and ll_notify_volume_seek (…427) fill the gaps
	 * between them.
	 */
	public static final int vprogress_brightness = 2131493424;
	public static final int vprogress_volume = 2131493426;
	public static final int vseekbar_volume = 2131493428;
	public static final int wrap_content = 2131492881;
	public static final int webdav_login = 2131493216;
	public static final int webview_contents = 2131493384;
	public static final int webview_help_contents = 2131493097;
	public static final int webview_notify = 2131492967;
	/**
	 * The widget constants fill 2131493500 to 2131493506: img, play button, bottom, progressBar,
	 * title, current time, time. widget_bottom (…502) is above the play button (…501), not at the
	 * end of the run.
	 */
	public static final int widget_bottom = 2131493502;
	public static final int widget_btn_play11 = 2131493501;
	public static final int widget_img = 2131493500;
	public static final int widget_progressBar = 2131493503;
	public static final int widget_title = 2131493504;
	public static final int widget_txt_current_time = 2131493505;
	public static final int widget_txt_time = 2131493506;
	/**
	 * The last field, with value 2131492900, the top of the run that starts at always
	 * (2131492896). Because the values are compile-time constants, they can be switch case labels,
	 * and two constants with the same value used as labels in one switch would not compile.
	 */
	public static final int withText = 2131492900;
}
