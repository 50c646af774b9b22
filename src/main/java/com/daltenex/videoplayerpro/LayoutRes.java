/*
 * Named int constants for 125 layout names, written in decimal rather than hex. The first value,
 * 2130903040, equals 0x7f030000, and each following line is exactly one more, ending at
 * 2130903164. The constants are inlined into the classes that read them at compile time, so a
 * changed value reaches those classes only after they are recompiled.
 */
package com.daltenex.videoplayerpro;

public final class LayoutRes {
    /**
     * The names are sorted in ascending character order, and the values rise with them. The entry
     * n lines below this one holds 2130903040 + n; for example, activity_main, 28 lines down, is
     * 2130903068. Because the run has no gaps, no unused number lies between two neighbours.
     */
    public static final int abc_action_bar_decor = 2130903040;
    public static final int abc_action_bar_decor_include = 2130903041;
    public static final int abc_action_bar_decor_overlay = 2130903042;
    public static final int abc_action_bar_home = 2130903043;
    public static final int abc_action_bar_tab = 2130903044;
    public static final int abc_action_bar_tabbar = 2130903045;
    public static final int abc_action_bar_title_item = 2130903046;
    public static final int abc_action_bar_view_list_nav_layout = 2130903047;
    public static final int abc_action_menu_item_layout = 2130903048;
    public static final int abc_action_menu_layout = 2130903049;
    public static final int abc_action_mode_bar = 2130903050;
    public static final int abc_action_mode_close_item = 2130903051;
    public static final int abc_activity_chooser_view = 2130903052;
    public static final int abc_activity_chooser_view_include = 2130903053;
    public static final int abc_activity_chooser_view_list_item = 2130903054;
    public static final int abc_expanded_menu_layout = 2130903055;
    public static final int abc_list_menu_item_checkbox = 2130903056;
    public static final int abc_list_menu_item_icon = 2130903057;
    public static final int abc_list_menu_item_layout = 2130903058;
    public static final int abc_list_menu_item_radio = 2130903059;
    public static final int abc_popup_menu_item_layout = 2130903060;
    public static final int abc_screen = 2130903061;
    public static final int abc_search_dropdown_item_icons_2line = 2130903062;
    public static final int abc_search_view = 2130903063;
    /**
     * actionbar_title (2130903064) follows the 24 abc_ entries, because "ab" sorts before "ac";
     * the activity_ group continues from 2130903065 to 2130903072.
     */
    public static final int actionbar_title = 2130903064;
    public static final int activity_bridge_alpha_main = 2130903065;
    public static final int activity_fragment_container = 2130903066;
    public static final int activity_gombridge = 2130903067;
    public static final int activity_main = 2130903068;
    public static final int activity_notification = 2130903069;
    public static final int activity_tutorial = 2130903070;
    public static final int activity_tutorial_gombridge = 2130903071;
    public static final int activity_uboxlogin = 2130903072;
    /**
     * clearable_edit_text and finderitem take 2130903073 and 2130903074, between the activity_
     * group and the eighteen fragment_ entries, which run from 2130903075 to 2130903092.
     */
    public static final int clearable_edit_text = 2130903073;
    public static final int finderitem = 2130903074;
    public static final int fragment_add_bridge = 2130903075;
    public static final int fragment_add_bridge_from_ip = 2130903076;
    public static final int fragment_add_bridge_from_pin = 2130903077;
    public static final int fragment_bridge_list = 2130903078;
    public static final int fragment_bridge_password = 2130903079;
    public static final int fragment_cloud_list = 2130903080;
    public static final int fragment_drawer = 2130903081;
    public static final int fragment_dropbox_list = 2130903082;
    public static final int fragment_fileexplorer_contents = 2130903083;
    public static final int fragment_ftp_login = 2130903084;
    public static final int fragment_google_drive_list = 2130903085;
    public static final int fragment_help = 2130903086;
    public static final int fragment_one_drive_list = 2130903087;
    public static final int fragment_preference = 2130903088;
    public static final int fragment_transfer = 2130903089;
    public static final int fragment_ubox_list = 2130903090;
    public static final int fragment_ubox_market = 2130903091;
    public static final int fragment_webdav_login = 2130903092;
    /**
     * The six gurum_dialog names take 2130903093 to 2130903098; the bare gurum_dialog comes first
     * because a shorter prefix sorts before its extensions.
     */
    public static final int gurum_dialog = 2130903093;
    public static final int gurum_dialog_chooser = 2130903094;
    public static final int gurum_dialog_confirm = 2130903095;
    public static final int gurum_dialog_edittext = 2130903096;
    public static final int gurum_dialog_seek_interval = 2130903097;
    public static final int gurum_dialog_subtitle_download = 2130903098;
    /**
     * The 25 innerview_ names span 2130903099 to 2130903123. innerview_no_folder_gombridge comes
     * after innerview_no_file_ubox because "fo" sorts after "fi".
     */
    public static final int innerview_edit_top = 2130903099;
    public static final int innerview_gap_15px = 2130903100;
    public static final int innerview_gap_26px = 2130903101;
    public static final int innerview_gap_35px = 2130903102;
    public static final int innerview_horizontal_line = 2130903103;
    public static final int innerview_horizontal_line_upload = 2130903104;
    public static final int innerview_iconbutton = 2130903105;
    public static final int innerview_indicator_dot = 2130903106;
    public static final int innerview_media_info = 2130903107;
    public static final int innerview_menu_horizontal_line = 2130903108;
    public static final int innerview_no_file_cloud = 2130903109;
    public static final int innerview_no_file_gombridge = 2130903110;
    public static final int innerview_no_file_local = 2130903111;
    public static final int innerview_no_file_ubox = 2130903112;
    public static final int innerview_no_folder_gombridge = 2130903113;
    public static final int innerview_player_guide_1 = 2130903114;
    public static final int innerview_player_guide_2 = 2130903115;
    public static final int innerview_player_preference = 2130903116;
    public static final int innerview_preference_mirror = 2130903117;
    public static final int innerview_preference_spinner = 2130903118;
    public static final int innerview_preference_up_down_value = 2130903119;
    public static final int innerview_slide_horizontal_line = 2130903120;
    public static final int innerview_storage = 2130903121;
    public static final int innerview_subtitle = 2130903122;
    public static final int innerview_subtitle_settings = 2130903123;
    /**
     * The item_ names cover 2130903124 to 2130903133; item_tutorial_last (2130903132) comes before
     * item_tutorial_last_1 (2130903133), again because of the shorter prefix.
     */
    public static final int item_cloud_listview = 2130903124;
    public static final int item_cloud_staggeredgridview = 2130903125;
    public static final int item_file_listview = 2130903126;
    public static final int item_file_staggeredgridview = 2130903127;
    public static final int item_tutorial = 2130903128;
    public static final int item_tutorial_gombridge_1 = 2130903129;
    public static final int item_tutorial_gombridge_2 = 2130903130;
    public static final int item_tutorial_gombridge_3 = 2130903131;
    public static final int item_tutorial_last = 2130903132;
    public static final int item_tutorial_last_1 = 2130903133;
    /**
     * The three listitem_ names take 2130903134 to 2130903136, and longclick_popup_list_item
     * follows at 2130903137.
     */
    public static final int listitem_drawer = 2130903134;
    public static final int listitem_drawer_separator = 2130903135;
    public static final int listitem_repeat = 2130903136;
    public static final int longclick_popup_list_item = 2130903137;
    /**
     * The three progress_popup names take 2130903138 to 2130903140, and the six row_ names follow
     * from 2130903141 to 2130903146.
     */
    public static final int progress_popup = 2130903138;
    public static final int progress_popup_normal = 2130903139;
    public static final int progress_popup_small = 2130903140;
    public static final int row_bridgeitem = 2130903141;
    public static final int row_bridgeserveritem = 2130903142;
    public static final int row_clouditem = 2130903143;
    public static final int row_subtitle = 2130903144;
    public static final int row_subtitle_child = 2130903145;
    public static final int row_transferitem = 2130903146;
    /**
     * singclechoice_seek_interval_time sorts before single_choice_subtitle_list_item because 'c'
     * precedes 'l'. single_choice_subtitle_list_item in turn precedes
     * singlechoice_list_dialog_subtitle because the underscore character sorts before lowercase
     * letters, giving 2130903147, 2130903148 and 2130903149.
     */
    public static final int singclechoice_seek_interval_time = 2130903147;
    public static final int single_choice_subtitle_list_item = 2130903148;
    public static final int singlechoice_list_dialog_subtitle = 2130903149;
    public static final int singlechoice_list_item = 2130903150;
    /**
     * subtitle_dialog (2130903151) precedes support_simple_spinner_dropdown_item (2130903152)
     * because 'b' sorts before 'p'.
     */
    public static final int subtitle_dialog = 2130903151;
    public static final int support_simple_spinner_dropdown_item = 2130903152;
    /**
     * The twelve view_ names close the run from 2130903153 to 2130903164; view_webview precedes
     * view_widget because 'e' sorts before 'i'.
     */
    public static final int view_approval = 2130903153;
    public static final int view_baseplayer2 = 2130903154;
    public static final int view_detail_info = 2130903155;
    public static final int view_finder = 2130903156;
    public static final int view_finder_popup_style = 2130903157;
    public static final int view_folder_info = 2130903158;
    public static final int view_popup_player = 2130903159;
    public static final int view_splash = 2130903160;
    public static final int view_transparent = 2130903161;
    public static final int view_upload = 2130903162;
    public static final int view_webview = 2130903163;
    public static final int view_widget = 2130903164;
}
